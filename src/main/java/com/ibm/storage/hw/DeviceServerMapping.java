package com.ibm.storage.hw;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names a device (box) and the server location (host:port of its CIM agent) through which the hardware
 * layer reaches it. Callers pass it to say which hardware client runs a command.
 */
public class DeviceServerMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String deviceName;

	private final String serverLocation;

	/**
	 * @param deviceName the name of the device (box)
	 * @param serverLocation the server location of the hardware client, or null when none serves the device
	 */
	public DeviceServerMapping(String deviceName, String serverLocation) {
		this.deviceName = deviceName;
		this.serverLocation = serverLocation;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getServerLocation() {
		return serverLocation;
	}

	public boolean equals(Object other) {
		if (!(other instanceof DeviceServerMapping)) {
			return false;
		}
		DeviceServerMapping mapping = (DeviceServerMapping) other;
		return Objects.equals(deviceName, mapping.deviceName) && Objects.equals(serverLocation, mapping.serverLocation);
	}

	public int hashCode() {
		return Objects.hash(deviceName, serverLocation);
	}

	/**
	 * @return the device name and the server location, for example "2105.12345@localhost:5989"
	 */
	public String toString() {
		return deviceName + "@" + serverLocation;
	}
}
