/*
 * Reads the stored CIM agent locations from SERVER_LOCATION and keeps ESS_LOCATION rows that
 * record which ESS box is reached through which location. The bean holds no state: each call runs
 * one statement through BeanStore, so any bean from Home.create() behaves the same. The full read
 * and the bulk delete trace their SQL failure and return null or false. The per-location writes go
 * through write and fail with EJBException.
 */
package com.ibm.storage.hw.ess.mapping;

import com.ibm.storage.hw.beans.BeanStore;
import com.ibm.storage.hw.beans.LocalObject;
import com.ibm.storage.hw.log.Trace;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;

/**
 * The server mapping helper bean, kept in the SERVER_LOCATION and ESS_LOCATION tables. A failing store
 * gives EJBException, except where the caller has a failure value (null, false).
 */
public final class ServerMappingHelperBean extends LocalObject implements ServerMappingHelperLocal {

	/**
	 * The local home: create() returns a new bean.
	 */
	public static final class Home implements ServerMappingHelperLocalHome {

		public ServerMappingHelperLocal create() {
			return new ServerMappingHelperBean();
		}

		public void remove(Object primaryKey) throws RemoveException {
			// The bean holds no rows of its own, so there is nothing to remove by key.
			throw new RemoveException("A session bean has no primary key");
		}
	}

	public Collection getAllServerLocations() {
		try {
			List<Object[]> rows = BeanStore.query("SELECT LOCATION, USERNAME, PASSWORD, UNIQUE_NAME, NOTIFICATION_PORT FROM SERVER_LOCATION");
			List<ServerLocationMappingLocal> locations = new ArrayList<>();
			for (Object[] row : rows) {
				// Columns are read by their position in the SELECT, so row[4] is
				// NOTIFICATION_PORT; reordering the SELECT without the indexes gives
				// ClassCastException or swapped fields.
				locations.add(new ServerLocationMapping((String) row[0], (String) row[1], (String) row[2], (String) row[3], (Integer) row[4]));
			}
			return locations;
		} catch (SQLException ex) {
			Trace.exception(this, "getAllServerLocations()", ex);
			// Null, not an empty list, signals an unreadable store; an empty table gives an empty
			// list.
			return null;
		}
	}

	public boolean removeAllESSServerMappings() {
		try {
			BeanStore.update("DELETE FROM ESS_LOCATION");
			return true;
		} catch (SQLException ex) {
			Trace.exception(this, "removeAllESSServerMappings()", ex);
			return false;
		}
	}

	public void removeAllESSServerMappings(String hwLocation) {
		write("DELETE FROM ESS_LOCATION WHERE LOCATION = ?", hwLocation);
	}

	public void addESSToLocation(String essName, String hwLocation, String[] essInfo) {
		// Upserts on (ESS_NAME, LOCATION), so adding the same box twice refreshes its info instead
		// of adding a second row. essInfo needs at least five slots, or
		// ArrayIndexOutOfBoundsException is thrown before anything is written.
		write("MERGE INTO ESS_LOCATION (ESS_NAME, LOCATION, MODEL, CODE_LEVEL, OTHER_INFO_1, OTHER_INFO_2, OTHER_INFO_3) "
			+ "KEY (ESS_NAME, LOCATION) VALUES (?, ?, ?, ?, ?, ?, ?)", essName, hwLocation, essInfo[0], essInfo[1], essInfo[2], essInfo[3], essInfo[4]);
	}

	public void removeESSFromLocation(String essName, String hwLocation) {
		write("DELETE FROM ESS_LOCATION WHERE ESS_NAME = ? AND LOCATION = ?", essName, hwLocation);
	}

	private static void write(String sql, Object... values) {
		try {
			BeanStore.update(sql, values);
		} catch (SQLException ex) {
			// Wraps the checked SQLException so the void methods can fail without declaring it.
			throw new EJBException(ex);
		}
	}
}
