package com.ibm.storage.hw.pathmgt.ess;

/**
 * Thrown when the path management cannot store a path.
 */
public class ESSPathUpdateException extends Exception {

	private static final long serialVersionUID = 1L;

	public ESSPathUpdateException(String message, Throwable cause) {
		super(message, cause);
	}
}
