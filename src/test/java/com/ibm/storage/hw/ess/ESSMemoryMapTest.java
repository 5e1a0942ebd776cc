/*
 * Exercises ESSMemoryMap on its own, without the fixture. A box is stored by name, its LSSs by
 * number, and the volumes under a box and LSS. Lookups find a volume through an equal
 * identification built afresh, not the same object. An unknown box is reported as
 * DeviceNotFoundException. An unknown LSS in a known box, or a missing volume, is reported as
 * LSSNotFoundException.
 */
package com.ibm.storage.hw.ess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.storage.hw.DeviceNotFoundException;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;

import org.junit.jupiter.api.Test;

class ESSMemoryMapTest {

	@Test
	void aStoredVolumeIsFoundInItsBoxAndLss() throws Exception {
		ESSMemoryMap map = new ESSMemoryMap();
		map.addDevice("2105.12345");
		map.addLss("2105.12345", 0x12);
		ESSVolumeIdentification volume = new ESSVolumeIdentification("2105.12345", 0x12, 5);
		map.addVolume("2105.12345", 0x12, volume);
		assertTrue(map.containsLss("2105.12345", 0x12));
		// A new identification with the same box, LSS and volume finds the stored volume; the next
		// line shows that getVolume returns the stored instance itself.
		assertTrue(map.containsVolume("2105.12345", 0x12, new ESSVolumeIdentification("2105.12345", 0x12, 5)));
		assertSame(volume, map.getVolume("2105.12345", 0x12, new ESSVolumeIdentification("2105.12345", 0x12, 5)));
		assertEquals(1, map.getVolumeList("2105.12345", 0x12).length);
	}

	@Test
	void anUnknownBoxLssOrVolumeIsReportedByItsOwnException() throws Exception {
		ESSMemoryMap map = new ESSMemoryMap();
		map.addDevice("2105.12345");
		map.addLss("2105.12345", 0x12);
		ESSVolumeIdentification volume = new ESSVolumeIdentification("2105.12345", 0x12, 5);
		assertThrows(DeviceNotFoundException.class, () -> map.getVolume("2105.99999", 0x12, volume));
		// For an unknown box containsLss throws instead of answering false; in a known box an
		// unknown LSS only gives false, as the last line shows.
		assertThrows(DeviceNotFoundException.class, () -> map.containsLss("2105.99999", 0x12));
		assertThrows(LSSNotFoundException.class, () -> map.getVolume("2105.12345", 0x13, volume));
		// LSS 0x12 exists but holds no volume here, and the missing volume is still reported as
		// LSSNotFoundException.
		assertThrows(LSSNotFoundException.class, () -> map.getVolume("2105.12345", 0x12, volume));
		assertFalse(map.containsLss("2105.12345", 0x13));
	}

	@Test
	void aBoxIsAliveUntilKilledAndAnUnknownBoxHasNoState() throws Exception {
		ESSMemoryMap map = new ESSMemoryMap();
		map.addDevice("2105.12345");
		assertTrue(map.isDeviceAlive("2105.12345"));
		// killDevice and reviveDevice only flip the alive state; the box stays in the map between
		// them.
		map.killDevice("2105.12345");
		assertFalse(map.isDeviceAlive("2105.12345"));
		map.reviveDevice("2105.12345");
		assertTrue(map.isDeviceAlive("2105.12345"));
		map.removeDevice("2105.12345");
		// Once the box is removed it is unknown, so isDeviceAlive throws rather than answering
		// false.
		assertThrows(DeviceNotFoundException.class, () -> map.isDeviceAlive("2105.12345"));
		assertEquals(0, map.getAllDevices().length);
	}
}
