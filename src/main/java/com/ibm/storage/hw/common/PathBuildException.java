package com.ibm.storage.hw.common;

/**
 * Thrown when a path cannot be built from its path ID.
 */
public class PathBuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public PathBuildException(String message) {
		super(message);
	}
}
