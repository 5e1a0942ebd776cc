package com.ibm.storage.hw.events;

/**
 * Thrown when an event cannot be built from what it was given.
 */
public class EventCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public EventCreationException(String message) {
		super(message);
	}
}
