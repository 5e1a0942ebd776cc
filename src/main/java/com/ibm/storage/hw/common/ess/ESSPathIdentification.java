package com.ibm.storage.hw.common.ess;

import com.ibm.storage.hw.common.PathBuildException;
import com.ibm.storage.hw.common.PathIdentification;

import java.util.Arrays;
import java.util.Objects;

/**
 * A PPRC path from a source box and LSS to a target box and LSS, with its path type (0 ESCON, 1 fibre
 * channel), overall state, ports and port states, and the target WWNN. Two paths are equal when source
 * box and LSS, target box and LSS and path type are; SSIDs, ports, port states and state are not compared.
 * toString() is the path ID, sourceBox:LSS-&gt;targetBox:LSS with the LSSs in upper-case hex (two digits
 * at least), for example "2105.12345:1A-&gt;2105.67890:1B"; the String constructor parses it back.
 */
public class ESSPathIdentification extends PathIdentification {

	private static final long serialVersionUID = 1L;

	private final String sourceBoxName;

	private final int sourceSSID;

	private final int sourceLSS;

	private final String targetBoxName;

	private final int targetSSID;

	private final int targetLSS;

	private String targetWWNN;

	private int[] pathSourcePorts;

	private int[] pathTargetPorts;

	private int[] pathPortStates;

	/**
	 * @param sourceSSID the source SSID, or -1 when unknown
	 */
	public ESSPathIdentification(String sourceBoxName, int sourceSSID, int sourceLSS, String targetBoxName, int targetSSID,
			int targetLSS) {
		this.sourceBoxName = sourceBoxName;
		this.sourceSSID = sourceSSID;
		this.sourceLSS = sourceLSS;
		this.targetBoxName = targetBoxName;
		this.targetSSID = targetSSID;
		this.targetLSS = targetLSS;
	}

	/**
	 * Copies everything, the port arrays included.
	 */
	public ESSPathIdentification(ESSPathIdentification other) {
		this(other.sourceBoxName, other.sourceSSID, other.sourceLSS, other.targetBoxName, other.targetSSID, other.targetLSS);
		this.targetWWNN = other.targetWWNN;
		setPathType(other.getPathType());
		setState(other.getState());
		this.pathSourcePorts = copy(other.pathSourcePorts);
		this.pathTargetPorts = copy(other.pathTargetPorts);
		this.pathPortStates = copy(other.pathPortStates);
	}

	/**
	 * Builds the path that the path ID (see toString()) names; its SSIDs are -1.
	 *
	 * @throws PathBuildException if the ID is not the ID of a path
	 */
	public ESSPathIdentification(String pathID) throws PathBuildException {
		String[] ends = pathID == null ? new String[0] : pathID.split("->", -1);
		String[] source = ends.length == 2 ? ends[0].split(":", -1) : new String[0];
		String[] target = ends.length == 2 ? ends[1].split(":", -1) : new String[0];
		if (source.length != 2 || target.length != 2 || source[0].isEmpty() || target[0].isEmpty()) {
			throw new PathBuildException("Not the ID of a path: " + pathID);
		}
		try {
			this.sourceLSS = Integer.parseInt(source[1], 16);
			this.targetLSS = Integer.parseInt(target[1], 16);
		} catch (NumberFormatException e) {
			throw new PathBuildException("The LSSs of the path ID " + pathID + " are not hexadecimal");
		}
		this.sourceBoxName = source[0];
		this.targetBoxName = target[0];
		this.sourceSSID = -1;
		this.targetSSID = -1;
	}

	public String getSourceBoxName() {
		return sourceBoxName;
	}

	public int getSourceSSID() {
		return sourceSSID;
	}

	public int getSourceLSS() {
		return sourceLSS;
	}

	public String getTargetBoxName() {
		return targetBoxName;
	}

	public int getTargetSSID() {
		return targetSSID;
	}

	public int getTargetLSS() {
		return targetLSS;
	}

	/**
	 * @return the WWNN of the target box, or null when not given
	 */
	public String getTargetWWNN() {
		return targetWWNN;
	}

	public void setTargetWWNN(String targetWWNN) {
		this.targetWWNN = targetWWNN;
	}

	/**
	 * @return the number of port pairs
	 */
	public int getNumberOfPaths() {
		return pathSourcePorts == null ? 0 : pathSourcePorts.length;
	}

	/**
	 * @return the source ports, or null when none are set
	 */
	public int[] getPathSourcePorts() {
		return pathSourcePorts;
	}

	/**
	 * @return the target ports, one for each source port, or null when none are set
	 */
	public int[] getPathTargetPorts() {
		return pathTargetPorts;
	}

	/**
	 * @return the state of each port pair as the hardware reports it (-1 when unknown), or null when no
	 *         ports are set
	 */
	public int[] getPathPortStates() {
		return pathPortStates;
	}

	/**
	 * Sets the port pairs and their states; the three arrays run in parallel.
	 */
	public void setPathPorts(int[] sourcePorts, int[] targetPorts, int[] portStates) {
		this.pathSourcePorts = sourcePorts;
		this.pathTargetPorts = targetPorts;
		this.pathPortStates = portStates;
	}

	/**
	 * Appends port pairs and their states to those already set. Null arrays add nothing. A port in an
	 * active state (1 or 12, as the overall path state of a single port) makes the path active.
	 */
	public void addPathPorts(int[] sourcePorts, int[] targetPorts, int[] portStates) {
		if (sourcePorts == null || targetPorts == null) {
			return;
		}
		if (portStates == null) {
			portStates = new int[sourcePorts.length];
			Arrays.fill(portStates, -1);
		}
		for (int i = 0; i < portStates.length; i++) {
			if (portStates[i] == 1 || portStates[i] == 12) {
				setState(1);
			}
		}
		setPathPorts(append(pathSourcePorts, sourcePorts), append(pathTargetPorts, targetPorts),
				append(pathPortStates, portStates));
	}

	/**
	 * Appends port pairs whose states are unknown (-1).
	 */
	public void addPathPorts(int[] sourcePorts, int[] targetPorts) {
		addPathPorts(sourcePorts, targetPorts, null);
	}

	/**
	 * Removes all ports and port states.
	 */
	public void clearPathPorts() {
		setPathPorts(null, null, null);
	}

	/**
	 * @return the path with SSIDs, type, state, ports and port states, for traces
	 */
	public String getPathString() {
		return sourceBoxName + ":" + ESSVolumeIdentification.toHex(sourceLSS) + "(SSID " + sourceSSID + ")->" + targetBoxName
				+ ":" + ESSVolumeIdentification.toHex(targetLSS) + "(SSID " + targetSSID + ")[pathType=" + getPathType()
				+ ", state=" + getState() + ", sourcePorts=" + Arrays.toString(pathSourcePorts) + ", targetPorts="
				+ Arrays.toString(pathTargetPorts) + ", portStates=" + Arrays.toString(pathPortStates)
				+ (targetWWNN == null ? "" : ", targetWWNN=" + targetWWNN) + "]";
	}

	public boolean equals(Object other) {
		if (!(other instanceof ESSPathIdentification)) {
			return false;
		}
		ESSPathIdentification path = (ESSPathIdentification) other;
		return Objects.equals(sourceBoxName, path.sourceBoxName) && sourceLSS == path.sourceLSS
				&& Objects.equals(targetBoxName, path.targetBoxName) && targetLSS == path.targetLSS && getPathType() == path.getPathType();
	}

	public int hashCode() {
		return Objects.hash(sourceBoxName, sourceLSS, targetBoxName, targetLSS, getPathType());
	}

	/**
	 * @return the path ID
	 */
	public String toString() {
		return sourceBoxName + ":" + ESSVolumeIdentification.toHex(sourceLSS) + "->" + targetBoxName + ":"
				+ ESSVolumeIdentification.toHex(targetLSS);
	}

	private static int[] append(int[] first, int[] second) {
		if (first == null) {
			return second.clone();
		}
		int[] both = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		return both;
	}

	private static int[] copy(int[] ports) {
		return ports == null ? null : ports.clone();
	}
}
