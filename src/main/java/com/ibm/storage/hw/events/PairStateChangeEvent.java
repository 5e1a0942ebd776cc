package com.ibm.storage.hw.events;

import com.ibm.storage.hw.common.Relationship;

import java.io.Serializable;

/**
 * Tells that a copy pair was created, changed or removed, with the relationship as it now is. It is
 * published on the JMS topic that getJmsTopicJNDI() names.
 */
public class PairStateChangeEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int eventType;

	private final Relationship relationship;

	/**
	 * @param eventType 1 PPRC pair, 2 remote image pair, 3 FlashCopy pair
	 * @param relationship the pair
	 * @throws EventCreationException if the relationship is null
	 */
	public PairStateChangeEvent(int eventType, Relationship relationship) throws EventCreationException {
		if (relationship == null) {
			throw new EventCreationException("A pair state change event needs a relationship");
		}
		this.eventType = eventType;
		this.relationship = relationship;
	}

	public int getEventType() {
		return eventType;
	}

	public Relationship getRelationship() {
		return relationship;
	}

	public String getJmsFactoryJNDI() {
		return "jms/HardwareLayerConnectionFactory";
	}

	public String getJmsTopicJNDI() {
		return "jms/PairStateChangeEventTopic";
	}

	public String toString() {
		return "PairStateChangeEvent[eventType=" + eventType + ", relationship=" + relationship + "]";
	}
}
