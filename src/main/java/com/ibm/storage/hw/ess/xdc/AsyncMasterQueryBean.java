/*
 * Stores in ASYNC_MASTER which Global Mirror masters are monitored and whether each is running,
 * keyed by session number, ESS name and LSS. The bean keeps no state: each method is a single SQL
 * statement through BeanStore, and every SQL failure becomes an EJBException. Reading back builds
 * fresh QueryAsyncMasterStatusResult objects that carry only the master's identity, with no status
 * results set.
 */
package com.ibm.storage.hw.ess.xdc;

import com.ibm.storage.hw.beans.BeanStore;
import com.ibm.storage.hw.beans.LocalObject;
import com.ibm.storage.hw.results.ess.QueryAsyncMasterStatusResult;

import java.sql.SQLException;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;

/**
 * The async master query bean, kept in the ASYNC_MASTER table. A failing store gives EJBException.
 */
public final class AsyncMasterQueryBean extends LocalObject implements AsyncMasterQueryLocal {

	/**
	 * The local home: create() returns a new bean.
	 */
	public static final class Home implements AsyncMasterQueryLocalHome {

		public AsyncMasterQueryLocal create() {
			return new AsyncMasterQueryBean();
		}

		public void remove(Object primaryKey) throws RemoveException {
			throw new RemoveException("A session bean has no primary key");
		}
	}

	public QueryAsyncMasterStatusResult[] getAllMasterQueriesWithIsRunning(boolean running) {
		try {
			List<Object[]> rows = BeanStore.query("SELECT SESSION_NUMBER, ESS_NAME, LSS, SSID FROM ASYNC_MASTER WHERE IS_RUNNING = ?", running);
			// The array is sized from the row count, so no matching rows give an empty array,
			// never null.
			QueryAsyncMasterStatusResult[] masters = new QueryAsyncMasterStatusResult[rows.size()];
			for (int i = 0; i < masters.length; i++) {
				Object[] row = rows.get(i);
				// Columns map by SELECT position; the Integer values are unboxed into the int
				// constructor, so a NULL column would throw NullPointerException.
				masters[i] = new QueryAsyncMasterStatusResult((Integer) row[0], (String) row[1], (Integer) row[2], (Integer) row[3]);
			}
			return masters;
		} catch (SQLException ex) {
			throw new EJBException(ex);
		}
	}

	public void addAsyncMonitor(int sessionNumber, String essName, int lss, int ssid) {
		// SSID is outside the key, so adding the same session, ESS and LSS with a new SSID
		// overwrites the stored SSID, and the row is set running again each time.
		write("MERGE INTO ASYNC_MASTER (SESSION_NUMBER, ESS_NAME, LSS, SSID, IS_RUNNING) KEY (SESSION_NUMBER, ESS_NAME, LSS) VALUES (?, ?, ?, ?, TRUE)",
			sessionNumber, essName, lss, ssid);
	}

	public void updateAsyncMonitorStatus(int sessionNumber, String essName, int lss, int ssid, boolean running) {
		// If no stored master has that key, nothing changes and no error is raised.
		write("UPDATE ASYNC_MASTER SET IS_RUNNING = ? WHERE SESSION_NUMBER = ? AND ESS_NAME = ? AND LSS = ?", running, sessionNumber, essName, lss);
	}

	public void removeAsyncMonitor(int sessionNumber, String essName, int lss) {
		write("DELETE FROM ASYNC_MASTER WHERE SESSION_NUMBER = ? AND ESS_NAME = ? AND LSS = ?", sessionNumber, essName, lss);
	}

	private static void write(String sql, Object... values) {
		try {
			BeanStore.update(sql, values);
		} catch (SQLException ex) {
			throw new EJBException(ex);
		}
	}
}
