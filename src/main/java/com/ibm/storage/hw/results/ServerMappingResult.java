package com.ibm.storage.hw.results;

/**
 * The result of adding, removing or updating a hardware mapping (a hardware client at a server location).
 */
public class ServerMappingResult extends CommandResult {

	private static final long serialVersionUID = 1L;

	public ServerMappingResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
}
