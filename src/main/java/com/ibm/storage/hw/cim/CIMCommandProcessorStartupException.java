package com.ibm.storage.hw.cim;

import com.ibm.storage.hw.HardwareException;

/**
 * Thrown when a CIM command processor cannot be started; no processor instance is then created.
 */
public class CIMCommandProcessorStartupException extends HardwareException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param msgKey The IWNH message key
	 * @param inserts The inserts of the message
	 * @param message The text for the trace
	 */
	public CIMCommandProcessorStartupException(String msgKey, String[] inserts, String message) {
		super(msgKey, inserts, message);
	}
}
