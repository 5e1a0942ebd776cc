package com.ibm.storage.hw;

import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.management.ec.common.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The base of an element-catalog populator: a thread that makes a first pass when started and one more
 * pass after each refresh() or elementCatalogEvent(), until stopThread(). A pass calls
 * startSpecificPopulation(add, remove); when that returns true, the lists go to the element catalog through
 * the state monitor's sendElementsToEC(add, empty, empty, remove), and removeFromBitmap is called for
 * each removed element.
 */
public abstract class ElementCatalogPopulator extends Thread {

	/** The server location of the client, for the traces of the subclasses. */
	protected String hardwareLocation;

	private final HardwareClient hardwareClient;

	private volatile boolean running = true;

	/** Whether a pass has been asked for since the last one began. */
	private boolean passRequested = false;

	/**
	 * Does not call the client's getStateMonitor(): the state monitor may be what is building this
	 * populator.
	 *
	 * @param hardwareClient the client whose elements this populator publishes
	 */
	protected ElementCatalogPopulator(HardwareClient hardwareClient) {
		this.hardwareClient = hardwareClient;
		this.hardwareLocation = hardwareClient.getHardwareLocation();
		setDaemon(true);
	}

	protected HardwareClient getHardwareClient() {
		return hardwareClient;
	}

	/**
	 * @return false once stopThread() has been called; a pass in progress then ends early
	 */
	protected boolean isRunning() {
		return running;
	}

	/**
	 * Asks for a new pass, then calls specificRefresh().
	 */
	public void refresh() {
		requestPass();
		specificRefresh();
	}

	/**
	 * Stops the thread after its current pass, then calls specificStopThread().
	 */
	public void stopThread() {
		running = false;
		synchronized (this) {
			notifyAll();
		}
		specificStopThread();
	}

	/**
	 * The element catalog has changed on its side: asks for a new pass, then calls
	 * specificElementCatalogEvent().
	 */
	public void elementCatalogEvent() {
		requestPass();
		specificElementCatalogEvent();
	}

	/**
	 * @return checkInitialization()
	 */
	public boolean hasInitializationCompleted() {
		return checkInitialization();
	}

	/**
	 * Finds the elements that were known and were not seen in this pass, and forgets them.
	 *
	 * @param knownElements the elements known so far, by element ID; the removed ones are taken out
	 * @param seenElements the elements seen in this pass, by element ID
	 * @return the removed elements
	 */
	protected Element[] checkForRemovedElements(Map knownElements, Map seenElements) {
		List removed = new ArrayList();
		synchronized (knownElements) {
			for (Iterator it = knownElements.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (!seenElements.containsKey(entry.getKey())) {
					removed.add(entry.getValue());
					it.remove();
				}
			}
		}
		return (Element[]) removed.toArray(new Element[removed.size()]);
	}

	public void run() {
		setName(threadName() + " (" + hardwareLocation + ")");
		while (running) {
			populate();
			synchronized (this) {
				try {
					while (running && !passRequested) {
						wait();
					}
				} catch (InterruptedException e) {
					running = false;
				}
				passRequested = false;
			}
		}
		Trace.trace(8192L, this, "run()", "(" + hardwareLocation + ") " + threadName() + " has stopped");
	}

	private synchronized void requestPass() {
		passRequested = true;
		notifyAll();
	}

	/**
	 * One pass; an exception ends the pass and is traced.
	 */
	private void populate() {
		List elementsToAdd = new ArrayList();
		List elementsToRemove = new ArrayList();
		try {
			if (!startSpecificPopulation(elementsToAdd, elementsToRemove)) {
				return;
			}
			hardwareClient.getStateMonitor().sendElementsToEC(elementsToAdd, new ArrayList(), new ArrayList(), elementsToRemove);
			for (Iterator it = elementsToRemove.iterator(); it.hasNext();) {
				removeFromBitmap((Element) it.next());
			}
		} catch (RuntimeException e) {
			Trace.trace(2048L, this, "populate()", "(" + hardwareLocation + ") The population pass failed");
			Trace.exception(this, "populate()", e);
		}
	}

	/**
	 * Fills the lists with the elements to add to and to remove from the element catalog.
	 *
	 * @return false when the data could not be obtained or the populator was stopped; the lists are then
	 *         not used
	 */
	protected abstract boolean startSpecificPopulation(List ecElementsToAdd, List ecElementsToRemove);

	/**
	 * Removes a removed element from the client's memory map.
	 */
	protected abstract void removeFromBitmap(Element theElement);

	/**
	 * @return whether the initial population (of this populator and those it started) is complete
	 */
	protected abstract boolean checkInitialization();

	/**
	 * Forgets the initial population, so that checkInitialization() can be polled again.
	 */
	protected abstract void resetInitialization();

	/** Called by refresh(). */
	protected abstract void specificRefresh();

	/** Called by stopThread(). */
	protected abstract void specificStopThread();

	/** Called by elementCatalogEvent(). */
	protected abstract void specificElementCatalogEvent();

	/**
	 * @return the name of the thread (the location is added)
	 */
	protected abstract String threadName();
}
