package com.ibm.storage.hw.common.ess;

/**
 * A command on the volumes of a Global Mirror session (ManageSessionVolume) and the session type. The command is
 * sent unchanged as the hardware's Operation code.
 */
public class ManageSessionMemberFlags extends ManageSessionFlags {

	private static final long serialVersionUID = 1L;

	public ManageSessionMemberFlags(int command, String sessionType) {
		super(command, sessionType);
	}
}
