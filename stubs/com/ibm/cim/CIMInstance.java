/*
 * Replacement of the CIM client library (com.ibm.cim), which no registry serves. Instances cross a plain
 * socket with Java serialization, between CIMClient and the stand-in ESS CIM agent (stubs/essagent); it
 * does not speak CIM-XML.
 */
package com.ibm.cim;

import java.io.Serializable;
import java.util.Vector;

/**
 * A CIM instance: its object path and its properties. The keys of the path are properties too.
 */
public class CIMInstance implements Serializable {

	private static final long serialVersionUID = 1L;

	private final CIMObjectPath path;

	private final Vector<CIMProperty> properties = new Vector<CIMProperty>();

	/**
	 * Creates an instance of the path's class, with the path's keys as its first properties.
	 */
	public CIMInstance(CIMObjectPath path) {
		this.path = path;
		for (Object key : path.getKeys()) {
			properties.add((CIMProperty) key);
		}
	}

	/**
	 * Sets a property, replacing one of the same name (compared ignoring case).
	 */
	public void setProperty(String name, CIMValue value) {
		CIMProperty old = getProperty(name);
		if (old != null) {
			properties.remove(old);
		}
		properties.add(new CIMProperty(name, value));
	}

	/**
	 * Returns the property of that name, compared ignoring case, or null when there is none.
	 */
	public CIMProperty getProperty(String name) {
		for (CIMProperty property : properties) {
			if (property.getName().equalsIgnoreCase(name)) {
				return property;
			}
		}
		return null;
	}

	/**
	 * Returns the properties, as CIMProperty elements.
	 */
	public Vector getProperties() {
		return properties;
	}

	public CIMObjectPath getObjectPath() {
		return path;
	}

	public String getClassName() {
		return path.getObjectName();
	}

	public String toString() {
		return path.getObjectName() + properties;
	}
}
