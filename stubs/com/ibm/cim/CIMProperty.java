/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Values cross a plain
 * socket with Java serialization, between CIMClient and the stand-in ESS CIM agent (stubs/essagent); it
 * does not speak CIM-XML.
 */
package com.ibm.cim;

import java.io.Serializable;

/**
 * A named CIM value: an instance property, a key of an object path, or a method parameter.
 */
public class CIMProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final CIMValue value;

	/**
	 * Creates the property; value may be null.
	 */
	public CIMProperty(String name, CIMValue value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the value, or null when the property has none.
	 */
	public CIMValue getValue() {
		return value;
	}

	public String toString() {
		return name + "=" + value;
	}
}
