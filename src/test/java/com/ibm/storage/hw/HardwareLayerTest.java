/*
 * Checks the error keys and inserts that the hardware layer, reached through its RMI stub, returns
 * for mapping calls with bad input. It also checks a box held by no client and how
 * handleCommandException turns an exception into an instance of the class it is given. All three
 * tests use the layer that LayerFixture starts once for the whole JVM.
 */
package com.ibm.storage.hw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.ServerMappingResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The error keys of the mapping operations, the box-to-client mapping and the turning of a command's exception
 * into a result, on the layer as the start builds it.
 */
class HardwareLayerTest {

	@BeforeAll
	static void startLayer() throws Exception {
		// Does nothing after the first test class has called it, so the tests share the same layer
		// and agent.
		LayerFixture.start();
	}

	@Test
	void theMappingOperationsAnswerWithTheirErrorKeys() throws Exception {
		// The fixture has already stored this location, so adding it again is refused with
		// IWNH1215E, and the location is its only insert.
		ServerMappingResult again = LayerFixture.hw.addHardwareMapping(new String[] {LayerFixture.location, "cimuser", "cimpass", "EC-1", "0"});
		assertEquals("IWNH1215E", again.getMsgKey());
		assertArrayEquals(new String[] {LayerFixture.location}, again.getInserts());
		// A null field array gives IWNH1210E, and so does a null location on remove at 547.
		assertEquals("IWNH1210E", LayerFixture.hw.addHardwareMapping(null).getMsgKey());
		// An array that holds only the location, where a full mapping has five fields, gives
		// IWNH1213E.
		assertEquals("IWNH1213E", LayerFixture.hw.addHardwareMapping(new String[] {"localhost:1"}).getMsgKey());
		// A location that was never mapped gives IWNH1204E on both remove and update.
		assertEquals("IWNH1204E", LayerFixture.hw.removeHardwareMapping("localhost:2").getMsgKey());
		assertEquals("IWNH1204E", LayerFixture.hw.updateHardwareMapping("localhost:2", new String[] {"localhost:2"}).getMsgKey());
		assertEquals("IWNH1210E", LayerFixture.hw.removeHardwareMapping(null).getMsgKey());
	}

	@Test
	void aBoxNoClientHoldsHasNoLocation() {
		assertNull(LayerFixture.layer.getClientMapping("2105.99999").getServerLocation());
	}

	@Test
	void aCommandExceptionBecomesAResultOfTheGivenClass() {
		// A HardwareException keeps its own key and inserts in the result.
		CommandResult fromKey = (CommandResult) LayerFixture.layer.handleCommandException(
				new HardwareException("IWNH1002E", new String[] {"4", "box"}, "failed"), CommandResult.class);
		assertEquals("IWNH1002E", fromKey.getMsgKey());
		assertArrayEquals(new String[] {"4", "box"}, fromKey.getInserts());
		// Any other exception still gives an instance of the requested class; for
		// ServerMappingResult its key is IWNH1215E.
		Object other = LayerFixture.layer.handleCommandException(new IllegalStateException(), ServerMappingResult.class);
		assertEquals(ServerMappingResult.class, other.getClass());
		assertEquals("IWNH1215E", ((ServerMappingResult) other).getMsgKey());
	}
}
