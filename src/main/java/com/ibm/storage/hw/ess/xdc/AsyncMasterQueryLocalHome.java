package com.ibm.storage.hw.ess.xdc;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * The local home of the async master query store, bound in JNDI under
 * local:ejb/ejb/com/ibm/storage/hw/ess/xdc/AsyncMasterQueryLocalHome.
 */
public interface AsyncMasterQueryLocalHome extends EJBLocalHome {

	AsyncMasterQueryLocal create() throws CreateException;
}
