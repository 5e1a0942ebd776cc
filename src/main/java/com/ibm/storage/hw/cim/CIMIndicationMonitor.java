package com.ibm.storage.hw.cim;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMIndicationListener;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMValue;
import com.ibm.storage.hw.log.Trace;

import java.io.IOException;

/**
 * Receives the indications of a CIM agent for a state monitor. When the subclass enables indications,
 * startMonitor() listens on the notification port and subscribes on the agent: it creates a handler
 * whose Destination is "localhost:&lt;port&gt;", a filter that selects every indication and a
 * subscription joining the two, of the classes the subclass names. Each indication received goes to the
 * state monitor's indicationOccured. stopMonitor() deletes the three instances and stops listening.
 * <br><br>
 * The handler and the filter are named by their destination, so subscribing again replaces the
 * instances of an earlier run instead of adding to them.
 */
public abstract class CIMIndicationMonitor {

	/** The query of the filter: every indication. */
	private static final String FILTER_QUERY = "SELECT * FROM CIM_Indication";

	private final CIMStateMonitor stateMonitor;

	private final int notificationPort;

	/** The listener on the notification port; null while not started. */
	private CIMIndicationListener listener = null;

	/** The paths of the instances created on the agent; null while not subscribed. */
	private CIMObjectPath handlerPath = null;

	private CIMObjectPath filterPath = null;

	private CIMObjectPath subscriptionPath = null;

	/**
	 * Starts nothing; see startMonitor().
	 * @param stateMonitor The state monitor that handles the indications
	 * @param notificationPort The local port the agent sends the indications to
	 */
	protected CIMIndicationMonitor(CIMStateMonitor stateMonitor, int notificationPort) {
		this.stateMonitor = stateMonitor;
		this.notificationPort = notificationPort;
	}

	/**
	 * @return Whether indications are received at all
	 */
	protected abstract boolean areIndicationsEnabled();

	/**
	 * @return The CIM class of the indication handler
	 */
	protected abstract String getIndicationHandlerClassName();

	/**
	 * @return The CIM class of the indication filter
	 */
	protected abstract String getIndicationFilterClassName();

	/**
	 * @return The CIM class of the indication subscription
	 */
	protected abstract String getIndicationSubscriptionClassName();

	/**
	 * Listens on the notification port and subscribes on the agent, if indications are enabled and the
	 * monitor is not started yet. A port that cannot be bound is traced and no indication is received.
	 */
	synchronized void startMonitor() {
		if(!areIndicationsEnabled() || listener != null) {
			return;
		}

		try {
			listener = new CIMIndicationListener(notificationPort, event -> stateMonitor.indicationOccured(event));
		}
		catch(IOException ex) {
			Trace.trace(2048L, this, "startMonitor()", "(" + getHardwareClient().getHardwareLocation() + ") Unable to listen for indications on port " + notificationPort + ": " + ex.getMessage());
			Trace.exception(this, "startMonitor()", ex);
			return;
		}

		subscribe();
	}

	/**
	 * Creates the handler, filter and subscription on the agent, replacing those of the same names. A
	 * failure is traced; the instances created before it stay, to be deleted by stopMonitor().
	 */
	synchronized void subscribe() {
		if(listener == null) {
			return;
		}

		CIMHardwareClient hardwareClient = getHardwareClient();
		String destination = "localhost:" + notificationPort;

		try {
			CIMInstance handler = new CIMInstance(namedPath(getIndicationHandlerClassName(), destination));
			handler.setProperty("Destination", new CIMValue(destination, new CIMDataType(9)));
			handlerPath = hardwareClient.createInstance(handler.getObjectPath(), handler);

			CIMInstance filter = new CIMInstance(namedPath(getIndicationFilterClassName(), destination));
			filter.setProperty("Query", new CIMValue(FILTER_QUERY, new CIMDataType(9)));
			filter.setProperty("QueryLanguage", new CIMValue("WQL", new CIMDataType(9)));
			filterPath = hardwareClient.createInstance(filter.getObjectPath(), filter);

			CIMObjectPath path = new CIMObjectPath(getIndicationSubscriptionClassName(), hardwareClient.getNameSpace());
			path.addKey("Filter", new CIMValue(filterPath, CIMDataType.getPredefinedType(41)));
			path.addKey("Handler", new CIMValue(handlerPath, CIMDataType.getPredefinedType(41)));
			subscriptionPath = hardwareClient.createInstance(path, new CIMInstance(path));
			Trace.trace(4096L, this, "subscribe()", "(" + hardwareClient.getHardwareLocation() + ") Subscribed to the indications for " + destination);
		}
		catch(CIMHardwareException ex) {
			Trace.trace(2048L, this, "subscribe()", "(" + hardwareClient.getHardwareLocation() + ") Unable to subscribe to the indications for " + destination + ": " + ex.getMessage());
			Trace.exception(this, "subscribe()", ex);
		}
	}

	/**
	 * Deletes the subscription, filter and handler from the agent and stops listening.
	 */
	synchronized void stopMonitor() {
		subscriptionPath = delete(subscriptionPath);
		filterPath = delete(filterPath);
		handlerPath = delete(handlerPath);

		if(listener != null) {
			listener.stop();
			listener = null;
		}
	}

	/**
	 * Deletes an instance from the agent; a failure is traced.
	 * @return null
	 */
	private CIMObjectPath delete(CIMObjectPath path) {
		if(path != null) {
			try {
				getHardwareClient().deleteInstance(path);
			}
			catch(CIMHardwareException ex) {
				Trace.trace(2048L, this, "stopMonitor()", "(" + getHardwareClient().getHardwareLocation() + ") Unable to delete " + path + ": " + ex.getMessage());
			}
		}

		return null;
	}

	/**
	 * @return The path of an instance of the class whose key Name is the given name
	 */
	private CIMObjectPath namedPath(String className, String name) {
		CIMObjectPath path = new CIMObjectPath(className, getHardwareClient().getNameSpace());
		path.addKey("Name", new CIMValue(name, new CIMDataType(9)));
		return path;
	}

	private CIMHardwareClient getHardwareClient() {
		return (CIMHardwareClient) stateMonitor.getHardwareClient();
	}
}
