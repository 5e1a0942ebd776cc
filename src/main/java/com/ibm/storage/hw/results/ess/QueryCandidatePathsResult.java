package com.ibm.storage.hw.results.ess;

import com.ibm.storage.hw.common.ess.ESSPPRCCandidatePath;
import com.ibm.storage.hw.results.CommandResult;

import java.util.Arrays;

/**
 * The result of a candidate path query: the PPRC paths that could be established between two LSSs.
 */
public class QueryCandidatePathsResult extends CommandResult {

	private static final long serialVersionUID = 1L;

	private ESSPPRCCandidatePath[] candidatePaths;

	public QueryCandidatePathsResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * Starts at IWNH1000I whatever the return code.
	 */
	public QueryCandidatePathsResult(int commandReturnCode) {
		super(commandReturnCode);
	}

	/**
	 * @return the candidate paths; a slot is null where the hardware's entry could not be read
	 */
	public ESSPPRCCandidatePath[] getCandidatePaths() {
		return candidatePaths;
	}

	public void setCandidatePaths(ESSPPRCCandidatePath[] candidatePaths) {
		this.candidatePaths = candidatePaths;
	}

	public String toString() {
		return super.toString() + "[candidatePaths=" + Arrays.toString(candidatePaths) + "]";
	}
}
