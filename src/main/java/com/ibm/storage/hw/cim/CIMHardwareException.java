package com.ibm.storage.hw.cim;

import com.ibm.cim.CIMException;
import com.ibm.storage.hw.HardwareException;

/**
 * A failure of a call to the CIM agent. It carries the IWNH message key and inserts like every
 * HardwareException, and the CIMException of the client library that caused it, if any.
 */
public class CIMHardwareException extends HardwareException {

	private static final long serialVersionUID = 1L;

	/** The CIM client library's exception behind this one; null when there is none. */
	protected CIMException cimException = null;

	/**
	 * @param msgKey The IWNH message key
	 * @param inserts The inserts of the message
	 * @param message The text for the trace
	 */
	public CIMHardwareException(String msgKey, String[] inserts, String message) {
		super(msgKey, inserts, message);
	}

	/**
	 * @param msgKey The IWNH message key
	 * @param inserts The inserts of the message
	 * @param message The text for the trace
	 * @param cimException The CIM client library's exception behind this one
	 */
	public CIMHardwareException(String msgKey, String[] inserts, String message, CIMException cimException) {
		super(msgKey, inserts, message);
		this.cimException = cimException;
	}

	/**
	 * @return The CIM client library's exception behind this one, or null
	 */
	public CIMException getCimException() {
		return cimException;
	}
}
