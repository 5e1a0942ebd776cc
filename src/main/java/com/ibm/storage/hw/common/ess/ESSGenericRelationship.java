package com.ibm.storage.hw.common.ess;

import com.ibm.storage.hw.common.Relationship;

/**
 * A pair of ESS volumes whose relationship is not known: none exists, or its state could not be read.
 */
public class ESSGenericRelationship extends Relationship {

	private static final long serialVersionUID = 1L;

	public ESSGenericRelationship(ESSVolumeIdentification sourceVolume, ESSVolumeIdentification targetVolume, String pairState) {
		super(sourceVolume, targetVolume);
		setPairState(pairState);
	}
}
