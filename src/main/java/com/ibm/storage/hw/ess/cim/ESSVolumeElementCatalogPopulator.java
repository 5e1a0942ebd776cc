/*
 * Enumerates all IBMTSESS_Volume instances from the CIMOM on each population pass and turns each
 * into an Element keyed by the volume's string form and parented to its LSS element. A pass
 * reports elements whose volume is not yet in the shared ESS memory map as additions, registering
 * them in the map at the same time. Removals are what checkForRemovedElements returns for the
 * cumulative volumeElementMap and the IDs seen in that pass. removeFromBitmap undoes the
 * memory-map side for a removed element, and hasInitialized records that a full pass has
 * completed.
 */
package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.storage.hw.DeviceMemoryMapException;
import com.ibm.storage.hw.cim.CIMElementCatalogPopulator;
import com.ibm.storage.hw.common.VolumeBuildException;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.ESSVolumeType;
import com.ibm.storage.hw.ec.ess.ESSECConstants;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.management.ec.common.Element;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Queries the CIMOM for volume information and turns that data into
 * Elements for the element catalog to manage.<br>
 */
final class ESSVolumeElementCatalogPopulator extends CIMElementCatalogPopulator {
    
    /**
     * Volume elements seen by any pass, keyed by element ID; this class only adds entries, keeping
     * the first element stored for an ID.
     */
    private Map volumeElementMap = null;
    
    /**
     * Set after the first complete pass so the volume-count message is emitted once;
     * resetInitialization clears it.
     */
    private boolean hasInitialized = false;
    
    /**
     * Constructor for ESSVolumeElementCatalogPopulator
     */
    public ESSVolumeElementCatalogPopulator(ESSHardwareClient hardwareClient) {
        super(hardwareClient);
        volumeElementMap = new Hashtable();
    }
    
    protected synchronized void specificRefresh() {
        // Do nothing
    }
    
    protected void specificCimClientRefresh() {
        // Do nothing
    }
    
    protected synchronized void specificStopThread() {
        // Do nothing
    }
    
    protected void specificElementCatalogEvent() {
        // Do nothing
    }
    
    protected String threadName() {
        return "ESSVolumeElementCatalogPopulator";
    }
    
    protected Element createElement(ESSVolumeIdentification theVolume) {
        String volumeTypeString = null;
        // A volume type outside the bounds of the index string array, negative included, is traced
        // and leaves the type string null; the element is still built.
        try {
            volumeTypeString = ESSVolumeType.VOLTYPE_INDEX_STRING_ARRAY[theVolume
                    .getVolumeType()];
        }
        catch (IndexOutOfBoundsException ex) {
            Trace
                    .trace(
                            2048L,
                            this,
                            "createElement(ESSVolumeIdentification)",
                            "("
                                    + hardwareLocation
                                    + ") Error getting volume type for the volume "
                                    + theVolume
                                    + "; the volume type int value is "
                                    + theVolume.getVolumeType() + ": "
                                    + ex.getMessage());
        }
        // The volume's toString() serves as both element ID and display name, and removeFromBitmap
        // parses that ID back into a volume.
        return new Element(theVolume.toString(), getParentElementID(theVolume),
                theVolume.toString(), ESSECConstants.volumeConstant(),
                ESSECConstants.deviceTypeConstant(), true, theVolume
                        .getCapacity(), theVolume.getCapacityUnit(),
                getHardwareClient().getHardwareLayer()
                        .getHardwareLayerServiceName(), true, null, null, null,
                volumeTypeString, theVolume.getElementKey());
    }
    
    protected static String getParentElementID(ESSVolumeIdentification theVolume) {
        return ESSLSSElementCatalogPopulator.getElementID(theVolume
                .getBoxName(), theVolume.getLss());
    }
    
    /**
     * This method is used to remove volumes from the DeviceMemoryMap.
     * 
     * @param theElement
     */
    protected void removeFromBitmap(Element theElement) {
        ESSVolumeIdentification volume = null;
        try {
            // A parse failure is traced and ends the removal; a missing memory map or a
            // DeviceMemoryMapException is skipped without a trace.
            volume = new ESSVolumeIdentification(theElement.getElementID());
        }
        catch (VolumeBuildException ex) {
            Trace.trace(2048L, this,
                    "removeFromBitmap(Element)", "(" + hardwareLocation
                            + ") Error building the volume from the given elementID "
                            + theElement.getElementID() + ": "
                            + ex.getMessage());
            return;
        }
        
        ESSMemoryMap memoryMap = getMemoryMap();
        if (memoryMap != null) {
            try {
                memoryMap.removeVolume(volume.getBoxName(), volume.getLss(),
                        volume);
            }
            catch (DeviceMemoryMapException ex) {
            }
        }
    }
    
    private ESSMemoryMap getMemoryMap() {
        return (ESSMemoryMap) getHardwareClient().getStateMonitor()
                .getMemoryMap();
    }
    
    public boolean startSpecificPopulation(List ecElementsToAdd,
                                           List ecElementsToRemove) {
        // Returns false without touching either list when the populator is not running.
        if (!isRunning()) {
            return false;
        }
        
        Trace
                .trace(
                        8192L,
                        this,
                        "startSpecificPopulation()",
                        "("
                                + hardwareLocation
                                + ") Querying all Volumes from CIMOM...");
        
        ESSHardwareClient hwClient = (ESSHardwareClient) getHardwareClient();
        
        ESSStateMonitor stateMonitor = (ESSStateMonitor) hwClient
                .getStateMonitor();
        CIMObjectPath copToEnum = new CIMObjectPath("IBMTSESS_Volume",
                hwClient.getNameSpace());
        Enumeration enumeration = null;
        
        // Query for the volume objects and loop through each.
        try {
            // Any Throwable from the query, errors included, is traced and ends the pass with
            // false before either list is changed.
            enumeration = hwClient.enumInstances(copToEnum, true, false);
        }
        catch (Throwable ex) {
            Trace.exception(this, "startSpecificPopulation()", ex);
            return false;
        }
        
        Trace
                .trace(
                        8192L,
                        this,
                        "startSpecificPopulation()",
                        "("
                                + hardwareLocation
                                + ") Querying of all the Volumes from CIMOM has been completed");
        
        Element volumeElement;
        CIMInstance instance;
        // elementCheck holds only the IDs seen in this pass, while volumeElementMap accumulates
        // across passes; both keep the first element for a duplicate ID.
        Map elementCheck = new Hashtable();
        while (enumeration.hasMoreElements() && isRunning()) {
            instance = (CIMInstance) enumeration.nextElement();
            
            ESSVolumeIdentification theVolume = stateMonitor
                    .buildESSVolume(instance);
            volumeElement = createElement(theVolume);
            
            if (elementCheck.containsKey(volumeElement.getElementID()) == false) {
                elementCheck
                        .put(volumeElement.getElementID(), volumeElement);
            }
            if (volumeElementMap.containsKey(volumeElement.getElementID()) == false) {
                volumeElementMap
                        .put(volumeElement.getElementID(), volumeElement);
            }
            ESSMemoryMap memoryMap = getMemoryMap();
            // Locking the shared memory map keeps code synchronized on the same map from changing
            // it between the contains check and the add.
            synchronized (memoryMap) {
                boolean containsVolume = false;
                try {
                    containsVolume = memoryMap.containsVolume(theVolume
                            .getBoxName(), theVolume.getLss(), theVolume);
                }
                catch (DeviceMemoryMapException ex) {
                }
                // Only volumes new to the memory map are reported for adding, so a volume cached
                // by an earlier pass is not added twice; a failing contains check counts as
                // absent, and the element is reported even if addVolume then fails.
                if (containsVolume == false) {
                    try {
                        memoryMap.addVolume(theVolume.getBoxName(), theVolume
                                .getLss(), theVolume);
                    }
                    catch (DeviceMemoryMapException ex) {
                    }
                    ecElementsToAdd.add(volumeElement);
                }
            }
        }
        enumeration = null;
        
        // A pass cut short by a stop returns before removal detection, so volumes not reached in
        // the loop are not reported as removed; additions already queued stay in the list.
        if (!isRunning()) {
            return false;
        }
        
        ecElementsToRemove.addAll(Arrays.asList(checkForRemovedElements(
                volumeElementMap, elementCheck)));
        
        // The count logged is the number of distinct element IDs seen in the first complete pass.
        if (!this.hasInitialized) {
            this.hasInitialized = true;
            Trace.trace(2048L, this,
                    "startSpecificPopulation()", "("
                            + hwClient.getHardwareLocation()
                            + ") Hardware client has been fully initialized with "
                            + elementCheck.size() + " volumes.");
            Trace
                    .message(
                            "IWNH0006I",
                            new String[] {
                                    Integer.toString(elementCheck.size()),
                                    hwClient.getHardwareLocation() });
        }
        
        return true;
    }
    
    protected void resetInitialization() {
        this.hasInitialized = false;
    }
    
    protected boolean checkInitialization() {
        return this.hasInitialized;
    }
    
    private void debugMessage(String method, String message) {
        Trace.trace(4096L, this, method, message);
    }
}
