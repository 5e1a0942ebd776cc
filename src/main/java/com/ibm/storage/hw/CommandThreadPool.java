package com.ibm.storage.hw;

import com.ibm.storage.hw.log.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Runs one public method of a target object on worker threads. issueCommand queues a call and returns its
 * index at once; getWorkResult(index) waits for that call's result. The pool starts with the initial number
 * of threads and adds the increase whenever more calls wait than threads are idle, up to the maximum; calls
 * beyond that wait in the queue, so a caller may issue any number of commands before it collects them.
 */
public class CommandThreadPool {

	private final String hardwareLocation;

	private final Object target;

	private final Method method;

	private final int increase;

	private final int maxThreads;

	/** The calls that no worker has taken yet, oldest first. */
	private final LinkedList queue = new LinkedList();

	/** The calls issued and not yet collected, by index. */
	private final Map commands = new HashMap();

	private int nextIndex = 0;

	private int threadCount = 0;

	private int idleCount = 0;

	private boolean stopped = false;

	/**
	 * Builds the pool and starts its initial threads.
	 *
	 * @param hardwareLocation the location of the client that owns the pool (names the threads)
	 * @param initialThreads the number of threads to start with
	 * @param increase the number of threads to add when all are busy
	 * @param maxThreads the number of threads the pool never grows beyond (at least one is used)
	 * @param target the object whose method is called
	 * @param methodName the name of the public method
	 * @param resultClass the class of the method's results, or null for a void method
	 * @param paramTypes the parameter types of the method; Boolean.TYPE stands for boolean
	 * @throws CommandThreadPoolCreationException if the target has no such public method, or its result
	 *         is not of the result class
	 */
	public CommandThreadPool(String hardwareLocation, int initialThreads, int increase, int maxThreads, Object target,
			String methodName, Class resultClass, Class[] paramTypes) throws CommandThreadPoolCreationException {
		this.hardwareLocation = hardwareLocation;
		this.target = target;
		try {
			this.method = target.getClass().getMethod(methodName, paramTypes);
		} catch (NoSuchMethodException | SecurityException e) {
			throw new CommandThreadPoolCreationException("No public method " + methodName + " to call on "
					+ target.getClass().getName() + ": " + e);
		}
		if (resultClass != null && !resultClass.isAssignableFrom(method.getReturnType())) {
			throw new CommandThreadPoolCreationException("The method " + methodName + " returns "
					+ method.getReturnType().getName() + ", not " + resultClass.getName());
		}
		this.increase = Math.max(1, increase);
		this.maxThreads = Math.max(1, maxThreads);
		synchronized (this) {
			addThreads(Math.min(initialThreads, this.maxThreads));
		}
	}

	/**
	 * Queues a call of the method with the given arguments (primitives boxed).
	 *
	 * @return the index of the call for getWorkResult, or -1 when the pool has been stopped
	 */
	public synchronized int issueCommand(Object[] args) {
		if (stopped) {
			return -1;
		}
		int index = nextIndex;
		nextIndex = (nextIndex + 1) & Integer.MAX_VALUE;
		Command command = new Command(args);
		commands.put(Integer.valueOf(index), command);
		queue.add(command);
		if (queue.size() > idleCount && threadCount < maxThreads) {
			addThreads(Math.min(increase, maxThreads - threadCount));
		}
		notifyAll();
		return index;
	}

	/**
	 * Waits for the call with the given index to end, and forgets it.
	 *
	 * @return the method's result; null for a void method, for a call that threw (the exception is traced),
	 *         for a call dropped by stopThreads and for an unknown index
	 */
	public synchronized Object getWorkResult(int index) {
		Command command = (Command) commands.remove(Integer.valueOf(index));
		if (command == null) {
			return null;
		}
		try {
			while (!command.done) {
				wait();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		return command.result;
	}

	/**
	 * Stops the pool: the calls still queued end with a null result, the threads end once their current
	 * call has ended, and no further command is accepted.
	 */
	public synchronized void stopThreads() {
		stopped = true;
		while (!queue.isEmpty()) {
			((Command) queue.removeFirst()).done = true;
		}
		notifyAll();
	}

	private void addThreads(int count) {
		for (int i = 0; i < count; i++) {
			threadCount++;
			Thread worker = new Thread(this::work, "CommandThreadPool " + method.getName() + " " + threadCount + " ("
					+ hardwareLocation + ")");
			worker.setDaemon(true);
			worker.start();
		}
	}

	/**
	 * The loop of a worker thread: take the oldest queued call, run it, store its result.
	 */
	private void work() {
		while (true) {
			Command command;
			synchronized (this) {
				idleCount++;
				try {
					while (!stopped && queue.isEmpty()) {
						wait();
					}
				} catch (InterruptedException e) {
					// An interrupted worker ends; issueCommand adds a thread again when one is needed.
					threadCount--;
					return;
				} finally {
					idleCount--;
				}
				if (stopped) {
					threadCount--;
					return;
				}
				command = (Command) queue.removeFirst();
			}
			Object result = null;
			try {
				result = method.invoke(target, command.args);
			} catch (InvocationTargetException e) {
				Trace.trace(2048L, this, "work()", "(" + hardwareLocation + ") " + method.getName() + " threw an exception");
				Trace.exception(this, "work()", e.getCause());
			} catch (Throwable t) {
				Trace.trace(2048L, this, "work()", "(" + hardwareLocation + ") " + method.getName() + " could not be called");
				Trace.exception(this, "work()", t);
			}
			synchronized (this) {
				command.result = result;
				command.done = true;
				notifyAll();
			}
		}
	}

	/**
	 * One issued call and, once done, its result.
	 */
	private static final class Command {

		final Object[] args;

		Object result;

		boolean done;

		Command(Object[] args) {
			this.args = args;
		}
	}
}
