package com.ibm.storage.hw.ess.mapping;

import javax.ejb.EJBLocalObject;

/**
 * One stored CIM agent location; getPrimaryKey() is the location (host:port).
 */
public interface ServerLocationMappingLocal extends EJBLocalObject {

	/**
	 * @return the CIM agent user
	 */
	String getUsername();

	/**
	 * @return the CIM agent password, encrypted, as stored
	 */
	String getPassword();

	/**
	 * @return the unique name of the element catalog
	 */
	String getUniqueName();

	/**
	 * @return the port of the CIM indication listener
	 */
	Integer getNotificationPort();
}
