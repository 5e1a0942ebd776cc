package com.ibm.storage.hw.events;

import java.io.Serializable;

/**
 * Tells that a device box was added or came back (status 2) or was removed or went away (status 1). It is
 * published on the JMS topic that getJmsTopicJNDI() names.
 */
public class DeviceBoxEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int status;

	private final String deviceType;

	private final String elementID;

	/**
	 * @param status 2 added or alive, 1 removed or dead
	 * @param deviceType the device type of the box
	 * @param elementID the element ID of the box
	 * @throws EventCreationException if the device type or the element ID is null
	 */
	public DeviceBoxEvent(int status, String deviceType, String elementID) throws EventCreationException {
		if (deviceType == null || elementID == null) {
			throw new EventCreationException("A device box event needs a device type and an element ID");
		}
		this.status = status;
		this.deviceType = deviceType;
		this.elementID = elementID;
	}

	public int getStatus() {
		return status;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getElementID() {
		return elementID;
	}

	public String getJmsFactoryJNDI() {
		return "jms/HardwareLayerConnectionFactory";
	}

	public String getJmsTopicJNDI() {
		return "jms/DeviceBoxEventTopic";
	}

	public String toString() {
		return "DeviceBoxEvent[status=" + status + ", deviceType=" + deviceType + ", elementID=" + elementID + "]";
	}
}
