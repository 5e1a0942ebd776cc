package com.ibm.storage.hw.results.ess;

import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.results.CommandResult;

import java.util.Arrays;

/**
 * The result of a path state query: the paths (with their ports and states) and, for a query of several
 * paths, one sub-result per path.
 */
public class ESSPathStateResult extends CommandResult {

	private static final long serialVersionUID = 1L;

	private ESSPathIdentification[] thePaths;

	public ESSPathStateResult() {
	}

	public ESSPathStateResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * Starts at IWNH1000I with a copy of the path array, whose slots the caller may replace.
	 */
	public ESSPathStateResult(ESSPathIdentification[] paths) {
		this.thePaths = paths.clone();
	}

	public ESSPathStateResult[] getTheResults() {
		return (ESSPathStateResult[]) theResults;
	}

	public void setTheResults(ESSPathStateResult[] results) {
		this.theResults = results;
	}

	/**
	 * @return the paths, or null when none were set
	 */
	public ESSPathIdentification[] getThePaths() {
		return thePaths;
	}

	public void setThePaths(ESSPathIdentification[] paths) {
		this.thePaths = paths;
	}

	public String toString() {
		return super.toString() + "[thePaths=" + Arrays.toString(thePaths) + "]";
	}
}
