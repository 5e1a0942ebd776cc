package com.ibm.storage.hw.events.ess;

import com.ibm.storage.hw.common.ess.ESSSession;
import com.ibm.storage.hw.events.EventCreationException;

import java.io.Serializable;

/**
 * Tells the status the hardware reported for a Global Mirror session. It is published on the JMS topic
 * that getJmsTopicJNDI() names.
 */
public class ESSSessionEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int eventType;

	private final ESSSession session;

	/**
	 * @param eventType 1 success, 2 failed, 3 fatal, -1 a status the layer does not know
	 * @param session the session
	 * @throws EventCreationException if the session is null
	 */
	public ESSSessionEvent(int eventType, ESSSession session) throws EventCreationException {
		if (session == null) {
			throw new EventCreationException("A session event needs a session");
		}
		this.eventType = eventType;
		this.session = session;
	}

	public int getEventType() {
		return eventType;
	}

	public ESSSession getSession() {
		return session;
	}

	public String getJmsFactoryJNDI() {
		return "jms/HardwareLayerConnectionFactory";
	}

	public String getJmsTopicJNDI() {
		return "jms/ESSSessionEventTopic";
	}

	public String toString() {
		return "ESSSessionEvent[eventType=" + eventType + ", session=" + session + "]";
	}
}
