/*
 * Brings up the test environment once per JVM and shares it through static fields. start picks
 * free ports for the RMI registry and the JMS broker, passes them as system properties, starts the
 * CIM agent on its example data, and stores the agent's location with an encrypted password. It
 * then starts the layer and waits for the client of that location to finish initializing. Tests
 * read state through layer and client, call the remote interfaces through ess and hw, and listen
 * for events with Subscriber on brokerURL. start must run before any other member is used.
 */
package com.ibm.storage.hw;

import com.ibm.storage.hw.beans.BeanStore;
import com.ibm.storage.hw.ess.ESSHardwareLayer;
import com.ibm.storage.hw.ess.ESSHardwareLayerMain;
import com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer;

import essagent.ESSCimAgent;

import java.io.Serializable;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.Naming;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jakarta.jms.Connection;
import jakarta.jms.MessageConsumer;
import jakarta.jms.ObjectMessage;
import jakarta.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Starts, once per JVM, the stand-in CIM agent with its example data on a loopback port, stores its server
 * location, and starts the layer through ESSHardwareLayerMain, so that the stored location brings the client up;
 * callers reach the layer through its RMI stub, and events through the broker.
 */
public final class LayerFixture {

	/**
	 * The two box names the example data holds, as CIMHardwareClientTest finds them in the memory
	 * map.
	 */
	public static final String BOX1 = "2105.12345";
	public static final String BOX2 = "2105.67890";

	public static ESSCimAgent agent;
	public static String location;
	public static ESSHardwareLayer layer;
	public static IESSHardwareLayer ess;
	public static IHardwareLayer hw;
	public static String brokerURL;

	private LayerFixture() {
	}

	public static synchronized void start() throws Exception {
		if (layer != null) {
			return;
		}
		int registryPort = freePort();
		// Set before the layer starts, so both values are in place when it starts.
		System.setProperty("RMI_REGISTRY_PORT", Integer.toString(registryPort));
		brokerURL = "tcp://127.0.0.1:" + freePort();
		System.setProperty("JMS_BROKER_URL", brokerURL);
		// Port 0 lets the agent choose its own port; location is built from the port it actually
		// got.
		agent = ESSCimAgent.start(0, "stubs/essagent/example.data");
		location = "localhost:" + agent.getPort();
		// MERGE overwrites a row with the same location rather than failing, and the row must
		// exist before the layer starts, because the stored location is what brings its client up.
		BeanStore.update("MERGE INTO SERVER_LOCATION VALUES (?, ?, ?, ?, ?)", location, "cimuser", encrypt("cimpass"), "EC-1", freePort());
		layer = ESSHardwareLayerMain.start();
		// The layer's single bound stub implements both remote interfaces, so the same object is
		// cast twice.
		Object stub = Naming.lookup("//localhost:" + registryPort + "/ESSHardwareLayerBIND");
		ess = (IESSHardwareLayer) stub;
		hw = (IHardwareLayer) stub;
		// Polls every 100 ms for at most 300 rounds, about 30 seconds. It returns even if
		// initialization never completes, which leaves the failure to the tests.
		for (int i = 0; i < 300 && !initialized(location); i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * False while the layer has no client for the location yet.
	 */
	public static boolean initialized(String location) {
		HardwareClient client = client(location);
		return client != null && client.getStateMonitor().hasInitializationCompleted();
	}

	public static HardwareClient client(String location) {
		// A mapping with no box asks for the client by its location alone.
		return layer.getHardwareClient(new DeviceServerMapping(null, location));
	}

	public static DeviceServerMapping mapping(String box) {
		return new DeviceServerMapping(box, location);
	}

	public static int freePort() throws Exception {
		// Binding to port 0 makes the system pick a free port; the socket closes on return, so the
		// caller can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Encrypts in the format that the Schryption replacement decrypts, with the layer's key text.
	 */
	public static String encrypt(String text) throws Exception {
		// AES/CBC/PKCS5Padding with a key that is the SHA-256 digest of the key text, 32 bytes.
		// The 16-byte IV is placed in front of the ciphertext and the whole is Base64-encoded. For
		// "cimpass", 7 bytes pad to 16, so 32 bytes in all become 44 Base64 characters.
		byte[] iv = new byte[16];
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] key = MessageDigest.getInstance("SHA-256").digest("SCHRYPTION_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] all = Arrays.copyOf(iv, iv.length + encrypted.length);
		System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
		return Base64.getEncoder().encodeToString(all);
	}

	/**
	 * A subscriber on one of the layer's topics.
	 */
	public static final class Subscriber implements AutoCloseable {

		private final Connection connection;
		private final MessageConsumer consumer;

		public Subscriber(String topic) throws Exception {
			ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(brokerURL);
			// ActiveMQ refuses to deserialize ObjectMessage bodies from packages it does not
			// trust; without this, getObject would fail for the layer's event classes.
			factory.setTrustAllPackages(true);
			connection = factory.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			consumer = session.createConsumer(session.createTopic(topic));
			// The consumer receives nothing until the connection is started.
			connection.start();
		}

		/**
		 * @return the first object of the type that the test accepts, within 20 seconds, else null
		 */
		public <T extends Serializable> T receive(Class<T> type, Predicate<T> accepted) throws Exception {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				// In JMS, receive(0) waits without end, so the wait is kept at no less than 1 ms
				// once the deadline is near.
				ObjectMessage message = (ObjectMessage) consumer.receive(Math.max(1, end - System.currentTimeMillis()));
				// A message of another type, or one the predicate rejects, is dropped and the loop
				// waits for the next. A message that is not an ObjectMessage fails the cast.
				if (message != null && type.isInstance(message.getObject()) && accepted.test(type.cast(message.getObject()))) {
					return type.cast(message.getObject());
				}
			}
			return null;
		}

		public void close() throws Exception {
			// Closing the connection also closes its session and consumer.
			connection.close();
		}
	}
}
