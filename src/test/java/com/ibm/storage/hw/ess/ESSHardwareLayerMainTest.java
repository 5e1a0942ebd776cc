/*
 * Tests the start of the layer from the outside. LayerFixture.start must leave the fixture's
 * location initialised and box 2 mapped to that location. Sending the same location again through
 * updateHardwareMapping, with fresh parameters, must then make a client pass publish a
 * DeviceBoxEvent for box 1.
 */
package com.ibm.storage.hw.ess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.storage.hw.LayerFixture;
import com.ibm.storage.hw.events.DeviceBoxEvent;

import org.junit.jupiter.api.Test;

/**
 * The start: a stored server location brings its client up; a client's first pass announces the agent's boxes.
 */
class ESSHardwareLayerMainTest {

	@Test
	void aStoredLocationBringsItsClientUpAndItsBoxesAreAnnounced() throws Exception {
		LayerFixture.start();
		assertTrue(LayerFixture.initialized(LayerFixture.location));
		assertEquals(LayerFixture.location, LayerFixture.layer.getClientMapping(LayerFixture.BOX2).getServerLocation());
		// The subscriber is opened before the update so that the box event the pass sends cannot
		// arrive before anyone listens; try-with-resources closes it afterwards.
		try (LayerFixture.Subscriber boxes = new LayerFixture.Subscriber("DeviceBoxEventTopic")) {
			// The last parameter is a port number taken from LayerFixture.freePort.
			String[] parameters = {LayerFixture.location, "cimuser", "cimpass", "EC-1", Integer.toString(LayerFixture.freePort())};
			assertEquals("IWNH1000I", LayerFixture.hw.updateHardwareMapping(LayerFixture.location, parameters).getMsgKey());
			DeviceBoxEvent event = boxes.receive(DeviceBoxEvent.class, e -> e.getElementID().contains(LayerFixture.BOX1));
			assertNotNull(event);
			// Status 2 is the same status the heartbeat test expects when a box comes back online.
			assertEquals(2, event.getStatus());
		}
	}
}
