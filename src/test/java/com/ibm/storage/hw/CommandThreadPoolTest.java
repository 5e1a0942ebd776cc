/*
 * Checks, against a Target whose calls can be held back by a latch, that a CommandThreadPool runs
 * a named method of a given object by reflection for each issued command. issueCommand returns an
 * index, and getWorkResult with that index gives that command's result. The first test bounds how
 * many calls run at once and matches each result to its command. The second shows a throwing call
 * giving null without stopping the pool. The third shows creation failing when the method cannot
 * be found, and issuing being refused after stopThreads.
 */
package com.ibm.storage.hw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class CommandThreadPoolTest {

	/** The object whose methods the pools call. */
	public static class Target {

		/**
		 * Holds every square call until counted down, so the tests can fill the pool before any
		 * call ends. The 10-second await keeps a forgotten countDown from hanging a call for good.
		 */
		final CountDownLatch release = new CountDownLatch(1);

		final AtomicInteger running = new AtomicInteger();

		/**
		 * Keeps the highest value running ever reached; accumulateAndGet with Math::max updates it
		 * without a lock when several workers enter together.
		 */
		final AtomicInteger mostRunning = new AtomicInteger();

		public Integer square(int x) throws InterruptedException {
			mostRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
			release.await(10, TimeUnit.SECONDS);
			running.decrementAndGet();
			return Integer.valueOf(x * x);
		}

		public Integer fail(int x) {
			throw new IllegalStateException("fails on purpose");
		}
	}

	@Test
	@Timeout(20)
	void commandsBeyondTheMaximumWaitTheirTurnAndEachResultMatchesItsCommand() throws Exception {
		Target target = new Target();
		CommandThreadPool pool = new CommandThreadPool("test", 1, 1, 2, target, "square", Integer.class,
				new Class[] {Integer.TYPE});
		// Ten commands against a pool that the test expects to run two at a time, so eight must
		// wait their turn.
		int[] index = new int[10];
		for (int i = 0; i < index.length; i++) {
			index[i] = pool.issueCommand(new Object[] {Integer.valueOf(i)});
			assertTrue(index[i] >= 0);
		}
		// Waits until two calls are inside square before releasing. If the latch opened earlier,
		// the first call could end before the second began, and mostRunning could stay at 1.
		while (target.running.get() < 2) {
			Thread.sleep(10);
		}
		// Opens the latch once; calls that come later pass await at once.
		target.release.countDown();
		for (int i = 0; i < index.length; i++) {
			// Command i must give i*i, for example command 3 gives 9, which shows each index
			// reaches its own command's result.
			assertEquals(Integer.valueOf(i * i), pool.getWorkResult(index[i]));
		}
		assertEquals(2, target.mostRunning.get());
		pool.stopThreads();
	}

	@Test
	@Timeout(20)
	void aCallThatThrowsGivesNullAndThePoolGoesOn() throws Exception {
		Target target = new Target();
		// Opened at once, so square never blocks in this test.
		target.release.countDown();
		CommandThreadPool failing = new CommandThreadPool("test", 1, 1, 1, target, "fail", Integer.class,
				new Class[] {Integer.TYPE});
		// fail always throws, so the result is null; the second call at 494 still gets an answer,
		// which shows the worker survives the exception.
		assertNull(failing.getWorkResult(failing.issueCommand(new Object[] {Integer.valueOf(3)})));
		assertNull(failing.getWorkResult(failing.issueCommand(new Object[] {Integer.valueOf(4)})));
		CommandThreadPool pool = new CommandThreadPool("test", 1, 1, 1, target, "square", Integer.class,
				new Class[] {Integer.TYPE});
		// A String where square takes an int makes the reflective call fail, which also gives
		// null. A valid call afterwards still returns 3*3 = 9.
		assertNull(pool.getWorkResult(pool.issueCommand(new Object[] {"not an int"})));
		assertEquals(Integer.valueOf(9), pool.getWorkResult(pool.issueCommand(new Object[] {Integer.valueOf(3)})));
		failing.stopThreads();
		pool.stopThreads();
	}

	@Test
	void aMissingMethodFailsTheCreationAndAStoppedPoolRefusesCommands() throws Exception {
		Target target = new Target();
		// The method is square(int), so asking for it with the boxed Integer.class finds no
		// method, and the constructor throws.
		assertThrows(CommandThreadPoolCreationException.class, () -> new CommandThreadPool("test", 1, 1, 1, target,
				"square", Integer.class, new Class[] {Integer.class}));
		CommandThreadPool pool = new CommandThreadPool("test", 1, 1, 1, target, "square", Integer.class,
				new Class[] {Integer.TYPE});
		pool.stopThreads();
		assertTrue(pool.issueCommand(new Object[] {Integer.valueOf(1)}) < 0);
	}
}
