package com.ibm.storage.hw;

/**
 * Thrown when a device (box) is not in the device memory map.
 */
public class DeviceNotFoundException extends DeviceMemoryMapException {

	private static final long serialVersionUID = 1L;

	public DeviceNotFoundException() {
		super();
	}

	public DeviceNotFoundException(String details) {
		super(details);
	}
}
