package com.ibm.storage.hw.common.ess;

import com.ibm.storage.hw.common.Relationship;

/**
 * A point-in-time (FlashCopy) relationship between two ESS volumes.
 */
public class ESSPITRelationship extends Relationship {

	private static final long serialVersionUID = 1L;

	public ESSPITRelationship(ESSVolumeIdentification sourceVolume, ESSVolumeIdentification targetVolume) {
		super(sourceVolume, targetVolume);
	}
}
