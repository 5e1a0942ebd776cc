/*
 * Checks that two ESSPathIdentification objects compare on their boxes, LSSs and path type while
 * SSIDs, ports and states are ignored. It also checks that the text of toString parses back into
 * an equal path, and that the source, target and state port lists grow together as ports are
 * added.
 */
package com.ibm.storage.hw.common.ess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.ibm.storage.hw.common.PathBuildException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ESSPathIdentificationTest {

	@Test
	void equalityIgnoresSsidsPortsAndStatesButNotThePathType() {
		ESSPathIdentification requested = new ESSPathIdentification("2105.12345", 0x1234, 0x1A, "2105.67890", 0x5678, 0x1B);
		requested.setPathType(1);
		// Differs from requested only in the second value (-1 against 0x1234), the state and the
		// ports, yet equals it and hashes the same.
		ESSPathIdentification found = new ESSPathIdentification("2105.12345", -1, 0x1A, "2105.67890", 0x5678, 0x1B);
		found.setPathType(1);
		found.setState(1);
		found.setPathPorts(new int[] { 4 }, new int[] { 8 }, new int[] { 12 });
		assertEquals(requested, found);
		assertEquals(requested.hashCode(), found.hashCode());

		ESSPathIdentification escon = new ESSPathIdentification(found);
		escon.setPathType(0);
		assertNotEquals(found, escon);
		// Changing the last value from 0x1B to 0x1C, with no path type set, gives a path unequal
		// to found.
		assertNotEquals(found, new ESSPathIdentification("2105.12345", -1, 0x1A, "2105.67890", 0x5678, 0x1C));
	}

	@Test
	void pathIdParsesBackToAnEqualPath() throws PathBuildException {
		ESSPathIdentification path = new ESSPathIdentification("2105.12345", 0x1234, 0x1A, "2105.67890", 0x5678, 0x1B);
		// The String constructor parses the ID that toString produces; the parsed path prints the
		// same text.
		ESSPathIdentification parsed = new ESSPathIdentification(path.toString());
		assertEquals(path, parsed);
		assertEquals(path.toString(), parsed.toString());
	}

	@Test
	void addedPortsAppendAndKeepTheStatesInStep() {
		ESSPathIdentification path = new ESSPathIdentification("2105.12345", -1, 0x1A, "2105.67890", 0x5678, 0x1B);
		path.setPathPorts(new int[] { 4 }, new int[] { 8 }, new int[] { 1 });
		// The three-array form appends states as given; the two-array form at 849 appends state
		// -1. Three ports give [1, 12, -1] and a count of 3.
		path.addPathPorts(new int[] { 5 }, new int[] { 9 }, new int[] { 12 });
		path.addPathPorts(new int[] { 6 }, new int[] { 10 });
		assertEquals("[4, 5, 6]", Arrays.toString(path.getPathSourcePorts()));
		assertEquals("[8, 9, 10]", Arrays.toString(path.getPathTargetPorts()));
		assertEquals("[1, 12, -1]", Arrays.toString(path.getPathPortStates()));
		assertEquals(3, path.getNumberOfPaths());
	}
}
