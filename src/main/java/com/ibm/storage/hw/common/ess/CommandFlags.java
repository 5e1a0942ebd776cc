package com.ibm.storage.hw.common.ess;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One command and a set of options, as numbers that the command processors test. The subclasses name the
 * numbers of their commands and options.
 */
public abstract class CommandFlags implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int command;

	private final int[] options;

	protected CommandFlags(int command, int... options) {
		this.command = command;
		this.options = options.clone();
	}

	public int getCommand() {
		return command;
	}

	public boolean isCommand(int command) {
		return this.command == command;
	}

	public boolean hasOption(int option) {
		for (int o : options) {
			if (o == option) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return getClass().getSimpleName() + "[command=" + command + ", options=" + Arrays.toString(options) + "]";
	}
}
