package com.ibm.storage.hw;

/**
 * Lets one thread wait until another notifies it. Once turnCacheNotifyOn() has been called, a notify
 * that comes while nobody waits is kept, and the next wait returns at once; otherwise it only wakes the
 * threads waiting at that time.
 */
public class ConcurentRefreshCache {

	private boolean cacheNotify = false;

	/** A notify kept for the next wait. */
	private boolean pendingNotify = false;

	/** Counts the notifies, so that a waiter can tell a notify from a spurious wake-up. */
	private long notifyCount = 0;

	/**
	 * Keeps from now on a notify that comes before the wait.
	 */
	public synchronized void turnCacheNotifyOn() {
		cacheNotify = true;
	}

	/**
	 * Waits until notified.
	 */
	public void callWait() {
		callWait(0);
	}

	/**
	 * Waits until notified or until the time has passed.
	 *
	 * @param millis the longest wait in milliseconds; 0 waits without a time limit
	 */
	public synchronized void callWait(long millis) {
		if (pendingNotify) {
			pendingNotify = false;
			return;
		}
		long seen = notifyCount;
		long end = System.currentTimeMillis() + millis;
		try {
			while (notifyCount == seen) {
				long left = end - System.currentTimeMillis();
				if (millis > 0 && left <= 0) {
					return;
				}
				wait(millis > 0 ? left : 0);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		pendingNotify = false;
	}

	/**
	 * Wakes the waiting thread, or, with the cache notify on, the next one to wait.
	 */
	public synchronized void callNotify() {
		notifyCount++;
		pendingNotify = cacheNotify;
		notifyAll();
	}
}
