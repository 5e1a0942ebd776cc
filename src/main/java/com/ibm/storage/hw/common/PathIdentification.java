package com.ibm.storage.hw.common;

import java.io.Serializable;

/**
 * Identifies a path between two storage devices.
 */
public abstract class PathIdentification implements Serializable {

	private static final long serialVersionUID = 1L;
}
