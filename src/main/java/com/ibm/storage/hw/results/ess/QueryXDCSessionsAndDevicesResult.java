package com.ibm.storage.hw.results.ess;

/**
 * The result of the query of the sessions and devices of a Global Mirror session.
 */
public class QueryXDCSessionsAndDevicesResult extends QuerySessionResult {

	private static final long serialVersionUID = 1L;

	public QueryXDCSessionsAndDevicesResult() {
	}

	public QueryXDCSessionsAndDevicesResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
}
