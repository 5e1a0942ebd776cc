package com.ibm.storage.hw.results.ess;

/**
 * The result of the query of the out-of-sync status of a Global Mirror session.
 */
public class QueryXDCOutOfSyncStatusResult extends QuerySessionResult {

	private static final long serialVersionUID = 1L;

	public QueryXDCOutOfSyncStatusResult() {
	}

	public QueryXDCOutOfSyncStatusResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
}
