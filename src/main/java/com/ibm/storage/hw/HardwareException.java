package com.ibm.storage.hw;

/**
 * An error of the hardware layer that carries an IWNH message key and its inserts, so that callers can
 * copy both into the result they return.
 */
public class HardwareException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String msgKey;

	private final String[] inserts;

	/**
	 * @param msgKey the IWNH message key, for example "IWNH1215E"
	 * @param inserts the inserts of the message
	 * @param message the text of the exception
	 */
	public HardwareException(String msgKey, String[] inserts, String message) {
		super(message);
		this.msgKey = msgKey;
		this.inserts = inserts;
	}

	/**
	 * @return the IWNH message key
	 */
	public String hwMessage() {
		return msgKey;
	}

	/**
	 * @return the inserts of the message
	 */
	public String[] messageInserts() {
		return inserts;
	}
}
