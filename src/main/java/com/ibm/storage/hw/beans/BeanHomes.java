package com.ibm.storage.hw.beans;

import com.ibm.storage.hw.ess.mapping.ServerMappingHelperBean;
import com.ibm.storage.hw.ess.xdc.AsyncMasterQueryBean;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementBean;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Binds the three bean homes in JNDI under the names the hardware layer looks them up by, as the application
 * server does in production. Used by the start and by tests.
 */
public final class BeanHomes {

	public static final String SERVER_MAPPING_HOME = "local:ejb/ejb/com/ibm/storage/hw/ess/mapping/ServerMappingHelperLocalHome";
	public static final String PATH_MANAGEMENT_HOME = "local:ejb/ejb/com/ibm/storage/hw/pathmgt/ess/ESSPathManagementLocalHome";
	public static final String ASYNC_MASTER_QUERY_HOME = "local:ejb/ejb/com/ibm/storage/hw/ess/xdc/AsyncMasterQueryLocalHome";

	private BeanHomes() {
	}

	/**
	 * Binds (or binds again) the three homes in the JVM's naming.
	 */
	public static void bindHomes() throws NamingException {
		Context context = new InitialContext();
		try {
			context.rebind(SERVER_MAPPING_HOME, new ServerMappingHelperBean.Home());
			context.rebind(PATH_MANAGEMENT_HOME, new ESSPathManagementBean.Home());
			context.rebind(ASYNC_MASTER_QUERY_HOME, new AsyncMasterQueryBean.Home());
		} finally {
			context.close();
		}
	}
}
