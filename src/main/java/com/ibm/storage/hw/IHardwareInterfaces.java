package com.ibm.storage.hw;

import com.ibm.storage.hw.results.GenericPathStateResult;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote operations that every kind of hardware layer offers. The RMI stub finds these methods on this
 * interface by name, so the name and the signature must not change.
 */
public interface IHardwareInterfaces extends Remote {

	/**
	 * @return the generic paths known by all the hardware clients of the layer
	 */
	GenericPathStateResult queryAllGenericPaths() throws RemoteException;
}
