package com.ibm.storage.hw.common.ess;

/**
 * A PPRC pair command and its options. Any other command number is refused with IWNH1217E.
 */
public class PPRCFlags extends CommandFlags {

	private static final long serialVersionUID = 1L;

	/** Establishes the pairs. */
	public static final int ESTABLISH = 1;

	/** Resynchronizes suspended pairs. */
	public static final int RESYNC = 2;

	/** Terminates (removes) the pairs. */
	public static final int TERMINATE = 3;

	/** Suspends the pairs. */
	public static final int SUSPEND = 4;

	/** Freezes the consistency group of the source and target LSS. */
	public static final int FREEZE = 5;

	/** Thaws (runs) the consistency group of the source and target LSS. */
	public static final int THAW = 6;

	/** Converts synchronous pairs to asynchronous (extended distance) ones. */
	public static final int CONVERT_TO_ASYNC = 7;

	/** Converts asynchronous pairs to synchronous ones. */
	public static final int CONVERT_TO_SYNC = 8;

	/** Establish: no initial copy; wins over FAILOVER and FAILBACK. */
	public static final int NO_INITIAL_COPY = 2;

	/** Establish: critical mode; ignored with FAILOVER or FAILBACK. */
	public static final int CRITICAL_MODE = 4;

	/** Establish: secondary read enabled; ignored with FAILOVER or FAILBACK. */
	public static final int SECONDARY_READ_ENABLED = 5;

	/** Suspend or terminate: the command is issued to the target. */
	public static final int ISSUE_TO_TARGET = 7;

	/** Establish with ASYNCHRONOUS: extended distance; without it, no extended distance is asked for. */
	public static final int EXTENDED_DISTANCE = 8;

	/** Establish: suspend after the pairs are created. */
	public static final int SUSPEND_AFTER_CREATE = 9;

	/** Establish: failover. */
	public static final int FAILOVER = 10;

	/** Establish: failback. */
	public static final int FAILBACK = 11;

	/** Asynchronous copy (copy type 2) instead of synchronous (copy type 3). */
	public static final int ASYNCHRONOUS = 13;

	public PPRCFlags(int command, int... options) {
		super(command, options);
	}
}
