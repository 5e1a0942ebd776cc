package com.ibm.storage.hw;

/**
 * Thrown when a command thread pool cannot be built, for example because the target has no public method
 * with the given name and parameter types.
 */
public class CommandThreadPoolCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommandThreadPoolCreationException(String message) {
		super(message);
	}
}
