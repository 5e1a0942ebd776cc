package com.ibm.storage.hw;

/**
 * Thrown when a hardware client cannot be started; its key and inserts become the result of the mapping
 * operation that tried to start it.
 */
public class ClientStartupException extends HardwareException {

	private static final long serialVersionUID = 1L;

	public ClientStartupException(String msgKey, String[] inserts, String message) {
		super(msgKey, inserts, message);
	}
}
