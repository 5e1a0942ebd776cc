package com.ibm.storage.hw.common.ess;

/**
 * The names of the ESS volume types, indexed by ESSVolumeIdentification.getVolumeType().
 */
public final class ESSVolumeType {

	/**
	 * 0 fixed block (open), 1 CKD 3390, 2 CKD 3380.
	 */
	public static final String[] VOLTYPE_INDEX_STRING_ARRAY = { "FB", "3390", "3380" };

	private ESSVolumeType() {
	}
}
