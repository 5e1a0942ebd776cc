/*
 * Exercises the layer's ESS and hardware interfaces through LayerFixture against the agent's
 * example data: candidate path queries, one fibre path established and read back through four
 * different queries, a path query at a location with no client, and a consistency-group timeout
 * set and read back. The @Order annotations fix the run order, and it matters. The second test
 * removes its path again in a finally block, so later queries start with no path. The fifth test
 * removes the hardware mapping at LayerFixture.location, after which the generic query returns no
 * paths, so it must run last.
 */
package com.ibm.storage.hw.ess;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.storage.hw.DeviceServerMapping;
import com.ibm.storage.hw.LayerFixture;
import com.ibm.storage.hw.common.GenericPathIdentification;
import com.ibm.storage.hw.common.ess.ESSPPRCCandidatePath;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.common.ess.PathFlags;
import com.ibm.storage.hw.results.GenericPathStateResult;
import com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult;
import com.ibm.storage.hw.results.ess.ESSPathStateResult;
import com.ibm.storage.hw.results.ess.QueryCandidatePathsResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The path state queries, the candidate paths and the consistency-group timeout, through the layer's RMI stub
 * against the stand-in agent's example data (fibre ports 0-3 of box 1 cabled to 4-7 of box 2).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PathAndConsistencyJobsTest {

	/**
	 * The WWNNs passed to queryCandidatePaths, which each returned candidate path carries back
	 * unchanged.
	 */
	private static final String WWNN1 = "5005076300C09A01";
	private static final String WWNN2 = "5005076300C09B02";

	/**
	 * LayerFixture.start() runs once before all tests, and every test uses its shared ess and hw
	 * objects.
	 */
	@BeforeAll
	static void start() throws Exception {
		LayerFixture.start();
	}

	/**
	 * A new instance is built on each call, so every query gets its own object, and the equality
	 * check in the second test compares two separate instances. The constructor takes each box's
	 * two numbers in the opposite order from queryCandidatePaths (0x1010 before 0x10). Path type 1
	 * is the type the candidate paths report as "1".
	 */
	private static ESSPathIdentification fibrePath() {
		ESSPathIdentification path = new ESSPathIdentification(LayerFixture.BOX1, 0x1010, 0x10, LayerFixture.BOX2, 0x2020, 0x20);
		path.setPathType(1);
		return path;
	}

	@Test
	@Order(1)
	void candidatePathsAreTheCabledPortPairs() throws Exception {
		QueryCandidatePathsResult result = LayerFixture.ess.queryCandidatePaths(LayerFixture.mapping(LayerFixture.BOX1), 1,
			LayerFixture.BOX1, 0x10, 0x1010, WWNN1, LayerFixture.BOX2, 0x20, 0x2020, WWNN2);
		assertEquals("IWNH1000I", result.getMsgKey());
		ESSPPRCCandidatePath[] paths = result.getCandidatePaths();
		// Ports 0-3 of box 1 are cabled to ports 4-7 of box 2, giving four pairs; index 3 is the
		// last pair, source port 3 to target port 7.
		assertEquals(4, paths.length);
		assertEquals("1", paths[3].getType());
		assertEquals(WWNN1, paths[3].getSourceWWNN());
		assertEquals(3, paths[3].getSourcePort());
		assertEquals(WWNN2, paths[3].getTargetWWNN());
		assertEquals(7, paths[3].getTargetPort());
		assertEquals(LayerFixture.BOX2, paths[3].getTargetBoxName());

		// 0x2F and 0x2F2F are not in the agent data, so the key is IWNH1002E and the result holds
		// an empty array, not null.
		QueryCandidatePathsResult unknown = LayerFixture.ess.queryCandidatePaths(LayerFixture.mapping(LayerFixture.BOX1), 1,
			LayerFixture.BOX1, 0x10, 0x1010, WWNN1, LayerFixture.BOX2, 0x2F, 0x2F2F, WWNN2);
		assertEquals("IWNH1002E", unknown.getMsgKey());
		assertEquals(0, unknown.getCandidatePaths().length);
	}

	@Test
	@Order(2)
	void anEstablishedPathIsReportedByEachPathQuery() throws Exception {
		DeviceServerMapping box1 = LayerFixture.mapping(LayerFixture.BOX1);
		// Establishing the path here and removing it in the finally block keeps it from leaking
		// into later tests, even when an assertion in between fails.
		assertEquals("IWNH1000I", LayerFixture.ess.pathCommand(box1, new PathFlags(PathFlags.ESTABLISH), fibrePath()).getMsgKey());
		try {
			// Mappings and paths are passed as parallel arrays, entry i with entry i. The
			// top-level key covers the whole call, and getTheResults()[0] holds the key for the
			// single entry.
			ESSPathStateResult state = LayerFixture.ess.getPathState(new DeviceServerMapping[] {box1}, new ESSPathIdentification[] {fibrePath()});
			assertEquals("IWNH1000I", state.getMsgKey());
			assertEquals("IWNH1000I", state.getTheResults()[0].getMsgKey());
			ESSPathIdentification path = state.getThePaths()[0];
			assertEquals(1, path.getState());
			assertArrayEquals(new int[] {0, 1, 2, 3}, path.getPathSourcePorts());
			assertArrayEquals(new int[] {4, 5, 6, 7}, path.getPathTargetPorts());
			assertArrayEquals(new int[] {1, 1, 1, 1}, path.getPathPortStates());

			// The query by type folds the four port pairs into one entry, so getNumberOfPaths() is
			// 4, not four entries.
			ESSPathStateResult byType = LayerFixture.ess.queryPathState(box1, fibrePath());
			assertEquals("IWNH1000I", byType.getMsgKey());
			assertEquals(1, byType.getThePaths().length);
			assertEquals(1, byType.getThePaths()[0].getPathType());
			assertEquals(4, byType.getThePaths()[0].getNumberOfPaths());
			assertEquals(1, byType.getThePaths()[0].getState());

			// Only paths whose source is the named box are listed: BOX1 finds the one path, and
			// BOX2, which is only its target, finds none.
			ESSPathStateResult all = LayerFixture.ess.queryAllPaths(box1, LayerFixture.BOX1);
			assertEquals("IWNH1000I", all.getMsgKey());
			assertEquals(1, all.getThePaths().length);
			assertEquals(fibrePath(), all.getThePaths()[0]);
			assertEquals(1, all.getThePaths()[0].getState());
			assertEquals(0, LayerFixture.ess.queryAllPaths(box1, LayerFixture.BOX2).getThePaths().length);

			// The IDs are box:number with the number in hex, so 0x10 gives ":10" and 0x20 gives
			// ":20".
			GenericPathStateResult generic = LayerFixture.hw.queryAllGenericPaths();
			assertEquals("IWNH1000I", generic.getMsgKey());
			assertEquals(1, generic.getThePaths().length);
			GenericPathIdentification genericPath = generic.getThePaths()[0];
			assertEquals(LayerFixture.BOX1 + ":10", genericPath.getSourceID());
			assertEquals(LayerFixture.BOX2 + ":20", genericPath.getTargetID());
			assertEquals(4, genericPath.getNumberOfPaths());
			assertEquals(1, genericPath.getState());
		} finally {
			assertEquals("IWNH1000I", LayerFixture.ess.pathCommand(box1, new PathFlags(PathFlags.REMOVE), fibrePath()).getMsgKey());
		}
	}

	@Test
	@Order(3)
	void aPathAtALocationWithNoClientIsReportedAsSuch() throws Exception {
		// No client serves this location, so the top-level key (IWNH1001E) differs from the key of
		// the single entry (IWNH1204E).
		DeviceServerMapping nowhere = new DeviceServerMapping(LayerFixture.BOX1, "localhost:9");
		ESSPathStateResult state = LayerFixture.ess.getPathState(new DeviceServerMapping[] {nowhere}, new ESSPathIdentification[] {fibrePath()});
		assertEquals("IWNH1001E", state.getMsgKey());
		assertEquals("IWNH1204E", state.getTheResults()[0].getMsgKey());
	}

	@Test
	@Order(4)
	void theConsistencyGroupTimeoutIsSetAndReadBack() throws Exception {
		DeviceServerMapping box1 = LayerFixture.mapping(LayerFixture.BOX1);
		assertEquals("IWNH1000I", LayerFixture.ess.setConsistencyGroupSetting(box1, LayerFixture.BOX1, 0x11, 45).getMsgKey());
		ConsistencyGroupTimeoutResult read = LayerFixture.ess.queryConsistencyGroupSetting(box1, LayerFixture.BOX1, 0x11);
		assertEquals("IWNH1000I", read.getMsgKey());
		assertEquals(45, read.getTimeoutValue());
		// 0x10 is never set in this class, yet it reads 120, while 0x11 returns the 45 just
		// written.
		assertEquals(120, LayerFixture.ess.queryConsistencyGroupSetting(box1, LayerFixture.BOX1, 0x10).getTimeoutValue());

		ConsistencyGroupTimeoutResult unknown = LayerFixture.ess.queryConsistencyGroupSetting(box1, LayerFixture.BOX1, 0x1F);
		assertEquals("IWNH1002E", unknown.getMsgKey());
		// The insert writes the number in decimal, unlike the generic path IDs: 0x1F gives ":31".
		assertArrayEquals(new String[] {"3", LayerFixture.BOX1 + ":31"}, unknown.getInserts());
	}

	@Test
	@Order(5)
	void withNoClientTheGenericPathQuerySaysSo() throws Exception {
		// After the mapping is removed, the generic query returns IWNH1208I and an empty array.
		assertEquals("IWNH1000I", LayerFixture.hw.removeHardwareMapping(LayerFixture.location).getMsgKey());
		GenericPathStateResult generic = LayerFixture.hw.queryAllGenericPaths();
		assertEquals("IWNH1208I", generic.getMsgKey());
		assertEquals(0, generic.getThePaths().length);
	}
}
