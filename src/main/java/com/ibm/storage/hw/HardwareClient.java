package com.ibm.storage.hw;

import com.ibm.storage.hw.events.DeviceBoxEvent;
import com.ibm.storage.hw.events.EventCreationException;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.management.ec.common.Element;

/**
 * The base of a hardware client: the commands of one server location. The layer builds it through its
 * client manager and, once it is fully built and registered, calls startClient(), which starts the state
 * monitor and the heartbeat; removing or updating the mapping calls stopClient(destroy).
 *
 * <p>Every HEARTBEAT_INTERVAL_SECS seconds the heartbeat thread runs heartbeat() on a thread of its own and
 * waits for it at most getMaxHeartbeatTimeoutValue() seconds; a beat still running then is traced, and
 * no new beat starts before it ends.</p>
 */
public abstract class HardwareClient {

	private final HardwareLayer hardwareLayer;

	private final String hardwareLocation;

	/** The heartbeat thread; null while the client is not started. */
	private Thread heartbeatThread;

	/**
	 * Calls nothing that a subclass overrides, so the subclass's field initializers undo nothing.
	 *
	 * @param hardwareLayer the layer this client belongs to
	 * @param hardwareLocation the server location (host:port of the CIM agent)
	 */
	protected HardwareClient(HardwareLayer hardwareLayer, String hardwareLocation) {
		this.hardwareLayer = hardwareLayer;
		this.hardwareLocation = hardwareLocation;
	}

	public String getHardwareLocation() {
		return hardwareLocation;
	}

	public HardwareLayer getHardwareLayer() {
		return hardwareLayer;
	}

	/**
	 * @return the state monitor of this client
	 */
	public abstract StateMonitor getStateMonitor();

	/**
	 * Stops the client's own threads and, if asked, removes its stored information; called by stopClient.
	 *
	 * @param destroyClientInformation whether to remove the stored information of this client
	 */
	public abstract void deviceStopClient(boolean destroyClientInformation);

	/**
	 * @return the element that represents the device (never null)
	 */
	protected abstract Element createElement(String deviceName);

	/**
	 * @return the number of threads that may use the server at the same time
	 */
	protected abstract int calculateMaxServerAccessThreads();

	/**
	 * @return the longest time in seconds one heartbeat may take
	 */
	protected abstract int getMaxHeartbeatTimeoutValue();

	/**
	 * @return the setting HEARTBEAT_TIMEOUT_SECS, or the given default when it is not set
	 */
	protected int getMaxHeartbeatTimeoutValue(int defaultSeconds) {
		return HardwareProperties.getIntProperty("HEARTBEAT_TIMEOUT_SECS", defaultSeconds);
	}

	/**
	 * @return whether a heartbeat should call specificHeartbeatCheck()
	 */
	protected abstract boolean performSpecificHeartbeatCheck();

	/**
	 * The device-specific part of a heartbeat.
	 */
	protected abstract void specificHeartbeatCheck() throws Exception;

	/**
	 * One heartbeat: calls specificHeartbeatCheck() when performSpecificHeartbeatCheck() says so. A subclass
	 * that checks its server first overrides this and calls super.heartbeat().
	 *
	 * @throws Exception anything the checks throw; it is traced
	 */
	protected void heartbeat() throws Exception {
		if (performSpecificHeartbeatCheck()) {
			specificHeartbeatCheck();
		}
	}

	/**
	 * Starts the state monitor (getStateMonitor().startMonitor()) and the heartbeat. The layer calls it once
	 * the client is built and registered.
	 */
	protected synchronized void startClient() {
		getStateMonitor().startMonitor();
		if (heartbeatThread == null) {
			heartbeatThread = new Thread(this::runHeartbeats, "Heartbeat (" + hardwareLocation + ")");
			heartbeatThread.setDaemon(true);
			heartbeatThread.start();
		}
	}

	/**
	 * Stops the heartbeat and the state monitor (getStateMonitor().stopMonitor()), then calls
	 * deviceStopClient(destroyClientInformation).
	 */
	protected void stopClient(boolean destroyClientInformation) {
		synchronized (this) {
			if (heartbeatThread != null) {
				heartbeatThread.interrupt();
				heartbeatThread = null;
			}
		}
		getStateMonitor().stopMonitor();
		deviceStopClient(destroyClientInformation);
	}

	/**
	 * Builds a DeviceBoxEvent for the device and sends it through the state monitor.
	 *
	 * @param deviceStatus 1 when the device is dead or removed, 2 when it is alive or added
	 * @param deviceName the name of the device (box)
	 */
	protected void sendDeviceEvent(int deviceStatus, String deviceName) {
		try {
			DeviceBoxEvent event = new DeviceBoxEvent(deviceStatus, getStateMonitor().getHardwareDeviceType(),
					createElement(deviceName).getElementID());
			getStateMonitor().sendEvent(event.getJmsFactoryJNDI(), event.getJmsTopicJNDI(), event);
		} catch (EventCreationException e) {
			Trace.trace(2048L, this, "sendDeviceEvent(int,String)", "(" + hardwareLocation + ") Unable to create the device event "
					+ deviceStatus + " for the device " + deviceName);
			Trace.exception(this, "sendDeviceEvent(int,String)", e);
		}
	}

	/**
	 * The loop of the heartbeat thread; it ends when stopClient interrupts it.
	 */
	private void runHeartbeats() {
		Thread beat = null;
		try {
			while (true) {
				Thread.sleep(HardwareProperties.getIntProperty("HEARTBEAT_INTERVAL_SECS", 60) * 1000L);
				if (beat != null && beat.isAlive()) {
					Trace.trace(2048L, this, "runHeartbeats()", "(" + hardwareLocation + ") The previous heartbeat is still running");
					continue;
				}
				beat = new Thread(this::beat, "Heartbeat check (" + hardwareLocation + ")");
				beat.setDaemon(true);
				beat.start();
				int timeout = getMaxHeartbeatTimeoutValue();
				beat.join(timeout * 1000L);
				if (beat.isAlive()) {
					Trace.trace(2048L, this, "runHeartbeats()", "(" + hardwareLocation + ") The heartbeat did not end within "
							+ timeout + " seconds");
				}
			}
		} catch (InterruptedException e) {
			Trace.trace(8192L, this, "runHeartbeats()", "(" + hardwareLocation + ") The heartbeat has been stopped");
		}
	}

	private void beat() {
		try {
			heartbeat();
		} catch (Exception e) {
			Trace.trace(2048L, this, "beat()", "(" + hardwareLocation + ") The heartbeat failed");
			Trace.exception(this, "beat()", e);
		}
	}
}
