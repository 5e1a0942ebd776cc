package com.ibm.storage.hw.pathmgt.ess;

/**
 * Thrown when the path management has no stored path for the request.
 */
public class ESSPathNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ESSPathNotFoundException(String message) {
		super(message);
	}
}
