/*
 * Runs against the shared layer that LayerFixture.start brings up once in @BeforeAll, and sends
 * every call through box 1's location mapping. The FlashCopy test withdraws the pair it makes. The
 * relationship test leaves the synchronous pair 0x11:0 to 0x21:0 established. Multi-item queries
 * take parallel arrays, one mapping per item. The overall message key turns to IWNH1001E when an
 * item fails, while each item keeps its own key in getTheResults at the same index.
 */
package com.ibm.storage.hw.ess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.storage.hw.DeviceServerMapping;
import com.ibm.storage.hw.LayerFixture;
import com.ibm.storage.hw.common.Relationship;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.FCFlags;
import com.ibm.storage.hw.common.ess.PPRCFlags;
import com.ibm.storage.hw.events.PairStateChangeEvent;
import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.RelationshipResult;
import com.ibm.storage.hw.results.ess.VolumeStateResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FlashCopy, the volume state and the relationship state queries, through the layer's RMI stub, on the
 * stand-in agent's example data.
 */
class FlashCopyAndStateJobsTest {

	private static final String BOX1 = LayerFixture.BOX1;
	private static final String BOX2 = LayerFixture.BOX2;

	/**
	 * Mapping of box 1, read once after the start.
	 */
	private static DeviceServerMapping at;

	@BeforeAll
	static void start() throws Exception {
		LayerFixture.start();
		at = LayerFixture.mapping(BOX1);
	}

	private static ESSVolumeIdentification volume(String box, int lss, int volume) {
		return new ESSVolumeIdentification(box, lss, volume);
	}

	/**
	 * Queries one volume at box 1 without details, requires success and returns the relationships
	 * found on that volume; an empty array means it is in no pair.
	 */
	private static Relationship[] relationshipsOf(ESSVolumeIdentification volume) throws Exception {
		VolumeStateResult result = LayerFixture.ess.getVolumeState(new DeviceServerMapping[] {at}, new ESSVolumeIdentification[] {volume}, false);
		assertEquals("IWNH1000I", result.getMsgKey());
		return result.getTheVolumes()[0].getRelationships();
	}

	@Test
	void aFlashCopyIsEstablishedShownOnTheVolumeAndWithdrawn() throws Exception {
		CommandResult established = LayerFixture.ess.fcCommand(at, new FCFlags(FCFlags.ESTABLISH), BOX1, 0x10, new int[] {1}, 0x10, new int[] {2});
		assertEquals("IWNH1000I", established.getMsgKey());
		// The per-volume result is identified by the source volume 0x10:1, not the target.
		assertEquals(volume(BOX1, 0x10, 1), established.getTheResults()[0].getStorageIdentifier());
		Relationship[] relationships = relationshipsOf(volume(BOX1, 0x10, 1));
		assertEquals(1, relationships.length);
		assertEquals(volume(BOX1, 0x10, 2), relationships[0].getTargetVolume());
		assertEquals("PIT_ESTABLISHED", relationships[0].getPairState());
		// FlashCopy pairs report copy type 5, where the PPRC pairs in this package report 3 for
		// synchronous and 2 for asynchronous.
		assertEquals(5, relationships[0].getCopyType());

		// Establishing the same pair a second time fails only for that volume, so the overall key
		// is IWNH1001E and the volume's key is IWNH1002E.
		CommandResult again = LayerFixture.ess.fcCommand(at, new FCFlags(FCFlags.ESTABLISH), BOX1, 0x10, new int[] {1}, 0x10, new int[] {2});
		assertEquals("IWNH1001E", again.getMsgKey());
		assertEquals("IWNH1002E", again.getTheResults()[0].getMsgKey());

		// After the withdraw the source has no relationship left, so the pair can be established
		// again on a later run.
		assertEquals("IWNH1000I", LayerFixture.ess.fcCommand(at, new FCFlags(FCFlags.WITHDRAW), BOX1, 0x10, new int[] {1}, 0x10, new int[] {2}).getMsgKey());
		assertEquals(0, relationshipsOf(volume(BOX1, 0x10, 1)).length);
	}

	@Test
	void volumeDetailsComeFromTheBoxAndAnUnknownVolumeHasNone() throws Exception {
		ESSVolumeIdentification fixedBlock = volume(BOX1, 0x10, 0);
		ESSVolumeIdentification countKeyData = volume(BOX1, 0x11, 1);
		ESSVolumeIdentification unknown = volume(BOX1, 0x10, 9);
		// Three volumes, each with its own copy of the same mapping; true asks for volume details.
		VolumeStateResult result = LayerFixture.ess.getVolumeState(new DeviceServerMapping[] {at, at, at},
				new ESSVolumeIdentification[] {fixedBlock, countKeyData, unknown}, true);
		// Volume 9 does not exist in LSS 0x10, so the overall key is IWNH1001E. The two known
		// volumes still carry IWNH1000I and their details.
		assertEquals("IWNH1001E", result.getMsgKey());
		assertEquals("IWNH1000I", result.getTheResults()[0].getMsgKey());
		ESSVolumeIdentification details = result.getTheVolumes()[0];
		// 0x1010 is the SSID that the other tests pass for LSS 0x10.
		assertEquals(0x1010, details.getSsid());
		assertEquals(8000000000L, details.getCapacity());
		assertEquals("Bytes", details.getCapacityUnit());
		assertEquals(0, details.getVolumeType());
		assertEquals("IWNH1000I", result.getTheResults()[1].getMsgKey());
		details = result.getTheVolumes()[1];
		// The count-key-data volume in LSS 0x11 gives its capacity in cylinders, 3339, with volume
		// type 1. The fixed-block volume gives bytes with type 0.
		assertEquals(3339, details.getCapacity());
		assertEquals("Cyls", details.getCapacityUnit());
		assertEquals(1, details.getVolumeType());
		// The unknown volume gets its own key, IWNH1035E, rather than the overall failure key.
		assertEquals("IWNH1035E", result.getTheResults()[2].getMsgKey());
	}

	@Test
	void relationshipStatesAreQueriedPerPairThroughOneLocationAndSynchronously() throws Exception {
		// Establishes a synchronous pair from 0x11:0 to 0x21:0. The first and third pairs queried
		// below refer to it.
		assertEquals("IWNH1000I", LayerFixture.ess.pprcCommand(at, new PPRCFlags(PPRCFlags.ESTABLISH), BOX1, 0x11, 0x1011, new int[] {0},
				BOX2, 0x21, 0x2021, new int[] {0}).getMsgKey());
		ESSVolumeIdentification[] sources = {volume(BOX1, 0x11, 0), volume(BOX1, 0x11, 1), volume(BOX1, 0x11, 0)};
		ESSVolumeIdentification[] targets = {volume(BOX2, 0x21, 0), volume(BOX2, 0x21, 1), volume(BOX2, 0x21, 0)};
		// A mapping to a port with no client behind it; only the third pair is sent through it.
		DeviceServerMapping nowhere = new DeviceServerMapping(BOX2, "localhost:1");

		// Per-pair query: mappings, sources and targets are matched by index. Pair 2 was never
		// established, yet it succeeds with NO_STATE. Pair 3 fails only because of its mapping,
		// with IWNH1204E and the box name as insert.
		RelationshipResult perPair = LayerFixture.ess.queryRelationships(new DeviceServerMapping[] {at, at, nowhere}, sources, targets);
		assertEquals("IWNH1001E", perPair.getMsgKey());
		assertEquals("IWNH1000I", perPair.getTheResults()[0].getMsgKey());
		assertEquals("DUPLEX", perPair.getTheRelationships()[0].getPairState());
		assertEquals(volume(BOX2, 0x21, 0), perPair.getTheRelationships()[0].getTargetVolume());
		assertEquals("IWNH1000I", perPair.getTheResults()[1].getMsgKey());
		assertEquals("NO_STATE", perPair.getTheRelationships()[1].getPairState());
		assertEquals("IWNH1204E", perPair.getTheResults()[2].getMsgKey());
		assertArrayEquals(new String[] {BOX2}, perPair.getTheResults()[2].getInserts());

		// One-location overload: a single mapping and one box on each side; copy type 3 marks the
		// synchronous pair.
		RelationshipResult oneLocation = LayerFixture.ess.queryRelationships(at, BOX1, new ESSVolumeIdentification[] {sources[0], sources[1]},
				BOX2, new ESSVolumeIdentification[] {targets[0], targets[1]});
		assertEquals("IWNH1000I", oneLocation.getMsgKey());
		assertEquals("DUPLEX", oneLocation.getTheRelationships()[0].getPairState());
		assertEquals(3, oneLocation.getTheRelationships()[0].getCopyType());
		assertEquals("NO_STATE", oneLocation.getTheRelationships()[1].getPairState());

		try (LayerFixture.Subscriber pairs = new LayerFixture.Subscriber("PairStateChangeEventTopic")) {
			// This identification is built with an SSID, 0x1011, besides box, LSS and volume. The
			// event check below compares against sources[0], which has none.
			RelationshipResult synchronous = LayerFixture.ess.syncQueryRelationship(at, BOX1,
					new ESSVolumeIdentification[] {new ESSVolumeIdentification(BOX1, 0x1011, 0x11, 0)});
			assertEquals("IWNH1000I", synchronous.getMsgKey());
			assertEquals(1, synchronous.getTheRelationships().length);
			// The synchronous query also publishes a PairStateChangeEvent. The subscriber was
			// opened before the call so that event is not missed.
			PairStateChangeEvent event = pairs.receive(PairStateChangeEvent.class, e -> sources[0].equals(e.getRelationship().getSourceVolume()));
			assertNotNull(event);
			assertEquals("DUPLEX", event.getRelationship().getPairState());
		}
	}
}
