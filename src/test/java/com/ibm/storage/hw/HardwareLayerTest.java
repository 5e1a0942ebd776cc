package com.ibm.storage.hw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.GenericPathStateResult;
import com.ibm.storage.hw.results.ServerMappingResult;
import com.ibm.storage.management.ec.common.Element;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HardwareLayerTest {

	private static Registry registry;

	private static TestLayer layer;

	@BeforeAll
	static void bindLayer() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("RMI_REGISTRY_PORT", Integer.toString(port));
		registry = LocateRegistry.createRegistry(port);
		layer = new TestLayer();
	}

	@AfterAll
	static void unbindLayer() throws Exception {
		UnicastRemoteObject.unexportObject(layer, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	@Test
	void callersReachTheLayerThroughTheRegistry() throws Exception {
		IHardwareLayer remote = (IHardwareLayer) registry.lookup("TestLayerBIND");
		assertEquals("IWNH1204E", remote.removeHardwareMapping("localhost:9").getMsgKey());
	}

	@Test
	void addUpdateAndRemoveAnswerWithTheirKeys() {
		assertEquals("IWNH1000I", layer.addHardwareMapping(new String[] {"localhost:1"}).getMsgKey());
		TestClient first = (TestClient) layer.getHardwareClient(new DeviceServerMapping("box", "localhost:1"));
		assertSame(layer, first.getHardwareLayer());
		ServerMappingResult again = layer.addHardwareMapping(new String[] {"localhost:1"});
		assertEquals("IWNH1215E", again.getMsgKey());
		assertArrayEquals(new String[] {"localhost:1"}, again.getInserts());
		assertEquals("IWNH1210E", layer.addHardwareMapping(null).getMsgKey());

		assertEquals("IWNH1000I", layer.updateHardwareMapping("localhost:1", new String[] {"localhost:1"}).getMsgKey());
		assertEquals(Boolean.TRUE, first.destroyed);
		TestClient second = (TestClient) layer.getHardwareClient(new DeviceServerMapping("box", "localhost:1"));
		assertEquals(null, second.destroyed);

		assertEquals("IWNH1204E", layer.removeHardwareMapping("localhost:2").getMsgKey());
		assertEquals("IWNH1204E", layer.updateHardwareMapping("localhost:2", new String[] {"localhost:2"}).getMsgKey());
		assertEquals("IWNH1000I", layer.removeHardwareMapping("localhost:1").getMsgKey());
		assertEquals(Boolean.TRUE, second.destroyed);
		assertNull(layer.getHardwareClient(new DeviceServerMapping("box", "localhost:1")));
	}

	@Test
	void aBoxIsMappedToTheClientWhoseMemoryMapHoldsIt() {
		layer.addHardwareMapping(new String[] {"localhost:3"});
		TestClient client = (TestClient) layer.getHardwareClient(new DeviceServerMapping(null, "localhost:3"));
		client.getStateMonitor().getMemoryMap().addDevice("2105.12345");
		assertEquals(new DeviceServerMapping("2105.12345", "localhost:3"), layer.getClientMapping("2105.12345"));
		assertNull(layer.getClientMapping("2105.99999").getServerLocation());
		layer.removeHardwareMapping("localhost:3");
	}

	@Test
	void aCommandExceptionBecomesAResultOfTheGivenClass() {
		CommandResult fromKey = (CommandResult) layer.handleCommandException(
				new HardwareException("IWNH1002E", new String[] {"4", "box"}, "failed"), CommandResult.class);
		assertEquals("IWNH1002E", fromKey.getMsgKey());
		assertArrayEquals(new String[] {"4", "box"}, fromKey.getInserts());
		Object other = layer.handleCommandException(new IllegalStateException(), ServerMappingResult.class);
		assertEquals(ServerMappingResult.class, other.getClass());
		assertEquals("IWNH1215E", ((ServerMappingResult) other).getMsgKey());
	}

	static final class TestLayer extends HardwareLayer {

		private static final long serialVersionUID = 1L;

		TestLayer() throws Exception {
			super("TestLayerBIND", new TestManager());
		}

		public String getHardwareLayerDeviceType() {
			return "TEST";
		}

		protected void startHardwareLayer() {
		}

		protected void resetDeviceBoxMappingDB() {
		}

		public GenericPathStateResult queryAllGenericPaths() {
			return null;
		}
	}

	static final class TestManager extends HardwareClientManager {

		protected HardwareClient startHardwareClient(String[] deviceParms) throws ClientStartupException {
			if (deviceParms == null) {
				throw new ClientStartupException("IWNH1210E", new String[] {"deviceParms"}, "null parameters");
			}
			return new TestClient(getHardwareLayer(), deviceParms[0]);
		}
	}

	static final class TestClient extends HardwareClient {

		final TestMonitor monitor = new TestMonitor(this);

		Boolean destroyed;

		TestClient(HardwareLayer layer, String location) {
			super(layer, location);
		}

		public StateMonitor getStateMonitor() {
			return monitor;
		}

		public void deviceStopClient(boolean destroyClientInformation) {
			destroyed = Boolean.valueOf(destroyClientInformation);
		}

		protected Element createElement(String deviceName) {
			return new Element(deviceName);
		}

		protected int calculateMaxServerAccessThreads() {
			return 1;
		}

		protected int getMaxHeartbeatTimeoutValue() {
			return 1;
		}

		protected boolean performSpecificHeartbeatCheck() {
			return false;
		}

		protected void specificHeartbeatCheck() {
		}
	}

	static final class TestMonitor extends StateMonitor {

		final DeviceMemoryMap memoryMap = new DeviceMemoryMap();

		TestMonitor(HardwareClient client) {
			super(client, null);
		}

		public DeviceMemoryMap getMemoryMap() {
			return memoryMap;
		}

		public String getHardwareDeviceType() {
			return "TEST";
		}

		protected ElementCatalogPopulator createECPopulator() {
			return new TestPopulator(getHardwareClient());
		}

		protected void shutDownDeviceSpecific() {
		}
	}

	static final class TestPopulator extends ElementCatalogPopulator {

		TestPopulator(HardwareClient client) {
			super(client);
		}

		protected boolean startSpecificPopulation(List ecElementsToAdd, List ecElementsToRemove) {
			return false;
		}

		protected void removeFromBitmap(Element theElement) {
		}

		protected boolean checkInitialization() {
			return true;
		}

		protected void resetInitialization() {
		}

		protected void specificRefresh() {
		}

		protected void specificStopThread() {
		}

		protected void specificElementCatalogEvent() {
		}

		protected String threadName() {
			return "TestPopulator";
		}
	}
}
