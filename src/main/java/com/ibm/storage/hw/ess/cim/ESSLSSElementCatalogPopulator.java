/*
 * Keeps the element catalog and the device memory map in step with the logical subsystems reported
 * by the CIM server. Each pass enumerates volume space instances and records each object path in
 * the memory map. It builds an LSS element from the system name, LSS number and SSID, and adds it
 * to the add list when the memory map lacked that LSS. LSSs no longer reported go to the remove
 * list. After the first completed pass it starts a volume populator, and the refresh, stop, event
 * and initialization hooks are forwarded to it once it exists.
 */
package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.storage.hw.DeviceMemoryMapException;
import com.ibm.storage.hw.cim.CIMElementCatalogPopulator;
import com.ibm.storage.hw.cim.CIMHardwareException;
import com.ibm.storage.hw.ec.ess.ESSECConstants;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.management.ec.common.Element;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

final class ESSLSSElementCatalogPopulator extends CIMElementCatalogPopulator {

    /**
     * Holds the first element seen for each LSS element ID across all passes. It is compared with
     * the current pass's IDs to find LSSs that disappeared.
     */
    private Map lssElementMap = null;
    /**
     * Set after a completed pass. It selects the start and finish traces, and it decides
     * checkInitialization until the volume populator exists.
     */
    private boolean hasInitialized = false;
    
    private ESSVolumeElementCatalogPopulator volumeECPopulator = null;
    
    public ESSLSSElementCatalogPopulator(ESSHardwareClient hardwareClient) {
	super(hardwareClient);
	this.lssElementMap = new Hashtable();
    }
    
    /**
     * This hook and the refresh, stop and event hooks below do nothing until the first completed
     * pass has created the volume populator.
     */
    protected synchronized void specificRefresh() {
	if (this.volumeECPopulator != null) {
	    this.volumeECPopulator.refresh();
	}
    }
    
    protected synchronized void specificCimClientRefresh() {
	if (this.volumeECPopulator != null) {
	    this.volumeECPopulator.cimClientRefresh();
	}
    }
    
    protected synchronized void specificStopThread() {
	if (this.volumeECPopulator != null) {
	    this.volumeECPopulator.stopThread();
	}
    }
    
    protected void specificElementCatalogEvent() {
	if (this.volumeECPopulator != null) {
	    this.volumeECPopulator.elementCatalogEvent();
	}
    }
    
    protected String threadName() {
	return "ESSLSSElementCatalogPopulator";
    }
    
    /**
     * The parent is the storage system's element, the name is the decimal SSID, and the key comes
     * from getElementKey.
     */
    protected Element createElement(String essName, int lssNumber, int ssid) {
	return new Element(getElementID(essName, lssNumber), getParentElementID(essName),
		Integer.toString(ssid), ESSECConstants.lssConstant(), ESSECConstants.deviceTypeConstant(), true, 
		-1L, null, this.getHardwareClient().getHardwareLayer().getHardwareLayerServiceName(), true, null, null, null, 
		null, getElementKey(essName, lssNumber, ssid));
    }
    
    protected static String getElementKey(String essName, int lssNumber, int ssid) {
	// The LSS is decimal here but hex in the element ID. For example, system E1 with LSS 26 and
	// SSID 4660 ends in ":E1:4660:26" after the device-type and LSS constants.
	return ESSECConstants.deviceTypeConstant()+":"+ESSECConstants.lssConstant()+":"+
		essName+":"+getSSIDLSSString(ssid, lssNumber);
    }
    
    protected static String getElementID(String essName, int lssNumber) {
	// The fields are the device-type constant, system name, LSS constant and upper-cased hex LSS.
	// removeFromBitmap reads them back in this order.
	return ESSECConstants.deviceTypeConstant()+":"+essName+":"+
		ESSECConstants.lssConstant()+":"+ESSStateMonitor.toLssHexString(lssNumber).toUpperCase();
    }
    
    protected static String getParentElementID(String essName) {
	return ESSElementCatalogPopulator.getElementID(essName);
    }
    
    /**
     * Reads the ESS name from the second ':' field and the hex LSS from the fourth, the layout of
     * getElementID. With fewer than two fields nothing is removed. With fewer than four the LSS stays -1.
     */
    protected void removeFromBitmap(Element theElement) {
	String essName = null;
	int lssNumber = -1;
	StringTokenizer tokens = new StringTokenizer(theElement.getElementID(), ":");
	if (tokens.hasMoreTokens()) {
	    tokens.nextToken();
	    if (tokens.hasMoreTokens()) {
		essName = tokens.nextToken();
		if (tokens.hasMoreTokens()) {
		    tokens.nextToken();
		    if (tokens.hasMoreTokens()) {
			//the element ID holds the LSS in hex
			lssNumber = Integer.parseInt(tokens.nextToken(), 16);
		    }
		}
	    }
	}
	
	ESSMemoryMap memoryMap = getMemoryMap();
	if (memoryMap != null && essName != null) {
	    try {
	    	// A memory map error on removal is ignored.
	    	memoryMap.removeLss(essName, lssNumber);
	    } catch (DeviceMemoryMapException ex) {
	    	//the LSS may already be gone
	    }
	}
    }
    
    protected static String getSSIDLSSString(int ssid, int lss) {
	// The SSID comes first, then the LSS, both as decimal text; for example, SSID 4660 and LSS 26
	// give "4660:26".
	return Integer.toString(ssid)+":"+Integer.toString(lss);
    }
    
    private ESSMemoryMap getMemoryMap() {
	return (ESSMemoryMap)this.getHardwareClient().getStateMonitor().getMemoryMap();
    }

    /**
     * Returns false when the populator is not running, enumeration fails, or it stops mid-pass. In
     * those cases no removals are computed and hasInitialized is unchanged.
     */
    public boolean startSpecificPopulation(List ecElementsToAdd, List ecElementsToRemove) {
	if (!this.isRunning()) {
	    return false;
	}
	
	if (!this.hasInitialized) {
	    Trace.trace(8192L, this, "startSpecificPopulation()", "("+
		    this.hardwareLocation+") Querying all LSSs from CIMOM...");
	}

	ESSHardwareClient hwClient = (ESSHardwareClient)this.getHardwareClient();
	CIMObjectPath copToEnum = new CIMObjectPath("IBMTSESS_VolumeSpace", hwClient.getNameSpace());
	Enumeration enumeration = null;
	try {
	    enumeration = hwClient.enumInstances(copToEnum, true, false);
	} catch (CIMHardwareException ex) {
	    Trace.exception(this, "startSpecificPopulation()", ex);
	    return false;
	}
	Map elementCheck = new Hashtable();
	
	String currentEssName = null;
	String lss = null;
	CIMInstance instance = null;
	CIMProperty prop = null;
	int lssNum = -1;
	int ssid = -1;

	ESSMemoryMap memoryMap = this.getMemoryMap(); 
	// The loop also ends as soon as the populator stops running.
	while (enumeration.hasMoreElements() && this.isRunning()) {
	    instance = (CIMInstance)enumeration.nextElement();
	    currentEssName = (String)instance.getProperty("SystemName").getValue().getValue();
	    prop = instance.getProperty("lss");
	    lss = (String)prop.getValue().getValue();
	    // The lss property is hex text and is stored as decimal; for example, "1A" becomes 26, and
	    // the memory map key becomes "<system>:26".
	    lssNum = Integer.parseInt(lss, 16);
	    lss = Integer.toString(lssNum);
	    
	    memoryMap.setVolumeSpace(currentEssName+":"+lss, new CIMObjectPath(instance));
	    
	    //get the ssid from the instance
	    ssid = -1;
	    try {
		// The SSID is hex as well. Any failure leaves it -1, and the element is still created,
		// with nickname "-1".
		ssid = Integer.parseInt((String)instance.getProperty("ssID").getValue().getValue(), 16);
	    } catch (Throwable ex) {
		//the ssid stays -1
		Trace.trace(8192L, this, "startSpecificPopulation()", "("+this.hardwareLocation+") " +
			"Unknown error obtaining SSID from the IBMTSESS_VolumeSpace" +
			" where ESS is " + currentEssName + " and LSS is " + lssNum);
		Trace.exception(this, "startSpecificPopulation()", ex);
	    }
	    
	    //create the lss element
	    Element lssElement = this.createElement(currentEssName, lssNum, ssid);
	    //the ssid is the more user friendly name
	    lssElement.setNickname(Integer.toString(ssid));
	    
	    // Within one pass the first element per ID is kept, and it becomes the set of LSSs
	    // currently reported.
	    if (!elementCheck.containsKey(lssElement.getElementID())) {
		elementCheck.put(lssElement.getElementID(), lssElement);
	    }

	    if (!this.lssElementMap.containsKey(lssElement.getElementID())) {
		this.lssElementMap.put(lssElement.getElementID(), lssElement);
	    }

	    // Locking the map makes the contains check and the add one step for anyone else locking
	    // the same map. An LSS goes to the add list only when the map lacked it, so LSSs from
	    // earlier passes are not added again.
	    synchronized (memoryMap) {
		boolean containsLss = false;
		try {
		    containsLss = memoryMap.containsLss(currentEssName, lssNum);
		} catch (DeviceMemoryMapException ex) {
		    //this is probably okay
		}
		
		//LSS not found in bit map, need to add
		if (!containsLss) {
		    try {
			memoryMap.addLss(currentEssName, lssNum);
		    } catch (DeviceMemoryMapException ex) {
			//this is probably okay
		    }
		    //add the lss to the add list
		    ecElementsToAdd.add(lssElement);
		}
	    }
	}
	enumeration = null;
            
	// A stop during the loop skips removal detection, so a partial enumeration cannot mark unseen
	// LSSs as removed.
	if (!this.isRunning()) {
	    return false;
	}

        //check for removed element catalog elements for LSSs no longer found
        ecElementsToRemove.addAll(Arrays.asList(checkForRemovedElements(this.lssElementMap, elementCheck)));
        
        //start a volume population
        if (this.volumeECPopulator == null) {
            // The volume populator is created and started only once, on the first pass that gets
            // this far.
            this.volumeECPopulator = new ESSVolumeElementCatalogPopulator(hwClient);
            this.volumeECPopulator.start();
            Trace.trace(4096L, this, "startSpecificPopulation()", "("+this.hardwareLocation+
            	    ") Started EC Populator for ESS Volumes");
        }

	if (!this.hasInitialized) {
	    Trace.trace(8192L, this, "startSpecificPopulation()", "("+
		    this.hardwareLocation+") Finished querying all LSSs from CIMOM.  There were "+
		    elementCheck.size()+" LSSs.");
	}
	this.hasInitialized = true;
	
	return true;
    }
    
    /**
     * Clears both this populator's flag and the volume populator's, so the next pass traces as a
     * first pass again.
     */
    protected void resetInitialization() {
	if (this.volumeECPopulator != null) {
	    this.volumeECPopulator.resetInitialization();
	}
	this.hasInitialized = false;
    }
    
    /**
     * Once the volume populator exists, only its status is reported; this populator's own flag is
     * then not consulted.
     */
    protected boolean checkInitialization() {
	if (this.volumeECPopulator != null) {
	    return this.volumeECPopulator.hasInitializationCompleted();
	}
	return this.hasInitialized;
    }
    
    private void debugMessage(String method, String message) { 
        Trace.trace(4096L, this, method, message);
    }
}
