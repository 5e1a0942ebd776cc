package com.ibm.storage.hw.cim;

import com.ibm.cim.CIMEvent;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.storage.hw.ElementCatalogPopulator;
import com.ibm.storage.hw.StateMonitor;
import com.ibm.storage.hw.log.Trace;

/**
 * The base of the state monitor of a CIM hardware client. Besides the element-catalog populator of
 * the base, it runs the indication monitor of the subclass: started by startMonitor(), stopped by
 * stopMonitor(), each indication handed to indicationOccured(CIMEvent).
 */
public abstract class CIMStateMonitor extends StateMonitor {

	/**
	 * Keeps the client and the populator; calls nothing that a subclass overrides and starts nothing.
	 * @param hardwareClient The client this monitor belongs to
	 * @param ecPopulator The populator to start first
	 * @param notificationPort The port on which notifications are received; the subclass's indication
	 * monitor listens on it
	 */
	protected CIMStateMonitor(CIMHardwareClient hardwareClient, ElementCatalogPopulator ecPopulator, int notificationPort) {
		super(hardwareClient, ecPopulator);
	}

	/**
	 * @return The indication monitor of this state monitor, created on first call
	 */
	protected abstract CIMIndicationMonitor getIndicationMonitor();

	/**
	 * Asks for a new pass over the paths.
	 */
	protected abstract void pathRefresh();

	/**
	 * Handles an indication of the agent; called by the indication monitor, on its listener's thread.
	 * @param event The indication
	 */
	public abstract void indicationOccured(CIMEvent event);

	/**
	 * Starts the indication monitor, then the populator.
	 */
	public synchronized void startMonitor() {
		getIndicationMonitor().startMonitor();
		super.startMonitor();
	}

	/**
	 * Stops the indication monitor, then the populator and the device-specific work.
	 */
	public synchronized void stopMonitor() {
		getIndicationMonitor().stopMonitor();
		super.stopMonitor();
	}

	/**
	 * Called when the agent answers again after it did not: subscribes to its indications again and
	 * refreshes the element catalog.
	 */
	void cimClientRefresh() {
		getIndicationMonitor().subscribe();
		ElementCatalogPopulator populator = getECPopulator();

		if(populator instanceof CIMElementCatalogPopulator) {
			((CIMElementCatalogPopulator) populator).cimClientRefresh();
		}
	}

	/**
	 * @param path The instance path
	 * @return The instance at the path, or null if the agent has none or cannot be asked
	 */
	public CIMInstance getObjectInstance(CIMObjectPath path) {
		try {
			return ((CIMHardwareClient) getHardwareClient()).getInstance(path, false);
		}
		catch(CIMHardwareException ex) {
			Trace.trace(8192L, this, "getObjectInstance(CIMObjectPath)", "(" + getHardwareClient().getHardwareLocation() + ") No instance at " + path + ": " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Writes a number as 4 lowercase hexadecimal digits, zero-filled; for example 4613 gives "1205" and
	 * 10 gives "000a".
	 * @param value The number
	 * @return The hexadecimal text
	 */
	public static String toVolumeHexString(int value) {
		return zeroFillString(Integer.toString(value, 16), 4);
	}

	/**
	 * Fills a text with '0' on the left up to the given length; a longer text is returned as it is.
	 * @param text The text
	 * @param length The length to fill to
	 * @return The filled text
	 */
	protected static String zeroFillString(String text, int length) {
		StringBuffer filled = new StringBuffer();

		for(int i = text.length(); i < length; i++) {
			filled.append('0');
		}

		return filled.append(text).toString();
	}
}
