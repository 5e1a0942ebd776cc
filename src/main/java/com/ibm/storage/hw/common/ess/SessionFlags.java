package com.ibm.storage.hw.common.ess;

import java.io.Serializable;

/**
 * The session type of a Global Mirror (asynchronous PPRC) session query, as the hardware's SessionType
 * string.
 */
public class SessionFlags implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The session type of the periodic master query. It is a number, as the hardware's session
	 * indications report the session type.
	 */
	public static final String DEFAULT_SESSION_TYPE = "1";

	private final String sessionType;

	public SessionFlags() {
		this(DEFAULT_SESSION_TYPE);
	}

	public SessionFlags(String sessionType) {
		this.sessionType = sessionType;
	}

	public String getSessionType() {
		return sessionType;
	}

	public String toString() {
		return getClass().getSimpleName() + "[sessionType=" + sessionType + "]";
	}
}
