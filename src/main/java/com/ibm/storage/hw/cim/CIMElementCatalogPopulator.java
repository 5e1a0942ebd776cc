package com.ibm.storage.hw.cim;

import com.ibm.storage.hw.ElementCatalogPopulator;

/**
 * The base of the element-catalog populators of a CIM hardware client.
 */
public abstract class CIMElementCatalogPopulator extends ElementCatalogPopulator {

	/**
	 * @param hardwareClient The client whose elements this populator publishes
	 */
	protected CIMElementCatalogPopulator(CIMHardwareClient hardwareClient) {
		super(hardwareClient);
	}

	/**
	 * The client's CIM agent answers again after it did not: asks for a new pass, since the devices may
	 * have changed meanwhile, then calls specificCimClientRefresh().
	 */
	public void cimClientRefresh() {
		refresh();
		specificCimClientRefresh();
	}

	/**
	 * Called by cimClientRefresh(); passes it on to the populators this one started.
	 */
	protected abstract void specificCimClientRefresh();

	/**
	 * @return Whether the initial population, of this populator and of those it started, is complete
	 */
	protected abstract boolean checkInitialization();
}
