/*
 * Keeps PPRC paths per hardware location in ESS_PATH and rebuilds them on request. A path is
 * stored under its toString() as ID, with its port arrays flattened to comma-separated text by
 * toText; getPath reverses this with toPorts. Removal is soft: removePath and removeAllPaths only
 * set REMOVED, which a later updatePath clears, while destroyAllPaths deletes the rows. An update
 * that changes no row is reported as ESSPathNotFoundException.
 */
package com.ibm.storage.hw.pathmgt.ess;

import com.ibm.storage.hw.beans.BeanStore;
import com.ibm.storage.hw.beans.LocalObject;
import com.ibm.storage.hw.common.PathBuildException;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;

/**
 * The path management bean, kept in the ESS_PATH table: per location, path ID and path type, the source and
 * target ports and a removed mark. getPath rebuilds a path from its stored ID (SSIDs unknown, -1), type and
 * ports. A failing store gives ESSPathUpdateException from updatePath and EJBException elsewhere.
 */
public final class ESSPathManagementBean extends LocalObject implements ESSPathManagementLocal {

	/**
	 * The local home: create() returns a new bean.
	 */
	public static final class Home implements ESSPathManagementLocalHome {

		public ESSPathManagementLocal create() {
			return new ESSPathManagementBean();
		}

		public void remove(Object primaryKey) throws RemoveException {
			throw new RemoveException("A session bean has no primary key");
		}
	}

	public void updatePath(ESSPathIdentification path, String hwLocation) throws ESSPathUpdateException {
		try {
			// The KEY columns are the same ones removePath and getPath filter on, so storing a
			// path again overwrites its ports and sets REMOVED back to FALSE.
			BeanStore.update("MERGE INTO ESS_PATH (LOCATION, PATH_ID, PATH_TYPE, SOURCE_PORTS, TARGET_PORTS, REMOVED) "
				+ "KEY (LOCATION, PATH_ID, PATH_TYPE) VALUES (?, ?, ?, ?, ?, FALSE)",
				hwLocation, path.toString(), path.getPathType(), toText(path.getPathSourcePorts()), toText(path.getPathTargetPorts()));
		} catch (SQLException ex) {
			// Failure here is a checked ESSPathUpdateException rather than the EJBException from
			// write, so callers must handle a path that could not be stored.
			throw new ESSPathUpdateException("The path " + path + " of " + hwLocation + " could not be stored: " + ex.getMessage(), ex);
		}
	}

	public void removePath(String pathID, int pathType, String hwLocation) throws ESSPathNotFoundException {
		// An update count of 0 means no row matched the location, ID and type; an already removed
		// row still matches and counts.
		if (write("UPDATE ESS_PATH SET REMOVED = TRUE WHERE LOCATION = ? AND PATH_ID = ? AND PATH_TYPE = ?", hwLocation, pathID, pathType) == 0) {
			throw notFound(pathID + " with type " + pathType, hwLocation);
		}
	}

	public ESSPathIdentification getPath(String pathID, int pathType, String hwLocation) throws ESSPathNotFoundException, PathBuildException {
		List<Object[]> rows;
		try {
			rows = BeanStore.query("SELECT PATH_ID, PATH_TYPE, SOURCE_PORTS, TARGET_PORTS FROM ESS_PATH WHERE LOCATION = ? AND PATH_ID = ? AND PATH_TYPE = ?",
				hwLocation, pathID, pathType);
		} catch (SQLException ex) {
			throw new EJBException(ex);
		}
		if (rows.isEmpty()) {
			throw notFound(pathID + " with type " + pathType, hwLocation);
		}
		// Only the first row is used; the query filters on all three MERGE key columns.
		Object[] row = rows.get(0);
		ESSPathIdentification path = new ESSPathIdentification((String) row[0]);
		path.setPathType((Integer) row[1]);
		path.addPathPorts(toPorts((String) row[2]), toPorts((String) row[3]));
		return path;
	}

	public void removeAllPaths(String hwLocation) throws ESSPathNotFoundException {
		if (write("UPDATE ESS_PATH SET REMOVED = TRUE WHERE LOCATION = ?", hwLocation) == 0) {
			// Zero changed rows means the location has no stored path at all, removed or not.
			throw notFound("any path", hwLocation);
		}
	}

	public void destroyAllPaths(String hwLocation) {
		write("DELETE FROM ESS_PATH WHERE LOCATION = ?", hwLocation);
	}

	private static int write(String sql, Object... values) {
		try {
			return BeanStore.update(sql, values);
		} catch (SQLException ex) {
			throw new EJBException(ex);
		}
	}

	private static ESSPathNotFoundException notFound(String what, String hwLocation) {
		return new ESSPathNotFoundException("The path management has no " + what + " at " + hwLocation);
	}

	private static String toText(int[] ports) {
		// Example: {3, 17} becomes "3,17" and an empty array becomes ""; null stays null, so a
		// missing port list is stored as NULL.
		return ports == null ? null : Arrays.stream(ports).mapToObj(Integer::toString).collect(Collectors.joining(","));
	}

	private static int[] toPorts(String text) {
		// "3,17" gives {3, 17}. The isEmpty check is needed because "".split(",") yields one empty
		// token that parseInt rejects; with it, an empty port array survives the round trip. Null
		// stays null.
		return text == null ? null : text.isEmpty() ? new int[0] : Arrays.stream(text.split(",")).mapToInt(Integer::parseInt).toArray();
	}
}
