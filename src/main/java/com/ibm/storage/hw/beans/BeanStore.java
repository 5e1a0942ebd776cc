package com.ibm.storage.hw.beans;

import com.ibm.storage.hw.HardwareProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The embedded H2 database of the beans, at the DATABASE_URL setting. One connection is opened on first use,
 * when the schema (hardwarelayer-schema.sql) is created, and kept open, so an in-memory database lives as long
 * as the JVM. Every statement takes its values as parameters.
 */
public final class BeanStore {

	private static Connection connection = null;

	private BeanStore() {
	}

	/**
	 * Runs an insert, update, merge or delete.
	 * @return the number of rows changed
	 */
	public static synchronized int update(String sql, Object... values) throws SQLException {
		try (PreparedStatement statement = prepare(sql, values)) {
			return statement.executeUpdate();
		}
	}

	/**
	 * Runs a query.
	 * @return one array of column values per row (empty when no row matches)
	 */
	public static synchronized List<Object[]> query(String sql, Object... values) throws SQLException {
		List<Object[]> rows = new ArrayList<>();
		try (PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery()) {
			int columns = result.getMetaData().getColumnCount();
			while (result.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = result.getObject(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static PreparedStatement prepare(String sql, Object[] values) throws SQLException {
		PreparedStatement statement = getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}

	private static Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed()) {
			connection = DriverManager.getConnection(HardwareProperties.getProperty("DATABASE_URL", "jdbc:h2:./data/hardwarelayer"));
			try (Statement statement = connection.createStatement()) {
				statement.execute("RUNSCRIPT FROM 'classpath:/hardwarelayer-schema.sql'");
			}
		}
		return connection;
	}
}
