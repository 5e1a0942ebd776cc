package com.ibm.storage.hw;

/**
 * The sizes of the command thread pools, read from the settings (the *_THREAD_POOL_* keys).
 */
public final class CommandThreadPoolProperties {

	private CommandThreadPoolProperties() {
	}

	/**
	 * @return the setting of the key as an int, or the default when it is missing or not a number
	 */
	public static int getPropertyValue(String key, int defaultValue) {
		return HardwareProperties.getIntProperty(key, defaultValue);
	}

	/**
	 * Checks the increase of a pool against its sizes.
	 *
	 * @param initialSize the number of threads the pool starts with
	 * @param increase the number of threads added when all are busy
	 * @param maxSize the number of threads the pool never grows beyond
	 * @return the increase if it is at least 1 and at most the maximum size, else the nearest such value
	 *         (1 when the maximum is below 1)
	 */
	public static int validateThreadPoolParameters(int initialSize, int increase, int maxSize) {
		return Math.max(1, Math.min(increase, maxSize));
	}
}
