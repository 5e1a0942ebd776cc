/*
 * Checks that agent indications come back out of the layer. The tests run in @Order, and the
 * second builds on the first. Volume 1 of LSS 0x11 is the source of the pair made in test 1, and
 * test 2 makes it the member of session 7. Each test opens its subscriber before sending the
 * command, so the event caused by the indication arrives while someone listens.
 */
package com.ibm.storage.hw.ess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.storage.hw.DeviceServerMapping;
import com.ibm.storage.hw.LayerFixture;
import com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.ManageAsyncPPRCFlags;
import com.ibm.storage.hw.common.ess.ManageSessionFlags;
import com.ibm.storage.hw.common.ess.ManageSessionMemberFlags;
import com.ibm.storage.hw.common.ess.PPRCFlags;
import com.ibm.storage.hw.common.ess.PathFlags;
import com.ibm.storage.hw.events.PairStateChangeEvent;
import com.ibm.storage.hw.events.ess.ESSSessionEvent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The agent's indications reach the layer: pair changes and session status go out as events, and a path change
 * makes the layer store the location's paths again.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IndicationJobsTest {

	private static final String BOX1 = LayerFixture.BOX1;

	@BeforeAll
	static void start() throws Exception {
		LayerFixture.start();
	}

	@Test
	@Order(1)
	void anEstablishedPairReachesTheSubscriber() throws Exception {
		try (LayerFixture.Subscriber pairs = new LayerFixture.Subscriber("PairStateChangeEventTopic")) {
			assertEquals("IWNH1000I", LayerFixture.ess.pprcCommand(LayerFixture.mapping(BOX1), new PPRCFlags(PPRCFlags.ESTABLISH),
				BOX1, 0x11, 0x1011, new int[] {1}, LayerFixture.BOX2, 0x21, 0x2021, new int[] {1}).getMsgKey());
			// The filter waits for the DUPLEX event, skipping any earlier state change sent for
			// the pair.
			PairStateChangeEvent event = pairs.receive(PairStateChangeEvent.class, e -> "DUPLEX".equals(e.getRelationship().getPairState()));
			assertNotNull(event);
			// The relationship's volumes are returned under a wider type, so they are cast to read
			// box, LSS and volume number.
			ESSVolumeIdentification source = (ESSVolumeIdentification) event.getRelationship().getSourceVolume();
			ESSVolumeIdentification target = (ESSVolumeIdentification) event.getRelationship().getTargetVolume();
			// Comparing as lists shows all three parts at once when one of them differs.
			assertEquals(Arrays.asList(BOX1, 0x11, 1), Arrays.asList(source.getBoxName(), source.getLss(), source.getVolumeID()));
			assertEquals(Arrays.asList(LayerFixture.BOX2, 0x21, 1), Arrays.asList(target.getBoxName(), target.getLss(), target.getVolumeID()));
			assertEquals(3, event.getRelationship().getCopyType());
		}
	}

	@Test
	@Order(2)
	void aSessionThatRunsReachesTheSubscriber() throws Exception {
		DeviceServerMapping box1 = LayerFixture.mapping(BOX1);
		try (LayerFixture.Subscriber sessions = new LayerFixture.Subscriber("ESSSessionEventTopic")) {
			assertEquals("IWNH1000I", LayerFixture.ess.manageSession(box1, new ManageSessionFlags(1, "1"), 7, BOX1, 0x11, 0x1011).getMsgKey());
			assertEquals("IWNH1000I", LayerFixture.ess.manageSessionMember(box1, new ManageSessionMemberFlags(1, "1"), 7, BOX1, 0x11, 0x1011, new int[] {1}).getMsgKey());
			// The run is started without times, -1 each.
			assertEquals("IWNH1000I", LayerFixture.ess.manageAsyncPPRC(box1, new ManageAsyncPPRCFlags(1, "1"), 7, BOX1, 0x11, 0x1011,
				new AsyncPPRCControlPaths(new String[0]), -1, -1, -1).getMsgKey());
			// Filters on session 7 because other sessions, such as session 5 of the Global Mirror
			// test, can publish on the same topic.
			ESSSessionEvent event = sessions.receive(ESSSessionEvent.class, e -> e.getSession().getSessionNumber() == 7);
			assertNotNull(event);
			assertEquals(1, event.getEventType());
			assertEquals(1, event.getSession().getSessionType());
			assertEquals(BOX1, event.getSession().getMasterESSName());
		}
	}

	@Test
	@Order(3)
	void aPathChangeStoresTheLocationsPathsAgain() throws Exception {
		DeviceServerMapping box1 = LayerFixture.mapping(BOX1);
		ESSPathIdentification path = new ESSPathIdentification(BOX1, 0x1010, 0x10, LayerFixture.BOX2, 0x2020, 0x20);
		path.setPathType(1);
		DeviceServerMapping[] at = {box1};
		// Before the path exists the layer has no stored copy of it, so no source ports are
		// returned.
		assertNull(LayerFixture.ess.getPathState(at, new ESSPathIdentification[] {path}).getThePaths()[0].getPathSourcePorts());
		try (LayerFixture.Subscriber catalog = new LayerFixture.Subscriber("ElementCatalogTopic")) {
			assertEquals("IWNH1000I", LayerFixture.ess.pathCommand(box1, new PathFlags(PathFlags.ESTABLISH), path).getMsgKey());
			// the path pass that the path event asks for ends with an element-catalog message with nothing in it
			assertNotNull(catalog.receive(ArrayList[].class, lists -> Arrays.stream(lists).allMatch(ArrayList::isEmpty)));
		}
		// The path is removed from the agent. The state query below is answered from what the
		// layer stored during the path pass.
		assertEquals("IWNH1000I", LayerFixture.ess.pathCommand(box1, new PathFlags(PathFlags.REMOVE), path).getMsgKey());
		// gone from the agent, the path is reported as stored by that pass: its ports, not active
		ESSPathIdentification stored = LayerFixture.ess.getPathState(at, new ESSPathIdentification[] {path}).getThePaths()[0];
		// These port lists are the ones stored by that pass: 0 to 3 on the source side and 4 to 7
		// on the target side.
		assertArrayEquals(new int[] {0, 1, 2, 3}, stored.getPathSourcePorts());
		assertArrayEquals(new int[] {4, 5, 6, 7}, stored.getPathTargetPorts());
		assertEquals(0, stored.getState());
	}
}
