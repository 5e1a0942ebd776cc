/*
 * Holds one SERVER_LOCATION row as a value object whose fields are fixed at construction.
 * ServerMappingHelperBean builds it from a query row. The location serves as the primary key, and
 * the other columns are returned exactly as read.
 */
package com.ibm.storage.hw.ess.mapping;

import com.ibm.storage.hw.beans.LocalObject;

/**
 * A stored CIM agent location, as read from the SERVER_LOCATION table.
 */
final class ServerLocationMapping extends LocalObject implements ServerLocationMappingLocal {

	private final String location;
	private final String username;
	private final String password;
	private final String uniqueName;
	private final Integer notificationPort;

	ServerLocationMapping(String location, String username, String password, String uniqueName, Integer notificationPort) {
		this.location = location;
		this.username = username;
		this.password = password;
		this.uniqueName = uniqueName;
		this.notificationPort = notificationPort;
	}

	/**
	 * Returns the location String itself, so comparing primary keys means comparing location text.
	 */
	public Object getPrimaryKey() {
		return location;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public Integer getNotificationPort() {
		return notificationPort;
	}
}
