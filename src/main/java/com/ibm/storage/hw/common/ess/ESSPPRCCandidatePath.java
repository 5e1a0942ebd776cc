/*
 * Holds one candidate PPRC path as plain immutable data: the constructor sets every field once,
 * the getters only read them, and toString joins them into one line, so an instance can be passed
 * on and serialized as it is.
 */
package com.ibm.storage.hw.common.ess;

import java.io.Serializable;

/**
 * A PPRC path that could be established: its type and, at each end, box, LSS, SSID, WWNN and port.
 */
public class ESSPPRCCandidatePath implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String type;

	private final String sourceBoxName;

	private final int sourceLSS;

	private final int sourceSSID;

	private final String sourceWWNN;

	private final int sourcePort;

	private final String targetBoxName;

	private final int targetLSS;

	private final int targetSSID;

	private final String targetWWNN;

	private final int targetPort;

	/**
	 * The arguments come in source-then-target order, each end as box, LSS, SSID, WWNN and port;
	 * swapping the two ends builds the reverse path, as nothing here checks them.
	 */
	public ESSPPRCCandidatePath(String type, String sourceBoxName, int sourceLSS, int sourceSSID, String sourceWWNN,
			int sourcePort, String targetBoxName, int targetLSS, int targetSSID, String targetWWNN, int targetPort) {
		this.type = type;
		this.sourceBoxName = sourceBoxName;
		this.sourceLSS = sourceLSS;
		this.sourceSSID = sourceSSID;
		this.sourceWWNN = sourceWWNN;
		this.sourcePort = sourcePort;
		this.targetBoxName = targetBoxName;
		this.targetLSS = targetLSS;
		this.targetSSID = targetSSID;
		this.targetWWNN = targetWWNN;
		this.targetPort = targetPort;
	}

	public String getType() {
		return type;
	}

	public String getSourceBoxName() {
		return sourceBoxName;
	}

	public int getSourceLSS() {
		return sourceLSS;
	}

	public int getSourceSSID() {
		return sourceSSID;
	}

	public String getSourceWWNN() {
		return sourceWWNN;
	}

	public int getSourcePort() {
		return sourcePort;
	}

	public String getTargetBoxName() {
		return targetBoxName;
	}

	public int getTargetLSS() {
		return targetLSS;
	}

	public int getTargetSSID() {
		return targetSSID;
	}

	public String getTargetWWNN() {
		return targetWWNN;
	}

	public int getTargetPort() {
		return targetPort;
	}

	/**
	 * Numbers are written in decimal: type "t", source box "b1", LSS 16, SSID 4613, WWNN "w1",
	 * port 3 and a like target give "t:b1:16:4613:w1:3->b2:17:4614:w2:0".
	 */
	public String toString() {
		return type + ":" + sourceBoxName + ":" + sourceLSS + ":" + sourceSSID + ":" + sourceWWNN + ":" + sourcePort + "->"
				+ targetBoxName + ":" + targetLSS + ":" + targetSSID + ":" + targetWWNN + ":" + targetPort;
	}
}
