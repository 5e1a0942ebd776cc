package com.ibm.storage.hw;

import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the hardware layer: hardwarelayer.properties on the class path, where any key can be
 * overridden with -Dkey=value.
 */
public final class HardwareProperties {

	private static final Properties properties = new Properties();

	static {
		try (InputStream in = HardwareProperties.class.getResourceAsStream("/hardwarelayer.properties")) {
			if (in != null) {
				properties.load(in);
			}
		} catch (Exception e) {
			System.err.println("hardwarelayer.properties could not be read: " + e);
		}
	}

	private HardwareProperties() {
	}

	/**
	 * @return the value of the key: the system property first, then the settings file, else the default.
	 */
	public static String getProperty(String key, String defaultValue) {
		return System.getProperty(key, properties.getProperty(key, defaultValue)).trim();
	}

	/**
	 * @return the value of the key as an int, or the default when it is missing or not a number.
	 */
	public static int getIntProperty(String key, int defaultValue) {
		try {
			return Integer.parseInt(getProperty(key, Integer.toString(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
