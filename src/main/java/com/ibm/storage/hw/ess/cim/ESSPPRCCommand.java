/*
 * Translates PPRC copy-pair, consistency-group, path and consistency-group-timeout requests for an
 * ESS box into CIM calls, then sets a storage identifier and message key on the returned
 * CommandResult. pprcCommand chooses one of three routes from the flags. Establish builds
 * AttachReplicas option codes, freeze and thaw work on LSS volume spaces, and the other commands
 * map to a ModifySynchronization operation on synchronization paths built by the ESSStateMonitor.
 * pathCommand chooses between attaching and detaching paths, and the two consistency-group methods
 * send LSSID (and Timeout) properties through runCommand. Inherited helpers such as
 * attachReplicas, modifySynchronizations and runCommand do the CIM work; this class assembles
 * their arguments and post-processes the results.
 */
package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;
import com.ibm.cim.UnsignedInt16;
import com.ibm.storage.hw.cim.CIMCommandException;
import com.ibm.storage.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.PPRCFlags;
import com.ibm.storage.hw.common.ess.PathFlags;
import com.ibm.storage.hw.ess.interfaces.IPPRCLocal;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The command processor for PPRC related commands in ESS.
 */
final class ESSPPRCCommand extends ESSCommandProcessor
	implements IPPRCLocal, ESSCommandOptions {

	/**
	 * Constructor.
	 */
	public ESSPPRCCommand(ESSHardwareClient hardwareClient) throws CIMCommandProcessorStartupException {
		super(hardwareClient);
	}
	
	/**
	 * Do a PPRC command on this hardware.
	 */
	public CommandResult pprcCommand(PPRCFlags flags, String sourceBoxName, int sourceLogicalSubsystem,
		int sourceSSID, int[] sourceVolumeID, String targetBoxName, int targetLogicalSubsystem,
		int targetSSID, int[] targetVolumeID) {
		
		// The state monitor builds every CIM path used below; the cast assumes the hardware client
		// returns an ESSStateMonitor.
		ESSStateMonitor stateMonitor = (ESSStateMonitor) getHardwareClient().getStateMonitor();
		CommandResult theResult = null;
		// Sized from the ID arrays but filled only for commands other than freeze and thaw, which
		// leave both vectors empty.
		Vector sourceVolumes = new Vector(sourceVolumeID.length);
		Vector targetVolumes = new Vector(targetVolumeID.length);
		
		//
		// If we are working with synchronization commands, then the source volumes and
		// target volumes need to be found. In this case we have to build an array of
		// requested volumes defined by the volume identifiers. However we do not need
		// to do this for freeze/thaw commands.
		//
		if (!flags.isCommand(PPRCFlags.FREEZE) &&
			!flags.isCommand(PPRCFlags.THAW)) {
			
			// The loop length comes from the source IDs, so targetVolumeID must hold at least as
			// many entries; the i-th source volume is paired with the i-th target volume.
			int arrLen = sourceVolumeID.length;
			// Establish stores strings because attachReplicas takes String arrays, while the other
			// commands keep the path objects so they can be cast back to CIMObjectPath and passed
			// to createCIMSynchronization.
			if (flags.isCommand(PPRCFlags.ESTABLISH)) {
				
				for (int i=0; i<arrLen; i++) {
					sourceVolumes.add(i, stateMonitor.createVolumeCOP(sourceBoxName,
						sourceLogicalSubsystem, sourceVolumeID[i]).toString());
					targetVolumes.add(i, stateMonitor.createCIMVolume(targetBoxName,
						targetLogicalSubsystem, targetVolumeID[i]).toString());
				}
			} else {
				for (int i=0; i<arrLen; i++) {
					sourceVolumes.add(i, stateMonitor.createVolumeCOP(sourceBoxName,
						sourceLogicalSubsystem, sourceVolumeID[i]));
					targetVolumes.add(i, stateMonitor.createCIMVolume(targetBoxName,
						targetLogicalSubsystem, targetVolumeID[i]));
				}
			}
		}
		
		// Option codes collected here are turned into an UnsignedInt16 array for whichever CIM
		// call is made; an empty list yields an empty array.
		List optionList = new ArrayList();
		//
		// If this is Establish Pair, create the relationship between the volumes
		// with AttachReplica.
		//
		
		if (flags.isCommand(PPRCFlags.ESTABLISH)) {

			// Synchronous is the default; only the ASYNCHRONOUS option switches both the copy type
			// and the family of option constants used below.
			int copyType = COPY_TYPE_PPRC_SYNC;
			
			if (flags.hasOption(PPRCFlags.ASYNCHRONOUS)) {
				copyType = COPY_TYPE_PPRC_ASYNC;

				// The no-extended-distance option is added whenever extended distance is not
				// requested, so a plain async establish still sends one option.
				if (!flags.hasOption(PPRCFlags.EXTENDED_DISTANCE)) {
					optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_ASYNC_NO_EXTENDED_DISTANCE));
				}

				// NO_INITIAL_COPY takes precedence over FAILOVER, and FAILOVER suppresses FAILBACK
				// and SUSPEND_AFTER_CREATE; e.g. async flags FAILOVER plus SUSPEND_AFTER_CREATE
				// send only the failover option, plus no-extended-distance if extended distance is
				// not requested.
				if (flags.hasOption(PPRCFlags.NO_INITIAL_COPY)) {
					optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_ASYNC_NO_INITIAL_COPY));
				} else if (flags.hasOption(PPRCFlags.FAILOVER)) {
					optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_ASYNC_FAILOVER));
				} else {
					if (flags.hasOption(PPRCFlags.FAILBACK)) {
						optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_ASYNC_FAILBACK));
					}
					if (flags.hasOption(PPRCFlags.SUSPEND_AFTER_CREATE)) {
						optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_ASYNC_SUSPEND_AFTER_CREATE));
					}
				}

				// Critical mode and secondary read are dropped whenever failover or failback is
				// set, even when NO_INITIAL_COPY kept the failback option out above:
				// NO_INITIAL_COPY + FAILBACK + CRITICAL_MODE sends the no-initial-copy option and
				// neither of the others.
				if (!flags.hasOption(PPRCFlags.FAILOVER) &&
					!flags.hasOption(PPRCFlags.FAILBACK)) {

					if (flags.hasOption(PPRCFlags.CRITICAL_MODE)) {
						optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_ASYNC_CRITICAL_MODE));
					}

					if (flags.hasOption(PPRCFlags.SECONDARY_READ_ENABLED)) {
						optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_ASYNC_SECONDARY_READ_ENABLED));
					}
				}
			} else {

				// Same precedence rules as the async branch, using the sync constants and with no
				// extended-distance option.
				if (flags.hasOption(PPRCFlags.NO_INITIAL_COPY)) {
					optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_SYNC_NO_INITIAL_COPY));
				} else if (flags.hasOption(PPRCFlags.FAILOVER)) {
					optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_SYNC_FAILOVER));
				} else {
					if (flags.hasOption(PPRCFlags.FAILBACK)) {
						optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_SYNC_FAILBACK));
					}

					if (flags.hasOption(PPRCFlags.SUSPEND_AFTER_CREATE)) {
						optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_SYNC_SUSPEND_AFTER_CREATE));
					}
				}

				if (!flags.hasOption(PPRCFlags.FAILOVER) &&
					!flags.hasOption(PPRCFlags.FAILBACK)) {

					if (flags.hasOption(PPRCFlags.CRITICAL_MODE)) {
						optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_SYNC_CRITICAL_MODE));
					}

					if (flags.hasOption(PPRCFlags.SECONDARY_READ_ENABLED)) {
						optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_SYNC_SECONDARY_READ_ENABLED));
					}
				}
			}
			
			// All requested pairs go in one call issued to the source box; the returned result may
			// carry one inner result per pair.
			theResult = attachReplicas(sourceBoxName, copyType,
				(String[]) sourceVolumes.toArray(new String[sourceVolumes.size()]),
				(String[]) targetVolumes.toArray(new String[targetVolumes.size()]),
				(UnsignedInt16[]) optionList.toArray(
			new UnsignedInt16[optionList.size()]));
			
			// Per-volume details are attached only when the inner result count equals the number
			// of requested source volumes, because index i is taken to mean sourceVolumeID[i];
			// otherwise the aggregate result is returned as it came back.
			CommandResult[] innerResults = theResult.getTheResults();
			//
			// The following does some extra error handling to extract out individual
			// volume errors.
			//
			if (innerResults != null && innerResults.length == sourceVolumeID.length) {
				for (int i=0; i<innerResults.length; i++) {
					ESSVolumeIdentification essVol = new ESSVolumeIdentification(
						sourceBoxName, sourceSSID, sourceLogicalSubsystem, sourceVolumeID[i]);
					innerResults[i].setStorageIdentifier(essVol);
					// For these two error keys the inserts become the inner return code and the
					// volume identifier text; other keys keep their inserts but still receive the
					// identifier.
					if (innerResults[i].getMsgKey().equals("IWNH1002E")) {
						innerResults[i].setInserts(new String[] {
							Integer.toString(innerResults[i].getCommandReturnCode()),
							essVol.toString()});
					}
					else if (innerResults[i].getMsgKey().equals("IWNH1004E")) {
						innerResults[i].setInserts(new String[] {
							Integer.toString(innerResults[i].getCommandReturnCode()),
							essVol.toString()});
					}
				}
				return theResult;
			}
			
			return theResult;
		}
		
		//
		// If we are doing a freeze/thaw command, do not handle the volume or synchronization creation
		// because it is being handled by the code in this conditional.
		//
		else if (flags.isCommand(PPRCFlags.FREEZE) ||
			flags.isCommand(PPRCFlags.THAW)) {
			
			// Any command reaching this branch that is not FREEZE is treated as a thaw.
			String commandName = "ThawConsistencyGroup";
			if (flags.isCommand(PPRCFlags.FREEZE)) {
				commandName = "FreezeConsistencyGroup";
			}
			String[] localTargetStrings = null;
			String[] remoteSSIDs = null;
			String[] remoteLSSs = null;
			// Freeze and thaw act on whole LSSs, so only box and LSS numbers are resolved here,
			// not individual volumes.
			CIMObjectPath sourceVolumeSpace = createCIMVolumeSpace(sourceBoxName, sourceLogicalSubsystem);
			CIMObjectPath targetVolumeSpace = createCIMVolumeSpace(targetBoxName, targetLogicalSubsystem);
			// Without a source volume space there is nothing to issue the command against, so
			// IWNH1352E is returned with the source box and LSS as inserts.
			if (sourceVolumeSpace == null) {
				return new CommandResult("IWNH1352E", new String[] {
					sourceBoxName, Integer.toString(sourceLogicalSubsystem)});
			}
			// A resolvable target LSS is passed as a local target path; otherwise the target is
			// described by hex SSID and LSS, e.g. SSID 26 becomes "1a" because Integer.toHexString
			// gives lowercase, unpadded digits. Only one of the two forms is non-null.
			if (targetVolumeSpace != null) {
				localTargetStrings = new String[] { targetVolumeSpace.toString() };
			} else {
				remoteSSIDs = new String[] { Integer.toHexString(targetSSID) };
				remoteLSSs = new String[] { Integer.toHexString(targetLogicalSubsystem) };
			}
			theResult = freezeThawCommand(sourceBoxName, commandName,
				new String[] { sourceVolumeSpace.toString() }, localTargetStrings, remoteSSIDs, remoteLSSs);
			// Requires at least one entry in sourceVolumeID, whose first volume identifies the
			// whole freeze or thaw result.
			ESSVolumeIdentification sourceVol = new ESSVolumeIdentification(
				sourceBoxName, sourceSSID, sourceLogicalSubsystem, sourceVolumeID[0]);
			theResult.setStorageIdentifier(sourceVol);
			
			// Any non-zero return code is rewritten to IWNH1002E, with the code and the source
			// volume as inserts.
			if (theResult.getCommandReturnCode() != 0) {
				theResult.setMsgKey("IWNH1002E");
				theResult.setInserts(new String[] {
					Integer.toString(theResult.getCommandReturnCode()),
					sourceVol.toString()});
			}
		} else {
			// Remains -1 only on the unsupported-command path, which returns before the value is
			// used.
			int operation = -1;
			int copyType = flags.hasOption(PPRCFlags.ASYNCHRONOUS)? COPY_TYPE_PPRC_ASYNC : COPY_TYPE_PPRC_SYNC;
			if (flags.isCommand(PPRCFlags.CONVERT_TO_ASYNC)) {
				operation = OPERATION_MODIFYSYNCHRONIZATION_RESET_TO_ASYNC;
			} else if (flags.isCommand(PPRCFlags.CONVERT_TO_SYNC)) {
				operation = OPERATION_MODIFYSYNCHRONIZATION_RESET_TO_SYNC;
			} else if (flags.isCommand(PPRCFlags.RESYNC)) {
				operation = OPERATION_MODIFYSYNCHRONIZATION_RESYNC;
			} else if (flags.isCommand(PPRCFlags.SUSPEND)) {
				operation = OPERATION_MODIFYSYNCHRONIZATION_FRACTURE;
				if (flags.hasOption(PPRCFlags.ISSUE_TO_TARGET)) {
					// The issue-to-target option packs three things into one value: copyType times
					// the copy-type multiplier, plus operation times the operation multiplier,
					// plus the issue-target constant.
					optionList.add(new UnsignedInt16((copyType*MULTIPLIER_MODIFYSYNCHRONIZATION_COPY_TYPE)+
						(operation*MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION)+OPTION_MODIFYSYNCHRONIZATION_FRACTURE_ISSUE_TARGET));
				}
			} else if (flags.isCommand(PPRCFlags.TERMINATE)) {
				operation = OPERATION_MODIFYSYNCHRONIZATION_DETACH;
				if (flags.hasOption(PPRCFlags.ISSUE_TO_TARGET)) {
					optionList.add(new UnsignedInt16((copyType*MULTIPLIER_MODIFYSYNCHRONIZATION_COPY_TYPE)+
						(operation*MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION)+OPTION_MODIFYSYNCHRONIZATION_DETACH_ISSUE_TARGET));
				}
			} else {
				// A command flag not matched above yields IWNH1217E, carrying the numeric command
				// code.
				return new CommandResult("IWNH1217E", new String[] {
					Integer.toString(flags.getCommand()) });
			}
			// Build up the array of source volumes and target volumes that
			// the modification will occur on.
			
			CIMObjectPath sync;
			// Uses the filled vector's size, which equals sourceVolumeID.length for these
			// commands.
			int arrLen = sourceVolumes.size();
			String[] synchronizations = new String[arrLen];
			String[] remoteSynchronizations = new String[arrLen];
			String systemName = sourceBoxName;
			boolean isRemote = false;
			for (int i=0; i<arrLen; i++) {
				sync = stateMonitor.createCIMSynchronization((CIMObjectPath) sourceVolumes.get(i),
					(CIMObjectPath) targetVolumes.get(i));
				synchronizations[i] = sync.toString();
				remoteSynchronizations[i] = null;
				// A remote synchronization class is moved to the remote array, leaving a null in
				// the local slot at that index.
				if (sync.getObjectName().equals("IBMTSESS_RemoteSourceStorageSynchronized") ||
					sync.getObjectName().equals("IBMTSESS_RemoteTargetStorageSynchronized")) {
					isRemote = true;
					synchronizations[i] = null;
					remoteSynchronizations[i] = sync.toString();
					//
					// Forward back up to the target system.
					//
					if (sync.getObjectName().equals("IBMTSESS_RemoteSourceStorageSynchronized")) {
						// A remote-source synchronization sends the command to the target box
						// instead of the source box; when several entries match, they all set the
						// same target box name.
						systemName = targetBoxName;
					}
				}
			}
			
			// Only one array is passed non-null: if any entry was remote, the local array is
			// dropped; otherwise the all-null remote array is.
			if (isRemote) {
				synchronizations = null;
			} else {
				remoteSynchronizations = null;
			}
			theResult = modifySynchronizations(systemName, operation, copyType,
				synchronizations, remoteSynchronizations,
				(UnsignedInt16[]) optionList.toArray(new UnsignedInt16[optionList.size()]));

			CommandResult[] innerResults = theResult.getTheResults();
			//
			// The following does some extra error handling to extract out individual
			// volume errors.
			//
			if (innerResults != null && innerResults.length == sourceVolumeID.length) {
				// Same per-volume mapping as in the establish branch, keyed by source volume
				// position.
				for (int i=0; i<innerResults.length; i++) {
					ESSVolumeIdentification essVol = new ESSVolumeIdentification(
						sourceBoxName, sourceSSID, sourceLogicalSubsystem, sourceVolumeID[i]);
					innerResults[i].setStorageIdentifier(essVol);
					if (innerResults[i].getMsgKey().equals("IWNH1002E")) {
						innerResults[i].setInserts(new String[] {
							Integer.toString(innerResults[i].getCommandReturnCode()),
							essVol.toString()});
					}
					else if (innerResults[i].getMsgKey().equals("IWNH1004E")) {
						innerResults[i].setInserts(new String[] {
							Integer.toString(innerResults[i].getCommandReturnCode()),
							essVol.toString()});
					}
				}
				return theResult;
			}
			
			return theResult;
		}
		
		return theResult;
	}
	
	/**
	 * Do a command on a path.
	 */
	public CommandResult pathCommand(PathFlags flags, ESSPathIdentification thePath) {
		
		Trace.entry(this, "pathCommand(PathFlags,ESSPathIdentification)", 
			"(" + getHardwareClient().getHardwareLocation() +
			") Entering with thePath=" + thePath + ", flags=" + flags);
		
		CommandResult theResult = null;
		
		// The source LSS volume space is resolved for both attach and detach; the target side is
		// described by hex LSS, hex SSID and the target box's sequence number.
		CIMObjectPath sourceVolumeSpace = createCIMVolumeSpace(
			thePath.getSourceBoxName(), thePath.getSourceLSS());
		String targetLssNumber = null;
		String targetSSID = null;
		String targetESSSequenceNumber = null;

		targetLssNumber = ESSStateMonitor.toLssHexString(thePath.getTargetLSS());
		targetSSID = ESSStateMonitor.toVolumeHexString(thePath.getTargetSSID());
		targetESSSequenceNumber = getESSSequenceNumber(thePath.getTargetBoxName());
		
		List optionList = new ArrayList();
		
		//
		// If we have chosen to create a path command
		//
		if (flags.isCommand(PathFlags.ESTABLISH)) {
			
			// The consistency-group option is independent of the replace choice that follows.
			if (flags.hasOption(PathFlags.CONSISTENCY_GROUP)) {
				optionList.add(new UnsignedInt16(OPTION_ATTACHPATHS_CONSISTENCY_GROUP));
			}
			
			// One of FORCE_REPLACE or DO_NOT_CREATE_IF_PATH_EXISTS is always sent, so an establish
			// carries at least one option.
			if (flags.hasOption(PathFlags.FORCE_REPLACE)) {
				optionList.add(new UnsignedInt16(OPTION_ATTACHPATHS_FORCE_REPLACE));
			} else {
				optionList.add(new UnsignedInt16(OPTION_ATTACHPATHS_DO_NOT_CREATE_IF_PATH_EXISTS));
			}

			UnsignedInt16[] sourcePorts = null;
			UnsignedInt16[] targetPorts = null;
			
			int[] sourcePathPorts = thePath.getPathSourcePorts();
			int[] targetPathPorts = thePath.getPathTargetPorts();
			
			// Ports are optional; when source ports exist, targetPathPorts must be non-null and at
			// least as long, since the i-th source port pairs with the i-th target port. Null
			// source ports pass null for both port arrays.
			if (sourcePathPorts != null) {
				int portArrLen = sourcePathPorts.length;
				List sPorts = new ArrayList(portArrLen);
				List tPorts = new ArrayList(portArrLen);
				
				for (int i=0; i<portArrLen; i++) {
					sPorts.add(new UnsignedInt16(sourcePathPorts[i]));
					tPorts.add(new UnsignedInt16(targetPathPorts[i]));
				}
				sourcePorts = (UnsignedInt16[]) sPorts.toArray(
					new UnsignedInt16[sPorts.size()]);
				targetPorts = (UnsignedInt16[]) tPorts.toArray(new UnsignedInt16[tPorts.size()]);
			}
			
			theResult = attachPaths(thePath.getSourceBoxName(), thePath.getPathType(),
				sourceVolumeSpace, // sourceVolumeSpace
				null, // sourcePaths
				thePath.getNumberOfPaths(),
				(UnsignedInt16[]) optionList.toArray(new UnsignedInt16[optionList.size()]),
				sourcePorts,
				targetPorts,
				targetLssNumber, targetSSID, targetESSSequenceNumber, thePath.getTargetWWNN());
		}
		/**
		 * Otherwise the detach command to manage paths.
		 */
		else {
			// Every command other than ESTABLISH takes the detach route, where force is the only
			// possible option.
			if (flags.hasOption(PathFlags.FORCE_IF_PAIRS_EXIST)) {
				optionList.add(new UnsignedInt16(OPTION_DETACHPATHS_FORCE_IF_PAIRS_EXIST));
			}
			
			theResult = detachPaths(thePath.getSourceBoxName(), thePath.getPathType(),
				sourceVolumeSpace, // sourceVolumeSpace
				null, // ESSPathIdentification[] sourcePaths
				(UnsignedInt16[]) optionList.toArray(new UnsignedInt16[optionList.size()]),
				targetLssNumber, targetSSID, targetESSSequenceNumber, thePath.getTargetWWNN());
		}

		//
		// If result is null, there was a problem, return an error result.
		//
		if (theResult == null) {
			// A null result becomes IWNH1215E with no inserts and is returned before the exit
			// trace.
			Trace.trace(4096L, this, "pathCommand(PathFlags,ESSPathIdentification)",
				"(" + getHardwareClient().getHardwareLocation() +
				") The results from the issue command were null: Should not be null from previous method call.");
			return new CommandResult("IWNH1215E", new String[] {});
		}

		// The path identification becomes the storage identifier on every non-null result, whether
		// it succeeded or failed.
		theResult.setStorageIdentifier(thePath);
		
		// Non-zero return codes become IWNH1002E, with the code and the path text as inserts.
		if (theResult.getCommandReturnCode() != 0) {
			theResult.setMsgKey("IWNH1002E");
			theResult.setInserts(new String[] {
				Integer.toString(theResult.getCommandReturnCode()),
				thePath.toString()});
		}
		
		Trace.exit(this, "pathCommand(PathFlags,ESSPathIdentification)", 
			"(" + getHardwareClient().getHardwareLocation() +
			") Exiting with thePath=" + thePath + ", flags=" + flags +
			", result=" + theResult.toString());
		
		return theResult;
	}
	
	/**
	 * Queries the consistency group timeout setting in the hardware and
	 * returns the results.
	 *
	 * @param systemName
	 * @param lssNumber
	 * @return The consistency group timeout result.
	 */
	final public ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(
		String systemName, int lssNumber) {
		
		// The same parameter text is reused in the exit trace so entry and exit records can be
		// matched.
		StringBuffer strBuffer = new StringBuffer(
			"(" + getHardwareClient().getHardwareLocation() +
			") [System=" + systemName +
			"] CIM Command Parameters(queryConsistencyGroupSetting): ");
			
		strBuffer.append("lssNumber=" + lssNumber);
		Trace.trace(8192L, this, "queryConsistencyGroupSetting(String,int)",
			strBuffer.toString());
		
		Vector inputParams = new Vector();

		// The LSS is sent as a hex string in a CIM STRING property named LSSID.
		inputParams.add(new CIMProperty("LSSID", new CIMValue(ESSStateMonitor.toLssHexString(lssNumber),
			CIMDataType.getPredefinedType(CIMDataType.STRING))));
			
		Vector output = new Vector();
		int returnCode = -1;
		try {
			// Output properties are appended to the output vector; a CIMCommandException instead
			// returns a result built from the hardware message and inserts, and the exit trace is
			// skipped.
			returnCode = runCommand(systemName, "queryConsistencyGroupSetting",
				inputParams, output);
		} catch (CIMCommandException ex) {
			Trace.exception(this, "queryConsistencyGroupSetting(String,int)", ex);
			return new ConsistencyGroupTimeoutResult(ex.hwMessage(),
				ex.messageInserts());
		}
		// -1 marks that no Timeout property came back; if several appear, the last one in the
		// output wins, read as an UnsignedInt16.
		int timeoutValue = -1;
		for (int i=0; i<output.size(); i++) {
			CIMProperty cp = (CIMProperty) output.elementAt(i);
			if (cp.getName().equals("Timeout")) {
				timeoutValue = ((UnsignedInt16)cp.getValue().getValue()).intValue();
			}
		}
		ConsistencyGroupTimeoutResult theResult =
			new ConsistencyGroupTimeoutResult(returnCode);
		theResult.setTimeoutValue(timeoutValue);

		// A missing timeout is reported as IWNH1004E. The return-code check below runs afterwards,
		// so a non-zero return code overrides it with IWNH1002E.
		if (timeoutValue == -1) {
			Trace.trace(2048L, this, "queryConsistencyGroupSetting(String,int)",
				"(" + getHardwareClient().getHardwareLocation() +
				") NIResults are null, will not have return codes for the commands");

			theResult.setMsgKey("IWNH1004E");
			theResult.setInserts(new String[] {
				Integer.toString(returnCode),
				systemName + ":" + lssNumber});
		}
		if (returnCode != 0) {
			theResult.setMsgKey("IWNH1002E");
			theResult.setInserts(new String[] {
				Integer.toString(returnCode),
				systemName + ":" + lssNumber});
		}
		
		Trace.exit(this, "queryConsistencyGroupSetting(String,int)",
			strBuffer.toString() + ", Result=" + theResult);
		return theResult;
	}

	/**
	 * Sets the consistency group timeout setting in the hardware.
	 *
	 * @param systemName
	 * @param lssNumber
	 * @param timeoutValue
	 * @return The consistency group timeout result.
	 */
	final public ConsistencyGroupTimeoutResult setConsistencyGroupSetting(
		String systemName, int lssNumber, int timeoutValue) {
		
		StringBuffer strBuffer = new StringBuffer(
			"(" + getHardwareClient().getHardwareLocation() +
			") [System=" + systemName +
			"] CIM Command Parameters(setConsistencyGroupSetting): ");
			
		strBuffer.append("lssNumber=" + lssNumber +
			", timeoutValue=" + timeoutValue);
		Trace.trace(8192L, this, "setConsistencyGroupSetting(String,int,int)",
			strBuffer.toString());
		
		Vector inputParams = new Vector();

		inputParams.add(new CIMProperty("LSSID", new CIMValue(ESSStateMonitor.toLssHexString(lssNumber),
			CIMDataType.getPredefinedType(CIMDataType.STRING))));
		// The timeout is wrapped as UnsignedInt16 and sent as a UINT16 property beside LSSID.
		inputParams.add(new CIMProperty("Timeout", new CIMValue(new UnsignedInt16(timeoutValue),
			CIMDataType.getPredefinedType(CIMDataType.UINT16))));
			
		int returnCode = -1;
		try {
			// Output properties are not read here, so a throwaway vector is passed.
			returnCode = runCommand(systemName, "setConsistencyGroupSetting",
				inputParams, new Vector());
		} catch (CIMCommandException ex) {
			Trace.exception(this, "setConsistencyGroupSetting(String,int,int)", ex);
			return new ConsistencyGroupTimeoutResult(ex.hwMessage(),
				ex.messageInserts());
		}
		
		ConsistencyGroupTimeoutResult theResult =
			new ConsistencyGroupTimeoutResult(returnCode);
			
		// Unlike the query, no output is inspected and the return code is the only check; a
		// non-zero code becomes IWNH1002E with the code and "system:LSS" as inserts.
		if (returnCode != 0) {
			theResult.setMsgKey("IWNH1002E");
			theResult.setInserts(new String[] {
				Integer.toString(returnCode),
				systemName + ":" + lssNumber});
		}
		
		Trace.exit(this, "setConsistencyGroupSetting(String,int,int)",
			strBuffer.toString() + ", Result=" + theResult);
		return theResult;
	}
}
