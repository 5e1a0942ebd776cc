/*
 * Walks one Global Mirror session through its whole life in one test, because each step needs the
 * state left by the one before. The first argument of each Manage*Flags object picks the action.
 * As used here, 1 opens the session, adds members or starts the run, 5 stops the run and 2 removes
 * members or closes the session. The query results are flat int streams whose fields the inline
 * comments name. Closing only succeeds once the run is stopped and the members are removed.
 */
package com.ibm.storage.hw.ess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.storage.hw.DeviceServerMapping;
import com.ibm.storage.hw.LayerFixture;
import com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths;
import com.ibm.storage.hw.common.ess.ManageAsyncPPRCFlags;
import com.ibm.storage.hw.common.ess.ManageSessionFlags;
import com.ibm.storage.hw.common.ess.ManageSessionMemberFlags;
import com.ibm.storage.hw.common.ess.PPRCFlags;
import com.ibm.storage.hw.common.ess.SessionFlags;
import com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer;
import com.ibm.storage.hw.results.CommandResult;

import org.junit.jupiter.api.Test;

/**
 * Global Mirror: a session on LSS 0x10 of box 1 with volumes 0-2 as members, of which 0 and 1 are the sources of
 * asynchronous PPRC pairs to box 2, run with its master on that LSS, queried, then stopped and closed.
 */
class GlobalMirrorJobsTest {

	/**
	 * Session number used by every call in the test.
	 */
	private static final int SESSION = 5;
	/**
	 * Session type string passed to every flags object.
	 */
	private static final String TYPE = "1";
	private static final String BOX1 = LayerFixture.BOX1;

	@Test
	void aSessionIsOpenedFilledRunQueriedStoppedAndClosed() throws Exception {
		LayerFixture.start();
		IESSHardwareLayer ess = LayerFixture.ess;
		DeviceServerMapping box1 = LayerFixture.mapping(BOX1);
		// Only volumes 0 and 1 get asynchronous pairs to box 2. Member 2 therefore has no pair,
		// which the queries count as one volume not copying and a failed state.
		PPRCFlags async = new PPRCFlags(PPRCFlags.ESTABLISH, PPRCFlags.ASYNCHRONOUS);
		assertEquals("IWNH1000I", ess.pprcCommand(box1, async, BOX1, 0x10, 0x1010, new int[] {0, 1}, LayerFixture.BOX2, 0x20, 0x2020, new int[] {0, 1}).getMsgKey());
		// An empty set of control paths.
		AsyncPPRCControlPaths controlPaths = new AsyncPPRCControlPaths(new String[0]);

		assertEquals("IWNH1000I", ess.manageSession(box1, new ManageSessionFlags(1, TYPE), SESSION, BOX1, 0x10, 0x1010).getMsgKey());
		assertEquals("IWNH1000I", ess.manageSessionMember(box1, new ManageSessionMemberFlags(1, TYPE), SESSION, BOX1, 0x10, 0x1010, new int[] {0, 1, 2}).getMsgKey());
		// The three times 10, 20 and 30 come back as the last three fields of the status query.
		assertEquals("IWNH1000I", ess.manageAsyncPPRC(box1, new ManageAsyncPPRCFlags(1, TYPE), SESSION, BOX1, 0x10, 0x1010, controlPaths, 10, 20, 30).getMsgKey());

		SessionFlags flags = new SessionFlags(TYPE);
		// session, state running, 3 members in the LSS, their device IDs
		assertArrayEquals(new int[] {SESSION, 1, 3, 0x1000, 0x1001, 0x1002},
			ess.queryXDCSessionsAndDevices(box1, flags, SESSION, BOX1, 0x10, 0x1010).getBitmapStream());
		// running, failed (volume 2 copies nowhere), 3 members, 1 not copying, the three times
		assertArrayEquals(new int[] {1, 2, 3, 1, 10, 20, 30}, ess.queryAsyncPPRCStatus(box1, flags, SESSION, BOX1, 0x10, 0x1010).getBitmapStream());
		// not copying
		assertArrayEquals(new int[] {1}, ess.queryXDCOutOfSyncStatus(box1, flags, SESSION, BOX1, 0x10, 0x1010).getBitmapStream());
		// not copying, copying, full duplex, all
		assertArrayEquals(new int[] {1, 2, 0, 3}, ess.queryXDCIncrementStatus(box1, flags, SESSION, BOX1, 0x10, 0x1010).getBitmapStream());

		// Closing while the master runs and members remain is refused. The inserts hold a code and
		// the LSS as box:lss:ssid in hex without the 0x prefix.
		CommandResult refused = ess.manageSession(box1, new ManageSessionFlags(2, TYPE), SESSION, BOX1, 0x10, 0x1010);
		assertEquals("IWNH1002E", refused.getMsgKey());
		assertArrayEquals(new String[] {"7", BOX1 + ":10:1010"}, refused.getInserts());

		// Stopping the run passes -1 for all three times.
		assertEquals("IWNH1000I", ess.manageAsyncPPRC(box1, new ManageAsyncPPRCFlags(5, TYPE), SESSION, BOX1, 0x10, 0x1010, controlPaths, -1, -1, -1).getMsgKey());
		assertEquals("IWNH1000I", ess.manageSessionMember(box1, new ManageSessionMemberFlags(2, TYPE), SESSION, BOX1, 0x10, 0x1010, new int[] {0, 1, 2}).getMsgKey());
		assertEquals("IWNH1000I", ess.manageSession(box1, new ManageSessionFlags(2, TYPE), SESSION, BOX1, 0x10, 0x1010).getMsgKey());

		// After the close, querying the session fails with IWNH1002E, and the inserts carry a code
		// and the box name only.
		CommandResult gone = ess.queryXDCSessionsAndDevices(box1, flags, SESSION, BOX1, 0x10, 0x1010);
		assertEquals("IWNH1002E", gone.getMsgKey());
		assertArrayEquals(new String[] {"11", BOX1}, gone.getInserts());
	}
}
