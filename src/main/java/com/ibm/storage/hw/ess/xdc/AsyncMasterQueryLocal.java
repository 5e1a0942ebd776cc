package com.ibm.storage.hw.ess.xdc;

import com.ibm.storage.hw.results.ess.QueryAsyncMasterStatusResult;

import javax.ejb.EJBLocalObject;

/**
 * The Global Mirror masters being monitored, with their running flag, so that the monitoring is restarted
 * after a restart. A master is keyed by session number, ESS name and LSS.
 */
public interface AsyncMasterQueryLocal extends EJBLocalObject {

	/**
	 * @return the masters whose running flag is the given one (never null)
	 */
	QueryAsyncMasterStatusResult[] getAllMasterQueriesWithIsRunning(boolean running);

	/**
	 * Stores the master as running, replacing a stored one with the same key.
	 */
	void addAsyncMonitor(int sessionNumber, String essName, int lss, int ssid);

	/**
	 * Sets the running flag of the stored master.
	 */
	void updateAsyncMonitorStatus(int sessionNumber, String essName, int lss, int ssid, boolean running);

	/**
	 * Deletes the stored master.
	 */
	void removeAsyncMonitor(int sessionNumber, String essName, int lss);
}
