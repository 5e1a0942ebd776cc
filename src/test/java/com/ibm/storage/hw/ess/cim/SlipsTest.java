/*
 * Checks two behaviours of the ESS CIM code using an ESSHardwareClient built once in start() and
 * shared by both tests. First, ESSCommandProcessor must still read the right output parameters
 * when another parameter is put ahead of them. Second,
 * ESSLSSElementCatalogPopulator.removeFromBitmap must take an LSS out of the client's memory map.
 */
package com.ibm.storage.hw.ess.cim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;
import com.ibm.storage.hw.LayerFixture;
import com.ibm.storage.hw.cim.CIMCommandException;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.PPRCFlags;
import com.ibm.storage.hw.ess.ESSMemoryMap;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The two slips of issue 8: an output parameter of a command that is not the first one is read, and an LSS
 * element removed by a pass leaves the memory map. Both use a client of their own at the stand-in agent's
 * location, which is not started.
 */
class SlipsTest {

	private static final String BOX1 = LayerFixture.BOX1;
	private static final String BOX2 = LayerFixture.BOX2;

	private static ESSHardwareClient client;

	@BeforeAll
	static void start() throws Exception {
		LayerFixture.start();
		// This client is separate from LayerFixture's. It gets a free port of its own, and the
		// processor and the populator both wrap it.
		client = new ESSHardwareClient(LayerFixture.layer, LayerFixture.location, "cimuser", "cimpass", "EC-slips", LayerFixture.freePort());
	}

	@Test
	void anOutputParameterAfterAnotherIsRead() throws Exception {
		// Once the real call returns, the override inserts a string property named "Other" at
		// index 0. Any reader that takes the first output parameter would then see "Other" in
		// place of the real one.
		ESSCommandProcessor processor = new ESSCommandProcessor(client) {
			protected int runCommand(String systemName, String methodName, Vector inParams, Vector outParams) throws CIMCommandException {
				int returnCode = super.runCommand(systemName, methodName, inParams, outParams);
				outParams.add(0, new CIMProperty("Other", new CIMValue("", new CIMDataType(9))));
				return returnCode;
			}
		};
		// The box list must still come out as exactly {BOX1, BOX2} with the extra parameter in
		// front.
		assertArrayEquals(new String[] {BOX1, BOX2}, processor.getActiveESSsOnServer());

		// The pair is established through the layer's stub, volume 0 to volume 0, and then queried
		// through the processor, whose runCommand still prepends "Other".
		assertEquals("IWNH1000I", LayerFixture.ess.pprcCommand(LayerFixture.mapping(BOX1), new PPRCFlags(PPRCFlags.ESTABLISH), BOX1, 0x10, 0x1010,
				new int[] {0}, BOX2, 0x20, 0x2020, new int[] {0}).getMsgKey());
		ESSVolumeIdentification[] sources = {new ESSVolumeIdentification(BOX1, 0x10, 0)};
		ESSVolumeIdentification[] targets = {new ESSVolumeIdentification(BOX2, 0x20, 0)};
		assertEquals("DUPLEX", processor.queryRelationships(BOX1, sources, BOX2, targets).getTheRelationships()[0].getPairState());
	}

	@Test
	void anLssRemovedByAPassLeavesTheMemoryMap() throws Exception {
		ESSMemoryMap memoryMap = (ESSMemoryMap) client.getStateMonitor().getMemoryMap();
		memoryMap.addDevice(BOX1);
		memoryMap.addLss(BOX1, 0x10);
		// Checking that the LSS is present first shows that the later assertFalse comes from
		// removeFromBitmap.
		assertTrue(memoryMap.containsLss(BOX1, 0x10));
		ESSLSSElementCatalogPopulator populator = new ESSLSSElementCatalogPopulator(client);
		// The element is built for the same box and 0x10 that were just added to the map.
		populator.removeFromBitmap(populator.createElement(BOX1, 0x10, 0x1010));
		assertFalse(memoryMap.containsLss(BOX1, 0x10));
	}
}
