package com.ibm.storage.hw.cim;

import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.storage.hw.ClientStartupException;
import com.ibm.storage.hw.HardwareClient;
import com.ibm.storage.hw.HardwareLayer;
import com.ibm.storage.hw.log.Trace;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The base of a hardware client that drives its devices through a CIM agent. The hardware location is
 * the agent's "host:port". The constructor connects to the agent and logs in; every CIM operation then
 * runs on a connection of its own, taken from the open ones, so that at most
 * calculateMaxServerAccessThreads() operations reach the agent at the same time. A connection that was
 * lost is dropped and a new one is opened when needed.
 * <br><br>
 * Each heartbeat first checks that the agent still answers (it enumerates the instances of
 * getSpecificSystemReference()); when the agent answers again after it did not, the indication
 * subscriptions are made again and the element catalog is refreshed.
 * <br><br>
 * Message keys:
 * <ul>
 * <li>IWNH1210E [hardwareLocation]: no hardware location was given.</li>
 * <li>IWNH1303E [location, reason]: the CIM agent at the location cannot be reached (or the location is not
 * "host:port").</li>
 * <li>IWNH1304E [location, user]: the CIM agent at the location refuses the user and password.</li>
 * <li>IWNH1305E [operation, location, CIM error ID]: a CIM operation failed at the agent.</li>
 * </ul>
 */
public abstract class CIMHardwareClient extends HardwareClient {

	private final String host;

	private final int port;

	private final String cimUsername;

	private final String cimPassword;

	private final String nameSpace;

	private final int notificationPort;

	/** The open connections that no operation is using. */
	private final LinkedList idleConnections = new LinkedList();

	/** The number of open connections, idle or in use; guarded by idleConnections. */
	private int openConnections = 0;

	/** The most connections that may be open; read on first need. Guarded by idleConnections. */
	private int maxConnections = 0;

	/** Set when the client is stopped: no connection is opened any more. Guarded by idleConnections. */
	private boolean stopped = false;

	/** Whether the agent answered the last heartbeat. */
	private boolean agentAnswered = true;

	/**
	 * Connects to the CIM agent at the hardware location. Calls nothing that a subclass overrides and
	 * starts no thread: the client is started by the layer once it is built.
	 * @param hardwareLayer The parent hardware layer
	 * @param hardwareLocation The "host:port" of the CIM agent
	 * @param cimUsername The user to log in to the CIM agent with
	 * @param cimPassword The password of that user
	 * @param uniqueName The unique name of the element catalog (not used by the CIM part)
	 * @param notificationPort The local port on which the agent's indications are received
	 * @param nameSpace The CIM namespace of the device's classes
	 * @exception ClientStartupException Thrown (IWNH1210E, IWNH1303E or IWNH1304E) if the agent cannot be
	 * reached or refuses the user
	 */
	protected CIMHardwareClient(HardwareLayer hardwareLayer, String hardwareLocation, String cimUsername, String cimPassword, String uniqueName, int notificationPort, String nameSpace) throws ClientStartupException {
		super(hardwareLayer, hardwareLocation);
		this.cimUsername = cimUsername;
		this.cimPassword = cimPassword;
		this.nameSpace = nameSpace;
		this.notificationPort = notificationPort;

		if(hardwareLocation == null) {
			throw new ClientStartupException("IWNH1210E", new String[]{"hardwareLocation"}, "No hardware location was given");
		}

		int colon = hardwareLocation.lastIndexOf(':');

		try {
			port = Integer.parseInt(hardwareLocation.substring(colon + 1));
		}
		catch(NumberFormatException ex) {
			throw new ClientStartupException("IWNH1303E", new String[]{hardwareLocation, "not host:port"}, "The hardware location " + hardwareLocation + " is not host:port");
		}

		host = colon > 0 ? hardwareLocation.substring(0, colon) : "localhost";

		try {
			idleConnections.add(connect());
			openConnections = 1;
		}
		catch(CIMException ex) {
			Trace.exception(this, "CIMHardwareClient()", ex);

			if("CIM_ERR_ACCESS_DENIED".equals(ex.getID())) {
				throw new ClientStartupException("IWNH1304E", new String[]{hardwareLocation, cimUsername}, "The CIM agent at " + hardwareLocation + " refuses the user " + cimUsername + ": " + ex.getMessage());
			}

			throw new ClientStartupException("IWNH1303E", new String[]{hardwareLocation, ex.getMessage()}, "The CIM agent at " + hardwareLocation + " cannot be reached: " + ex.getMessage());
		}
	}

	/**
	 * @return The CIM namespace of the device's classes
	 */
	public String getNameSpace() {
		return nameSpace;
	}

	/**
	 * @return The local port on which the agent's indications are received
	 */
	public int getNotificationPort() {
		return notificationPort;
	}

	/**
	 * @return The CIM class of the storage system, which each heartbeat enumerates to see that the agent
	 * still answers
	 */
	protected abstract String getSpecificSystemReference();

	/**
	 * Runs a WQL query on the agent.
	 * @param path The class path the query is for
	 * @param query The query
	 * @param ql The query language
	 * @return The selected instances (CIMInstance)
	 * @exception CIMHardwareException Thrown (IWNH1305E) if the query fails
	 */
	public Enumeration execQuery(CIMObjectPath path, String query, int ql) throws CIMHardwareException {
		return (Enumeration) call("execQuery(" + query + ")", connection -> connection.execQuery(path, query, ql));
	}

	/**
	 * @param classPath The class path
	 * @param deep Whether the instances of subclasses are included
	 * @param localOnly Whether only the properties of the class itself are included
	 * @return The instances (CIMInstance) of the class
	 * @exception CIMHardwareException Thrown (IWNH1305E) if the enumeration fails
	 */
	public Enumeration enumInstances(CIMObjectPath classPath, boolean deep, boolean localOnly) throws CIMHardwareException {
		return (Enumeration) call("enumInstances(" + classPath.getObjectName() + ")", connection -> connection.enumerateInstances(classPath, deep, localOnly));
	}

	/**
	 * @param path The instance path
	 * @param localOnly Whether only the properties of the class itself are included
	 * @return The instance at the path
	 * @exception CIMHardwareException Thrown (IWNH1305E) if there is none or the agent cannot be asked
	 */
	public CIMInstance getInstance(CIMObjectPath path, boolean localOnly) throws CIMHardwareException {
		return (CIMInstance) call("getInstance(" + path + ")", connection -> connection.getInstance(path, localOnly));
	}

	/**
	 * @param path The instance path that is referred to
	 * @param resultClass The association class
	 * @param role The role the path plays in the association
	 * @param includeQualifiers Whether qualifiers are included
	 * @param includeClassOrigin Whether the class origins are included
	 * @param propertyList The properties to include; null for all
	 * @return The association instances (CIMInstance) that refer to the path in that role
	 * @exception CIMHardwareException Thrown (IWNH1305E) if the agent cannot be asked
	 */
	public Enumeration references(CIMObjectPath path, String resultClass, String role, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws CIMHardwareException {
		return (Enumeration) call("references(" + resultClass + ")", connection -> connection.references(path, resultClass, role, includeQualifiers, includeClassOrigin, propertyList));
	}

	/**
	 * Invokes an extrinsic method of a service; used by CIMCommandProcessor.
	 * @return The method's return value
	 */
	int invokeMethod(CIMObjectPath servicePath, String methodName, Vector inParams, Vector outParams) throws CIMHardwareException {
		return ((Integer) call(methodName, connection -> Integer.valueOf(connection.invokeMethod(servicePath, methodName, inParams, outParams)))).intValue();
	}

	/**
	 * Creates an instance on the agent; used by CIMIndicationMonitor.
	 * @return The path of the created instance
	 */
	CIMObjectPath createInstance(CIMObjectPath path, CIMInstance instance) throws CIMHardwareException {
		return (CIMObjectPath) call("createInstance(" + path.getObjectName() + ")", connection -> connection.createInstance(path, instance));
	}

	/**
	 * Deletes an instance on the agent; used by CIMIndicationMonitor.
	 */
	void deleteInstance(CIMObjectPath path) throws CIMHardwareException {
		call("deleteInstance(" + path.getObjectName() + ")", connection -> {
			connection.deleteInstance(path);
			return null;
		});
	}

	/**
	 * Checks that the agent still answers, then runs the device-specific heartbeat. When the agent
	 * answers again after it did not, the state monitor subscribes to its indications again and refreshes
	 * the element catalog.
	 * @exception Exception Thrown (a CIMHardwareException) if the agent does not answer, or by the
	 * device-specific heartbeat
	 */
	protected void heartbeat() throws Exception {
		boolean answered = false;

		try {
			enumInstances(new CIMObjectPath(getSpecificSystemReference(), nameSpace), true, false);
			answered = true;
		}
		finally {
			if(answered && !agentAnswered) {
				Trace.trace(2048L, this, "heartbeat()", "(" + getHardwareLocation() + ") The CIM agent answers again");
				((CIMStateMonitor) getStateMonitor()).cimClientRefresh();
			}

			agentAnswered = answered;
		}

		super.heartbeat();
	}

	/**
	 * Stops the client as the base does, then closes the connections to the agent.
	 */
	protected void stopClient(boolean destroyClientInformation) {
		super.stopClient(destroyClientInformation);

		synchronized(idleConnections) {
			stopped = true;
			closeIdleConnections();
		}
	}

	/**
	 * An operation on one connection.
	 */
	private interface Operation {
		Object run(CIMClient connection) throws CIMException;
	}

	/**
	 * Runs the operation on a connection of its own.
	 * @param operation The name of the operation, for the message
	 * @exception CIMHardwareException Thrown (IWNH1305E) with the CIMException, if the operation fails
	 */
	private Object call(String operation, Operation op) throws CIMHardwareException {
		CIMClient connection = null;
		boolean keep = false;

		try {
			connection = takeConnection();
			Object result = op.run(connection);
			keep = true;
			return result;
		}
		catch(CIMException ex) {
			// The client library closes a connection whose transfer failed and reports
			// CIM_ERR_FAILED; any other error is the agent's answer on a sound connection.
			keep = !"CIM_ERR_FAILED".equals(ex.getID());
			throw new CIMHardwareException("IWNH1305E", new String[]{operation, getHardwareLocation(), ex.getID()}, "(" + getHardwareLocation() + ") " + operation + " failed: " + ex.getMessage(), ex);
		}
		finally {
			if(connection != null) {
				giveBack(connection, keep);
			}
		}
	}

	/**
	 * Takes an idle connection, or opens one when fewer than the most allowed are open, or else waits.
	 */
	private CIMClient takeConnection() throws CIMException {
		synchronized(idleConnections) {
			if(maxConnections == 0) {
				maxConnections = Math.max(1, calculateMaxServerAccessThreads());
			}

			while(!stopped && idleConnections.isEmpty() && openConnections >= maxConnections) {
				try {
					idleConnections.wait();
				}
				catch(InterruptedException ex) {
					Thread.currentThread().interrupt();
					throw new CIMException("CIM_ERR_FAILED", "interrupted while waiting for a connection");
				}
			}

			if(stopped) {
				throw new CIMException("CIM_ERR_FAILED", "the client is stopped");
			}

			if(!idleConnections.isEmpty()) {
				return (CIMClient) idleConnections.removeFirst();
			}

			openConnections++;
		}

		try {
			return connect();
		}
		catch(CIMException ex) {
			synchronized(idleConnections) {
				openConnections--;
				idleConnections.notify();
			}

			throw ex;
		}
	}

	/**
	 * Makes a connection idle again. A lost connection is closed with every idle one, since the agent
	 * has most likely dropped them all; a stopped client closes each connection given back.
	 */
	private void giveBack(CIMClient connection, boolean keep) {
		synchronized(idleConnections) {
			if(!keep) {
				closeIdleConnections();
			}

			if(keep && !stopped) {
				idleConnections.addFirst(connection);
			}
			else {
				connection.close();
				openConnections--;
			}

			idleConnections.notifyAll();
		}
	}

	/**
	 * Closes the idle connections; the caller holds the lock of idleConnections.
	 */
	private void closeIdleConnections() {
		while(!idleConnections.isEmpty()) {
			((CIMClient) idleConnections.removeFirst()).close();
			openConnections--;
		}
	}

	private CIMClient connect() throws CIMException {
		return new CIMClient(host, port, nameSpace, cimUsername, cimPassword);
	}
}
