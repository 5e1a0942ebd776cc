package com.ibm.storage.hw.pathmgt.ess;

import com.ibm.storage.hw.common.PathBuildException;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;

import javax.ejb.EJBLocalObject;

/**
 * The path management: the PPRC paths known per hardware location, keyed by path ID
 * (ESSPathIdentification.toString()) and path type. A removed path stays readable until it is stored again or
 * destroyed.
 */
public interface ESSPathManagementLocal extends EJBLocalObject {

	/**
	 * Stores the path with its ports, or replaces the stored one.
	 */
	void updatePath(ESSPathIdentification path, String hwLocation) throws ESSPathUpdateException;

	/**
	 * Marks the stored path as removed; getPath still returns it.
	 * @throws ESSPathNotFoundException when no such path is stored
	 */
	void removePath(String pathID, int pathType, String hwLocation) throws ESSPathNotFoundException, PathBuildException;

	/**
	 * @return the stored path (removed or not), rebuilt with its type and ports
	 * @throws ESSPathNotFoundException when no such path is stored
	 * @throws PathBuildException when the stored path cannot be rebuilt
	 */
	ESSPathIdentification getPath(String pathID, int pathType, String hwLocation) throws ESSPathNotFoundException, PathBuildException;

	/**
	 * Marks every stored path of the location as removed, before a full pass stores the current ones again.
	 * @throws ESSPathNotFoundException when the location has no stored path
	 */
	void removeAllPaths(String hwLocation) throws ESSPathNotFoundException;

	/**
	 * Deletes every stored path of the location for good.
	 */
	void destroyAllPaths(String hwLocation) throws ESSPathNotFoundException;
}
