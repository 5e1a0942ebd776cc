package com.ibm.storage.hw.cim;

import com.ibm.cim.CIMException;

/**
 * A failure of a command (an extrinsic method) sent to the CIM agent.
 */
public class CIMCommandException extends CIMHardwareException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param msgKey The IWNH message key
	 * @param inserts The inserts of the message
	 * @param message The text for the trace
	 */
	public CIMCommandException(String msgKey, String[] inserts, String message) {
		super(msgKey, inserts, message);
	}

	/**
	 * Sets the CIM client library's exception behind this one, for example the one carried by a
	 * CIMHardwareException that is rethrown as a command failure.
	 * @param cimException The CIM exception; may be null
	 */
	public void setCimException(CIMException cimException) {
		this.cimException = cimException;
	}
}
