package com.ibm.storage.hw.common.ess;

/**
 * A command on the master of a Global Mirror session (ManageAsyncPPRC) and the session type. The command is
 * sent unchanged as the hardware's Operation code.
 */
public class ManageAsyncPPRCFlags extends ManageSessionFlags {

	private static final long serialVersionUID = 1L;

	public ManageAsyncPPRCFlags(int command, String sessionType) {
		super(command, sessionType);
	}
}
