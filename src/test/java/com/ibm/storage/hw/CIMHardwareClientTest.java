package com.ibm.storage.hw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.storage.hw.beans.BeanHomes;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.ess.ESSHardwareLayer;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.results.ServerMappingResult;

import essagent.ESSCimAgent;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An ESS layer given the location of the stand-in CIM agent (stubs/essagent/example.data) starts a CIM
 * hardware client for it.
 */
class CIMHardwareClientTest {

	private static Registry registry;

	private static ESSCimAgent agent;

	private static ESSHardwareLayer layer;

	private static String location;

	@BeforeAll
	static void startAgentAndLayer() throws Exception {
		if (System.getProperty("DATABASE_URL") == null) {
			System.setProperty("DATABASE_URL", "jdbc:h2:mem:cim-client-test");
		}
		BeanHomes.bindHomes();
		int registryPort = freePort();
		System.setProperty("RMI_REGISTRY_PORT", Integer.toString(registryPort));
		registry = LocateRegistry.createRegistry(registryPort);
		agent = ESSCimAgent.start(0, "stubs/essagent/example.data");
		location = "localhost:" + agent.getPort();
		layer = new ESSHardwareLayer();
	}

	@AfterAll
	static void stopAgentAndLayer() throws Exception {
		UnicastRemoteObject.unexportObject(layer, true);
		UnicastRemoteObject.unexportObject(registry, true);
		agent.stop();
	}

	@Test
	void theClientComesUpAndMapsTheAgentsBoxesLssesAndVolumes() throws Exception {
		ServerMappingResult added = layer.addHardwareMapping(mapping("cimpass"));
		assertEquals("IWNH1000I", added.getMsgKey());
		StateMonitor monitor = layer.getHardwareClient(new DeviceServerMapping(null, location)).getStateMonitor();
		for (int i = 0; i < 300 && !monitor.hasInitializationCompleted(); i++) {
			Thread.sleep(100);
		}
		ESSMemoryMap map = (ESSMemoryMap) monitor.getMemoryMap();
		try {
			assertTrue(monitor.hasInitializationCompleted());
			assertTrue(map.containsDevice("2105.12345") && map.containsDevice("2105.67890"));
			assertTrue(map.containsLss("2105.12345", 0x11) && map.containsLss("2105.67890", 0x20));
			assertTrue(map.containsVolume("2105.12345", 0x10, new ESSVolumeIdentification("2105.12345", 0x10, 3)));
			assertTrue(map.containsVolume("2105.67890", 0x21, new ESSVolumeIdentification("2105.67890", 0x21, 1)));
		} finally {
			layer.removeHardwareMapping(location);
		}
	}

	@Test
	void aWrongCimPasswordFailsTheMappingWithItsKey() throws Exception {
		ServerMappingResult refused = layer.addHardwareMapping(mapping("wrong"));
		assertEquals("IWNH1304E", refused.getMsgKey());
		assertArrayEquals(new String[] {location, "cimuser"}, refused.getInserts());
	}

	private static String[] mapping(String password) throws Exception {
		return new String[] {location, "cimuser", password, "EC-test", Integer.toString(freePort())};
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
