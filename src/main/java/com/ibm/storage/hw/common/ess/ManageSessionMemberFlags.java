package com.ibm.storage.hw.common.ess;

/**
 * A command on the volumes of a Global Mirror session (ManageSessionVolume) and the session type. The command is
 * sent unchanged as the hardware's Operation code.
 */
public class ManageSessionMemberFlags extends SessionFlags {

	private static final long serialVersionUID = 1L;

	private final int command;

	public ManageSessionMemberFlags(int command, String sessionType) {
		super(sessionType);
		this.command = command;
	}

	public int getCommand() {
		return command;
	}

	public String toString() {
		return getClass().getSimpleName() + "[command=" + command + ", sessionType=" + getSessionType() + "]";
	}
}
