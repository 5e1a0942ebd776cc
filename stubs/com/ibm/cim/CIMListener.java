/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Indications cross a plain
 * socket with Java serialization, from the stand-in ESS CIM agent (stubs/essagent) to a
 * CIMIndicationListener; it does not speak CIM-XML.
 */
package com.ibm.cim;

/**
 * Receives the indications a CIMIndicationListener takes in.
 */
public interface CIMListener {

	/**
	 * Called once per indication, on the listener's thread, in the order they arrive.
	 */
	void indicationOccured(CIMEvent e);
}
