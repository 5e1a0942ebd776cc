package com.ibm.storage.hw.results;

import com.ibm.storage.hw.common.GenericPathIdentification;

import java.util.Arrays;

/**
 * The result of the generic path query over all hardware clients: the paths found and, for each client
 * that failed, a result carrying its message key and inserts.
 */
public class GenericPathStateResult extends CommandResult {

	private static final long serialVersionUID = 1L;

	private GenericPathIdentification[] thePaths;

	private GenericPathStateResult[] failureReport;

	public GenericPathStateResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * @return the paths, or null when none were set
	 */
	public GenericPathIdentification[] getThePaths() {
		return thePaths;
	}

	public void setThePaths(GenericPathIdentification[] paths) {
		this.thePaths = paths;
	}

	/**
	 * @return one result per failed hardware client, or null when none failed
	 */
	public GenericPathStateResult[] getFailureReport() {
		return failureReport;
	}

	public void setFailureReport(GenericPathStateResult[] failureReport) {
		this.failureReport = failureReport;
	}

	public String toString() {
		return super.toString() + "[thePaths=" + Arrays.toString(thePaths)
				+ (failureReport == null ? "" : ", failureReport=" + Arrays.toString(failureReport)) + "]";
	}
}
