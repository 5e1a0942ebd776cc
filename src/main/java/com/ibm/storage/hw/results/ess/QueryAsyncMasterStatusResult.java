package com.ibm.storage.hw.results.ess;

/**
 * The status of a monitored Global Mirror master: which master (session, ESS, LSS, SSID), the newest and
 * the previous status query and how often the status is refreshed. The key and inserts mirror the newest
 * query. A monitor thread updates one instance in place while callers may hold it.
 */
public class QueryAsyncMasterStatusResult extends QuerySessionResult {

	private static final long serialVersionUID = 1L;

	private final int sessionNumber;

	private final String masterEssName;

	private final int masterLss;

	private final int masterSsid;

	private volatile QueryAsyncPPRCStatusResult currentResult;

	private volatile QueryAsyncPPRCStatusResult previousResult;

	private volatile int queryTimeIntervalSecs;

	public QueryAsyncMasterStatusResult(int sessionNumber, String masterEssName, int masterLss, int masterSsid) {
		this.sessionNumber = sessionNumber;
		this.masterEssName = masterEssName;
		this.masterLss = masterLss;
		this.masterSsid = masterSsid;
	}

	public int getSessionNumber() {
		return sessionNumber;
	}

	public String getMasterEssName() {
		return masterEssName;
	}

	public int getMasterLss() {
		return masterLss;
	}

	public int getMasterSsid() {
		return masterSsid;
	}

	public QueryAsyncPPRCStatusResult getCurrentResult() {
		return currentResult;
	}

	public void setCurrentResult(QueryAsyncPPRCStatusResult currentResult) {
		this.currentResult = currentResult;
	}

	public QueryAsyncPPRCStatusResult getPreviousResult() {
		return previousResult;
	}

	public void setPreviousResult(QueryAsyncPPRCStatusResult previousResult) {
		this.previousResult = previousResult;
	}

	/**
	 * @return seconds between two queries; 0 for a one-time query
	 */
	public int getQueryTimeIntervalSecs() {
		return queryTimeIntervalSecs;
	}

	public void setQueryTimeIntervalSecs(int queryTimeIntervalSecs) {
		this.queryTimeIntervalSecs = queryTimeIntervalSecs;
	}

	public String toString() {
		return super.toString() + "[session=" + sessionNumber + ", master=" + masterEssName + ":" + masterLss + ":"
				+ masterSsid + ", queryTimeIntervalSecs=" + queryTimeIntervalSecs + ", currentResult=" + currentResult + "]";
	}
}
