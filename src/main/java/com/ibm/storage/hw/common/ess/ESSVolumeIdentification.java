package com.ibm.storage.hw.common.ess;

import com.ibm.storage.hw.common.VolumeBuildException;
import com.ibm.storage.hw.common.VolumeIdentification;
import com.ibm.storage.hw.ec.ess.ESSECConstants;

import java.util.Objects;

/**
 * Identifies an ESS volume by box name, LSS and volume number within the LSS, and carries its SSID and
 * details (capacity, volume type, subsystem type). Two volumes are equal when box, LSS and volume number
 * are; SSID and details are not compared. toString() is the volume's element ID,
 * deviceType:box:Volume:LSS:volume with LSS and volume in upper-case hex (two digits at least), for
 * example "ESS:2105.12345:Volume:1A:05"; the String constructor parses it back.
 */
public class ESSVolumeIdentification extends VolumeIdentification {

	private static final long serialVersionUID = 1L;

	private String boxName;

	private int ssid = -1;

	private int lss;

	private int volumeID;

	private long capacity = -1;

	private String capacityUnit;

	private int volumeType = -1;

	private int subsystemType = -1;

	public ESSVolumeIdentification(String boxName, int lss, int volumeID) {
		this.boxName = boxName;
		this.lss = lss;
		this.volumeID = volumeID;
	}

	/**
	 * Note that the SSID comes before the LSS.
	 */
	public ESSVolumeIdentification(String boxName, int ssid, int lss, int volumeID) {
		this(boxName, lss, volumeID);
		this.ssid = ssid;
	}

	/**
	 * Copies identity, SSID and details; the relationships are not copied.
	 */
	public ESSVolumeIdentification(ESSVolumeIdentification other) {
		this(other.boxName, other.ssid, other.lss, other.volumeID);
		this.capacity = other.capacity;
		this.capacityUnit = other.capacityUnit;
		this.volumeType = other.volumeType;
		this.subsystemType = other.subsystemType;
	}

	/**
	 * Builds the volume that the element ID (see toString()) names.
	 *
	 * @throws VolumeBuildException if the ID is not the element ID of an ESS volume
	 */
	public ESSVolumeIdentification(String elementID) throws VolumeBuildException {
		String[] fields = elementID == null ? new String[0] : elementID.split(":", -1);
		if (fields.length != 5 || !fields[0].equals(ESSECConstants.deviceTypeConstant())
				|| !fields[2].equals(ESSECConstants.volumeConstant()) || fields[1].isEmpty()) {
			throw new VolumeBuildException("Not the element ID of an ESS volume: " + elementID);
		}
		try {
			this.lss = Integer.parseInt(fields[3], 16);
			this.volumeID = Integer.parseInt(fields[4], 16);
		} catch (NumberFormatException e) {
			throw new VolumeBuildException("The LSS or volume of the element ID " + elementID + " is not hexadecimal");
		}
		this.boxName = fields[1];
	}

	public String getBoxName() {
		return boxName;
	}

	public void setBoxName(String boxName) {
		this.boxName = boxName;
	}

	public int getSsid() {
		return ssid;
	}

	public int getLss() {
		return lss;
	}

	public void setLss(int lss) {
		this.lss = lss;
	}

	public int getVolumeID() {
		return volumeID;
	}

	public void setVolumeID(int volumeID) {
		this.volumeID = volumeID;
	}

	/**
	 * @return the capacity in the capacity unit, or -1 when unknown
	 */
	public long getCapacity() {
		return capacity;
	}

	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}

	/**
	 * @return "Bytes" or "Cyls", or null when unknown
	 */
	public String getCapacityUnit() {
		return capacityUnit;
	}

	public void setCapacityUnit(String capacityUnit) {
		this.capacityUnit = capacityUnit;
	}

	/**
	 * @return the index into ESSVolumeType.VOLTYPE_INDEX_STRING_ARRAY (0 FB, 1 3390, 2 3380), -2 for
	 *         another format or -1 when unknown
	 */
	public int getVolumeType() {
		return volumeType;
	}

	public void setVolumeType(int volumeType) {
		this.volumeType = volumeType;
	}

	/**
	 * @return 0 open (FB), 1 CKD, or -1 when unknown
	 */
	public int getSubsystemType() {
		return subsystemType;
	}

	public void setSubsystemType(int subsystemType) {
		this.subsystemType = subsystemType;
	}

	/**
	 * @return the element key, deviceType:Volume:box:ssid:lss:volume with the numbers in decimal
	 */
	public String getElementKey() {
		return ESSECConstants.deviceTypeConstant() + ":" + ESSECConstants.volumeConstant() + ":" + boxName + ":"
				+ ssid + ":" + lss + ":" + volumeID;
	}

	public boolean equals(Object other) {
		if (!(other instanceof ESSVolumeIdentification)) {
			return false;
		}
		ESSVolumeIdentification volume = (ESSVolumeIdentification) other;
		return Objects.equals(boxName, volume.boxName) && lss == volume.lss && volumeID == volume.volumeID;
	}

	public int hashCode() {
		return Objects.hash(boxName, lss, volumeID);
	}

	/**
	 * @return the element ID, also the volume's display name
	 */
	public String toString() {
		return ESSECConstants.deviceTypeConstant() + ":" + boxName + ":" + ESSECConstants.volumeConstant() + ":"
				+ toHex(lss) + ":" + toHex(volumeID);
	}

	/**
	 * Upper-case hex with at least two digits; a negative number keeps its sign, so that parseInt(s, 16)
	 * gives it back.
	 */
	static String toHex(int value) {
		String hex = Integer.toString(value, 16).toUpperCase();
		return value >= 0 && hex.length() < 2 ? "0" + hex : hex;
	}
}
