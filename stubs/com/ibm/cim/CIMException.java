/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Values cross a plain
 * socket with Java serialization, between CIMClient and the stand-in ESS CIM agent (stubs/essagent); it
 * does not speak CIM-XML.
 */
package com.ibm.cim;

/**
 * A failed CIM operation, named by a CIM error ID such as CIM_ERR_NOT_FOUND or CIM_ERR_ACCESS_DENIED.
 */
public class CIMException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String id;

	public CIMException(String id) {
		super(id);
		this.id = id;
	}

	public CIMException(String id, String detail) {
		super(id + ": " + detail);
		this.id = id;
	}

	/**
	 * Returns the CIM error ID.
	 */
	public String getID() {
		return id;
	}
}
