package com.ibm.storage.hw.common;

import java.util.Objects;

/**
 * A path described the same way for every device type: from a source ID to a target ID, with its path
 * type, its state and the number of ports it has. Two generic paths are equal when device type, source,
 * target and path type are; the number of paths and the states are not compared.
 */
public class GenericPathIdentification extends PathIdentification {

	private static final long serialVersionUID = 1L;

	private final String deviceType;

	private final String sourceID;

	private final String targetID;

	private int numberOfPaths;

	private int detailedState;

	/**
	 * @param deviceType the device type of both ends
	 * @param sourceID the source, for example "box:LSS"
	 * @param targetID the target, in the same form
	 */
	public GenericPathIdentification(String deviceType, String sourceID, String targetID) {
		this.deviceType = deviceType;
		this.sourceID = sourceID;
		this.targetID = targetID;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getSourceID() {
		return sourceID;
	}

	public String getTargetID() {
		return targetID;
	}

	public int getNumberOfPaths() {
		return numberOfPaths;
	}

	public void setNumberOfPaths(int numberOfPaths) {
		this.numberOfPaths = numberOfPaths;
	}

	public int getDetailedState() {
		return detailedState;
	}

	/**
	 * @param detailedState the state the hardware reports for the port
	 */
	public void setDetailedState(int detailedState) {
		this.detailedState = detailedState;
	}

	public boolean equals(Object other) {
		if (!(other instanceof GenericPathIdentification)) {
			return false;
		}
		GenericPathIdentification path = (GenericPathIdentification) other;
		return Objects.equals(deviceType, path.deviceType) && Objects.equals(sourceID, path.sourceID)
				&& Objects.equals(targetID, path.targetID) && getPathType() == path.getPathType();
	}

	public int hashCode() {
		return Objects.hash(deviceType, sourceID, targetID, getPathType());
	}

	public String toString() {
		return deviceType + ":" + sourceID + "->" + targetID + "[pathType=" + getPathType() + ", numberOfPaths=" + numberOfPaths
				+ ", state=" + getState() + ", detailedState=" + detailedState + "]";
	}
}
