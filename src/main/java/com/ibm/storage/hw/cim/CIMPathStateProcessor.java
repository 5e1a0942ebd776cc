package com.ibm.storage.hw.cim;

import com.ibm.storage.hw.HardwareException;
import com.ibm.storage.hw.common.GenericPathIdentification;
import com.ibm.storage.hw.common.PathIdentification;

/**
 * Base of the processors that read the state of the paths between storage systems from a CIM agent.
 */
public abstract class CIMPathStateProcessor {

	/** The client whose CIM agent holds the paths. */
	private final CIMHardwareClient hardwareClient;

	/**
	 * @param hardwareClient The client whose CIM agent holds the paths
	 */
	protected CIMPathStateProcessor(CIMHardwareClient hardwareClient) {
		this.hardwareClient = hardwareClient;
	}

	/**
	 * @return The client whose CIM agent holds the paths
	 */
	protected CIMHardwareClient getHardwareClient() {
		return hardwareClient;
	}

	/**
	 * @return The CIM namespace of the client's agent, where the path classes live
	 */
	protected String getCIMNamespace() {
		return hardwareClient.getNameSpace();
	}

	/**
	 * Reads the current state of the given path from the agent.
	 * @param thePath The path to read
	 * @return The path with its current state
	 * @exception HardwareException Thrown if the state cannot be read
	 */
	public abstract PathIdentification getPathState(PathIdentification thePath) throws HardwareException;

	/**
	 * @return Every path the agent knows
	 * @exception HardwareException Thrown if the paths cannot be read
	 */
	public abstract GenericPathIdentification[] queryAllGenericPaths() throws HardwareException;
}
