package com.ibm.storage.hw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.results.ServerMappingResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The CIM hardware client of the stand-in agent's location (stubs/essagent/example.data) maps the agent's boxes,
 * LSSs and volumes; a wrong CIM password fails a mapping.
 */
class CIMHardwareClientTest {

	@BeforeAll
	static void startLayer() throws Exception {
		LayerFixture.start();
	}

	@Test
	void theClientMapsTheAgentsBoxesLssesAndVolumes() throws Exception {
		ESSMemoryMap map = (ESSMemoryMap) LayerFixture.layer.getHardwareClient(LayerFixture.mapping(null)).getStateMonitor().getMemoryMap();
		assertTrue(map.containsDevice("2105.12345") && map.containsDevice("2105.67890"));
		assertTrue(map.containsLss("2105.12345", 0x11) && map.containsLss("2105.67890", 0x20));
		assertTrue(map.containsVolume("2105.12345", 0x10, new ESSVolumeIdentification("2105.12345", 0x10, 3)));
		assertTrue(map.containsVolume("2105.67890", 0x21, new ESSVolumeIdentification("2105.67890", 0x21, 1)));
	}

	@Test
	void aWrongCimPasswordFailsTheMappingWithItsKey() throws Exception {
		// the same agent under another location string, so that no client runs there yet
		String location = "127.0.0.1:" + LayerFixture.agent.getPort();
		ServerMappingResult refused = LayerFixture.hw.addHardwareMapping(
				new String[] {location, "cimuser", "wrong", "EC-test", Integer.toString(LayerFixture.freePort())});
		assertEquals("IWNH1304E", refused.getMsgKey());
		assertArrayEquals(new String[] {location, "cimuser"}, refused.getInserts());
	}
}
