package com.ibm.storage.hw.common;

import java.io.Serializable;

/**
 * A copy relationship (pair) between a source and a target volume, with its copy type and states. Until
 * they are set, the states are 0, the pair state is "NO_STATE" and the state change reason code is -1.
 */
public abstract class Relationship implements Serializable {

	private static final long serialVersionUID = 1L;

	private final VolumeIdentification sourceVolume;

	private final VolumeIdentification targetVolume;

	private int copyType;

	private int sourceState;

	private int targetState;

	private String pairState = "NO_STATE";

	private int stateChangeReasonCode = -1;

	protected Relationship(VolumeIdentification sourceVolume, VolumeIdentification targetVolume) {
		this.sourceVolume = sourceVolume;
		this.targetVolume = targetVolume;
	}

	public VolumeIdentification getSourceVolume() {
		return sourceVolume;
	}

	public VolumeIdentification getTargetVolume() {
		return targetVolume;
	}

	public int getCopyType() {
		return copyType;
	}

	/**
	 * @param copyType the CIM copy type: 2 asynchronous PPRC, 3 synchronous PPRC, 4 persistent and 5
	 *        non-persistent FlashCopy
	 */
	public void setCopyType(int copyType) {
		this.copyType = copyType;
	}

	public int getSourceState() {
		return sourceState;
	}

	/**
	 * @param sourceState 1 copying or established, 2 suspended, 3 duplex, 0 for the remote end of a pair
	 */
	public void setSourceState(int sourceState) {
		this.sourceState = sourceState;
	}

	public int getTargetState() {
		return targetState;
	}

	/**
	 * @param targetState as for the source state
	 */
	public void setTargetState(int targetState) {
		this.targetState = targetState;
	}

	public String getPairState() {
		return pairState;
	}

	/**
	 * @param pairState "SYNCHRONIZING", "DUPLEX", "SUSPENDED", "PIT_ESTABLISHED" or "NO_STATE"
	 */
	public void setPairState(String pairState) {
		this.pairState = pairState;
	}

	public int getStateChangeReasonCode() {
		return stateChangeReasonCode;
	}

	/**
	 * @param stateChangeReasonCode the hardware's suspend reason, or -1 when it gave none
	 */
	public void setStateChangeReasonCode(int stateChangeReasonCode) {
		this.stateChangeReasonCode = stateChangeReasonCode;
	}

	public String toString() {
		return getClass().getSimpleName() + "[" + sourceVolume + " -> " + targetVolume + ", copyType=" + copyType
				+ ", pairState=" + pairState + ", sourceState=" + sourceState + ", targetState=" + targetState
				+ ", stateChangeReasonCode=" + stateChangeReasonCode + "]";
	}
}
