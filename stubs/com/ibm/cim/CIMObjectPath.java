/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Values cross a plain
 * socket with Java serialization, between CIMClient and the stand-in ESS CIM agent (stubs/essagent); it
 * does not speak CIM-XML.
 */
package com.ibm.cim;

import java.io.Serializable;
import java.util.Vector;

/**
 * The path of a CIM instance or class: namespace, class name and keys. Its text form, written by
 * toString() and read back by parse(String), is
 * <pre>
 * root/ibm:IBMTSESS_Volume.SystemName="2105.12345",DeviceID="1005"
 * </pre>
 * A string key is double-quoted, with '\' and '"' escaped by '\'; a reference key holds a path in angle
 * brackets: <code>SystemElement=&lt;root/ibm:IBMTSESS_Volume.SystemName="2105.12345",DeviceID="1005"&gt;</code>.
 * A namespace written with backslashes (<code>\root\ibm</code>) is kept as <code>root/ibm</code>.
 */
public class CIMObjectPath implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectName;

	private String nameSpace;

	private Vector<CIMProperty> keys = new Vector<CIMProperty>();

	/**
	 * Creates an empty path, to be filled by parse(String).
	 */
	public CIMObjectPath() {
	}

	/**
	 * Creates the path of a class, without keys.
	 */
	public CIMObjectPath(String className, String nameSpace) {
		this.objectName = className;
		this.nameSpace = normalize(nameSpace);
	}

	/**
	 * Creates a copy of the path of an instance: its class, namespace and keys.
	 */
	public CIMObjectPath(CIMInstance instance) {
		CIMObjectPath path = instance.getObjectPath();
		objectName = path.objectName;
		nameSpace = path.nameSpace;
		keys.addAll(path.keys);
	}

	/**
	 * Adds a key: a string value, or a CIMObjectPath value for a reference.
	 */
	public void addKey(String name, CIMValue value) {
		keys.add(new CIMProperty(name, value));
	}

	/**
	 * Returns the class name.
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * Returns the keys, as CIMProperty elements in the order they were added.
	 */
	public Vector getKeys() {
		return keys;
	}

	/**
	 * Replaces this path's namespace, class and keys with those read from the text form.
	 *
	 * @throws CIMException CIM_ERR_INVALID_PARAMETER if the text is not a path.
	 */
	public void parse(String text) throws CIMException {
		if (text == null) {
			throw new CIMException("CIM_ERR_INVALID_PARAMETER", "null object path");
		}
		int[] at = { 0 };
		CIMObjectPath path = read(text, at);
		if (at[0] != text.length()) {
			throw new CIMException("CIM_ERR_INVALID_PARAMETER", "object path: " + text);
		}
		objectName = path.objectName;
		nameSpace = path.nameSpace;
		keys = path.keys;
	}

	/**
	 * Reads one path starting at at[0] and leaves at[0] after it.
	 */
	private static CIMObjectPath read(String text, int[] at) throws CIMException {
		CIMObjectPath path = new CIMObjectPath();
		String name = readName(text, at, ":.,>");
		if (at[0] < text.length() && text.charAt(at[0]) == ':') {
			at[0]++;
			path.nameSpace = name;
			name = readName(text, at, ".,>");
		}
		if (name.length() == 0) {
			throw new CIMException("CIM_ERR_INVALID_PARAMETER", "object path without a class: " + text);
		}
		path.objectName = name;
		if (at[0] < text.length() && text.charAt(at[0]) == '.') {
			do {
				at[0]++;
				String key = readName(text, at, "=");
				if (key.length() == 0 || at[0] + 1 >= text.length()) {
					throw new CIMException("CIM_ERR_INVALID_PARAMETER", "object path key: " + text);
				}
				char open = text.charAt(++at[0]);
				at[0]++;
				if (open == '<') {
					CIMObjectPath ref = read(text, at);
					expect(text, at, '>');
					path.addKey(key, new CIMValue(ref, CIMDataType.getPredefinedType(CIMDataType.REFERENCE)));
				} else if (open == '"') {
					StringBuilder value = new StringBuilder();
					while (at[0] < text.length() && text.charAt(at[0]) != '"') {
						if (text.charAt(at[0]) == '\\') {
							at[0]++;
						}
						if (at[0] < text.length()) {
							value.append(text.charAt(at[0]++));
						}
					}
					expect(text, at, '"');
					path.addKey(key, new CIMValue(value.toString(), CIMDataType.getPredefinedType(CIMDataType.STRING)));
				} else {
					throw new CIMException("CIM_ERR_INVALID_PARAMETER", "object path key value: " + text);
				}
			} while (at[0] < text.length() && text.charAt(at[0]) == ',');
		}
		return path;
	}

	private static String readName(String text, int[] at, String stops) {
		int start = at[0];
		while (at[0] < text.length() && stops.indexOf(text.charAt(at[0])) < 0) {
			at[0]++;
		}
		return text.substring(start, at[0]);
	}

	private static void expect(String text, int[] at, char c) throws CIMException {
		if (at[0] >= text.length() || text.charAt(at[0]) != c) {
			throw new CIMException("CIM_ERR_INVALID_PARAMETER", "'" + c + "' expected at " + at[0] + ": " + text);
		}
		at[0]++;
	}

	/**
	 * Returns a namespace with '/' for '\' and no leading '/'.
	 */
	static String normalize(String nameSpace) {
		if (nameSpace == null) {
			return null;
		}
		String slashed = nameSpace.replace('\\', '/');
		return slashed.startsWith("/") ? slashed.substring(1) : slashed;
	}

	/**
	 * Returns the text form, which parse(String) reads back.
	 */
	public String toString() {
		StringBuilder text = new StringBuilder();
		if (nameSpace != null) {
			text.append(nameSpace).append(':');
		}
		text.append(objectName);
		for (int i = 0; i < keys.size(); i++) {
			CIMProperty key = keys.get(i);
			text.append(i == 0 ? '.' : ',').append(key.getName()).append('=');
			Object value = key.getValue() == null ? null : key.getValue().getValue();
			if (value instanceof CIMObjectPath) {
				text.append('<').append(value).append('>');
			} else {
				String s = String.valueOf(value);
				text.append('"').append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			}
		}
		return text.toString();
	}
}
