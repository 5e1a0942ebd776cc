package com.ibm.storage.hw.common.ess;

import com.ibm.storage.hw.common.Relationship;

/**
 * A continuous (PPRC) relationship between two ESS volumes.
 */
public class ESSContinuousRelationship extends Relationship {

	private static final long serialVersionUID = 1L;

	public ESSContinuousRelationship(ESSVolumeIdentification sourceVolume, ESSVolumeIdentification targetVolume) {
		super(sourceVolume, targetVolume);
	}
}
