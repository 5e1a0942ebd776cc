/*
 * Builds CIM method calls for copy-services operations on one storage device family and turns the
 * replies into result objects. Most command methods follow the same path: write a parameter
 * summary to the trace, pack the inputs as typed CIMProperty values in a Vector, call the
 * inherited runCommand against a system name, then read named output properties and map return
 * codes onto CommandResult or its subclasses with message keys and inserts. When runCommand throws
 * CIMCommandException, most methods return a result carrying its message key and inserts;
 * getActiveESSsOnServer rethrows instead. Volume-space paths, device liveness and volume object
 * paths come from the hardware client's state monitor and its memory map, and that map also caches
 * volume spaces found by query.
 */
package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;
import com.ibm.cim.UnsignedInt16;
import com.ibm.storage.hw.DeviceNotFoundException;
import com.ibm.storage.hw.cim.CIMCommandException;
import com.ibm.storage.hw.cim.CIMCommandProcessor;
import com.ibm.storage.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.storage.hw.cim.CIMHardwareException;
import com.ibm.storage.hw.common.Relationship;
import com.ibm.storage.hw.common.ess.ESSGenericRelationship;
import com.ibm.storage.hw.common.ess.ESSPPRCCandidatePath;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.RelationshipResult;
import com.ibm.storage.hw.results.ess.QueryCandidatePathsResult;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>ESSCommandProcessor</code> class performs the necessary operations to actually issue
 * CIM Agent commands towards a specific ESS device.
 * <br><br>
 * Failures of a CIM Agent command are reported through the returned result objects,
 * carrying the message key and inserts of the {@link com.ibm.storage.hw.cim.CIMCommandException}.
 */
abstract class ESSCommandProcessor extends CIMCommandProcessor {
    
	/**
	 * Creates a new ESSCommandProcessor using the supplied hardware client.
	 * 
	 * @param hardwareClient The associated hardware client to be used by the command
	 * processor to actually interact with the hardware.
	 * @throws CIMCommandProcessorStartupException If initialization errors occur when
	 * trying to prepare the instance and hardware for issuing commands. 
	 * 
	 */
    ESSCommandProcessor(ESSHardwareClient hardwareClient) 
	    throws CIMCommandProcessorStartupException {
		// The hardware client goes to the parent processor, whose getHardwareClient and runCommand
		// every method below relies on. Any startup failure propagates as the declared
		// CIMCommandProcessorStartupException, so no instance exists after a failed start.
		super(hardwareClient);
	}
	
	/**
	 * Returns configuration service constant
	 */
    protected final String getStorageConfigurationConstant() {
    	// Fixed CIM class name of the configuration service. The method is final, so every
    	// subclass shares this class name.
    	return "IBMTSESS_StorageConfigurationService";		
    }

	/**
	 * Returns the storage system constant
	 */
    protected final String getStorageSystemConstant() {
    	// Fixed CIM class name for storage system instances. getActiveESSsOnServer enumerates the
    	// same class name directly when it needs a system name from the CIMOM.
    	return "IBMTSESS_StorageSystem";
    }

    /**
	 * Returns the name of the configuration service; the same for every system
	 */
    protected final String getStorageConfigurationName(String systemName) {
        // The systemName argument is not read, so every system maps to the same configuration
        // service name.
        return "ConfigService"; 
    }

    /**
     * Returns the part of the ESS name following the first '.'
     */
    protected static String getESSSequenceNumber(String essName) {        
        // Takes everything after the first '.', so "AB.CD-1" gives "CD-1". With no '.', indexOf
        // returns -1, the start index becomes 0 and the whole name comes back. A null name throws
        // NullPointerException. queryCandidatePaths uses this to fill the target sequence number.
        return essName.substring(essName.indexOf('.') + 1);
    }    
 
    /**
     * Creates a CIMObjectPath for the specified VolumeSpace COP with the prescribed
     * system name and lss.
     *  
     * @param essName The system name.
     * @param lss The storage image lss for the CIMObjectPath.
     * @return A CIMObjectPath of the IBMTSESS_VolumeSpace type with the given
     * system name and lss, or null if it could not be found.
     */
    protected CIMObjectPath createCIMVolumeSpace(String essName, int lss) {
		// The memory map held by the state monitor serves as the volume-space cache. It is shared
		// by every call on this processor, so entries written here are seen by later lookups.
		ESSMemoryMap memoryMap = (ESSMemoryMap) getHardwareClient().getStateMonitor().getMemoryMap();
		// The cache key joins the system name and the lss in decimal, so lss 64 on system "SYS"
		// uses key "SYS:64". The CIMOM query below sends the lss in the hex form from
		// toLssHexString instead. Reads and writes of the cache must both use the decimal key.
		CIMObjectPath volSpace = (CIMObjectPath) memoryMap.getVolumeSpace(essName + ":" + lss);
		// A cache hit returns at once, with no CIMOM round trip.
		if (volSpace != null) {
			return volSpace;
		}	    

		// A miss is traced before the CIMOM is queried, so the trace shows which lookups went to
		// the CIMOM.
		Trace.trace(8192L, this, "createCIMVolumeSpace(String,int)", 
			"(" + getHardwareClient().getHardwareLocation() + ") VolumeSpace for " + essName + ":" + 
			lss + " was not found in cache");

	    //Create the CIMObjectPath of the volumeSpace to query
	    CIMObjectPath copToEnum = new CIMObjectPath("IBMTSESS_VolumeSpace", 
                											getHardwareClient().getNameSpace());

	    // If execQuery throws, the method returns before enumeration is read. The null check
	    // further down therefore only guards a null reply from execQuery itself.
	    Enumeration enumeration = null;
        // "SELECT InstanceID, lss, SystemName FROM IBMTSESS_VolumeSpace where SystemName = \"IBM.1922-04--0000006\" and lss = \"40\""
        try {
            // The query to be sent to the CIMOM
            enumeration = getHardwareClient().execQuery(copToEnum,
                    "SELECT InstanceID, lss, SystemName FROM " +
                    "IBMTSESS_VolumeSpace" +
                    " where SystemName = \"" + essName +
                    "\" and lss = \"" + ESSStateMonitor.toLssHexString(lss) + "\"", 4);
        } catch (Exception ex) {
            // Any exception from the query, not only CIM ones, is traced and reported as a null
            // path. Callers must therefore be ready for null: queryCandidatePaths sends whatever
            // comes back here as its Source reference.
            Trace.exception(this, "createCIMVolumeSpace(String,int)", ex);   
            return null;
        } 
    
        // Only the first matching instance is used. Further matches for the same system and lss
        // are ignored and never cached.
        if (enumeration != null && enumeration.hasMoreElements()) {
            CIMObjectPath vsCOP =
                new CIMObjectPath((CIMInstance)enumeration.nextElement());
		
		     // Only a successful lookup is cached. A volume space that is not found is queried
		     // again on every later call, because nothing is stored for a miss.
		     memoryMap.setVolumeSpace(essName + ":" + lss, vsCOP);
		 
            return vsCOP;
        } else {
            Trace.trace(8192L, this, "createCIMVolumeSpace(String,int)", "(" +
                    getHardwareClient().getHardwareLocation() + ") VolumeSpace for " +
                    essName + ":" + lss + " was not found on the CIMOM");
        }
    
        // Null here means the CIMOM answered but had no volume space for this system and lss.
        return null;
    }
    
    /**
     * Issues the CIM Agent attach command.
     * <p>
     * The CIM Agent serializes the incoming CIM command and forwards it to the devices 
     * in a storage complex for execution.
     * 
     * @param sourceElement The source Element.
     * @param targetElement The target Element.
     * @param commandOptions The array of command options.
     * @param copyType The copy type.
     * @return CommandResult object.
     */
    protected final CommandResult attachReplicas (String systemName, int copyType, String[] sourceElement, String[] targetElement, UnsignedInt16[] commandOptions) {
        // The trace text built here lists every source to target pair and every option value. The
        // same buffer text is repeated in the exit trace, so both entry and exit can be matched in
        // the log.
        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + systemName + "] " +
            "CIM Command Parameters(AttachReplicas): CopyType=" + copyType + ", ");
        
        // Pairs are logged by index over sourceElement, so targetElement is read at every one of
        // those indices and must be at least as long.
        int arrayLen = sourceElement.length;
        for (int i = 0; i < arrayLen; i++) {
            strBuffer.append("Source[" + i + "]=" + sourceElement[i] + 
                "->Target[" + i + "]=" + targetElement[i] + "|");
        }
        strBuffer.append("|Options=");
        // commandOptions must be non-null, since its length is read while building the trace text.
        arrayLen = commandOptions.length;
        for (int i = 0; i < arrayLen; i++) {
            strBuffer.append(commandOptions[i].intValue() + ",");
        }

        Trace.trace (
            8192L, this, "attachReplicas(String,int,String[],String[],UnsignedInt16[])", strBuffer.toString());

        // Five inputs go out: both element arrays as string arrays, the options as a uint16 array,
        // the copy type as a single uint16, and CreatePaths as a boolean that is always false
        // here.
        Vector inputParams = new Vector();
        inputParams.add(new CIMProperty("SourceElement",
            new CIMValue(sourceElement,
                CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));
        inputParams.add(new CIMProperty("TargetElement",
            new CIMValue(targetElement,
                CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));
        inputParams.add(new CIMProperty("Options",
            new CIMValue(commandOptions, 
                CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))));
        inputParams.add(new CIMProperty("CopyType",
            new CIMValue(new UnsignedInt16(copyType), 
                CIMDataType.getPredefinedType(CIMDataType.UINT16))));
        inputParams.add(new CIMProperty("CreatePaths",
            new CIMValue(Boolean.FALSE, 
                CIMDataType.getPredefinedType(CIMDataType.BOOLEAN))));
        
        // Only a completed runCommand sets returnCode. A CIMCommandException returns before the -1
        // could ever be read.
        int returnCode = -1;
        Vector output = new Vector();
        try {
            // runCommand returns the overall code for the whole call and appends the reply's
            // CIMProperty objects to output, which is searched below.
            returnCode = runCommand(systemName, "AttachReplicas", inputParams, output);
        } catch (CIMCommandException ex) {
            Trace.exception(this, "attachReplicas(String,int,String[],String[],UnsignedInt16[])", ex);
            // A failure of the call itself yields a flat result carrying the exception's message
            // key and inserts, with no child entry for any pair.
            return new CommandResult(ex.hwMessage(),ex.messageInserts());
        }
        Trace.trace(8192L, this, "attachReplicas(String,int,String[],String[],UnsignedInt16[])", 
                   "Command Output size=" + output.size());
        boolean validResults = true;
        Vector niResults = null;
        // Every output property is checked. If several are named NIResults, the last one wins. Its
        // value is read as a Vector of numeric strings, one return code per replica pair in input
        // order.
        for (int i = 0; i < output.size(); i++) {
            CIMProperty cp = (CIMProperty)output.elementAt(i);
            if (cp.getName().equals("NIResults")) {
                CIMValue cv = cp.getValue();
                niResults = (Vector)cv.getValue();
            }
        }
        // Without per-pair codes, every pair falls back to the overall return code in the loop
        // below, and the missing codes are traced.
        if (niResults == null) {
            validResults = false;
            Trace.trace(2048L, this, "attachReplicas(String,int,String[],String[],UnsignedInt16[])", 
                "(" + getHardwareClient().getHardwareLocation() + 
                ") NIResults are null, will not have return codes for the commands");   
        }
        // One child result is created per requested source element, regardless of how many codes
        // came back.
        int commandSize = sourceElement.length;
        
    	// The child array is filled in place through getTheResults, and the loop below sets every
    	// slot before the method returns.
    	CommandResult theResult = new CommandResult(new CommandResult[commandSize]);
    	theResult.setCommandReturnCode(returnCode);
        
        // A count mismatch also disables per-pair codes, because indices could no longer be
        // matched to inputs. With 3 sources but 2 codes, for example, every child carries the
        // overall return code instead.
        if (niResults != null && commandSize != niResults.size()) {
            validResults = false;
            Trace.trace(2048L, this, "attachReplicas(String,int,String[],String[],UnsignedInt16[])", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "NIResults are not the same length as the inputs (expecting=" +
                commandSize + ",was=" + niResults.size() + ")");            
        }
        
        StringBuffer essniReturnCodes = new StringBuffer();
        for (int i = 0; i < commandSize; i++) {
            if (validResults) {
                // Codes are parsed as decimal, and a non-numeric entry throws
                // NumberFormatException out of this method. With entries "0" and "17", the
                // children get codes 0 and 17 and the trace reads "x0|x11|".
                int niReturnCode = Integer.parseInt((String)niResults.get(i));
                theResult.getTheResults()[i] = new CommandResult(niReturnCode);
                essniReturnCodes.append("x" + Integer.toHexString(niReturnCode) + "|");
                // A nonzero pair code gives that child IWNH1002E with the code and its source
                // element as inserts. The parent is also marked IWNH1001E with empty inserts.
                // Pairs with code 0 carry no message.
                if (theResult.getTheResults()[i].getCommandReturnCode() != 0) {
                    theResult.getTheResults()[i].setMsgKey("IWNH1002E");
                    theResult.getTheResults()[i].setInserts(new String[]{Integer.toString(niReturnCode),sourceElement[i]});                
                    theResult.setMsgKey("IWNH1001E");
                    theResult.setInserts(new String[]{});
                }
            } else {            
                // In fallback mode every child gets IWNH1004E and the parent IWNH1001E, even when
                // the overall return code is 0. A missing or mismatched NIResults is therefore
                // reported as failure whenever at least one source was given.
                theResult.getTheResults()[i] = new CommandResult(returnCode); 
                theResult.getTheResults()[i].setMsgKey("IWNH1004E");
                theResult.getTheResults()[i].setInserts(new String[]{Integer.toString(returnCode),sourceElement[i]});
                essniReturnCodes.append("null|");
                theResult.setMsgKey("IWNH1001E");
                theResult.setInserts(new String[]{});            
            }
        }       
        // The exit trace carries the parameter text, the result and the per-pair codes in hex, or
        // "null|" for each pair handled in fallback mode.
        Trace.exit(this, "attachReplicas(String,int,String[],String[],UnsignedInt16[])", 
            strBuffer.toString() + ", Result=" + theResult + ", ESSNI return codes=" + essniReturnCodes);
        return theResult;
    }
    
    /**
     * Issues the CIM Agent modifySynchronizations command.
	 * <p>
     * The CIM Agent serializes the incoming CIM command and forwards it to the devices 
     * in a storage complex for execution.
     *
     * @param systemName Name of the system.
     * @param operation Operation type.
     * @param copyType  The copy type.
     * @param synchronizations String array of synchronizations.
     * @param remoteSynchronizations String array of remoteSynchronizations.
     * @param commandOptions Cim command options.
     * @return CommandResult object.
     * 
     */
    protected final CommandResult modifySynchronizations(String systemName, 
                                                   int operation, 
                                                   int copyType, 
                                                   String[] synchronizations,
                                                   String[] remoteSynchronizations,
                                                   UnsignedInt16[] commandOptions) {
        // At least one of the two arrays is required. With both null, IWNH1210E is returned naming
        // both parameters, and the CIMOM is never contacted.
        if (synchronizations == null && remoteSynchronizations == null) {
            return new CommandResult("IWNH1210E",new String[]{"synchronizations,remoteSynchronizations"});   
        }

        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + systemName + "] " +
            "CIM Command Parameters(ModifySynchronizations:" + operation + "): copyType=" + copyType + ", ");
        // When both arrays are given, synchronizations wins, and remoteSynchronizations is ignored
        // for the count, the parameters and the inserts alike.
        int syncArrayLen = synchronizations == null ? remoteSynchronizations.length : synchronizations.length;
        for (int i = 0; i < syncArrayLen; i++) {
            // Entries are tagged "Remote" in the trace when the remote array is the one in use.
            strBuffer.append((synchronizations == null ? "Remote" : "") + "Synchronization[" + i +"]=" + (synchronizations == null ? remoteSynchronizations[i] : synchronizations[i]) + "|");
        }
        strBuffer.append("|-|Options=");
        // commandOptions must be non-null, since its length is read here.
        int arrayLen = commandOptions.length;
        for (int i = 0; i < arrayLen; i++) {
            strBuffer.append(commandOptions[i].intValue() + ",");
        }

        Trace.trace (
            8192L, this, "modifySynchronizations(String,int,String[],String[],UnsignedInt16[])", strBuffer.toString());

        Vector inputParams = new Vector();
        // Operation and copy type each go out as a single uint16 value.
        inputParams.add(new CIMProperty("Operation",
            new CIMValue(new UnsignedInt16(operation), 
                CIMDataType.getPredefinedType(CIMDataType.UINT16))));

        inputParams.add(new CIMProperty("CopyType",
            new CIMValue(new UnsignedInt16(copyType), 
                CIMDataType.getPredefinedType(CIMDataType.UINT16))));

        // Only one of Synchronizations or RemoteSynchronizations is sent, picked by the same null
        // test that set syncArrayLen.
        if (synchronizations != null) {
            inputParams.add(new CIMProperty("Synchronizations",
                new CIMValue( synchronizations,
                    CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));
        } else {
            inputParams.add(new CIMProperty("RemoteSynchronizations",
                new CIMValue(remoteSynchronizations,
                    CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));            
        }

        inputParams.add(new CIMProperty("Options",
            new CIMValue(commandOptions, 
                CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))));

        // DetachPath is added as false only for the detach operation. Every other operation omits
        // it.
        if (operation == ESSCommandOptions.OPERATION_MODIFYSYNCHRONIZATION_DETACH) {
            inputParams.add(new CIMProperty("DetachPath",
                new CIMValue(Boolean.FALSE, CIMDataType.getPredefinedType(CIMDataType.BOOLEAN))));
        }

        int returnCode = -1;
        Vector output = new Vector();

        try {
            // output collects the reply properties, which are searched for NIResults below exactly
            // as in attachReplicas.
            returnCode = runCommand(systemName, "ModifySynchronizations", inputParams, output);
        } catch (CIMCommandException ex) {            
            Trace.exception(this, "modifySynchronizations(String,int,String[],String[],UnsignedInt16[])", ex);
            return new CommandResult(ex.hwMessage(),ex.messageInserts());
        }
        Trace.trace(8192L, this, "modifySynchronizations(String,int,String[],String[],UnsignedInt16[])", 
                   "Command Output size=" + output.size());
        boolean validResults = true;
        Vector niResults = null;
        for (int i = 0; i < output.size(); i++) {
            CIMProperty cp = (CIMProperty)output.elementAt(i);
            if (cp.getName().equals("NIResults")) {
                CIMValue cv = cp.getValue();
                niResults = (Vector)cv.getValue();
            }
        }
        // The fallback rules match attachReplicas: a null or mismatched NIResults makes every
        // entry carry the overall return code with IWNH1004E.
        if (niResults == null) {
            validResults = false;
            Trace.trace(2048L, this, "modifySynchronizations(String,int,String[],String[],UnsignedInt16[])", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "NIResults are null, will not have return codes for the commands");   
        }

    	// Sized from whichever synchronization array was chosen, so children line up by index with
    	// the strings that were sent.
    	CommandResult theResult = new CommandResult(new CommandResult[syncArrayLen]);
    	theResult.setCommandReturnCode(returnCode);

        if (niResults != null && syncArrayLen != niResults.size()) {
            validResults = false;
            Trace.trace(2048L, this, "modifySynchronizations(String,int,String[],String[],UnsignedInt16[])", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "NIResults are not the same length as the inputs (expecting=" +
                syncArrayLen + ",was=" + niResults.size() + ")");
        }

        StringBuffer essniReturnCodes = new StringBuffer();
        for (int i = 0; i < syncArrayLen; i++) {
            if (validResults) {
                // Decimal parse of the per-entry code, as in attachReplicas. A non-numeric entry
                // throws NumberFormatException out of this method.
                int niReturnCode = Integer.parseInt((String)niResults.get(i));
                theResult.getTheResults()[i] = new CommandResult(niReturnCode);
                essniReturnCodes.append("x" + Integer.toHexString(niReturnCode) + "|");

                if (theResult.getTheResults()[i].getCommandReturnCode() != 0) {
                    theResult.getTheResults()[i].setMsgKey("IWNH1002E");
                    // The insert names the synchronization string at the same index, taken from
                    // whichever array was sent.
                    theResult.getTheResults()[i].setInserts(new String[]{Integer.toString(niReturnCode), (synchronizations == null ? remoteSynchronizations[i] : synchronizations[i])});
                    theResult.setMsgKey("IWNH1001E");
                    theResult.setInserts(new String[]{});
                }
            } else {            
                theResult.getTheResults()[i] = new CommandResult(returnCode); 
                theResult.getTheResults()[i].setMsgKey("IWNH1004E");
                theResult.getTheResults()[i].setInserts(new String[]{Integer.toString(returnCode), (synchronizations == null ? remoteSynchronizations[i] : synchronizations[i])});
                essniReturnCodes.append("null|");
                theResult.setMsgKey("IWNH1001E");
                theResult.setInserts(new String[]{});            
            }
        }
        Trace.exit(this, "modifySynchronizations(String,int,String[],String[],UnsignedInt16[])", 
            strBuffer.toString() + ", Result=" + theResult + ", ESSNI return codes=" + essniReturnCodes);
        return theResult;
    }

    /**
     * Issues the CIM Agent modify synchronization command
     * <p>
     * The CIM Agent serializes the incoming CIM command and forwards it to the devices 
     * in a storage complex for execution.
     *
     * @param systemName        String value of the system name.
     * @param operation         The event to be processed on the volume pair.
     * @param synchronization   The local synchronization, or null.
     * @param remoteSynchronization    The remote synchronization, used when synchronization is null.
     * @param commandOptions    Options for the command
     * @return CommandResult object.     
     * 
     */
    protected final CommandResult modifySynchronization(String systemName, 
                                                      int operation, 
                                                      CIMObjectPath synchronization,
                                                      CIMObjectPath remoteSynchronization,
                                                      UnsignedInt16[] commandOptions) {
        // Either path must be given. With both null, IWNH1210E is returned naming both parameters,
        // and nothing is sent.
        if (synchronization == null && remoteSynchronization == null) {
            return new CommandResult("IWNH1210E",new String[]{"synchronization,remoteSynchronization"});
        }

        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + systemName + "] " + 
            "CIM Command Parameters(ModifySynchronization:" + operation + "): ");
        // The trace shows only the path actually sent, tagged "Remote" when the remote one is
        // used.
        strBuffer.append((synchronization == null ? "Remote" : "") + "Synchronization=" +  (synchronization == null ? remoteSynchronization : synchronization));
        strBuffer.append("|-|Options=");
        int arrayLen = commandOptions.length;
        for (int i = 0; i < arrayLen; i++) {
            strBuffer.append(commandOptions[i].intValue() + ",");
        }

        Trace.trace (
            8192L, this, "modifySynchronization(String,int,CIMObjectPath,CIMObjectPath,UnsignedInt16[])", strBuffer.toString());

        Vector inputParams = new Vector();
        inputParams.add(new CIMProperty("Operation",
            new CIMValue(new UnsignedInt16(operation), 
                CIMDataType.getPredefinedType(CIMDataType.UINT16))));

        // The chosen path is sent as a CIM reference, unlike the plural method, which sends string
        // arrays. A given synchronization takes precedence over the remote one.
        if (synchronization != null) {
            inputParams.add(new CIMProperty("Synchronization",
                new CIMValue(synchronization, 
                    CIMDataType.getPredefinedType(CIMDataType.REFERENCE))));
        } else {
            inputParams.add(new CIMProperty("RemoteSynchronization",
                new CIMValue(remoteSynchronization, 
                    CIMDataType.getPredefinedType(CIMDataType.REFERENCE))));
        }

        inputParams.add(new CIMProperty("Options",
            new CIMValue(commandOptions, 
                CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))));

        // DetachPath is added as false only for the detach operation, as in
        // modifySynchronizations.
        if (operation == ESSCommandOptions.OPERATION_MODIFYSYNCHRONIZATION_DETACH) {
            inputParams.add(new CIMProperty("DetachPath",
                new CIMValue(Boolean.FALSE, CIMDataType.getPredefinedType(CIMDataType.BOOLEAN))));
        }

        int returnCode = -1;
        try {
            // Reply properties go into a throwaway Vector, so only the return code is used.
            returnCode = runCommand(systemName, "ModifySynchronization", inputParams, new Vector());
        } catch (CIMCommandException ex) {    
            Trace.exception(this, "modifySynchronization(String,int,CIMObjectPath,CIMObjectPath,UnsignedInt16[])", ex);
            return new CommandResult(ex.hwMessage(),ex.messageInserts());        
        }   
    	// One flat result with no child entries, since only one synchronization is handled.
    	CommandResult theResult = new CommandResult(returnCode);
        
        // A nonzero code gives IWNH1002E with the code and the text of the path that was sent as
        // inserts. A zero code leaves the result without a message.
        if (returnCode != 0) {
            theResult.setMsgKey("IWNH1002E");
            theResult.setInserts(new String[]{Integer.toString(returnCode), (synchronization == null ? remoteSynchronization.toString() : synchronization.toString())});
        }
        Trace.exit(this, "modifySynchronization(String,int,CIMObjectPath,CIMObjectPath,UnsignedInt16[])", strBuffer.toString() + ", Result=" + theResult);
        return theResult;
    }
    
    /**
     * Issues the freeze, thaw, or sms enable/disable freeze command.
     * <p>
     * The CIM Agent serializes the incoming CIM command and forwards it to the devices 
     * in a storage complex for execution.
     * 
     * @param systemName    The system name.
     * @param commandName   The name of the command.
     * @param sources       The source volumes or groups of volumes.
     * @param targets       The target volumes, or null to use the target SSIDs and LSSs. 
     * @param targetSSIDs   The target SSIDs, used when targets is null.
     * @param targetLSSs    The target LSSs, used when targets is null.
     * @return The CommandResult.
     * 
     */
    protected final CommandResult freezeThawCommand(String systemName, 
                                                  String commandName,
                                                  String[] sources,
                                                  String[] targets,
    	                                              String[] targetSSIDs,
    	                                              String[] targetLSSs) {  
        // commandName is used as given as the CIM method name, so this one body serves each freeze
        // or thaw style command the caller names.
        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + systemName + "] " +
            "CIM Command Parameters(" + commandName + "): ");
        
        // The loop runs over sources. When targets is given, it is read at the same indices and
        // must be at least as long. With null targets, the trace shows a placeholder text instead.
        int arrayLen = sources.length;
        for (int i = 0; i < arrayLen; i++) {
            strBuffer.append("Source[" + i + "]=" + sources[i] +
                "->Target[" + i + "]=" + (targets == null ? "Targets no longer required" : targets[i]) + "|");
        }
        
        Trace.trace (
            8192L, this, 
            "freezeThawCommand(String,String,String[],String[],String[],String[])", 
        	strBuffer.toString());
        
        Vector inputParams = new Vector();
        inputParams.add(new CIMProperty("Sources",
            new CIMValue(sources, 
                CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));
        // A non-null targets array is sent by itself. Only when targets is null are targetSSIDs
        // and targetLSSs sent, both as string arrays, with property names that begin in lower
        // case.
        if (targets != null) {
            inputParams.add(new CIMProperty("Targets",
                new CIMValue(targets, 
                    CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));            
        } else {
            inputParams.add(new CIMProperty("targetSSIDs",
                new CIMValue(targetSSIDs, 
                    CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));            
            inputParams.add(new CIMProperty("targetLSSs",
                new CIMValue(targetLSSs, 
                    CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));            

        }
        
        int returnCode = -1;
        try {
            // Reply properties are discarded, so only the return code reaches the result.
            returnCode = runCommand(systemName, commandName, inputParams, new Vector());
        } catch (CIMCommandException ex) {
            Trace.exception(this, "freezeThawCommand(String,String,String[],String[],String[],String[])", ex);
            return new CommandResult(ex.hwMessage(),ex.messageInserts());        
        }
        
    	CommandResult theResult = new CommandResult(returnCode);
        // On a nonzero code only sources[0] becomes the insert, so sources must be non-empty
        // whenever a failure code can come back.
        if (returnCode != 0) {
            theResult.setMsgKey("IWNH1002E");
            theResult.setInserts(new String[]{Integer.toString(returnCode), sources[0]});
        }
        Trace.exit(this, "freezeThawCommand(String,String,String[],String[],String[],String[])", strBuffer.toString() + ", Result=" + theResult);
        return theResult;
    }    

    /**
     * Executes commands to attach a path from the source storage image
     * towards the specified target.
     * <p>
     * The CIM Agent serializes the incoming CIM command and forwards it to the devices 
     * in a storage complex for execution.
     * 
     * @param systemName The system name.
     * @param pathType The path type.
     * @param sourceVolumeSpace The CIMObjectPath of the source.
     * @param targetVolumeSpace The CIMObjectPath of the target.
     * @param numberOfPaths The number of paths to attach to each source port.
     * @param commandOptions The array of command options.
     * @param sourcePorts The source ports.
     * @param targetPorts The target ports.
     * @param targetLssNumber The Lss number of the target volume for PPRC.
     * @param targetSSID The SSID of the target volume for PPRC.
     * @param targetESSSequenceNumber the ESS sequence number of the target for PPRC.
     * @param targetWWNN The WWNN of the target, or null.
     * @return The CommandResult instance. 
     */
    protected final CommandResult attachPaths(String systemName, 
                                                 int pathType, 
                                                 CIMObjectPath sourceVolumeSpace,
                                                 CIMObjectPath targetVolumeSpace, 
                                                 int numberOfPaths,
                                                 UnsignedInt16[] commandOptions,
                                                 UnsignedInt16[] sourcePorts,
                                                 UnsignedInt16[] targetPorts,
                                                 String targetLssNumber,
                                                 String targetSSID,
                                                 String targetESSSequenceNumber,
                                                 String targetWWNN) {
        // The trace lists every target field, even those the branches below leave out of the
        // command.
        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + systemName + "] " +
            "CIM Command Parameters(AttachPaths): ");
        strBuffer.append("PathType=" + pathType +  
                     ", NumberOfPaths=" + numberOfPaths +
                     ", Source=" + sourceVolumeSpace +
                     ", target=" + targetVolumeSpace +
                     ", targetLssNumber=" + targetLssNumber +
                     ", targetSSID=" + targetSSID +
                     ", targetESSSequenceNumber=" + targetESSSequenceNumber +
                     ", targetWWNN=" + targetWWNN);            
        strBuffer.append("|-|Options=");
        int arrayLen = commandOptions.length;
        for (int i = 0; i < arrayLen; i++) {
            strBuffer.append(commandOptions[i].intValue() + ",");
        }
        // Ports are used in one of three ways. Paired mode needs both arrays non-null, of equal
        // length and non-empty. Otherwise a non-empty sourcePorts is sent alone. Otherwise no port
        // property is sent. For example, two source ports and one target port send only
        // SourcePorts.
        boolean usePortsForPathCommand = false;
        if (sourcePorts != null && targetPorts != null && sourcePorts.length == targetPorts.length && sourcePorts.length > 0) {
            usePortsForPathCommand = true;
            strBuffer.append("Ports: ");
            int portArrayLen = sourcePorts.length;
            for (int i = 0; i < portArrayLen; i++) {
                strBuffer.append(sourcePorts[i].intValue() + "->" + targetPorts[i].intValue() + ",");
            }
        } else if (sourcePorts != null && sourcePorts.length > 0) {
            // In source-only mode the trace records the count and each source port number.
            int portArrayLen = sourcePorts.length;
            strBuffer.append("SourcePorts(num=" + portArrayLen + "): ");
            for (int i = 0; i < portArrayLen; i++) {
                strBuffer.append(sourcePorts[i].intValue() + ",");                
            }
            
        }
        Trace.trace (
            8192L, this, "attachPath(String,int,CIMObjectPath,CIMObjectPath,int,UnsignedInt16[])", strBuffer.toString());

        Vector inputParams = new Vector();
        // Type and Number are sent as single uint16 values, and Source as a CIM reference.
        inputParams.add(new CIMProperty("Type",
            new CIMValue(new UnsignedInt16(pathType), 
                CIMDataType.getPredefinedType(CIMDataType.UINT16))));
        inputParams.add(new CIMProperty("Source",
            new CIMValue(sourceVolumeSpace,
                CIMDataType.getPredefinedType(CIMDataType.REFERENCE))));
        // A non-null target reference replaces the three target identity strings. With a null
        // target, the LSS, SSID and sequence number strings are sent exactly as passed.
        if (targetVolumeSpace != null) {
            inputParams.add(new CIMProperty("Target",
            new CIMValue(targetVolumeSpace,
                CIMDataType.getPredefinedType(CIMDataType.REFERENCE))));
        } else {
            inputParams.add(new CIMProperty("TargetLSSNumber",
                new CIMValue(targetLssNumber,
                CIMDataType.getPredefinedType(CIMDataType.STRING))));
            inputParams.add(new CIMProperty("TargetSSID",
                new CIMValue(targetSSID,
                    CIMDataType.getPredefinedType(CIMDataType.STRING))));
            inputParams.add(new CIMProperty("TargetESSSequenceNumber",
                new CIMValue(targetESSSequenceNumber,
                    CIMDataType.getPredefinedType(CIMDataType.STRING))));
        }        
        // TargetWWNN is optional and only sent when non-null, whichever form of target is used.
        if (targetWWNN != null) {
            inputParams.add(new CIMProperty("TargetWWNN",
                new CIMValue(targetWWNN,
                    CIMDataType.getPredefinedType(CIMDataType.STRING))));
        }
        inputParams.add(new CIMProperty("Number",
            new CIMValue(new UnsignedInt16(numberOfPaths), 
                CIMDataType.getPredefinedType(CIMDataType.UINT16))));
        inputParams.add(new CIMProperty("Options",
            new CIMValue(commandOptions, 
                CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))));
        // usePortsForPathCommand repeats the decision made while tracing. The else branch uses the
        // same source-only test again, so the trace and the parameters always agree.
        if (usePortsForPathCommand) {
            inputParams.add(new CIMProperty("SourcePorts",
                new CIMValue(sourcePorts, 
                    CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))));
            inputParams.add(new CIMProperty("TargetPorts",
                new CIMValue(targetPorts, 
                    CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))));
            
        } else if (sourcePorts != null && sourcePorts.length > 0) {
            inputParams.add(new CIMProperty("SourcePorts",
                new CIMValue(sourcePorts, 
                    CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))));                        
        }
        int returnCode = -1;
        try {
            // Reply properties are discarded, so only the return code reaches the result.
            returnCode = runCommand(systemName, "AttachPaths", inputParams, new Vector());
        } catch (CIMCommandException ex) {    
            Trace.exception(this, "attachPath(String,int,CIMObjectPath,CIMObjectPath,int,UnsignedInt16[])", ex);
            return new CommandResult(ex.hwMessage(),ex.messageInserts());        
        }   
    	CommandResult theResult = new CommandResult(returnCode);
        // A nonzero code gives IWNH1002E. The inserts call toString on sourceVolumeSpace, so a
        // source must have been given.
        if (returnCode != 0) {
            theResult.setMsgKey("IWNH1002E");
            theResult.setInserts(new String[]{Integer.toString(returnCode), sourceVolumeSpace.toString()});
        }
        Trace.exit(this, "attachPath(int,CIMObjectPath,CIMObjectPath,int,UnsignedInt16[])", strBuffer.toString() + ", Result=" + theResult);
        return theResult;
    }
    

    /**
     * Executes commands to detach a path from the source storage image
     * towards the specified target.
     * <p>
     * The CIM Agent serializes the incoming CIM command and forwards it to the devices 
     * in a storage complex for execution.
     *    
     * @param systemName  The name of the system.
     * @param pathType    The command's parameter of type int.
     * @param sourceVolumeSpace    CIMObjectPath for the source volume space.
     * @param targetVolumeSpace    CIMObjectPath for the target volume space.
     * @param commandOptions   Options for the command
     * @param targetLssNumber    Lss number of the volume.
     * @param targetSSID    Storage system ID for the volume.
     * @param targetESSSequenceNumber    ESS Sequence number of the target.
     * @param targetWWNN    WWNN value for the command.    
     * @return   An instance of CommandResult containing the status 
     * for the issued command. 
     * 
     */
    protected final CommandResult detachPaths(String systemName, 
                                                 int pathType, 
                                                 CIMObjectPath sourceVolumeSpace,
                                                 CIMObjectPath targetVolumeSpace, 
                                                 UnsignedInt16[] commandOptions,
    	                                         String targetLssNumber,
    	                                         String targetSSID,
    	                                         String targetESSSequenceNumber,
    	                                         String targetWWNN) {
        // The trace lists every target field, as in attachPaths, whether or not each one is sent.
        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + systemName + "] " +
            "CIM Command Parameters(DetachPaths): ");
        strBuffer.append(
                "PathType=" + pathType +
                     ", Source=" + sourceVolumeSpace +
                     ", target=" + targetVolumeSpace +
                     ", targetLssNumber=" + targetLssNumber +
                     ", targetSSID=" + targetSSID +
                     ", targetESSSequenceNumber=" + targetESSSequenceNumber +
                     ", targetWWNN=" + targetWWNN);            
        strBuffer.append("|-|Options=");
        int arrayLen = commandOptions.length;
        for (int i = 0; i < arrayLen; i++) {
            strBuffer.append(commandOptions[i].intValue() + ",");
        }

        Trace.trace (
            8192L, this, "detachPath(String,int,CIMObjectPath,CIMObjectPath,UnsignedInt16[])", strBuffer.toString());

        Vector inputParams = new Vector();
        // The inputs match attachPaths except that no Number and no port arrays are sent.
        inputParams.add(new CIMProperty("Type",
            new CIMValue(new UnsignedInt16(pathType), 
                CIMDataType.getPredefinedType(CIMDataType.UINT16))));
        inputParams.add(new CIMProperty("Source",
            new CIMValue(sourceVolumeSpace,
                CIMDataType.getPredefinedType(CIMDataType.REFERENCE))));
        // The same target rule as attachPaths applies: a reference when given, otherwise the three
        // identity strings sent exactly as passed.
        if (targetVolumeSpace != null) {
            inputParams.add(new CIMProperty("Target",
            new CIMValue(targetVolumeSpace,
                CIMDataType.getPredefinedType(CIMDataType.REFERENCE))));
        } else {
            inputParams.add(new CIMProperty("TargetLSSNumber",
                new CIMValue(targetLssNumber,
                    CIMDataType.getPredefinedType(CIMDataType.STRING))));
            inputParams.add(new CIMProperty("TargetSSID",
                new CIMValue(targetSSID,
                    CIMDataType.getPredefinedType(CIMDataType.STRING))));
            inputParams.add(new CIMProperty("TargetESSSequenceNumber",
                new CIMValue(targetESSSequenceNumber,
                    CIMDataType.getPredefinedType(CIMDataType.STRING))));
        }
        // TargetWWNN is optional and only sent when non-null.
        if (targetWWNN != null) {
            inputParams.add(new CIMProperty("TargetWWNN",
                new CIMValue(targetWWNN,
                    CIMDataType.getPredefinedType(CIMDataType.STRING))));
        }
        inputParams.add(new CIMProperty("Options",
            new CIMValue(commandOptions, 
                CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))));

        int returnCode = -1;
        try {
            // Reply properties are discarded, so only the return code reaches the result.
            returnCode = runCommand(systemName, "DetachPaths", inputParams, new Vector());
        } catch (CIMCommandException ex) {    
            Trace.exception(this, "detachPath(String,int,CIMObjectPath,CIMObjectPath,UnsignedInt16[])", ex);
            return new CommandResult(ex.hwMessage(),ex.messageInserts());        
        }   
    	CommandResult theResult = new CommandResult(returnCode);
        // A nonzero code gives IWNH1002E with the code and the source reference text as inserts.
        if (returnCode != 0) {
            theResult.setMsgKey("IWNH1002E");
            theResult.setInserts(new String[]{Integer.toString(returnCode), sourceVolumeSpace.toString()});
        }
        Trace.exit(this, "detachPath(String,int,CIMObjectPath,CIMObjectPath,UnsignedInt16[])", strBuffer.toString() + ", Result=" + theResult);
        return theResult;
    }
    
	/**
	 * Returns the state of the relationships defined by the specified volume pairs.
	 * <p>
     * The CIM Agent serializes the incoming CIM command and forwards it to the devices 
     * in a storage complex for execution.
	 *
	 * @param sourceBoxName The name of the source ESS.
	 * @param sourceVolumes The source volumes in the relationship.
	 * @param targetBoxName The name of the target ESS.
	 * @param targetVolumes The target volumes in the relationship.
	 * @return The RelationshipResult instance.
	 * 
     */
    public final RelationshipResult queryRelationships(
            String sourceBoxName,
    	       ESSVolumeIdentification[] sourceVolumes,
            String targetBoxName,
    	       ESSVolumeIdentification[] targetVolumes) {
    	
    	ESSStateMonitor stateMonitor = (ESSStateMonitor)getHardwareClient().getStateMonitor();
        // The count comes from sourceVolumes. targetVolumes is indexed in step with it, so it must
        // be at least as long.
        int arrLen = sourceVolumes.length;
    	List sourceVolumeList = new ArrayList(arrLen);
    	List targetVolumeList = new ArrayList(arrLen);
    	ESSMemoryMap memMap = (ESSMemoryMap)stateMonitor.getMemoryMap();
    	boolean hasRemoteTarget = false;
    	// A target box known to the memory map is treated as local: both sides use
    	// createVolumeCOP, and local synchronizations follow. An unknown target box builds targets
    	// with createRemoteVolumeCOP and uses remote synchronizations.
    	if (memMap.containsDevice(targetBoxName)) {
    		for (int i = 0; i < arrLen; i++) {
    			sourceVolumeList.add(i, stateMonitor.createVolumeCOP(sourceBoxName,sourceVolumes[i].getLss(),sourceVolumes[i].getVolumeID()));    			
    			targetVolumeList.add(i, stateMonitor.createVolumeCOP(targetBoxName,targetVolumes[i].getLss(),targetVolumes[i].getVolumeID()));
    		}
    	} else {
    		hasRemoteTarget = true;
    		for (int i = 0; i < arrLen; i++) {
    			sourceVolumeList.add(i, stateMonitor.createVolumeCOP(sourceBoxName,sourceVolumes[i].getLss(),sourceVolumes[i].getVolumeID()));
    			targetVolumeList.add(i, stateMonitor.createRemoteVolumeCOP(targetBoxName,targetVolumes[i].getLss(),targetVolumes[i].getVolumeID()));
    		}    		
    	}
    	// This array serves the local case. It is set to null for a remote target, so the
    	// parameter branch below sends RemoteSynchronizations instead.
    	String[] synchronizations = new String[arrLen];
        String[] remoteSynchronizations = null;
    	
        if (hasRemoteTarget) {
        	synchronizations = null;
        	remoteSynchronizations = new String[arrLen];
        	for (int i = 0; i < arrLen; i++) {
        		// Each synchronization is built from the source and target paths at the same index
        		// and sent as its string form.
        		remoteSynchronizations[i] = stateMonitor.createCIMSynchronization((CIMObjectPath)sourceVolumeList.get(i),(CIMObjectPath)targetVolumeList.get(i)).toString();
        	}
        } else {
        	for (int i = 0; i < arrLen; i++) {
        		// Local pairs go through createLocalSynchronization instead of
        		// createCIMSynchronization, and are also sent as strings.
        		synchronizations[i] = stateMonitor.createLocalSynchronization((CIMObjectPath)sourceVolumeList.get(i),(CIMObjectPath)targetVolumeList.get(i)).toString();
        	}        	
        }
    	
        //all inputs are set up correctly at this point, so issue the query
        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + sourceBoxName + "] " +
            "CIM Command Parameters(getCRStatus): " +
            "sourceBoxName=" + sourceBoxName +
            ", targetBoxName=" + targetBoxName + ", ");
        
        if (!hasRemoteTarget) {
            for (int i = 0; i < arrLen; i++) {
                strBuffer.append("Synchronization[" + i + "]=" + synchronizations[i] + "|");
            }        	
        } else {
            for (int i = 0; i < arrLen; i++) {
                strBuffer.append("RemoteSynchronization[" + i + "]=" + remoteSynchronizations[i] + "|");
            }                	
        }
        
        Trace.trace (
            8192L, this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", strBuffer.toString());

        Vector inputParams = new Vector();
        // The null test on synchronizations reproduces the local or remote choice made above.
        if (synchronizations != null) {
            inputParams.add(new CIMProperty("Synchronizations",
                new CIMValue(synchronizations, 
            	CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));        	
        } else {
            inputParams.add(new CIMProperty("RemoteSynchronizations",
                new CIMValue(remoteSynchronizations, 
            	CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));        	
        }                       

        int returnCode = -1;
        Vector output = new Vector();
        try {
            // The status query runs against the source box.
            returnCode = runCommand(sourceBoxName, "getCRStatus", inputParams, output);
        } catch (CIMCommandException ex) {
            Trace.exception(this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", ex);
            return new RelationshipResult(ex.hwMessage(),ex.messageInserts());
        }
        Trace.trace(8192L, this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", 
                   "Command Output size=" + output.size());
        boolean validResults = true;
        Vector relStatus = null;
        // The Status property is read as a Vector of strings, one per synchronization in input
        // order. If it appears more than once, the last one wins.
        for (int i = 0; i < output.size(); i++) {
            CIMProperty cp = (CIMProperty)output.elementAt(i);
            if (cp.getName().equals("Status")) {
                CIMValue cv = cp.getValue();
                relStatus = (Vector)cv.getValue();
            }
        }
        // Without status, every pair is later recorded as NO_STATE.
        if (relStatus == null) {
            validResults = false;
            Trace.trace(2048L, this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "Relationship status is null, will not have status for any of the relationships in the query");
        }

    	// The result carries only the return code. No message key is set in this method, even for
    	// a nonzero code.
    	RelationshipResult theResult = new RelationshipResult(returnCode);
        
        // If the number of returned relationships is not equal to the "arrLen", then something is wrong.
        if (relStatus != null && arrLen != relStatus.size()) {
            validResults = false;
            Trace.trace(2048L, this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "Relationship status is not the same length as the inputs (expecting=" +
                arrLen + ",was=" + relStatus.size() + ")");
        }
        
        StringBuffer statusBuffer = new StringBuffer("Relationship Status: ");
        // This array is handed to the result before it is filled. Every slot is then set on each
        // path below: parsed, NO_STATE for a null or malformed entry, or NO_STATE throughout in
        // fallback mode.
        Relationship[] relList = new Relationship[arrLen];
        theResult.setTheRelationships(relList);
        
        StringTokenizer strTokenInitial;
        // If the number of returned relationships matches the number of relationships in the input,
        //   then we can essentially loop through the relationships to parse the state.
        if (validResults) {
            for (int i = 0; i < arrLen; i++) {
                // Expected form is "copyType,syncState" with an optional third reason field. "2,5"
                // gives copy type 2, state 5 and reason -1, while "2,5,7" gives reason 7.
                String copyStatus = (String)relStatus.get(i);
                statusBuffer.append("[" + i + "]=" + sourceVolumes[i] + "->" + targetVolumes[i] + ":" + copyStatus + "||");
                if (copyStatus != null) {
                    strTokenInitial = new StringTokenizer(copyStatus, ",");
                    int copyType = 0;
                    int syncState = 0;
                    int stateReasonCode = -1;
        
                    try {
                        // Both leading fields are required. A missing token or a non-number
                        // records NO_STATE for this pair, and the loop continues with the next
                        // one.
                        copyType = Integer.parseInt(strTokenInitial.nextToken());
                        syncState = Integer.parseInt(strTokenInitial.nextToken());
                    } catch (Exception ex) {
                        // The status string is malformed; this should not normally happen.
                        Trace.trace(2048L, this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", "(" + getHardwareClient().getHardwareLocation() + ") " +
                           "Failure parsing relationship status for relationship " + sourceVolumes[i] + " -> " + targetVolumes[i] + ")");
                        Trace.exception(this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", ex);
                        // set to no state, as we could not process what was returned.
                        relList[i] = new ESSGenericRelationship(sourceVolumes[i], targetVolumes[i],"NO_STATE");
                        continue;
                    }
                    
                    // the state reason code is optional
                    try {
                        // A missing or non-numeric third field is ignored, leaving the reason at
                        // -1.
                        stateReasonCode = Integer.parseInt(strTokenInitial.nextToken());
                    } catch (Exception ex) {}
                    
                    // ESSStateProcessor turns the three numbers into the relationship object for
                    // this pair.
                    relList[i] = ESSStateProcessor.buildRelationship(sourceVolumes[i], targetVolumes[i], copyType, syncState, stateReasonCode);
                } else {
                    // A null status entry is recorded as NO_STATE for its pair.
                    relList[i] = new ESSGenericRelationship(sourceVolumes[i], targetVolumes[i],"NO_STATE");
                }
            }                
        } else {
            // With no usable status list, every pair is recorded as NO_STATE.
            for (int i = 0; i < arrLen; i++) {
                relList[i] = new ESSGenericRelationship(sourceVolumes[i], targetVolumes[i],"NO_STATE");        
            }
        }        
        
        Trace.trace(8192L, this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", 
            "(" + getHardwareClient().getHardwareLocation() + ") " +
        	statusBuffer);
        
        // The exit trace shows the return code separately, since no message key is set on this
        // result.
        Trace.exit(this, "queryRelationships(String,ESSVolumeIdentification[],String,ESSVolumeIdentification[])", strBuffer.toString() + ", CommandReturnCode=" + theResult.getCommandReturnCode() + ", Result=" + theResult);
        return theResult;
    }
    
	/**
	 * Returns the relationships defined by the specified volumes, using the
	 * syncQueryRelationship command.
	 * <p>
     * The CIM Agent serializes the incoming CIM command and forwards it to the devices 
     * in a storage complex for execution.
	 *
	 * @param boxName The name of the ESS.
	 * @param theVolumes The volumes
	 * @return The RelationshipResult instance.
	 * 
     */
    public final RelationshipResult syncQueryRelationship(
            String boxName,
    	       ESSVolumeIdentification[] theVolumes) {
        // theVolumes may be empty; then an empty Volume array is sent.
        int arrLen = theVolumes.length;

        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + boxName + "] " +
            "CIM Command Parameters(syncQueryRelationship): ");
        
        String[] theVolumeList = new String[arrLen]; 
        for (int i = 0; i < arrLen; i++) {
        	// Each entry is the lss and then the volume id, both through toLssHexString, followed
        	// by ':' and the ssid through toVolumeHexString. The exact digits depend on those
        	// helpers.
        	theVolumeList[i] = ESSStateMonitor.toLssHexString(theVolumes[i].getLss()) + ESSStateMonitor.toLssHexString(theVolumes[i].getVolumeID()) + ":" + ESSStateMonitor.toVolumeHexString(theVolumes[i].getSsid());
            strBuffer.append("[" + i + "] " + theVolumes[i].toString() + "(" + theVolumeList[i] + "), ");
        }
        
        Trace.trace (
            8192L, this, "syncQueryRelationship(String,ESSVolumeIdentification[])", strBuffer.toString());

        Vector inputParams = new Vector();
        // Scope carries the box name as a single string, and Volume carries the list as a string
        // array.
        inputParams.add(new CIMProperty("Scope", 
            new CIMValue(boxName, CIMDataType.getPredefinedType(CIMDataType.STRING))));
        inputParams.add(new CIMProperty("Volume", 
                new CIMValue(theVolumeList, 
            	CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));        	

        int returnCode = -1;
        Vector output = new Vector();
        try {
            // The command runs against the same box named in Scope.
            returnCode = runCommand(boxName, "syncQueryRelationship", inputParams, output);
        } catch (CIMCommandException ex) {
            Trace.exception(this, "syncQueryRelationship(String,ESSVolumeIdentification[])", ex);
            return new RelationshipResult(ex.hwMessage(),ex.messageInserts());
        }
        Trace.trace(8192L, this, "syncQueryRelationship(String,ESSVolumeIdentification[])", 
                   "Command Output size=" + output.size());
        boolean validResults = true;
        Vector relResults = null;
        // The Result property is read as a Vector of strings, one per requested volume in order.
        // If it appears more than once, the last one wins.
        for (int i = 0; i < output.size(); i++) {
            CIMProperty cp = (CIMProperty)output.elementAt(i);
            if (cp.getName().equals("Result")) {
                CIMValue cv = cp.getValue();
                relResults = (Vector)cv.getValue();
            }
        }
        if (relResults == null) {
            validResults = false;
            Trace.trace(2048L, this, "syncQueryRelationship(String,ESSVolumeIdentification[])", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "Relationship result is null, will not have any of the relationships returned in the query");
        } 
        // A count mismatch turns off the per-entry trace, since reply entries could no longer be
        // tied to input volumes.
        if (relResults != null && arrLen != relResults.size()) {
            validResults = false;
            Trace.trace(2048L, this, "syncQueryRelationship(String,ESSVolumeIdentification[])", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "Relationship result is not the same length as the inputs (expecting=" +
                arrLen + ",was=" + relResults.size() + ")");
        }

    	// No message key is set in this method, whatever the return code.
    	RelationshipResult theResult = new RelationshipResult(returnCode);
        
        // Sizes follow the reply, not the input, so they are zero when the reply is missing and
        // the reply count on a mismatch.
        int resultSize = relResults == null ? 0 : relResults.size();
        String[] resultTrace = new String[resultSize];
        Relationship[] relList = new Relationship[resultSize];
        theResult.setTheRelationships(relList);
        
        // Reply entry i is paired with input volume i. This holds only because the counts were
        // checked equal above; otherwise resultTrace keeps null entries.
        if (validResults) {
            for (int i = 0; i < resultSize; i++) {
                String relationshipInfo = (String)relResults.get(i);
                if (relationshipInfo != null) {
                    resultTrace[i] = "[" + i + "]" + " volume=" + theVolumes[i].toString() + ", result=" + relationshipInfo;
                } else {
                	resultTrace[i] = "[" + i + "]" + " volume=" + theVolumes[i].toString() + ", NO RESULT INFORMATION";
                }
            }                
        }        
        
        Trace.trace(8192L, this, "syncQueryRelationship(String,ESSVolumeIdentification[])", 
            "(" + getHardwareClient().getHardwareLocation() + ") " +
        	"Relationship return results:", resultTrace);
        
        Trace.exit(this, "syncQueryRelationship(String,ESSVolumeIdentification[])", strBuffer.toString() + ", CommandReturnCode=" + theResult.getCommandReturnCode() + ", Result=" + theResult);
        return theResult;
    }    
    
	/**
	 * Issues the GetCandidatePPRCPaths ESS CIM Agent command which returns a String
	 * array of the candidate paths for a source and target.
	 *
	 * @param pathType The path type.
	 * @param sourceBoxName The source system name.
	 * @param sourceLSS The source Lss.
	 * @param sourceSSID The source SSID.
	 * @param sourceWWNN The source WWNN.
	 * @param targetBoxName The target system name.
	 * @param targetLSS The target Lss.
	 * @param targetSSID The target SSID.
	 * @param targetWWNN The target WWNN.
	 * @return The QueryCandidatePathsResult instance.
	 */
    public final QueryCandidatePathsResult queryCandidatePaths(
                                            int pathType,
                                            String sourceBoxName, 
                                            int sourceLSS,
                                            int sourceSSID,
                                            String sourceWWNN,
                                            String targetBoxName,
                                            int targetLSS,
                                            int targetSSID,
                                            String targetWWNN) {
    	
        // The trace shows the parameters as passed, before any hex conversion.
        StringBuffer strBuffer = new StringBuffer(
            "(" + getHardwareClient().getHardwareLocation() + 
            ") [System=" + sourceBoxName + "] " +
            "CIM Command Parameters(GetCandidatePPRCPaths): ");
        
        strBuffer.append(
                        "PathType=" + pathType + 
                        ", sourceBoxName=" + sourceBoxName +
                        ", sourceLSS=" + sourceLSS +
                        ", sourceSSID=" + sourceSSID +
                        ", sourceWWNN=" + sourceWWNN +
                        ", targetBoxName=" + targetBoxName +
                        ", targetLSS=" + targetLSS +
                        ", targetSSID=" + targetSSID +
                        ", targetWWNN=" + targetWWNN);
        
        Trace.trace (
            8192L, this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", strBuffer.toString());

        // The source volume space comes from the cache or the CIMOM. A null return is still sent
        // as the Source reference.
        CIMObjectPath sourceVolumeSpace = createCIMVolumeSpace(sourceBoxName, sourceLSS);

        // The target ESS sequence number is needed for a properly formatted command
        String targetESSSequenceNumber = getESSSequenceNumber(targetBoxName);
        
        Vector inputParams = new Vector();
        inputParams.add(new CIMProperty("Type",
            new CIMValue(new UnsignedInt16(pathType), 
                CIMDataType.getPredefinedType(CIMDataType.UINT16))));

        inputParams.add(new CIMProperty("Source",
            new CIMValue(sourceVolumeSpace, 
                CIMDataType.getPredefinedType(CIMDataType.REFERENCE))));
        
        // The target LSS and SSID go out as hex strings through the state monitor helpers, while
        // the sequence number is the part of the target box name after its first '.'.
        inputParams.add(new CIMProperty("TargetLSSNumber",
            new CIMValue(ESSStateMonitor.toLssHexString(targetLSS), 
            		CIMDataType.getPredefinedType(CIMDataType.STRING))));
        inputParams.add(new CIMProperty("TargetSSID",
            new CIMValue(ESSStateMonitor.toVolumeHexString(targetSSID), 
            		CIMDataType.getPredefinedType(CIMDataType.STRING))));
        inputParams.add(new CIMProperty("TargetESSSequenceNumber",
            new CIMValue(targetESSSequenceNumber, 
            		CIMDataType.getPredefinedType(CIMDataType.STRING))));
        // TargetWWNN is optional and only sent when non-null.
        if (targetWWNN != null) {
            inputParams.add(new CIMProperty("TargetWWNN",
                new CIMValue(targetWWNN, 
                		CIMDataType.getPredefinedType(CIMDataType.STRING))));
        }

        int returnCode = -1;
        Vector output = new Vector();
        try {
            // The command runs against the source box.
            returnCode = runCommand(sourceBoxName, "GetCandidatePPRCPaths", inputParams, output);
        } catch (CIMCommandException ex) {
            Trace.exception(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", ex);
            return new QueryCandidatePathsResult(ex.hwMessage(),ex.messageInserts());
        }
        Trace.trace(8192L, this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", 
                   "Command Output size=" + output.size());
        boolean validResults = true;
        Vector candidatePPRCPaths = null;
        for (int i = 0; i < output.size(); i++) {
            CIMProperty cp = (CIMProperty)output.elementAt(i);
            // The CandidatePPRCPaths property is read as a Vector of strings. If it appears more
            // than once, the last one wins.
            if (cp.getName().equals("CandidatePPRCPaths")) {
                CIMValue cv = cp.getValue();
                candidatePPRCPaths = (Vector)cv.getValue();
            }
        }
        if (candidatePPRCPaths == null) {
            validResults = false;
            Trace.trace(2048L, this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "Candidate PPRC path result is null, will not have any candidate PPRC paths from the query");
        } 

    	QueryCandidatePathsResult theResult = new QueryCandidatePathsResult(returnCode);
        
        // An empty list counts as no result. The result then gets a zero-length array, and the
        // trace shows "NONE".
        if (candidatePPRCPaths != null && candidatePPRCPaths.size() == 0 ) {
            validResults = false;
            Trace.trace(2048L, this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "Candidate PPRC path query did not return any candidate paths");
        }

        StringBuffer candidatePathBuffer = new StringBuffer("Candidate PPRC Paths: ");
        if (validResults) {
            // The path array is sized to the reply and handed to the result before it is filled.
            int arrLen = candidatePPRCPaths.size();
            ESSPPRCCandidatePath[] candidatePaths = new ESSPPRCCandidatePath[arrLen];
            theResult.setCandidatePaths(candidatePaths);          
            for (int i = 0; i < arrLen; i++) {
                String cPath = (String)candidatePPRCPaths.get(i);
                candidatePathBuffer.append("[" + i + "]=" + cPath + "||");
                        
                // A null entry or a malformed entry leaves its slot null, so callers must skip
                // nulls in the candidate array.
                if (cPath != null) {
                    // Each candidate path has the form type:sourceWWNN:sourcePort:targetWWNN:targetPort
                    StringTokenizer strTokenInitial = new StringTokenizer(cPath, ":");
                    String candidateTypeResult = null;
                    String sourceWWNNResult = null;
                    int sourcePortResult = -1;
                    String targetWWNNResult = null;
                    int targetPortResult = -1;
    
                    try {
                        candidateTypeResult = strTokenInitial.nextToken();
                        sourceWWNNResult = strTokenInitial.nextToken();
                        // Ports are parsed as decimal. "A:W1:10:W2:20" gives type "A", source WWNN
                        // "W1", source port 10, target WWNN "W2" and target port 20.
                        sourcePortResult = Integer.parseInt(strTokenInitial.nextToken());
                        targetWWNNResult = strTokenInitial.nextToken();
                        targetPortResult = Integer.parseInt(strTokenInitial.nextToken());
                    } catch (Exception ex) {
                        // The candidate path string is malformed; this should not normally happen.
                        Trace.trace(2048L, this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", "(" + getHardwareClient().getHardwareLocation() + ") " +
                           "Failure parsing candidate path information for " + cPath);
                        Trace.exception(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", ex);
                        // Skipping leaves this slot null and moves on to the next candidate.
                        continue;
                    }
                    // Box names, LSS and SSID come from the caller's inputs. Only the type, both
                    // WWNNs and both ports come from the reply string.
                    candidatePaths[i] = new ESSPPRCCandidatePath(candidateTypeResult, sourceBoxName, sourceLSS, sourceSSID, sourceWWNNResult, sourcePortResult, targetBoxName, targetLSS, targetSSID, targetWWNNResult, targetPortResult);
                }
            }                
        } else {
            ESSPPRCCandidatePath[] candidatePaths = new ESSPPRCCandidatePath[0];
            theResult.setCandidatePaths(candidatePaths);
            candidatePathBuffer.append("NONE"); 
        }  
        // A nonzero code adds IWNH1002E with the code and a path identification text as inserts,
        // whether or not any paths were parsed.
        if (returnCode != 0) {
            theResult.setMsgKey("IWNH1002E");
            theResult.setInserts(new String[]{Integer.toString(returnCode), 
                (new ESSPathIdentification(sourceBoxName, sourceSSID, sourceLSS, targetBoxName, targetSSID, targetLSS)).toString()});    
        }
        Trace.trace(8192L, this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", 
            "(" + getHardwareClient().getHardwareLocation() + ") " + 
        	candidatePathBuffer);        
        Trace.exit(this, "queryCandidatePaths(int,String,int,int,String,String,int,int,String)", strBuffer.toString() + ", Result=" + theResult);
        return theResult;
    }
                                        
	/**
	 * Issues the GetESS4ActiveNIServs ESS CIM Agent command which returns a String
	 * array of the active ESSs in this server's ICAT.
	 *
	 * @return The String array of the active ESSs in the ICAT, or null if none could be determined.
	 * @throws CIMCommandException 
	 */
	public String[] getActiveESSsOnServer() throws CIMCommandException {
	    
        // pick a system name to issue the command against, preferring an active one
        ESSMemoryMap memMap = (ESSMemoryMap)getHardwareClient().getStateMonitor().getMemoryMap();
        // Every device known to the memory map is a possible target for the command.
        String[] devices = memMap.getAllDevices();
        String systemName = null;
        for (int i = 0; i < devices.length; i++) {
            // A DeviceNotFoundException for one device is ignored, and the search goes on. The
            // first device reported alive is chosen.
            try {
                if (memMap.isDeviceAlive(devices[i])) {
                    systemName = devices[i];
                    break;
                }
            } catch (DeviceNotFoundException ex) {}
        }
        // The CIMOM is asked for a system only when the map holds no devices at all. If devices
        // exist but none is alive, the else branch picks devices[0] instead.
        if (systemName == null && devices.length == 0) {
            Trace.trace(8192L, this, "getActiveESSsOnServer()", 
                    "(" + getHardwareClient().getHardwareLocation() +
                    ") Unable to find a valid system name in order to issue the active ESS query command");
            
            //Create the CIMObjectPath of the storage systems to enumerate
            CIMObjectPath copToEnum = new CIMObjectPath("IBMTSESS_StorageSystem", getHardwareClient().getNameSpace());

            // If enumInstances throws, the method throws before this variable is read.
            Enumeration enumeration = null;
            try {
                // get a list of all the systems on the server
                enumeration = getHardwareClient().enumInstances(copToEnum, true, false); 
            } catch (CIMHardwareException ex) {
                // A CIMHardwareException becomes a CIMCommandException that keeps its message key,
                // inserts, text and the underlying CIM exception.
                Trace.exception(this, "getActiveESSsOnServer()", ex);
                CIMCommandException theException = new CIMCommandException(ex.hwMessage(), ex.messageInserts(), ex.getMessage());
                theException.setCimException(ex.getCimException());
                throw theException;
            }
    
            if (enumeration != null && enumeration.hasMoreElements()) {
                // Only the first enumerated system is used, and its Name property is read as a
                // String.
                CIMInstance instance = (CIMInstance)enumeration.nextElement();
                systemName = (String)instance.getProperty("Name").getValue().getValue();
                Trace.trace(8192L, this, "getActiveESSsOnServer()", 
                        "(" + getHardwareClient().getHardwareLocation() +
                        ") Found system name " + systemName + " from the CIMOM, will now query heartbeat function");
            } 
            // With no system in the map and none on the CIMOM, null is returned without sending
            // the command.
            if (systemName == null) {
                return null;
            }
        } else if (systemName == null) {
            // ok, at this point we have to pick a system name so let's get the first one in our set of systems
            systemName = devices[0];
            // A known inactive system is used only as the target of the query.
            Trace.trace(8192L, this, "getActiveESSsOnServer()", 
                    "(" + getHardwareClient().getHardwareLocation() +
                    ") Unable to find an active system name to issue the query; will pick a known inactive system (" +
                    systemName + ")");
        }
	    
        int returnCode = -1;        
        // GetESS4ActiveNIServs takes no input properties.
        Vector inputParams = new Vector();
        Vector output = new Vector();
        try {
            // Fewer than two CIMOM round trips are made when the memory map already names a
            // system.
            returnCode = runCommand(systemName, "GetESS4ActiveNIServs", inputParams, output);
        } catch (CIMCommandException ex) {
            Trace.exception(this, "getActiveESSsOnServer()", ex);
            // fillInStackTrace resets the stack trace to this point and returns the same
            // exception, which is then thrown. Unlike the other methods here, a command failure is
            // thrown rather than wrapped in a result.
            throw (CIMCommandException)ex.fillInStackTrace();
        }
        
        // Only positive codes count as failure and give null. Zero and negative codes go on to
        // read the output.
        if (returnCode > 0) {
            Trace.trace(2048L, this, "getActiveESSsOnServer()", 
                "(" + getHardwareClient().getHardwareLocation() +
                ") GetESS4ActiveNIServs returned the following return code: " + returnCode + ", 0x" + Integer.toHexString(returnCode));            
            return null;
        }
        
        Vector activeESSs = null;
        for (int i = 0; i < output.size(); i++) {
            CIMProperty cp = (CIMProperty)output.elementAt(i);
            // The StorageSystem property is read as a Vector of object path strings. If it appears
            // more than once, the last one wins.
            if (cp.getName().equals("StorageSystem")) {
                CIMValue cv = cp.getValue();
                activeESSs = (Vector)cv.getValue();
            }
        }  
        
        // A missing list gives null, which callers must tell apart from an empty array.
        if (activeESSs == null) {
            Trace.trace(2048L, this, "getActiveESSsOnServer()", "(" + getHardwareClient().getHardwareLocation() + ") " +
                "Active ESSs result is null, there are no active ESSs in the ICAT");
            return null;
        }        
        
        // Each System is returned as a string, such as:
        // //host.example:5989/cimv2:IBMTSESS_StorageSystem.Name="IBM.1922-04--0000006",CreationClassName="IBMTSESS_StorageSystem"
        // and we are interested in the "Name" portion only.
        
        int arrLen = activeESSs.size();
        // One name is kept per returned path, in reply order.
        String[] activeESSResult = new String[arrLen];
        
        for (int i = 0; i < arrLen; i++) {
        	String essName = null;
            // Each path string is split on commas into its key parts.
            StringTokenizer cToken = new StringTokenizer((String)activeESSs.get(i), ",");
            while (cToken.hasMoreTokens()) {
                String token = cToken.nextToken();
                // A token containing "Name" but not "CreationClassName" is taken. The result is
                // the text after its first '"' up to its last character, so the token
                // Sys.Name="AB" yields AB. The last such token wins, and with no match the entry
                // stays null.
                if (token.indexOf("Name") != -1) {
                    if (token.indexOf("CreationClassName") == -1) {
                    	essName = token.substring(token.indexOf("\"") + 1, token.length() - 1);
                    }
                }
            }        	
            activeESSResult[i] = essName;
        }
        
        // The exit trace lists every parsed name, including any null entries.
        Trace.trace(8192L, this, "getActiveESSsOnServer()", "(" + getHardwareClient().getHardwareLocation() + ") " +
            "Active ESSs result (exit):", 
            activeESSResult);
        return activeESSResult;
    }     

}
