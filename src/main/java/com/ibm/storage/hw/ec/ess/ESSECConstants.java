package com.ibm.storage.hw.ec.ess;

/**
 * The names of the ESS device type and of the kinds of element the ESS layer puts in the element catalog.
 * Element IDs are made of these names and ':' separators, so none of them holds a ':'.
 */
public final class ESSECConstants {

	private ESSECConstants() {
	}

	/**
	 * @return the device type of the ESS layer
	 */
	public static String deviceTypeConstant() {
		return "ESS";
	}

	/**
	 * @return the kind of element of an ESS box
	 */
	public static String deviceBoxConstant() {
		return "DeviceBox";
	}

	/**
	 * @return the kind of element of an LSS
	 */
	public static String lssConstant() {
		return "LSS";
	}

	/**
	 * @return the kind of element of a volume
	 */
	public static String volumeConstant() {
		return "Volume";
	}
}
