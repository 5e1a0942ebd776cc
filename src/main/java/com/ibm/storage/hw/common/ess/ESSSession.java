package com.ibm.storage.hw.common.ess;

import java.io.Serializable;

/**
 * A Global Mirror (asynchronous PPRC) session: its type, the name of its master ESS and its number.
 */
public class ESSSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int sessionType;

	private final String masterESSName;

	private final int sessionNumber;

	public ESSSession(int sessionType, String masterESSName, int sessionNumber) {
		this.sessionType = sessionType;
		this.masterESSName = masterESSName;
		this.sessionNumber = sessionNumber;
	}

	public int getSessionType() {
		return sessionType;
	}

	public String getMasterESSName() {
		return masterESSName;
	}

	public int getSessionNumber() {
		return sessionNumber;
	}

	public String toString() {
		return "ESSSession[sessionNumber=" + sessionNumber + ", sessionType=" + sessionType + ", masterESSName="
				+ masterESSName + "]";
	}
}
