package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.storage.hw.HardwareException;
import com.ibm.storage.hw.cim.CIMElementCatalogPopulator;
import com.ibm.storage.hw.cim.CIMHardwareException;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocal;
import com.ibm.storage.hw.pathmgt.ess.ESSPathNotFoundException;
import com.ibm.storage.hw.pathmgt.ess.ESSPathUpdateException;
import com.ibm.storage.management.ec.common.Element;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Loads PPRC paths from the CIMOM into the path management store for this hardware location. The
 * refresh, stop and event hooks have no work to do for paths.
 */
public class ESSPathElementCatalogPopulator extends CIMElementCatalogPopulator {

	/**
	 * Flag which indicates whether the paths have been initialized.
	 */
	private boolean hasInitialized = false;
	private ESSPathManagementLocal pathManagement = null;
	
	/**
	 * Constructor, calls superconstructor, the ESS element catalog populator calls this method
	 * to create an element catalog populator.
	 *
	 * @param hardwareClient	the hardware client whose paths this element catalog populator loads
	 */
	public ESSPathElementCatalogPopulator(ESSHardwareClient hardwareClient) {
		super(hardwareClient);
	}
	
	/**
	 * Called when a refresh has been requested. Nothing to do for paths.
	 */
	synchronized protected void specificRefresh() {
		
	}

	/**
	 * Called when the underlying CIM client has been refreshed. Nothing to do for paths.
	 */
	protected void specificCimClientRefresh() {
		
	}
	
	/**
	 * Called when this thread is shutdown. Nothing to do for paths.
	 */
	synchronized protected void specificStopThread() {
	}
	
	/**
	 * Called when an ElementCatalogEvent comes to this populator. Nothing to do for paths.
	 */
	protected void specificElementCatalogEvent() {
		
	}
	
	protected String threadName() {
		return "ESSPathElementCatalogPopulator";
	}

	/**
	 * Does nothing: paths are not kept in the memory map, so there is nothing to remove.
	 *
	 * @param theElement the element to remove, collected from the CIM client.
	 */
	protected void removeFromBitmap(Element theElement) {
	}

	/**
	 * Start specific population of element in the catalog.
	 *
	 * @param ecElementsToAdd elements to add during population
	 * @param ecElementsToRemove elements to remove during population
	 * @return <b>true</b> if the paths were populated, <b>false</b>
	 * if the populator is not running or the paths could not be queried.
	 */
	public boolean startSpecificPopulation(List ecElementsToAdd,
	List ecElementsToRemove) {
		
		// A stopped populator leaves the stored paths untouched and reports no population.
		if (!isRunning()) return false;
		
		Trace.trace(8192L, this, "startSpecificPopulation()",
			"(" + hardwareLocation + ") Querying all Paths from CIMOM...");
		ESSHardwareClient hwClient = (ESSHardwareClient) this.getHardwareClient();
		
		//
		// Obtain a local EJB interface to the path management component.
		//
		if (pathManagement == null) {
			try {
				pathManagement = hwClient.getPathManagementLocal();
			} catch (HardwareException ex) {
				debugMessage("startSpecificPopulation(List,List)",
					"Failure looking up the path management local EJB interface: " + ex.getMessage());
				Trace.exception(this, "startSpecificPopulation(List,List)", ex);
				return false;
			}
		}
		
		// All stored paths for this location are removed before any are re-added, so paths no
		// longer reported disappear. An empty store is not an error. If enumeration then fails,
		// the store stays empty until a later run succeeds.
		try {
			pathManagement.removeAllPaths(hwClient.getHardwareLocation());
		} catch (ESSPathNotFoundException ex) {
			// ignore exception if paths do not exist.
		}
		
		CIMObjectPath copToEnum = new CIMObjectPath("IBMTSESS_PPRCPath",
			hwClient.getNameSpace());
		
		Enumeration enumeration = null;
		try {
			enumeration = hwClient.enumInstances(copToEnum, true, false);
		} catch (CIMHardwareException ex) {
			Trace.exception(this, "startSpecificPopulation(List,List)", ex);
			return false;
		}
			
		List pathList = new ArrayList();
	
		// Build up path objects from the enumerated instances, merging the
		// ports of instances that describe the same path.
		
		while (enumeration.hasMoreElements()) {
			ESSPathIdentification thePath = ESSPathStateProcessor.buildESSPath((CIMInstance) enumeration.nextElement());

			// Instances that compare equal are treated as the same path. The ports of later
			// duplicates are merged into the first object kept. contains and indexOf make this
			// quadratic in the number of instances.
			if (!pathList.contains(thePath)) {
				pathList.add(thePath);				
			}
			else {
				ESSPathIdentification pathInList = (ESSPathIdentification) pathList.get(
					pathList.indexOf(thePath));
				pathInList.addPathPorts(thePath.getPathSourcePorts(),
					thePath.getPathTargetPorts(), thePath.getPathPortStates());
			}
		}
		
		Iterator theIterator = pathList.iterator();
		while (theIterator.hasNext()) {
			ESSPathIdentification thePath = (ESSPathIdentification) theIterator.next();

			// A failed update is traced and skipped, and population still reports success.
			try {
				pathManagement.updatePath(thePath, hwClient.getHardwareLocation());
			} catch (ESSPathUpdateException ex) {
				debugMessage("startSpecificPopulation(List,List)",
					"Error updating the path " + thePath + " in the path management database: " + ex.getMessage());
				Trace.exception(this, "startSpecificPopulation(List,List)", ex);
			}
		}
	
		Trace.trace(8192L, this, "startSpecificPopulation()",
			"(" + hardwareLocation + ") Finished querying all Paths from CIMOM...");
		
		// This is set only after a full pass, so failed populations leave checkInitialization
		// false.
		hasInitialized = true;
		
		return true;
	}

	/**
	 * Reset any methods of initialization that indicates that this element catalog
	 * populator is completely initialized. This method can be called if shutdown occurs
	 * and the entity is expected to reinitialize.
	 */
	protected void resetInitialization() {
		hasInitialized = false;
	}
	
	/**
	 * Check the method of initialization here.
	 *
	 * @return true if the populator has populated all of the elements.
	 */
	protected boolean checkInitialization() {
		return hasInitialized;
	}
	
	/**
	 * Trace messages for debugging on specific code paths.
	 */
	private void debugMessage(String method, String message) {
		Trace.trace(4096L, this, method, message);
	}
}
