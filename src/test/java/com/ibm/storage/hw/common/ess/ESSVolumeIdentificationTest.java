/*
 * Checks that an ESSVolumeIdentification's element ID, from toString, parses back to the same box,
 * LSS and volume, and that malformed IDs are rejected. It also checks that equality and hashCode
 * depend only on box, LSS and volume number.
 */
package com.ibm.storage.hw.common.ess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.storage.hw.common.VolumeBuildException;

import org.junit.jupiter.api.Test;

class ESSVolumeIdentificationTest {

	@Test
	void elementIdParsesBackToTheSameVolume() throws VolumeBuildException {
		// The second constructor value does not appear in the parsed fields, yet the parsed volume
		// prints the same ID.
		ESSVolumeIdentification volume = new ESSVolumeIdentification("IBM.1922-04--0000006", 0x1234, 0x1A, 5);
		ESSVolumeIdentification parsed = new ESSVolumeIdentification(volume.toString());
		assertEquals("IBM.1922-04--0000006", parsed.getBoxName());
		assertEquals(0x1A, parsed.getLss());
		assertEquals(5, parsed.getVolumeID());
		assertEquals(volume.toString(), parsed.toString());

		// An ID with no LSS or volume part, or with a volume part that is not a number at 879,
		// throws VolumeBuildException.
		assertThrows(VolumeBuildException.class, () -> new ESSVolumeIdentification("ESS:DeviceBox:2105.12345"));
		assertThrows(VolumeBuildException.class, () -> new ESSVolumeIdentification("ESS:2105.12345:Volume:1A:xx"));
	}

	@Test
	void equalityIsBoxLssAndVolumeOnly() {
		// Capacity, unit, volume type and the 0x1234 value are all ignored: the three-value probe
		// equals the detailed volume and hashes the same.
		ESSVolumeIdentification detailed = new ESSVolumeIdentification("2105.12345", 0x1234, 0x1A, 5);
		detailed.setCapacity(1000000000L);
		detailed.setCapacityUnit("Bytes");
		detailed.setVolumeType(0);
		ESSVolumeIdentification probe = new ESSVolumeIdentification("2105.12345", 0x1A, 5);
		assertEquals(detailed, probe);
		assertEquals(detailed.hashCode(), probe.hashCode());

		// A different volume, LSS or box each breaks equality.
		assertNotEquals(detailed, new ESSVolumeIdentification("2105.12345", 0x1A, 6));
		assertNotEquals(detailed, new ESSVolumeIdentification("2105.12345", 0x1B, 5));
		assertNotEquals(detailed, new ESSVolumeIdentification("2105.54321", 0x1A, 5));
	}
}
