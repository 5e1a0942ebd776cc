package com.ibm.storage.hw.log;

import com.ibm.storage.hw.HardwareProperties;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The trace of the hardware layer, written to standard error. A line is written when its level is not
 * above the setting TRACE_LEVEL: 2048 (the default) writes errors only, 4096 adds information and 8192
 * adds the flow (entry and exit).
 */
public final class Trace {

	/** Errors and unexpected conditions. */
	public static final long ERROR = 2048L;

	/** Information and debug messages. */
	public static final long INFO = 4096L;

	/** The flow: entry, exit and verbose messages. */
	public static final long FLOW = 8192L;

	private static final long LEVEL = HardwareProperties.getIntProperty("TRACE_LEVEL", (int) ERROR);

	private Trace() {
	}

	/**
	 * Writes a message at the given level.
	 */
	public static void trace(long level, Object source, String method, String message) {
		if (level <= LEVEL) {
			write(level, source, method, message);
		}
	}

	/**
	 * Writes a message followed by the given data at the given level.
	 */
	public static void trace(long level, Object source, String method, String message, Object[] data) {
		if (level <= LEVEL) {
			write(level, source, method, message + " " + Arrays.toString(data));
		}
	}

	/**
	 * Writes the entry into a method, at the flow level.
	 */
	public static void entry(Object source, String method, String message) {
		trace(FLOW, source, method, "Entry: " + message);
	}

	/**
	 * Writes the exit from a method, at the flow level.
	 */
	public static void exit(Object source, String method, String message) {
		trace(FLOW, source, method, "Exit: " + message);
	}

	/**
	 * Writes an exception at the error level; its stack trace follows from the information level on.
	 */
	public static void exception(Object source, String method, Throwable t) {
		if (ERROR <= LEVEL) {
			synchronized (System.err) {
				write(ERROR, source, method, "Exception: " + t);
				if (INFO <= LEVEL) {
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes a catalogue message, its key and its inserts, at the error level.
	 */
	public static void message(String msgKey, String[] inserts) {
		if (ERROR <= LEVEL) {
			System.err.println(timestamp() + " MESSAGE " + msgKey + " " + Arrays.toString(inserts));
		}
	}

	private static void write(long level, Object source, String method, String message) {
		String name = source == null ? "-" : source.getClass().getName();
		System.err.println(timestamp() + " " + level + " [" + Thread.currentThread().getName() + "] " + name + "."
				+ method + ": " + message);
	}

	private static String timestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}
}
