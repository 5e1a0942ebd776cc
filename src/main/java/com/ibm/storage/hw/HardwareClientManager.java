package com.ibm.storage.hw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the hardware clients of one hardware layer and keeps the running ones by server location. The
 * layer starts a client through startHardwareClient, registers it here, and stops it through the client's
 * deviceStopClient.
 */
public abstract class HardwareClientManager {

	/** The running clients, by server location. */
	private final Map clients = new LinkedHashMap();

	/** Set by the layer's constructor. */
	private HardwareLayer hardwareLayer;

	/**
	 * Builds a hardware client; the layer registers it and starts its heartbeat and monitor afterwards.
	 *
	 * @param deviceParms location, user, password, unique name, notification port, in this order
	 * @return the new client
	 * @throws ClientStartupException if the parameters are wrong or the client cannot start
	 */
	protected abstract HardwareClient startHardwareClient(String[] deviceParms) throws ClientStartupException;

	/**
	 * @return the layer this manager belongs to
	 */
	protected HardwareLayer getHardwareLayer() {
		return hardwareLayer;
	}

	void setHardwareLayer(HardwareLayer hardwareLayer) {
		this.hardwareLayer = hardwareLayer;
	}

	/**
	 * @return the client of the server location, or null when none runs there
	 */
	synchronized HardwareClient getHardwareClient(String hardwareLocation) {
		return (HardwareClient) clients.get(hardwareLocation);
	}

	synchronized void addHardwareClient(HardwareClient client) {
		clients.put(client.getHardwareLocation(), client);
	}

	/**
	 * @return the client that was registered for the location, or null
	 */
	synchronized HardwareClient removeHardwareClient(String hardwareLocation) {
		return (HardwareClient) clients.remove(hardwareLocation);
	}

	/**
	 * @return a copy of the running clients, in the order they were registered
	 */
	synchronized Collection getHardwareClients() {
		return new ArrayList(clients.values());
	}
}
