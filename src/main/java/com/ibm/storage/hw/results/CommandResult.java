package com.ibm.storage.hw.results;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The result of a command or query: a message key (IWNH1000I when all went well) with its inserts, the
 * return code of the hardware command, and optionally one sub-result per element the command worked on.
 * Every other result extends it.
 */
public class CommandResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msgKey = "IWNH1000I";

	private String[] inserts = new String[0];

	private int commandReturnCode;

	/**
	 * The sub-results; a subclass keeps an array of its own type here.
	 */
	protected CommandResult[] theResults;

	/**
	 * What the command worked on, for example an ESSVolumeIdentification or an ESSPathIdentification.
	 */
	private Serializable storageIdentifier;

	/**
	 * A successful result (IWNH1000I) until a key is set.
	 */
	public CommandResult() {
	}

	public CommandResult(String msgKey, String[] inserts) {
		this.msgKey = msgKey;
		this.inserts = inserts;
	}

	/**
	 * Starts at IWNH1000I whatever the return code; callers set the key when it is not 0.
	 */
	public CommandResult(int commandReturnCode) {
		this.commandReturnCode = commandReturnCode;
	}

	/**
	 * Starts at IWNH1000I with the given sub-results, which the caller may fill in afterwards.
	 */
	public CommandResult(CommandResult[] subResults) {
		this.theResults = subResults;
	}

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	public String[] getInserts() {
		return inserts;
	}

	public void setInserts(String[] inserts) {
		this.inserts = inserts;
	}

	public int getCommandReturnCode() {
		return commandReturnCode;
	}

	public void setCommandReturnCode(int commandReturnCode) {
		this.commandReturnCode = commandReturnCode;
	}

	/**
	 * @return the sub-results, or null when there are none
	 */
	public CommandResult[] getTheResults() {
		return theResults;
	}

	public Serializable getStorageIdentifier() {
		return storageIdentifier;
	}

	public void setStorageIdentifier(Serializable storageIdentifier) {
		this.storageIdentifier = storageIdentifier;
	}

	public String toString() {
		return getClass().getSimpleName() + "[msgKey=" + msgKey + ", inserts=" + Arrays.toString(inserts)
				+ ", commandReturnCode=" + commandReturnCode
				+ (storageIdentifier == null ? "" : ", storageIdentifier=" + storageIdentifier)
				+ (theResults == null ? "" : ", theResults=" + Arrays.toString(theResults)) + "]";
	}
}
