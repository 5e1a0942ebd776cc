package com.ibm.storage.hw.results.ess;

import com.ibm.storage.hw.results.CommandResult;

/**
 * The result of querying or setting the consistency group timeout of an LSS.
 */
public class ConsistencyGroupTimeoutResult extends CommandResult {

	private static final long serialVersionUID = 1L;

	private int timeoutValue = -1;

	public ConsistencyGroupTimeoutResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * Starts at IWNH1000I whatever the return code.
	 */
	public ConsistencyGroupTimeoutResult(int commandReturnCode) {
		super(commandReturnCode);
	}

	/**
	 * @return the timeout in seconds, or -1 when the hardware gave none
	 */
	public int getTimeoutValue() {
		return timeoutValue;
	}

	public void setTimeoutValue(int timeoutValue) {
		this.timeoutValue = timeoutValue;
	}

	public String toString() {
		return super.toString() + "[timeoutValue=" + timeoutValue + "]";
	}
}
