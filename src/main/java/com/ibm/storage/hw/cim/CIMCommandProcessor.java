package com.ibm.storage.hw.cim;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMValue;

import java.util.Vector;

/**
 * Base of the command processors: runs the extrinsic methods of one service of the CIM agent,
 * whose path the subclass names through the three service hooks.
 */
public abstract class CIMCommandProcessor {

	/** The client whose CIM agent runs the commands. */
	private final CIMHardwareClient hardwareClient;

	/**
	 * @param hardwareClient The client whose CIM agent runs the commands
	 * @exception CIMCommandProcessorStartupException Thrown (IWNH1210E) if there is no client
	 */
	protected CIMCommandProcessor(CIMHardwareClient hardwareClient) throws CIMCommandProcessorStartupException {
		if(hardwareClient == null) {
			throw new CIMCommandProcessorStartupException("IWNH1210E", new String[]{"hardwareClient"}, "A command processor needs a hardware client");
		}

		this.hardwareClient = hardwareClient;
	}

	/**
	 * @return The client whose CIM agent runs the commands
	 */
	protected CIMHardwareClient getHardwareClient() {
		return hardwareClient;
	}

	/**
	 * @return The CIM class of the service that runs the commands
	 */
	protected abstract String getStorageConfigurationConstant();

	/**
	 * @return The CIM class of the storage system that hosts the service
	 */
	protected abstract String getStorageSystemConstant();

	/**
	 * @param systemName The storage system the command is for
	 * @return The name of the service on that system
	 */
	protected abstract String getStorageConfigurationName(String systemName);

	/**
	 * Invokes a method of the service on the named storage system.
	 * @param systemName The storage system the command is for
	 * @param methodName The method to invoke
	 * @param inParams The input parameters (CIMProperty elements)
	 * @param outParams Filled with the output parameters (CIMProperty elements)
	 * @return The return value of the method
	 * @exception CIMCommandException Thrown if the agent cannot run the method
	 */
	protected int runCommand(String systemName, String methodName, Vector inParams, Vector outParams) throws CIMCommandException {
		String nameSpace = hardwareClient.getNameSpace();
		CIMObjectPath servicePath = new CIMObjectPath(getStorageConfigurationConstant(), nameSpace);
		servicePath.addKey("CreationClassName", new CIMValue(getStorageConfigurationConstant(), new CIMDataType(9)));
		servicePath.addKey("Name", new CIMValue(getStorageConfigurationName(systemName), new CIMDataType(9)));
		servicePath.addKey("SystemCreationClassName", new CIMValue(getStorageSystemConstant(), new CIMDataType(9)));
		servicePath.addKey("SystemName", new CIMValue(systemName, new CIMDataType(9)));

		try {
			return hardwareClient.invokeMethod(servicePath, methodName, inParams, outParams);
		}
		catch(CIMHardwareException ex) {
			CIMCommandException commandException = new CIMCommandException(ex.hwMessage(), ex.messageInserts(), ex.getMessage());
			commandException.setCimException(ex.getCimException());
			throw commandException;
		}
	}
}
