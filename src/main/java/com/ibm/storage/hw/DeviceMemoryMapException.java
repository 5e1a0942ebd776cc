package com.ibm.storage.hw;

/**
 * An error found while looking something up in a device memory map.
 */
public class DeviceMemoryMapException extends Exception {

	private static final long serialVersionUID = 1L;

	public DeviceMemoryMapException() {
		super();
	}

	public DeviceMemoryMapException(String details) {
		super(details);
	}
}
