package com.ibm.storage.hw;

import com.ibm.storage.hw.results.ServerMappingResult;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote operations that start, restart and stop the hardware client of a server location. The RMI
 * stub finds these methods on this interface by name, so the name and the signatures must not change.
 */
public interface IHardwareMapping extends Remote {

	/**
	 * Starts a hardware client.
	 *
	 * @param mappingInfo location, user, password, unique name, notification port, in this order
	 * @return IWNH1000I when the client was started, else the error key and its inserts
	 */
	ServerMappingResult addHardwareMapping(String[] mappingInfo) throws RemoteException;

	/**
	 * Stops the hardware client of a location and removes its information.
	 *
	 * @param mappingName the server location of the client
	 * @return IWNH1000I when the client was stopped, else the error key and its inserts
	 */
	ServerMappingResult removeHardwareMapping(String mappingName) throws RemoteException;

	/**
	 * Stops the hardware client of a location and starts it again with new parameters.
	 *
	 * @param mappingName the server location of the running client
	 * @param mappingInfo the new parameters, in the order of addHardwareMapping
	 * @return IWNH1000I when the client was restarted, else the error key and its inserts
	 */
	ServerMappingResult updateHardwareMapping(String mappingName, String[] mappingInfo) throws RemoteException;
}
