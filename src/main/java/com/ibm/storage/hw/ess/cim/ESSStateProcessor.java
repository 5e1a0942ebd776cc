/*
 * Turns CIM copy-service associations for ESS volumes into Relationship objects. getRelationships
 * runs four association queries around one volume and resolves the partner end of each. A local
 * end is decoded from SystemName/DeviceID keys and a remote end from EssID/LssID/VolID keys.
 * getRelationship instead fetches the single synchronization instance between two named volumes.
 * Every path ends in the static buildRelationship, which picks a continuous or point-in-time
 * relationship from the copy type and maps the CIM sync state to pair and side states; the
 * instance-based overload then sets one side state to 0 for the two remote association classes.
 * getVolumeDetails reads the shared ESS memory map before falling back to a CIM query.
 */
package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.UnsignedInt16;
import com.ibm.storage.hw.DeviceMemoryMapException;
import com.ibm.storage.hw.HardwareException;
import com.ibm.storage.hw.cim.CIMHardwareClient;
import com.ibm.storage.hw.cim.CIMStateProcessor;
import com.ibm.storage.hw.common.Relationship;
import com.ibm.storage.hw.common.VolumeIdentification;
import com.ibm.storage.hw.common.ess.ESSContinuousRelationship;
import com.ibm.storage.hw.common.ess.ESSGenericRelationship;
import com.ibm.storage.hw.common.ess.ESSPITRelationship;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.log.Trace;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Both volume arguments of the public lookups are cast to ESSVolumeIdentification, so callers must
 * pass ESS identifications or get a ClassCastException.
 */
final class ESSStateProcessor extends CIMStateProcessor {
    
    /**
     * CIM SyncState value that the builder maps to SYNCHRONIZING for PPRC pairs and to
     * PIT_ESTABLISHED for point-in-time copies, with both side states set to 1.
     */
    public static final int CIM_STATE_RESYNC_IN_PROGRESS = 5;
    
    /**
     * SyncState value mapped to DUPLEX, with both side states set to 3, for PPRC pairs;
     * point-in-time copies in this state get no pair state from the builder.
     */
    public static final int CIM_STATE_IDLE = 11;
    
    /**
     * SyncState value mapped to SUSPENDED (side states 2) for PPRC pairs and, like the resync
     * state, to PIT_ESTABLISHED for point-in-time copies.
     */
    public static final int CIM_STATE_FRACTURED = 13;
    
    /**
     * Constructor for ESSStateProcessor.
     * @param hardwareClient
     */
    public ESSStateProcessor(ESSHardwareClient hardwareClient) {
        super(hardwareClient);
    }
    
    /**
     * Collects every relationship the volume takes part in by running four association queries in
     * turn: local StorageSynchronized with the volume as SystemElement, then as SyncedElement,
     * then the remote-target and remote-source classes. A query that returns null is skipped, so
     * the result is an empty array rather than null when nothing is found.
     */
    public Relationship[] getRelationships(VolumeIdentification theVolume)
            throws HardwareException {
        Trace.trace(8192L, this, "getRelationships(VolumeIdentification)",
                "Entering method with volume " + theVolume);
        
        List relationships = new ArrayList();
        ESSVolumeIdentification essVolume = (ESSVolumeIdentification) theVolume;
        ESSStateMonitor stateMonitor = (ESSStateMonitor) getHardwareClient()
                .getStateMonitor();
        CIMHardwareClient hardwareClient = getHardwareClient();
        
        Enumeration enumeration = null;
        CIMInstance instance = null;
        CIMObjectPath targetSystem;
        CIMObjectPath sourceSystem;
        Relationship relation = null;
        // The object path of the queried volume is built once and reused as the anchor for all
        // four reference queries.
        CIMObjectPath volumeCOP = stateMonitor.createVolumeCOP(
                essVolume.getBoxName(), essVolume.getLss(), essVolume
                        .getVolumeID());
        
        // First handle SOURCE Volumes
        Trace.trace(8192L, this, "getRelationships(VolumeIdentification)",
                "Before Local Source...");
        
        enumeration = hardwareClient.references(volumeCOP,
                "IBMTSESS_StorageSynchronized", "SystemElement", true, false,
                null);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                instance = (CIMInstance) enumeration.nextElement();
                // The volume plays the SystemElement role here, so the partner is read from
                // SyncedElement and the queried volume is passed as the source side.
                targetSystem = (CIMObjectPath) instance.getProperty(
                        "SyncedElement").getValue().getValue();
                relation = buildRelationship(instance, essVolume,
                        getLocalVolume(targetSystem));
                if (relation != null) {
                    Trace
                            .trace(
                                    4096L,
                                    this,
                                    "getRelationships(VolumeIdentification)",
                                    "Adding local (volume is source) relationship for volume "
                                            + theVolume + " => " + relation);
                    relationships.add(relation);
                }
            }
        }
        
        /* find volumes in which this volume is the sync TARGET */
        Trace.trace(8192L, this, "getRelationships(VolumeIdentification)",
                "Before Local Target...");
        enumeration = hardwareClient.references(volumeCOP,
                "IBMTSESS_StorageSynchronized", "SyncedElement", true, false,
                null);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                instance = (CIMInstance) enumeration.nextElement();
                // Here the queried volume is the synced target, so the partner comes from
                // SystemElement and is passed as the source side.
                sourceSystem = (CIMObjectPath) instance.getProperty(
                        "SystemElement").getValue().getValue();
                relation = buildRelationship(instance,
                        getLocalVolume(sourceSystem), essVolume);
                if (relation != null) {
                    Trace
                            .trace(
                                    4096L,
                                    this,
                                    "getRelationships(VolumeIdentification)",
                                    "Adding local (volume is target) relationship for volume "
                                            + theVolume + " => " + relation);
                    relationships.add(relation);
                }
            }
        }
        
        /* find volumes in which this volume is the REMOTE sync TARGET */
        Trace.trace(8192L, this, "getRelationships(VolumeIdentification)",
                "Before Remote Target...");
        enumeration = hardwareClient.references(volumeCOP,
                "IBMTSESS_RemoteTargetStorageSynchronized", "SystemElement",
                true, false, null);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                instance = (CIMInstance) enumeration.nextElement();
                // Partner ends of the remote association classes are decoded with getRemoteVolume
                // from EssID, LssID and VolID keys rather than the local DeviceID form.
                targetSystem = (CIMObjectPath) instance.getProperty(
                        "SyncedElement").getValue().getValue();
                // For instances of this class the instance-based builder overrides the target
                // state with 0 after the sync state has been mapped.
                relation = buildRelationship(instance, essVolume,
                        getRemoteVolume(targetSystem));
                if (relation != null) {
                    Trace
                            .trace(
                                    4096L,
                                    this,
                                    "getRelationships(VolumeIdentification)",
                                    "Adding remote target relationship for volume "
                                            + theVolume + " => " + relation);
                    relationships.add(relation);
                }
            }
        }
        
        /* find volumes in which this volume is the REMOTE sync SOURCE */
        Trace.trace(8192L, this, "getRelationships(VolumeIdentification)",
                "Before Remote Source...");
        enumeration = hardwareClient.references(volumeCOP,
                "IBMTSESS_RemoteSourceStorageSynchronized", "SyncedElement",
                true, false, null);
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                instance = (CIMInstance) enumeration.nextElement();
                sourceSystem = (CIMObjectPath) instance.getProperty(
                        "SystemElement").getValue().getValue();
                // Instances of the remote-source class get their source state overridden with 0 by
                // the instance-based builder.
                relation = buildRelationship(instance,
                        getRemoteVolume(sourceSystem), essVolume);
                if (relation != null) {
                    Trace
                            .trace(
                                    4096L,
                                    this,
                                    "getRelationships(VolumeIdentification)",
                                    "Adding remote source relationship for volume "
                                            + theVolume + " => " + relation);
                    relationships.add(relation);
                }
            }
            
        }
        
        Trace.trace(8192L, this, "getRelationships(VolumeIdentification)",
                "Leaving method with volume " + theVolume);
        // toArray with a zero-length array makes the list allocate a correctly sized Relationship
        // array, empty when no query matched.
        return (Relationship[]) relationships.toArray(new Relationship[0]);
    }
    
    /**
     * Finds the one synchronization between two named volumes by building its object path and
     * fetching that instance directly instead of enumerating associations.
     */
    public Relationship getRelationship(VolumeIdentification sourceVolume,
                                        VolumeIdentification targetVolume)
            throws HardwareException {
        Trace
                .entry(
                        this,
                        "getRelationship(VolumeIdentification,VolumeIdentification)",
                        "Entering method with source volume " + sourceVolume
                                + " and target volume " + targetVolume);
        ESSVolumeIdentification sourceEssVolume = (ESSVolumeIdentification) sourceVolume;
        ESSVolumeIdentification targetEssVolume = (ESSVolumeIdentification) targetVolume;
        
        ESSStateMonitor stateMonitor = (ESSStateMonitor) getHardwareClient()
                .getStateMonitor();
        // Build the source.
        CIMObjectPath sourceVolumeCOP = stateMonitor.createVolumeCOP(
                sourceEssVolume.getBoxName(), sourceEssVolume.getLss(),
                sourceEssVolume.getVolumeID());
        
        // Build the target.
        CIMObjectPath targetVolumeCOP = stateMonitor.createCIMVolume(
                targetEssVolume.getBoxName(), targetEssVolume.getLss(),
                targetEssVolume.getVolumeID());
        
        // Build the sync relationship.
        CIMObjectPath syncCOP = stateMonitor.createCIMSynchronization(
                sourceVolumeCOP, targetVolumeCOP);
        
        // Pull the instance.
        Trace
                .trace(
                        8192L,
                        this,
                        "getRelationship(VolumeIdentification,VolumeIdentification)",
                        "Before getInstance..." + syncCOP);
        // A null instance means the CIMOM holds no synchronization for this source and target
        // pair.
        CIMInstance syncInstance = stateMonitor.getObjectInstance(syncCOP);
        
        if (syncInstance == null) {
            // There is no relationship, so return a generic relationship
            // without a state.
            
            Trace.exit(this,
                    "getRelationship(VolumeIdentification,VolumeIdentification)",
                    "There is no relationship for the source volume "
                            + sourceEssVolume + " -> target volume "
                            + targetEssVolume);
            // Callers get a non-null object here: a missing pair is reported as a generic
            // relationship whose pair state is NO_STATE rather than as null.
            return new ESSGenericRelationship(sourceEssVolume, targetEssVolume,
                    "NO_STATE");
        }
        
        Trace.exit(this,
                "getRelationship(VolumeIdentification,VolumeIdentification)",
                "Exiting method with source volume " + sourceVolume
                        + " and target volume " + targetVolume);
        // Build the relationship object based off the instance.
        return buildRelationship(syncInstance, sourceEssVolume, targetEssVolume);
    }
    
    /**
     * Builds a Relationship from the instance of a CIM
     * StorageSynchronized class.
     * 
     * @param cimInstance
     *            the instance from which to build the relationship.
     */
    
    protected Relationship buildRelationship(CIMInstance cimInstance) {
        CIMObjectPath sourceSystem = null;
        CIMObjectPath targetSystem = null;
        
        // Any NullPointerException while reading either end is taken to mean a missing
        // SystemElement or SyncedElement, and the method returns null rather than a partial
        // relationship.
        try {
            sourceSystem = (CIMObjectPath) cimInstance
                    .getProperty("SystemElement").getValue().getValue();
            targetSystem = (CIMObjectPath) cimInstance
                    .getProperty("SyncedElement").getValue().getValue();
        }
        // If the SystemElement or the SyncedElement are null then return null
        // for the relationship.
        catch (NullPointerException ex) {
            Trace
                    .exit(
                            this,
                            "buildRelationship(CIMInstance)",
                            "Exiting cause SystemElement ("
                                    + sourceSystem + ") or SyncedElement ("
                                    + targetSystem
                                    + ") were null with instance="
                                    + cimInstance.toString());
            return null;
        }
        
        ESSVolumeIdentification sourceVolume = null;
        // Each end is classified by the class name of its object path: IBMTSESS_RemoteVolume paths
        // are decoded from EssID/LssID/VolID keys, any other path as a local volume from
        // SystemName and DeviceID.
        if (sourceSystem.getObjectName().equals("IBMTSESS_RemoteVolume")) {
            sourceVolume = getRemoteVolume(sourceSystem);
        }
        else {
            sourceVolume = getLocalVolume(sourceSystem);
        }
        
        ESSVolumeIdentification targetVolume = null;
        if (targetSystem.getObjectName().equals("IBMTSESS_RemoteVolume")) {
            targetVolume = getRemoteVolume(targetSystem);
        }
        else {
            targetVolume = getLocalVolume(targetSystem);
        }
        
        // Copy type, sync state and suspend reason are then read from the same instance by the
        // three-argument overload.
        return buildRelationship(cimInstance, sourceVolume, targetVolume);
    }
    
    /**
     * Builds a Relationship from the object path of a CIM
     * StorageSynchronized class and the given copy values.
     * 
     * @param syncCOP
     *            the object path from which to build the relationship.
     */
    protected Relationship buildRelationship(CIMObjectPath syncCOP,
                                             int copyType, int copyState,
                                             int suspendReasonCode) {
        CIMObjectPath sourceSystem = null;
        CIMObjectPath targetSystem = null;
        
        // Only the key properties of the path are scanned, so this overload works from a path
        // alone with copy values supplied by the caller; if a key name repeats, the later one
        // wins.
        Vector keyList = syncCOP.getKeys();
        int keySize = keyList.size();
        CIMProperty keyProperty;
        for (int i = 0; i < keySize; i++) {
            keyProperty = (CIMProperty) keyList.get(i);
            if (keyProperty.getName().equals("SystemElement")) {
                sourceSystem = buildCOPFromCIMProperty(keyProperty);
            }
            else if (keyProperty.getName().equals("SyncedElement")) {
                targetSystem = buildCOPFromCIMProperty(keyProperty);
            }
        }
        
        // If the SystemElement or the SyncedElement are null then return null
        // for the relationship.
        if (sourceSystem == null || targetSystem == null) {
            Trace
                    .exit(
                            this,
                            "buildRelationship(CIMObjectPath)",
                            "Exiting cause SystemElement ("
                                    + sourceSystem + ") or SyncedElement ("
                                    + targetSystem
                                    + ") were null with syncCOP="
                                    + syncCOP.toString());
            return null;
        }
        
        ESSVolumeIdentification sourceVolume = null;
        if (sourceSystem.getObjectName().equals("IBMTSESS_RemoteVolume")) {
            sourceVolume = getRemoteVolume(sourceSystem);
        }
        else {
            sourceVolume = getLocalVolume(sourceSystem);
        }
        
        ESSVolumeIdentification targetVolume = null;
        if (targetSystem.getObjectName().equals("IBMTSESS_RemoteVolume")) {
            targetVolume = getRemoteVolume(targetSystem);
        }
        else {
            targetVolume = getLocalVolume(targetSystem);
        }
        
        // No CIM instance is available here, so the remote-class side-state override made by the
        // instance overload does not happen.
        return buildRelationship(sourceVolume, targetVolume, copyType,
                copyState, suspendReasonCode);
    }
    
    protected Relationship buildRelationship(CIMInstance cimInstance,
                                             ESSVolumeIdentification sourceVolume,
                                             ESSVolumeIdentification targetVolume) {
        
        // CopyType and SyncState are read as UnsignedInt16 with no guard around them; only
        // SuspendReason is treated as optional.
        int copyType = ((UnsignedInt16) cimInstance.getProperty("CopyType")
                .getValue().getValue()).intValue();
        int copyState = ((UnsignedInt16) cimInstance.getProperty("SyncState")
                .getValue().getValue()).intValue();
        // Stays -1 when the instance has no SuspendReason.
        int suspendReasonCode = -1;
        // A NullPointerException from the SuspendReason chain is swallowed so the code stays -1,
        // and the relationship then carries -1 as its state change reason.
        try {
            suspendReasonCode = ((UnsignedInt16) cimInstance.getProperty(
                    "SuspendReason").getValue().getValue()).intValue();
        }
        catch (NullPointerException ex) {
        }
        
        Relationship relation = buildRelationship(sourceVolume, targetVolume,
                copyType, copyState, suspendReasonCode);
        // Set the source state or the target state of this relationship if this
        // is a remote volume.
        if (cimInstance.getClassName().equals(
                "IBMTSESS_RemoteSourceStorageSynchronized")) {
            relation.setSourceState(0);
        }
        else if (cimInstance.getClassName().equals(
                "IBMTSESS_RemoteTargetStorageSynchronized")) {
            relation.setTargetState(0);
        }
        return relation;
    }
    
    /**
     * Builds the Relationship from values and identities.
     * 
     * @param originalSourceVolume
     * @param originalTargetVolume
     * @param copyType
     * @param copyState
     * @param suspendReasonCode
     * @return the built relationship
     */
    protected static Relationship buildRelationship(ESSVolumeIdentification originalSourceVolume,
                                                    ESSVolumeIdentification originalTargetVolume,
                                                    int copyType, int copyState,
                                                    int suspendReasonCode) {
        // The relationship is given new identification objects built from the arguments, not the
        // argument objects themselves.
        ESSVolumeIdentification sourceVolume = new ESSVolumeIdentification(
                originalSourceVolume);
        ESSVolumeIdentification targetVolume = new ESSVolumeIdentification(
                originalTargetVolume);
        
        Relationship rel = null;
        // Only the two PPRC copy types produce a continuous relationship; every other copy type
        // value, unknown ones included, becomes a point-in-time relationship.
        if (copyType == ESSCommandOptions.COPY_TYPE_PPRC_ASYNC
                || copyType == ESSCommandOptions.COPY_TYPE_PPRC_SYNC) {
            rel = new ESSContinuousRelationship(sourceVolume, targetVolume);
            // Sync states other than the three constants are not mapped, so side and pair states
            // are left as the relationship constructor set them.
            if (copyState == ESSStateProcessor.CIM_STATE_RESYNC_IN_PROGRESS) {
                rel.setSourceState(1);
                rel.setTargetState(1);
                rel.setPairState("SYNCHRONIZING");
            }
            else if (copyState == ESSStateProcessor.CIM_STATE_IDLE) {
                rel.setSourceState(3);
                rel.setTargetState(3);
                rel.setPairState("DUPLEX");
            }
            else if (copyState == ESSStateProcessor.CIM_STATE_FRACTURED) {
                rel.setSourceState(2);
                rel.setTargetState(2);
                rel.setPairState("SUSPENDED");
            }
        }
        else {
            rel = new ESSPITRelationship(sourceVolume, targetVolume);
            // Point-in-time copies that are copying or fractured count as
            // established.
            if (copyState == ESSStateProcessor.CIM_STATE_RESYNC_IN_PROGRESS
                    || copyState == ESSStateProcessor.CIM_STATE_FRACTURED) {
                rel.setSourceState(1);
                rel.setTargetState(1);
                rel.setPairState("PIT_ESTABLISHED");
            }
        }
        // Copy type and reason code are set on every branch; when called from the instance
        // overload, a code of -1 stands for an absent SuspendReason.
        rel.setCopyType(copyType);
        rel.setStateChangeReasonCode(suspendReasonCode);
        return rel;
    }
    
    /**
     * Decodes a local volume path from its keys; a null path yields null, and keys that are absent
     * leave the placeholder box name "null" and -1 for LSS and volume.
     */
    private ESSVolumeIdentification getLocalVolume(CIMObjectPath volumeCOP) {
        if (volumeCOP == null) {
            return null;
        }
        
        ESSVolumeIdentification theVolume = new ESSVolumeIdentification("null",
                -1, -1);
        
        Vector keys = volumeCOP.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty prop = (CIMProperty) keys.get(i);
            if (prop.getName().equals("SystemName")) {
                theVolume.setBoxName((String) prop.getValue().getValue());
            }
            else if (prop.getName().equals("DeviceID")) {
                // DeviceID is a hexadecimal string whose value divided by 256 is the LSS: DeviceID
                // 1A05 is 6661, and 6661 / 256 gives LSS 26 (0x1A); the full value goes with the
                // LSS to toVolumeCca. A non-hex DeviceID throws NumberFormatException out of the
                // method.
                int deviceID = Integer.parseInt((String) prop.getValue()
                        .getValue(), 16);
                theVolume.setLss(deviceID / 256);
                theVolume.setVolumeID(ESSStateMonitor.toVolumeCca(theVolume
                        .getLss(), deviceID));
            }
        }
        return theVolume;
    }
    
    /**
     * Returns the cached volume from the memory map when present, otherwise fetches the volume
     * instance from the CIMOM; null input or a missing instance gives null.
     */
    public ESSVolumeIdentification getVolumeDetails(ESSVolumeIdentification theVolume) {
        if (theVolume == null) {
            return null;
        }
        
        ESSStateMonitor stateMonitor = (ESSStateMonitor) getHardwareClient()
                .getStateMonitor();
        // Check for the volume in the memory map before building and pulling
        // the instance of the volume.
        // If the memory map does not contain it then query for the instance and
        // create the volume accordingly.
        ESSMemoryMap memMap = (ESSMemoryMap) stateMonitor.getMemoryMap();
        // A DeviceMemoryMapException during the cache lookup is ignored and the method falls
        // through to the CIM query.
        try {
            if (memMap.containsVolume(theVolume.getBoxName(), theVolume
                    .getLss(), theVolume)) {
                return memMap.getVolume(theVolume
                        .getBoxName(), theVolume.getLss(), theVolume);
            }
        }
        catch (DeviceMemoryMapException ex) {
        }
        
        // Get the COP and pull directly from the state monitor.
        CIMObjectPath volumeCOP = stateMonitor.createVolumeCOP(theVolume
                .getBoxName(), theVolume.getLss(), theVolume.getVolumeID());
        CIMInstance volInstance = stateMonitor.getObjectInstance(volumeCOP);
        
        if (volInstance == null) {
            return null;
        }
        
        // A volume fetched here is built from the instance but not added to the memory map by this
        // method.
        return stateMonitor.buildESSVolume(volInstance);
    }
    
    /**
     * Decodes a remote volume path; like getLocalVolume it returns null for a null path and starts
     * from the "null"/-1/-1 placeholder.
     */
    private ESSVolumeIdentification getRemoteVolume(CIMObjectPath volumeCOP) {
        if (volumeCOP == null) {
            return null;
        }
        ESSVolumeIdentification theVolume = new ESSVolumeIdentification("null",
                -1, -1);
        
        Vector keyList = volumeCOP.getKeys();
        for (int i = 0; i < keyList.size(); i++) {
            CIMProperty prop = (CIMProperty) keyList.get(i);
            if (prop.getName().equals("EssID")) {
                theVolume.setBoxName((String) prop.getValue().getValue());
            }
            else if (prop.getName().equals("LssID")) {
                // LssID and VolID are both parsed as hexadecimal strings, so LssID 1A gives LSS
                // 26.
                theVolume.setLss(Integer.parseInt((String) prop
                        .getValue().getValue(), 16));
            }
            else if (prop.getName().equals("VolID")) {
                theVolume.setVolumeID(Integer.parseInt(
                        (String) prop.getValue().getValue(), 16));
            }
        }
        // Now we need to normalize the volume.
        theVolume.setVolumeID(ESSStateMonitor.toVolumeCca(theVolume
                .getLss(), theVolume.getVolumeID()));
        
        return theVolume;
    }
    
}
