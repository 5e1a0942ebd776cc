/*
 * Declares the Global Mirror operations that a caller in the same JVM runs on one hardware client:
 * three commands, each taking a flags object that carries the hardware Operation code, and four
 * queries, each taking a SessionFlags that carries only the session type. No location parameter
 * appears here, while IESSHardwareLayer declares the same seven operations with a
 * DeviceServerMapping first.
 */
package com.ibm.storage.hw.ess.interfaces;

import com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths;
import com.ibm.storage.hw.common.ess.ManageAsyncPPRCFlags;
import com.ibm.storage.hw.common.ess.ManageSessionFlags;
import com.ibm.storage.hw.common.ess.ManageSessionMemberFlags;
import com.ibm.storage.hw.common.ess.SessionFlags;
import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCSessionsAndDevicesResult;

/**
 * The Global Mirror (asynchronous PPRC) operations of one ESS hardware client, called in the same JVM.
 */
public interface IAsyncPPRCLocal {

	/**
	 * The parameter type accepts any ManageSessionFlags subclass, while the next two methods each
	 * require their own subclass.
	 */
	CommandResult manageSession(ManageSessionFlags flags, int sessionNumber, String essName, int lss, int ssid);

	CommandResult manageSessionMember(ManageSessionMemberFlags flags, int sessionNumber, String essName, int lss, int ssid,
			int[] volumes);

	/**
	 * The session is addressed through its master box, LSS and SSID rather than through an
	 * essName, and the three int settings after controlPaths share one type, so swapped arguments
	 * still compile.
	 */
	CommandResult manageAsyncPPRC(ManageAsyncPPRCFlags flags, int sessionNumber, String masterESS, int masterLSS,
			int masterSSID, AsyncPPRCControlPaths controlPaths, int consistencyGroupInterval, int maxXDCCoordinationTime,
			int maxConsistencyGroupDrain);

	QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(SessionFlags flags, int sessionNumber, String essName,
			int lss, int ssid);

	QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(SessionFlags flags, int sessionNumber, String essName, int lss,
			int ssid);

	QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(SessionFlags flags, int sessionNumber, String essName, int lss,
			int ssid);

	QueryXDCIncrementStatusResult queryXDCIncrementStatus(SessionFlags flags, int sessionNumber, String essName, int lss,
			int ssid);
}
