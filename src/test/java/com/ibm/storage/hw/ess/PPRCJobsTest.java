/*
 * Covers the PPRC pair and path commands on the shared layer. pprc always pairs box 1 LSS 0x10
 * with box 2 LSS 0x20, using the same volume numbers on both sides. states reads the pairs back
 * through one location as "state/copy type" strings. Each test ends by terminating the pairs or
 * removing the path it made: volumes 0 and 1, volume 3, and the 0x11 to 0x21 path. This lets the
 * tests run in any order.
 */
package com.ibm.storage.hw.ess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.storage.hw.DeviceServerMapping;
import com.ibm.storage.hw.LayerFixture;
import com.ibm.storage.hw.common.Relationship;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.PPRCFlags;
import com.ibm.storage.hw.common.ess.PathFlags;
import com.ibm.storage.hw.results.CommandResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The PPRC pair and path commands, through the layer's RMI stub: box 1 LSS 0x10 and 0x11 towards box 2 LSS
 * 0x20 and 0x21 of the stand-in agent's example data.
 */
class PPRCJobsTest {

	private static final String BOX1 = LayerFixture.BOX1;
	private static final String BOX2 = LayerFixture.BOX2;

	@BeforeAll
	static void start() throws Exception {
		LayerFixture.start();
	}

	/**
	 * The same volume array serves as source and target list, so volume v is paired with volume v;
	 * 0x1010 and 0x2020 are the SSIDs passed for the two LSSs.
	 */
	private static CommandResult pprc(PPRCFlags flags, int... volumes) throws Exception {
		return LayerFixture.ess.pprcCommand(LayerFixture.mapping(BOX1), flags, BOX1, 0x10, 0x1010, volumes, BOX2, 0x20, 0x2020, volumes);
	}

	/**
	 * @return the pair state of 0x10:v -&gt; 0x20:v for each volume v, as the layer reads it through the agent
	 */
	private static String[] states(int... volumes) throws Exception {
		ESSVolumeIdentification[] sources = new ESSVolumeIdentification[volumes.length];
		ESSVolumeIdentification[] targets = new ESSVolumeIdentification[volumes.length];
		for (int i = 0; i < volumes.length; i++) {
			sources[i] = new ESSVolumeIdentification(BOX1, 0x10, volumes[i]);
			targets[i] = new ESSVolumeIdentification(BOX2, 0x20, volumes[i]);
		}
		Relationship[] relationships = LayerFixture.ess.queryRelationships(LayerFixture.mapping(BOX1), BOX1, sources, BOX2, targets).getTheRelationships();
		String[] states = new String[volumes.length];
		for (int i = 0; i < volumes.length; i++) {
			// For example, a synchronous pair in full duplex reads "DUPLEX/3".
			states[i] = relationships[i].getPairState() + "/" + relationships[i].getCopyType();
		}
		return states;
	}

	@Test
	void pairsAreEstablishedSuspendedResumedFrozenThawedAndTerminated() throws Exception {
		CommandResult established = pprc(new PPRCFlags(PPRCFlags.ESTABLISH), 0);
		assertEquals("IWNH1000I", established.getMsgKey());
		assertEquals(new ESSVolumeIdentification(BOX1, 0x10, 0), established.getTheResults()[0].getStorageIdentifier());
		// The asynchronous pair reports copy type 2 and starts in SYNCHRONIZING, while the
		// synchronous pair is DUPLEX with type 3.
		assertEquals("IWNH1000I", pprc(new PPRCFlags(PPRCFlags.ESTABLISH, PPRCFlags.ASYNCHRONOUS), 1).getMsgKey());
		assertArrayEquals(new String[] {"DUPLEX/3", "SYNCHRONIZING/2"}, states(0, 1));

		assertEquals("IWNH1000I", pprc(new PPRCFlags(PPRCFlags.SUSPEND), 0, 1).getMsgKey());
		assertArrayEquals(new String[] {"SUSPENDED/3", "SUSPENDED/2"}, states(0, 1));
		assertEquals("IWNH1000I", pprc(new PPRCFlags(PPRCFlags.RESYNC), 0, 1).getMsgKey());
		assertArrayEquals(new String[] {"DUPLEX/3", "SYNCHRONIZING/2"}, states(0, 1));

		// Freezing through volume 0 alone leaves both pairs SUSPENDED, and thawing does not bring
		// either back.
		assertEquals("IWNH1000I", pprc(new PPRCFlags(PPRCFlags.FREEZE), 0).getMsgKey());
		assertArrayEquals(new String[] {"SUSPENDED/3", "SUSPENDED/2"}, states(0, 1));
		assertEquals("IWNH1000I", pprc(new PPRCFlags(PPRCFlags.THAW), 0).getMsgKey());
		assertArrayEquals(new String[] {"SUSPENDED/3", "SUSPENDED/2"}, states(0, 1));

		// Terminated pairs read NO_STATE with copy type 0.
		assertEquals("IWNH1000I", pprc(new PPRCFlags(PPRCFlags.TERMINATE), 0, 1).getMsgKey());
		assertArrayEquals(new String[] {"NO_STATE/0", "NO_STATE/0"}, states(0, 1));
	}

	@Test
	void anEstablishThatTheBoxRefusesFailsForThatVolume() throws Exception {
		assertEquals("IWNH1000I", pprc(new PPRCFlags(PPRCFlags.ESTABLISH), 3).getMsgKey());
		CommandResult again = pprc(new PPRCFlags(PPRCFlags.ESTABLISH), 3);
		assertEquals("IWNH1001E", again.getMsgKey());
		assertEquals("IWNH1002E", again.getTheResults()[0].getMsgKey());
		// The volume's inserts are a code followed by the source volume's string form.
		assertArrayEquals(new String[] {"5", new ESSVolumeIdentification(BOX1, 0x10, 3).toString()}, again.getTheResults()[0].getInserts());
		assertEquals("IWNH1000I", pprc(new PPRCFlags(PPRCFlags.TERMINATE), 3).getMsgKey());
	}

	@Test
	void anUnknownCommandOrALocationWithoutClientIsRefused() throws Exception {
		// Command 99 is not known to pprcCommand, and its number comes back as the only insert.
		CommandResult unknown = pprc(new PPRCFlags(99), 0);
		assertEquals("IWNH1217E", unknown.getMsgKey());
		assertArrayEquals(new String[] {"99"}, unknown.getInserts());
		// A mapping to a port with no client behind it. Here the insert is the mapping's own
		// string form, where the per-pair relationship query inserts only the box name.
		DeviceServerMapping nowhere = new DeviceServerMapping(BOX1, "localhost:1");
		CommandResult noClient = LayerFixture.ess.pprcCommand(nowhere, new PPRCFlags(PPRCFlags.ESTABLISH), BOX1, 0x10, 0x1010, new int[] {0},
				BOX2, 0x20, 0x2020, new int[] {0});
		assertEquals("IWNH1204E", noClient.getMsgKey());
		assertArrayEquals(new String[] {nowhere.toString()}, noClient.getInserts());
	}

	@Test
	void aPathIsEstablishedAndRemoved() throws Exception {
		ESSPathIdentification path = new ESSPathIdentification(BOX1, 0x1011, 0x11, BOX2, 0x2021, 0x21);
		path.setPathType(1);
		CommandResult established = LayerFixture.ess.pathCommand(LayerFixture.mapping(BOX1), new PathFlags(PathFlags.ESTABLISH), path);
		assertEquals("IWNH1000I", established.getMsgKey());
		// A path command's result is identified by the path itself.
		assertEquals(path, established.getStorageIdentifier());
		assertEquals("IWNH1000I", LayerFixture.ess.pathCommand(LayerFixture.mapping(BOX1), new PathFlags(PathFlags.REMOVE), path).getMsgKey());
		// Removing a path that is already gone fails with IWNH1002E. The inserts are a code and
		// the path's string form.
		CommandResult removedAgain = LayerFixture.ess.pathCommand(LayerFixture.mapping(BOX1), new PathFlags(PathFlags.REMOVE), path);
		assertEquals("IWNH1002E", removedAgain.getMsgKey());
		assertArrayEquals(new String[] {"9", path.toString()}, removedAgain.getInserts());
	}
}
