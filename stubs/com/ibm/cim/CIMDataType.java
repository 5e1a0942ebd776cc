/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Values cross a plain
 * socket with Java serialization, between CIMClient and the stand-in ESS CIM agent (stubs/essagent); it
 * does not speak CIM-XML.
 */
package com.ibm.cim;

import java.io.Serializable;

/**
 * A CIM data type, named by its numeric code. An array type is the code of its element type plus 20.
 */
public class CIMDataType implements Serializable {

	private static final long serialVersionUID = 1L;

	/** uint16, carried as UnsignedInt16. */
	public static final int UINT16 = 3;
	/** sint32, carried as Integer. */
	public static final int SINT32 = 6;
	/** string, carried as String. */
	public static final int STRING = 9;
	/** boolean, carried as Boolean. */
	public static final int BOOLEAN = 10;
	/** real32, carried as Float. */
	public static final int REAL32 = 11;
	/** Added to an element type's code to give the code of its array type. */
	public static final int ARRAY = 20;
	/** A reference, carried as CIMObjectPath. */
	public static final int REFERENCE = 41;

	private final int type;

	/**
	 * Creates the data type with the given code.
	 */
	public CIMDataType(int type) {
		this.type = type;
	}

	/**
	 * Returns the data type with the given code.
	 */
	public static CIMDataType getPredefinedType(int type) {
		return new CIMDataType(type);
	}

	public String toString() {
		return Integer.toString(type);
	}
}
