package com.ibm.storage.hw.common.ess;

/**
 * A PPRC path command and its options. Every command other than ESTABLISH removes the path.
 */
public class PathFlags extends CommandFlags {

	private static final long serialVersionUID = 1L;

	/** Establishes the path. */
	public static final int ESTABLISH = 1;

	/** Removes the path. */
	public static final int REMOVE = 2;

	/** Establish: replace an existing path; without it an existing path is left as it is. */
	public static final int FORCE_REPLACE = 1;

	/** Establish: consistency group. */
	public static final int CONSISTENCY_GROUP = 2;

	/** Remove: remove the path even if pairs exist on it. */
	public static final int FORCE_IF_PAIRS_EXIST = 3;

	public PathFlags(int command, int... options) {
		super(command, options);
	}
}
