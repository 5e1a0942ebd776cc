package com.ibm.storage.hw.common;

/**
 * Thrown when a volume cannot be built from its element ID.
 */
public class VolumeBuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public VolumeBuildException(String message) {
		super(message);
	}
}
