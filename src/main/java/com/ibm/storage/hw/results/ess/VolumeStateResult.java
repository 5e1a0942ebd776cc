package com.ibm.storage.hw.results.ess;

import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.results.CommandResult;

import java.util.Arrays;

/**
 * The result of a volume state query: the volumes (with their details or relationships) and one
 * sub-result per volume.
 */
public class VolumeStateResult extends CommandResult {

	private static final long serialVersionUID = 1L;

	private ESSVolumeIdentification[] theVolumes;

	public VolumeStateResult() {
	}

	public VolumeStateResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * Starts at IWNH1000I with a copy of the volume array, whose slots the caller may replace.
	 */
	public VolumeStateResult(ESSVolumeIdentification[] volumes) {
		this.theVolumes = volumes.clone();
	}

	public VolumeStateResult[] getTheResults() {
		return (VolumeStateResult[]) theResults;
	}

	public void setTheResults(VolumeStateResult[] results) {
		this.theResults = results;
	}

	public ESSVolumeIdentification[] getTheVolumes() {
		return theVolumes;
	}

	public void setTheVolumes(ESSVolumeIdentification[] volumes) {
		this.theVolumes = volumes;
	}

	public String toString() {
		return super.toString() + "[theVolumes=" + Arrays.toString(theVolumes) + "]";
	}
}
