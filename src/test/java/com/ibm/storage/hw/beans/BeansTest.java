/*
 * Checks the storage rules of the three beans, each created from its home looked up by name in
 * JNDI. It covers a stored server location read back with its fields, the stages of a PPRC path
 * from removed to destroyed, and the running flag of a Global Mirror master. The tests share one
 * database and filter rows by their own keys, so rows that other code stores do not change the
 * outcome.
 */
package com.ibm.storage.hw.beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.ess.mapping.ServerLocationMappingLocal;
import com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome;
import com.ibm.storage.hw.ess.xdc.AsyncMasterQueryLocal;
import com.ibm.storage.hw.ess.xdc.AsyncMasterQueryLocalHome;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocal;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocalHome;
import com.ibm.storage.hw.pathmgt.ess.ESSPathNotFoundException;
import com.ibm.storage.hw.results.ess.QueryAsyncMasterStatusResult;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.naming.InitialContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The store rules of the three beans, reached through their homes in JNDI as the hardware layer reaches them.
 */
class BeansTest {

	@BeforeAll
	static void bindHomes() throws Exception {
		// Uses an in-memory H2 database unless one is already configured, and sets it before the
		// homes are bound.
		if (System.getProperty("DATABASE_URL") == null) {
			System.setProperty("DATABASE_URL", "jdbc:h2:mem:beans-test");
		}
		BeanHomes.bindHomes();
	}

	private static Object lookup(String name) throws Exception {
		return new InitialContext().lookup(name);
	}

	@Test
	void storedLocationComesBackWithItsFields() throws Exception {
		// The columns are location, user, password, unique name and notification port, the same
		// order LayerFixture uses.
		BeanStore.update("MERGE INTO SERVER_LOCATION VALUES (?, ?, ?, ?, ?)", "localhost:15989", "cimuser", "c2VjcmV0", "EC-1", 15990);
		ServerMappingHelperLocalHome home = (ServerMappingHelperLocalHome) lookup(BeanHomes.SERVER_MAPPING_HOME);
		// Other locations may be stored, so only this test's key is kept.
		List<ServerLocationMappingLocal> found = ((List<?>) home.create().getAllServerLocations()).stream()
			.map(ServerLocationMappingLocal.class::cast).filter(l -> l.getPrimaryKey().equals("localhost:15989")).collect(Collectors.toList());
		// Deleted before the asserts, so a failing assert does not leave the row behind.
		BeanStore.update("DELETE FROM SERVER_LOCATION WHERE LOCATION = ?", "localhost:15989");
		assertEquals(1, found.size());
		ServerLocationMappingLocal location = found.get(0);
		// The password comes back exactly as it was stored.
		assertEquals(Arrays.asList("cimuser", "c2VjcmV0", "EC-1", 15990),
			Arrays.asList(location.getUsername(), location.getPassword(), location.getUniqueName(), location.getNotificationPort()));
	}

	@Test
	void removedPathsStayReadableUntilDestroyed() throws Exception {
		ESSPathManagementLocal paths = ((ESSPathManagementLocalHome) lookup(BeanHomes.PATH_MANAGEMENT_HOME)).create();
		String location = "localhost:25989";
		ESSPathIdentification path = new ESSPathIdentification("2105.12345", 0x1200, 0x12, "2105.67890", 0x3400, 0x34);
		path.setPathType(1);
		path.addPathPorts(new int[] {1, 2}, new int[] {5, 6});
		paths.updatePath(path, location);

		// Removing with path type 1 still leaves the path readable under type 1 with both port
		// lists. Asking for type 0 throws, so the type is part of what identifies a stored path.
		paths.removePath(path.toString(), 1, location);
		ESSPathIdentification removed = paths.getPath(path.toString(), 1, location);
		assertEquals(path, removed);
		assertArrayEquals(new int[] {1, 2}, removed.getPathSourcePorts());
		assertArrayEquals(new int[] {5, 6}, removed.getPathTargetPorts());
		assertThrows(ESSPathNotFoundException.class, () -> paths.getPath(path.toString(), 0, location));

		// removeAllPaths marks the paths too, yet they stay readable.
		paths.removeAllPaths(location);
		assertEquals(path, paths.getPath(path.toString(), 1, location));

		// Only destroyAllPaths deletes them; afterwards both reading and removeAllPaths find
		// nothing and throw.
		paths.destroyAllPaths(location);
		assertThrows(ESSPathNotFoundException.class, () -> paths.getPath(path.toString(), 1, location));
		assertThrows(ESSPathNotFoundException.class, () -> paths.removeAllPaths(location));
	}

	@Test
	void masterKeepsItsRunningFlag() throws Exception {
		AsyncMasterQueryLocal masters = ((AsyncMasterQueryLocalHome) lookup(BeanHomes.ASYNC_MASTER_QUERY_HOME)).create();
		// Session:box:LSS:SSID in decimal, the format keys builds: 0x12 is 18 and 0x1234 is 4660.
		String master = "7:2105.12345:18:4660";
		// A newly added master is listed as running.
		masters.addAsyncMonitor(7, "2105.12345", 0x12, 0x1234);
		assertEquals(List.of(master), keys(masters.getAllMasterQueriesWithIsRunning(true)));

		// A false status moves the master from the running list to the stopped list.
		masters.updateAsyncMonitorStatus(7, "2105.12345", 0x12, 0x1234, false);
		assertEquals(List.of(), keys(masters.getAllMasterQueriesWithIsRunning(true)));
		assertEquals(List.of(master), keys(masters.getAllMasterQueriesWithIsRunning(false)));

		// Removal takes the session, box and LSS without the SSID.
		masters.removeAsyncMonitor(7, "2105.12345", 0x12);
		assertEquals(List.of(), keys(masters.getAllMasterQueriesWithIsRunning(false)));
	}

	private static List<String> keys(QueryAsyncMasterStatusResult[] masters) {
		// Keeps only keys with this test's session and box, so masters that other code stores do
		// not break the list comparisons.
		return Arrays.stream(masters).map(m -> m.getSessionNumber() + ":" + m.getMasterEssName() + ":" + m.getMasterLss() + ":" + m.getMasterSsid())
			.filter(k -> k.startsWith("7:2105.12345:")).collect(Collectors.toList());
	}
}
