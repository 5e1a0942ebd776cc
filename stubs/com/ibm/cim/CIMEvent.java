/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Indications cross a plain
 * socket with Java serialization, from the stand-in ESS CIM agent (stubs/essagent) to a
 * CIMIndicationListener; it does not speak CIM-XML.
 */
package com.ibm.cim;

import java.util.EventObject;

/**
 * An indication received from a CIM agent; its source is the indication instance.
 */
public class CIMEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public CIMEvent(CIMInstance indication) {
		super(indication);
	}

	/**
	 * Returns the indication instance (the source).
	 */
	public CIMInstance getIndication() {
		return (CIMInstance) getSource();
	}

	public String toString() {
		return "CIMEvent[" + getSource() + "]";
	}
}
