package com.ibm.storage.hw.cim;

import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.storage.hw.HardwareException;
import com.ibm.storage.hw.common.Relationship;
import com.ibm.storage.hw.common.VolumeIdentification;
import com.ibm.storage.hw.log.Trace;

/**
 * Base of the processors that turn the CIM synchronization instances of an agent into copy
 * relationships.
 */
public abstract class CIMStateProcessor {

	/** The client whose CIM agent holds the synchronizations. */
	private final CIMHardwareClient hardwareClient;

	/**
	 * @param hardwareClient The client whose CIM agent holds the synchronizations
	 */
	protected CIMStateProcessor(CIMHardwareClient hardwareClient) {
		this.hardwareClient = hardwareClient;
	}

	/**
	 * @return The client whose CIM agent holds the synchronizations
	 */
	protected CIMHardwareClient getHardwareClient() {
		return hardwareClient;
	}

	/**
	 * Turns a reference-valued key, such as the SystemElement or SyncedElement of a
	 * synchronization path, into an object path. The value may be an object path already, or the
	 * text of one, as in the paths parsed from an indication.
	 * @param keyProperty The key
	 * @return The object path the key refers to, or null if it holds none
	 */
	protected CIMObjectPath buildCOPFromCIMProperty(CIMProperty keyProperty) {
		Object value = null;

		if(keyProperty != null && keyProperty.getValue() != null) {
			value = keyProperty.getValue().getValue();
		}

		if(value instanceof CIMObjectPath) {
			return (CIMObjectPath) value;
		}

		if(value instanceof String) {
			CIMObjectPath path = new CIMObjectPath();

			try {
				path.parse((String) value);
				return path;
			}
			catch(CIMException ex) {
				Trace.trace(2048L, this, "buildCOPFromCIMProperty(CIMProperty)", "Key " + keyProperty.getName() + " does not hold an object path: " + value);
				Trace.exception(this, "buildCOPFromCIMProperty(CIMProperty)", ex);
			}
		}

		return null;
	}

	/**
	 * @param theVolume The volume
	 * @return Every relationship the volume takes part in, never null
	 * @exception HardwareException Thrown if the agent cannot be asked
	 */
	public abstract Relationship[] getRelationships(VolumeIdentification theVolume) throws HardwareException;

	/**
	 * @param sourceVolume The source volume of the pair
	 * @param targetVolume The target volume of the pair
	 * @return The relationship of the pair
	 * @exception HardwareException Thrown if the agent cannot be asked
	 */
	public abstract Relationship getRelationship(VolumeIdentification sourceVolume, VolumeIdentification targetVolume) throws HardwareException;

	/**
	 * Builds a relationship from an instance of a synchronization class.
	 * @param cimInstance The synchronization instance
	 * @return The relationship, or null if the instance does not name both volumes
	 */
	protected abstract Relationship buildRelationship(CIMInstance cimInstance);
}
