package com.ibm.storage.hw.ess.mapping;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * The local home of the server mapping helper, bound in JNDI under
 * local:ejb/ejb/com/ibm/storage/hw/ess/mapping/ServerMappingHelperLocalHome.
 */
public interface ServerMappingHelperLocalHome extends EJBLocalHome {

	ServerMappingHelperLocal create() throws CreateException;
}
