package com.ibm.storage.hw.common;

import java.io.Serializable;

/**
 * Identifies a path between two storage devices, with its path type and its overall state.
 */
public abstract class PathIdentification implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pathType;

	private int state;

	public int getPathType() {
		return pathType;
	}

	/**
	 * @param pathType 0 ESCON, 1 fibre channel
	 */
	public void setPathType(int pathType) {
		this.pathType = pathType;
	}

	public int getState() {
		return state;
	}

	/**
	 * @param state 1 active, 0 failed
	 */
	public void setState(int state) {
		this.state = state;
	}
}
