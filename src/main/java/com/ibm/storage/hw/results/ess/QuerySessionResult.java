package com.ibm.storage.hw.results.ess;

import com.ibm.storage.hw.results.CommandResult;

import java.util.Arrays;

/**
 * The result of a Global Mirror (asynchronous PPRC) session query: the values the hardware returned, in
 * its order, as the bitmap stream.
 */
public abstract class QuerySessionResult extends CommandResult {

	private static final long serialVersionUID = 1L;

	private int[] bitmapStream;

	/**
	 * A successful result (IWNH1000I) until a key is set: a query that returns no values with return code 0
	 * still succeeds.
	 */
	protected QuerySessionResult() {
	}

	protected QuerySessionResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * @return the values of the hardware's reply, or null when it had none
	 */
	public int[] getBitmapStream() {
		return bitmapStream;
	}

	public void setBitmapStream(int[] bitmapStream) {
		this.bitmapStream = bitmapStream;
	}

	public String toString() {
		return super.toString() + "[bitmapStream=" + Arrays.toString(bitmapStream) + "]";
	}
}
