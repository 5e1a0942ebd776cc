package com.ibm.storage.hw;

import com.ibm.storage.hw.log.Trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;
import jakarta.jms.Topic;
import javax.naming.InitialContext;

/**
 * The base of a state monitor: it owns the memory map of a hardware client (in the subclass) and its
 * element-catalog populator, and publishes events and element-catalog changes as JMS ObjectMessages on
 * the topics found in JNDI.
 *
 * <p>The populator given to the constructor is started by startMonitor(), which the client's startClient()
 * calls once the client is built; stopMonitor() stops it and calls shutDownDeviceSpecific(). A start after
 * a stop uses a new populator from createECPopulator(), since a thread cannot be started twice.</p>
 */
public abstract class StateMonitor {

	/** The JNDI name of the JMS connection factory of the element catalog. */
	public static final String EC_FACTORY_JNDI = "jms/HardwareLayerConnectionFactory";

	/** The JNDI name of the JMS topic of the element catalog. */
	public static final String EC_TOPIC_JNDI = "jms/ElementCatalogTopic";

	private final HardwareClient hardwareClient;

	private volatile ElementCatalogPopulator ecPopulator;

	private boolean started = false;

	/**
	 * Keeps the client and the populator; calls nothing that a subclass overrides, and nothing on the
	 * client, which is still being built.
	 *
	 * @param hardwareClient the client this monitor belongs to
	 * @param ecPopulator the populator to start first, or null to take one from createECPopulator()
	 */
	protected StateMonitor(HardwareClient hardwareClient, ElementCatalogPopulator ecPopulator) {
		this.hardwareClient = hardwareClient;
		this.ecPopulator = ecPopulator;
	}

	public HardwareClient getHardwareClient() {
		return hardwareClient;
	}

	/**
	 * @return the memory map of the devices of the client
	 */
	public abstract DeviceMemoryMap getMemoryMap();

	/**
	 * @return the type of hardware the client drives
	 */
	public abstract String getHardwareDeviceType();

	/**
	 * @return a new populator, for a start after a stop
	 */
	protected abstract ElementCatalogPopulator createECPopulator();

	/**
	 * Stops the device-specific work of the monitor; called by stopMonitor().
	 */
	protected abstract void shutDownDeviceSpecific();

	/**
	 * @return the current populator, or null
	 */
	protected ElementCatalogPopulator getECPopulator() {
		return ecPopulator;
	}

	/**
	 * Starts the populator, whose thread makes its first pass at once; a second call without a stop does
	 * nothing.
	 */
	public synchronized void startMonitor() {
		if (started) {
			return;
		}
		if (ecPopulator == null || ecPopulator.getState() != Thread.State.NEW) {
			ecPopulator = createECPopulator();
		}
		ecPopulator.start();
		started = true;
	}

	/**
	 * Stops the populator and calls shutDownDeviceSpecific().
	 */
	public synchronized void stopMonitor() {
		started = false;
		if (ecPopulator != null) {
			ecPopulator.stopThread();
		}
		shutDownDeviceSpecific();
	}

	/**
	 * @return whether the populator has completed its initial population
	 */
	public boolean hasInitializationCompleted() {
		ElementCatalogPopulator populator = ecPopulator;
		return populator != null && populator.hasInitializationCompleted();
	}

	/**
	 * Asks the populator for a new pass.
	 */
	public void populateElementCatalog() {
		ElementCatalogPopulator populator = ecPopulator;
		if (populator != null) {
			populator.refresh();
		}
	}

	/**
	 * Publishes changes of the element catalog on jms/ElementCatalogTopic. The ObjectMessage carries an
	 * ArrayList[4]: the elements to add, to revive, to kill and to remove, in this order (copies of the
	 * lists, each possibly empty).
	 */
	public void sendElementsToEC(List add, List revive, List kill, List remove) {
		ArrayList[] lists = {new ArrayList(add), new ArrayList(revive), new ArrayList(kill), new ArrayList(remove)};
		sendEvent(EC_FACTORY_JNDI, EC_TOPIC_JNDI, lists);
	}

	/**
	 * Publishes the event as an ObjectMessage on the topic, through the connection factory, both looked up
	 * in JNDI under the given names. A failure is traced and the event is dropped.
	 */
	public void sendEvent(String jmsFactoryJNDI, String jmsTopicJNDI, Serializable event) {
		Connection connection = null;
		try {
			InitialContext context = new InitialContext();
			ConnectionFactory factory = (ConnectionFactory) context.lookup(jmsFactoryJNDI);
			Topic topic = (Topic) context.lookup(jmsTopicJNDI);
			connection = factory.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(topic);
			producer.send(session.createObjectMessage(event));
		} catch (Exception e) {
			Trace.trace(2048L, this, "sendEvent(String,String,Serializable)", "(" + hardwareClient.getHardwareLocation()
					+ ") Unable to send " + event + " on " + jmsTopicJNDI);
			Trace.exception(this, "sendEvent(String,String,Serializable)", e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					Trace.exception(this, "sendEvent(String,String,Serializable)", e);
				}
			}
		}
	}
}
