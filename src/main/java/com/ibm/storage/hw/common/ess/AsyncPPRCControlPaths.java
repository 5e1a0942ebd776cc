package com.ibm.storage.hw.common.ess;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The control paths of a Global Mirror session, as the hardware's ControlPath strings.
 */
public class AsyncPPRCControlPaths implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String[] controlPaths;

	public AsyncPPRCControlPaths(String[] controlPaths) {
		this.controlPaths = controlPaths;
	}

	public String[] getAllControlPaths() {
		return controlPaths;
	}

	public String toString() {
		return Arrays.toString(controlPaths);
	}
}
