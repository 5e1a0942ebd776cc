package com.ibm.storage.hw.ess;

import com.ibm.storage.hw.HardwareProperties;
import com.ibm.storage.hw.beans.BeanHomes;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;

/**
 * Starts the ESS hardware layer: the JMS broker and the JNDI names that the application server serves in
 * production (the event connection factory and topics, the bean homes), the RMI registry, and then the layer,
 * which binds itself as ESSHardwareLayerBIND and starts a hardware client for each stored server location.
 */
public final class ESSHardwareLayerMain {

	/**
	 * The topics of the events and of the element catalog; each is bound in JNDI as "jms/" + its name.
	 */
	private static final String[] TOPICS = {"DeviceBoxEventTopic", "PairStateChangeEventTopic", "ESSSessionEventTopic", "ElementCatalogTopic"};

	private ESSHardwareLayerMain() {
	}

	/**
	 * The exported layer keeps the JVM running until it is stopped.
	 */
	public static void main(String[] args) throws Exception {
		start();
	}

	/**
	 * Sets everything going in the order the layer needs it.
	 * @return the running layer
	 */
	public static ESSHardwareLayer start() throws Exception {
		String brokerURL = HardwareProperties.getProperty("JMS_BROKER_URL", "tcp://127.0.0.1:61616");
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(brokerURL);
		broker.start();

		Context context = new InitialContext();
		context.rebind("jms/HardwareLayerConnectionFactory", new ActiveMQConnectionFactory(brokerURL));
		for (int i = 0; i < TOPICS.length; i++) {
			context.rebind("jms/" + TOPICS[i], new ActiveMQTopic(TOPICS[i]));
		}
		BeanHomes.bindHomes();

		LocateRegistry.createRegistry(HardwareProperties.getIntProperty("RMI_REGISTRY_PORT", Registry.REGISTRY_PORT));
		return new ESSHardwareLayer();
	}
}
