package com.ibm.storage.hw.results.ess;

/**
 * The result of the query of the status of the master of a Global Mirror session.
 */
public class QueryAsyncPPRCStatusResult extends QuerySessionResult {

	private static final long serialVersionUID = 1L;

	public QueryAsyncPPRCStatusResult() {
	}

	public QueryAsyncPPRCStatusResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
}
