package com.ibm.storage.hw.ess.mapping;

import java.util.Collection;

import javax.ejb.EJBLocalObject;

/**
 * The server mapping helper: the stored CIM agent locations and the ESS boxes reached through each.
 */
public interface ServerMappingHelperLocal extends EJBLocalObject {

	/**
	 * @return a ServerLocationMappingLocal per stored location, or null when the store cannot be read
	 */
	Collection getAllServerLocations();

	/**
	 * Removes every ESS box of every location.
	 * @return false when the store could not be changed
	 */
	boolean removeAllESSServerMappings();

	/**
	 * Removes every ESS box reached through the location.
	 */
	void removeAllESSServerMappings(String hwLocation);

	/**
	 * Records that the ESS box is reached through the location.
	 * @param essInfo model, code level and the three other identifying values (which may be null)
	 */
	void addESSToLocation(String essName, String hwLocation, String[] essInfo);

	/**
	 * Records that the ESS box is no longer reached through the location.
	 */
	void removeESSFromLocation(String essName, String hwLocation);
}
