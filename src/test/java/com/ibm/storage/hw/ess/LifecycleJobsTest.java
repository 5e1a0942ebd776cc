/*
 * Runs five ordered tests on the shared layer. @BeforeAll prepares stored state before
 * LayerFixture.start, and each later test relies on the state the earlier ones leave. The masters
 * stored up front decide which monitors the start runs. The first pass fills the element catalog
 * and the ESS_LOCATION table that storedBoxes reads. The heartbeat test toggles a box on the agent
 * and watches both topics. The removal test needs the path and boxes stored before it undoes them.
 * Polling loops with a bounded wait cover work the layer finishes on its own threads.
 */
package com.ibm.storage.hw.ess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.storage.hw.LayerFixture;
import com.ibm.storage.hw.beans.BeanHomes;
import com.ibm.storage.hw.beans.BeanStore;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.PathFlags;
import com.ibm.storage.hw.common.ess.SessionFlags;
import com.ibm.storage.hw.events.DeviceBoxEvent;
import com.ibm.storage.hw.ess.cim.ESSHardwareClient;
import com.ibm.storage.hw.ess.xdc.AsyncMasterQueryLocal;
import com.ibm.storage.hw.ess.xdc.AsyncMasterQueryLocalHome;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocal;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocalHome;
import com.ibm.storage.hw.pathmgt.ess.ESSPathNotFoundException;
import com.ibm.storage.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.storage.management.ec.common.Element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.InitialContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The life of a location: the start restores the Global Mirror masters stored as running, a client's first pass
 * publishes the agent's boxes, LSSs and volumes and records the boxes under the location, the heartbeat kills and
 * revives a box, removing the location stops its client and forgets its paths and boxes, and the master-query
 * monitor stops. The removal and the stop run last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LifecycleJobsTest {

	private static final String BOX1 = LayerFixture.BOX1;
	private static final String BOX2 = LayerFixture.BOX2;

	/**
	 * Before the start: a heartbeat each second, and two stored masters, the second paused.
	 */
	@BeforeAll
	static void start() throws Exception {
		// Set ahead of the start so that the layer started below can use the one-second heartbeat;
		// the offline test depends on the box change being noticed quickly.
		System.setProperty("HEARTBEAT_INTERVAL_SECS", "1");
		// The bean homes must be bound before the InitialContext lookups here and in the removal
		// test.
		BeanHomes.bindHomes();
		AsyncMasterQueryLocal masters = ((AsyncMasterQueryLocalHome) new InitialContext().lookup(BeanHomes.ASYNC_MASTER_QUERY_HOME)).create();
		// Master 1 stays running; master 2 is added and then marked not running, so only master 1
		// is restored as a running monitor.
		masters.addAsyncMonitor(1, BOX1, 0x10, 0x1010);
		masters.addAsyncMonitor(2, BOX1, 0x11, 0x1011);
		masters.updateAsyncMonitorStatus(2, BOX1, 0x11, 0x1011, false);
		LayerFixture.start();
	}

	@Test
	@Order(1)
	void theStartMonitorsTheStoredRunningMastersOnly() throws Exception {
		// only a running monitor answers with its own result, which has a query interval; a one-time query has none
		ESSAsyncMasterQueryMonitor monitor = LayerFixture.layer.asyncMasterQueryMonitor;
		QueryAsyncMasterStatusResult running = monitor.queryAsyncMaster(new SessionFlags(), 1, BOX1, 0x10, 0x1010);
		// Polls for up to 50 × 100 ms, about 5 s, until the restored monitor answers with its own
		// result, recognised by a non-zero query interval.
		for (int i = 0; i < 50 && running.getQueryTimeIntervalSecs() == 0; i++) {
			Thread.sleep(100);
			running = monitor.queryAsyncMaster(new SessionFlags(), 1, BOX1, 0x10, 0x1010);
		}
		assertNotEquals(0, running.getQueryTimeIntervalSecs());
		assertNotNull(running.getCurrentResult());
		// A running monitor returns the same result object on every query instead of building a
		// new one.
		assertSame(running, monitor.queryAsyncMaster(new SessionFlags(), 1, BOX1, 0x10, 0x1010));
		// Master 2 is paused, so its query is a one-time query with interval 0.
		assertEquals(0, monitor.queryAsyncMaster(new SessionFlags(), 2, BOX1, 0x11, 0x1011).getQueryTimeIntervalSecs());
	}

	@Test
	@Order(2)
	void aFirstPassPublishesTheBoxesLssesAndVolumesAndRecordsTheBoxes() throws Exception {
		Set<String> expected = new HashSet<>();
		// box, LSS and volume count of each LSS of the example data
		String[][] lsses = {{BOX1, "10", "4"}, {BOX1, "11", "2"}, {BOX2, "20", "4"}, {BOX2, "21", "2"}};
		for (String[] lss : lsses) {
			expected.add("ESS:DeviceBox:" + lss[0]);
			expected.add("ESS:" + lss[0] + ":LSS:" + lss[1]);
			for (int volume = 0; volume < Integer.parseInt(lss[2]); volume++) {
				// The hex LSS text is parsed to its number, so "10" gives 0x10 and volumes 0 to 3
				// give four identifiers. The whole set holds 18 IDs: 2 boxes, 4 LSSs and 12
				// volumes.
				expected.add(new ESSVolumeIdentification(lss[0], Integer.parseInt(lss[1], 16), volume).toString());
			}
		}
		Set<String> added = new HashSet<>();
		try (LayerFixture.Subscriber catalog = new LayerFixture.Subscriber("ElementCatalogTopic")) {
			String[] parameters = {LayerFixture.location, "cimuser", "cimpass", "EC-1", Integer.toString(LayerFixture.freePort())};
			assertEquals("IWNH1000I", LayerFixture.hw.updateHardwareMapping(LayerFixture.location, parameters).getMsgKey());
			// Catalog messages may come in several parts. The filter gathers the IDs of lists[0]
			// from each message and stops at the first message after which every expected ID has
			// been seen.
			catalog.receive(ArrayList[].class, lists -> {
				for (Object element : lists[0]) {
					added.add(((Element) element).getElementID());
				}
				return added.containsAll(expected);
			});
		}
		// Equality, not just containment, shows that nothing beyond the example data was added.
		assertEquals(expected, added);
		// Each box is stored as name, model and code level.
		assertEquals(List.of(BOX1 + "/800/2.4.1.35", BOX2 + "/800/2.4.1.35"), storedBoxes());
	}

	@Test
	@Order(3)
	void theHeartbeatKillsABoxTakenOfflineAndRevivesItWhenBackOnline() throws Exception {
		try (LayerFixture.Subscriber boxes = new LayerFixture.Subscriber("DeviceBoxEventTopic");
				LayerFixture.Subscriber catalog = new LayerFixture.Subscriber("ElementCatalogTopic")) {
			// Taking box 2 offline must give status 1 on its box event and put the box element in
			// lists[2] of a catalog message. Bringing it back gives status 2 and lists[1].
			LayerFixture.agent.setOnline(BOX2, false);
			assertNotNull(boxes.receive(DeviceBoxEvent.class, e -> e.getElementID().endsWith(":" + BOX2) && e.getStatus() == 1));
			assertNotNull(catalog.receive(ArrayList[].class, lists -> holdsBox2(lists[2])));
			LayerFixture.agent.setOnline(BOX2, true);
			assertNotNull(boxes.receive(DeviceBoxEvent.class, e -> e.getElementID().endsWith(":" + BOX2) && e.getStatus() == 2));
			assertNotNull(catalog.receive(ArrayList[].class, lists -> holdsBox2(lists[1])));
		}
	}

	@Test
	@Order(4)
	void removingTheLocationStopsItsClientAndForgetsItsPathsAndBoxes() throws Exception {
		ESSPathIdentification path = new ESSPathIdentification(BOX1, 0x1010, 0x10, BOX2, 0x2020, 0x20);
		path.setPathType(1);
		// The path is stored by the layer after the command returns, so the loop polls for up to
		// 100 × 100 ms, about 10 s.
		assertEquals("IWNH1000I", LayerFixture.ess.pathCommand(LayerFixture.mapping(BOX1), new PathFlags(PathFlags.ESTABLISH), path).getMsgKey());
		ESSPathManagementLocal paths = ((ESSPathManagementLocalHome) new InitialContext().lookup(BeanHomes.PATH_MANAGEMENT_HOME)).create();
		for (int i = 0; i < 100 && !stored(paths, path); i++) {
			Thread.sleep(100);
		}
		assertTrue(stored(paths, path));
		assertEquals(2, storedBoxes().size());
		// The client is fetched before the removal, so the stopped client can still be checked
		// afterwards.
		ESSHardwareClient client = (ESSHardwareClient) LayerFixture.client(LayerFixture.location);

		assertEquals("IWNH1000I", LayerFixture.hw.removeHardwareMapping(LayerFixture.location).getMsgKey());
		// The box keeps a client mapping, but its server location is cleared.
		assertNull(LayerFixture.layer.getClientMapping(BOX1).getServerLocation());
		// the stopped client's pools refuse further work, the sync relationship-query pool too
		assertEquals(-1, client.getSyncQueryRelationshipThreadPool().issueCommand(new Object[] {BOX1, new ESSVolumeIdentification[0]}));
		// The stored path is gone: getPath throws instead of returning null.
		assertThrows(ESSPathNotFoundException.class, () -> paths.getPath(path.toString(), 1, LayerFixture.location));
		assertEquals(List.of(), storedBoxes());
	}

	@Test
	@Order(5)
	void stoppingTheMasterQueryMonitorEndsItWhileItWaitsForWork() throws Exception {
		ESSAsyncMasterQueryMonitor monitor = LayerFixture.layer.asyncMasterQueryMonitor;
		// Waits up to about 5 s for the monitor thread to be WAITING, so that the stop hits it
		// while it waits for work.
		for (int i = 0; i < 50 && monitor.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(100);
		}
		monitor.stopThread();
		// A bounded join makes a monitor that does not end fail the assertion instead of hanging
		// the test run.
		monitor.join(5000);
		assertFalse(monitor.isAlive());
	}

	/**
	 * True when one of the catalog elements is box 2's device-box element.
	 */
	private static boolean holdsBox2(List elements) {
		for (Object element : elements) {
			if (((Element) element).getElementID().equals("ESS:DeviceBox:" + BOX2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns the not-found exception into false so the polling loop can keep trying.
	 */
	private static boolean stored(ESSPathManagementLocal paths, ESSPathIdentification path) throws Exception {
		try {
			return paths.getPath(path.toString(), 1, LayerFixture.location) != null;
		} catch (ESSPathNotFoundException e) {
			return false;
		}
	}

	/**
	 * @return name/model/code level of each box stored under the location, by name
	 */
	private static List<String> storedBoxes() throws Exception {
		List<String> boxes = new ArrayList<>();
		// Ordered by name, so box 1 always comes before box 2 in the list.
		for (Object[] row : BeanStore.query("SELECT ESS_NAME, MODEL, CODE_LEVEL FROM ESS_LOCATION WHERE LOCATION = ? ORDER BY ESS_NAME", LayerFixture.location)) {
			boxes.add(row[0] + "/" + row[1] + "/" + row[2]);
		}
		return boxes;
	}
}
