package com.ibm.storage.hw.common.ess;

/**
 * A FlashCopy command and its options. Every command other than ESTABLISH, RESYNC and RESTORE withdraws.
 */
public class FCFlags extends CommandFlags {

	private static final long serialVersionUID = 1L;

	/** Establishes the FlashCopy pairs. */
	public static final int ESTABLISH = 1;

	/** Withdraws the pairs. */
	public static final int WITHDRAW = 2;

	/** Resynchronizes (refreshes) persistent pairs. */
	public static final int RESYNC = 3;

	/** Restores the target onto the source. */
	public static final int RESTORE = 4;

	/** Establish: no background copy. */
	public static final int NO_BACKGROUND_COPY = 2;

	/** Establish: not permitted when the target is online. */
	public static final int NO_PERMIT_IF_TARGET_ONLINE = 3;

	/** Establish: accelerated destage. */
	public static final int ACCELERATED_DESTAGE = 4;

	/** A persistent relationship (copy type 4 instead of 5). */
	public static final int PERSISTENT = 5;

	/** Establish: freeze consistency. */
	public static final int FREEZE_CONSISTENCY = 7;

	/** Establish: inhibit writes to the target. */
	public static final int INHIBIT_TARGET_WRITES = 9;

	/** Withdraw: the command is issued to the target. */
	public static final int ISSUE_TO_TARGET = 10;

	/** Establish with PERSISTENT: changes are not recorded. */
	public static final int NO_RECORD_CHANGE = 11;

	/** Withdraw, or resync of a persistent pair: initiate background copy. */
	public static final int INITIATE_BACKGROUND_COPY = 12;

	/** Withdraw: commit the FlashCopy; wins over REVERT. */
	public static final int COMMIT = 15;

	/** Withdraw: revert the FlashCopy. */
	public static final int REVERT = 16;

	public FCFlags(int command, int... options) {
		super(command, options);
	}
}
