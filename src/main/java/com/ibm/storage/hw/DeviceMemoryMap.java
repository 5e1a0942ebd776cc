package com.ibm.storage.hw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The devices (boxes) that a hardware client knows, each with a map of its own contents, which the
 * device-specific subclass fills, and a flag that says whether the device is alive. Every method locks the
 * map itself, so a caller holding that lock can make several calls in one step.
 */
public class DeviceMemoryMap {

	/** The contents of each device, by device name. */
	private final Map devices = new HashMap();

	/** The names of the devices that are dead. */
	private final Set deadDevices = new HashSet();

	/**
	 * Adds a device with empty contents, alive. A device that is already there loses its contents.
	 */
	public synchronized void addDevice(String deviceName) {
		devices.put(deviceName, new HashMap());
		deadDevices.remove(deviceName);
	}

	/**
	 * Removes a device and its contents; an unknown device is ignored.
	 */
	public synchronized void removeDevice(String deviceName) {
		devices.remove(deviceName);
		deadDevices.remove(deviceName);
	}

	public synchronized boolean containsDevice(String deviceName) {
		return devices.containsKey(deviceName);
	}

	/**
	 * @return the names of all devices, alive or dead
	 */
	public synchronized String[] getAllDevices() {
		return (String[]) devices.keySet().toArray(new String[devices.size()]);
	}

	/**
	 * @return the contents of the device, which the caller may change
	 * @throws DeviceNotFoundException if the device is not in the map
	 */
	protected synchronized Map getDevice(String deviceName) throws DeviceNotFoundException {
		Map device = (Map) devices.get(deviceName);
		if (device == null) {
			throw new DeviceNotFoundException("Device " + deviceName + " not found");
		}
		return device;
	}

	/**
	 * @return a copy of the collection of the contents of all devices
	 */
	protected synchronized Collection getAllDeviceValues() {
		return new ArrayList(devices.values());
	}

	/**
	 * @throws DeviceNotFoundException if the device is not in the map
	 */
	public synchronized boolean isDeviceAlive(String deviceName) throws DeviceNotFoundException {
		if (!devices.containsKey(deviceName)) {
			throw new DeviceNotFoundException("Device " + deviceName + " not found");
		}
		return !deadDevices.contains(deviceName);
	}

	/**
	 * Marks a device dead; an unknown device is ignored.
	 */
	public synchronized void killDevice(String deviceName) {
		if (devices.containsKey(deviceName)) {
			deadDevices.add(deviceName);
		}
	}

	/**
	 * Marks a device alive again.
	 */
	public synchronized void reviveDevice(String deviceName) {
		deadDevices.remove(deviceName);
	}
}
