package com.ibm.storage.hw.results.ess;

/**
 * The result of the query of the increment status of a Global Mirror session.
 */
public class QueryXDCIncrementStatusResult extends QuerySessionResult {

	private static final long serialVersionUID = 1L;

	public QueryXDCIncrementStatusResult() {
	}

	public QueryXDCIncrementStatusResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
}
