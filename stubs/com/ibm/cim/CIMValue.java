/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Values cross a plain
 * socket with Java serialization, between CIMClient and the stand-in ESS CIM agent (stubs/essagent); it
 * does not speak CIM-XML.
 */
package com.ibm.cim;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/**
 * A typed CIM value. An array (String[], UnsignedInt16[], ...) is kept as a java.util.Vector of its
 * elements, so getValue() returns a Vector for every array value.
 */
public class CIMValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object value;

	private final CIMDataType type;

	/**
	 * Creates the value; value may be null.
	 */
	public CIMValue(Object value, CIMDataType type) {
		this.value = value instanceof Object[] ? new Vector<Object>(Arrays.asList((Object[]) value)) : value;
		this.type = type;
	}

	/**
	 * Returns the Java value: String, UnsignedInt16, Integer, Boolean, Float, CIMObjectPath or Vector.
	 */
	public Object getValue() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
