/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Values cross a plain
 * socket with Java serialization, between CIMClient and the stand-in ESS CIM agent (stubs/essagent); it
 * does not speak CIM-XML.
 */
package com.ibm.cim;

/**
 * A CIM uint16 value, 0 to 65535.
 */
public class UnsignedInt16 extends Number {

	private static final long serialVersionUID = 1L;

	private final int value;

	/**
	 * Creates the value; one outside 0 to 65535 throws NumberFormatException.
	 */
	public UnsignedInt16(int value) {
		if (value < 0 || value > 65535) {
			throw new NumberFormatException("Not a uint16: " + value);
		}
		this.value = value;
	}

	public int intValue() {
		return value;
	}

	public long longValue() {
		return value;
	}

	public float floatValue() {
		return value;
	}

	public double doubleValue() {
		return value;
	}

	public boolean equals(Object other) {
		return other instanceof UnsignedInt16 && ((UnsignedInt16) other).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
