package com.ibm.storage.hw.pathmgt.ess;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * The local home of the path management, bound in JNDI under
 * local:ejb/ejb/com/ibm/storage/hw/pathmgt/ess/ESSPathManagementLocalHome.
 */
public interface ESSPathManagementLocalHome extends EJBLocalHome {

	ESSPathManagementLocal create() throws CreateException;
}
