package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.UnsignedInt16;
import com.ibm.storage.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.FCFlags;
import com.ibm.storage.hw.ess.interfaces.IFlashCopyLocal;
import com.ibm.storage.hw.results.CommandResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class ESSFlashCopyCommand extends ESSCommandProcessor implements IFlashCopyLocal, ESSCommandOptions
{
	public ESSFlashCopyCommand(ESSHardwareClient hardwareClient) throws CIMCommandProcessorStartupException
	{
		super(hardwareClient);
	}

	/**
	 * Executes a command associated with FlashCopy
	 * 
	 * @param flags The command and options to execute
	 * @param boxName The name of the box with the cop
	 * @param sourceLogicalSubsystem The source LSS
	 * @param sourceVolumeID Source volume ID
	 * @param targetLogicalSubsystem The Target LSS
	 * @param targetVolumeID Target volume
	 * @return A CommandResult object that has detailed info about the results
	 */
	public CommandResult fcCommand(FCFlags flags, String boxName, int sourceLogicalSubsystem, int[] sourceVolumeID, int targetLogicalSubsystem, int[] targetVolumeID)
	{
		//the result that we'll return
		CommandResult theResult = null;
		
		//grab a reference to the state monitor so that we can create the volume cops
		ESSStateMonitor stateMonitor = (ESSStateMonitor)getHardwareClient().getStateMonitor();
		
		//variables that will hold the volume cops, or the string representation
		//of the volume cops when attaching replicas
		int arrLenVol = sourceVolumeID.length;
		// Both vectors are sized from sourceVolumeID, so targetVolumeID must have at least as many
		// entries.
		Vector sourceVolumes = new Vector( arrLenVol );
		Vector targetVolumes = new Vector( arrLenVol );
		// Command 1 needs String object paths for attachReplicas. The other commands keep
		// CIMObjectPath objects because the synchronization loop casts them back.
		if( flags.isCommand(FCFlags.ESTABLISH) )
		{
			for(int i=0; i< arrLenVol; i++)
			{
				sourceVolumes.add(i, stateMonitor.createVolumeCOP(
						boxName, sourceLogicalSubsystem, sourceVolumeID[i]).toString() );
				targetVolumes.add(i, stateMonitor.createVolumeCOP(
						boxName, targetLogicalSubsystem, targetVolumeID[i]).toString());
			}
		}
		else
		{
			for(int i=0; i< arrLenVol; i++)
			{
				sourceVolumes.add(i, stateMonitor.createVolumeCOP(
						boxName, sourceLogicalSubsystem, sourceVolumeID[i]));
				targetVolumes.add(i, stateMonitor.createVolumeCOP(
						boxName, targetLogicalSubsystem, targetVolumeID[i]));
			}						
		}
		//An array to hold any necessary options.
		List /*UnsignedInt16*/ optionList = new ArrayList();

		//every command other than 1 modifies the existing synchronizations
		if( !flags.isCommand(FCFlags.ESTABLISH) )
		{
			//copy type 5 is the default, option 5 switches to copy type 4
			int copyType = COPY_TYPE_NON_PERSISTENT_FC;
			if( flags.hasOption(FCFlags.PERSISTENT) )
			{
				copyType = COPY_TYPE_PERSISTENT_FC;
			}
			int operation = -1;
			
			// Command 3 maps to operation 4, command 4 maps to operation 5 with no options, and
			// every other command maps to operation 2.
			if( flags.isCommand(FCFlags.RESYNC) ) 
			{
				operation = OPERATION_MODIFYSYNCHRONIZATION_RESYNC;
				if( flags.hasOption(FCFlags.INITIATE_BACKGROUND_COPY) && copyType == COPY_TYPE_PERSISTENT_FC )
				{
					// With copy type 4 and operation 4, the option is 4*10000 + 4*100 + 7 = 40407.
					// Option 12 is ignored for copy type 5.
					optionList.add(new UnsignedInt16(copyType*MULTIPLIER_MODIFYSYNCHRONIZATION_COPY_TYPE + operation*MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION + OPTION_MODIFYSYNCHRONIZATION_RESYNC_INITIATE_BACKGROUND_COPY));
				}
			}
			else if ( flags.isCommand(FCFlags.RESTORE) )
			{
				operation = OPERATION_MODIFYSYNCHRONIZATION_RESTORE;				
			}
			else
			{
				operation = OPERATION_MODIFYSYNCHRONIZATION_DETACH;
				if( flags.hasOption(FCFlags.ISSUE_TO_TARGET) ) 
				{
					// For example, copy type 5 with operation 2 gives 50203. With option 5 the
					// value is 40203.
					optionList.add(new UnsignedInt16(copyType*MULTIPLIER_MODIFYSYNCHRONIZATION_COPY_TYPE + operation*MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION + OPTION_MODIFYSYNCHRONIZATION_DETACH_ISSUE_TARGET));
				}				
				if( flags.hasOption(FCFlags.INITIATE_BACKGROUND_COPY) ) 
				{
					optionList.add(new UnsignedInt16(copyType*MULTIPLIER_MODIFYSYNCHRONIZATION_COPY_TYPE + operation*MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION + OPTION_MODIFYSYNCHRONIZATION_DETACH_INITIATE_BACKGROUND_COPY));
				}
				//options 15 and 16 exclude each other, 15 wins
				if( flags.hasOption(FCFlags.COMMIT) )
				{
					optionList.add(new UnsignedInt16(copyType*MULTIPLIER_MODIFYSYNCHRONIZATION_COPY_TYPE + operation*MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION + OPTION_MODIFYSYNCHRONIZATION_DETACH_COMMIT_FC));
				}
				else if ( flags.hasOption(FCFlags.REVERT) )
				{
					optionList.add(new UnsignedInt16(copyType*MULTIPLIER_MODIFYSYNCHRONIZATION_COPY_TYPE + operation*MULTIPLIER_MODIFYSYNCHRONIZATION_OPERATION + OPTION_MODIFYSYNCHRONIZATION_DETACH_REVERT_FC));
				}
			} //end last else
			
			//setup the synchrs
			int arrLen = sourceVolumes.size(); //could use sourceVolumeID.length
			String[] synchronizations = new String[arrLen];
			for( int i = 0; i < arrLen; i++ )
			{
				synchronizations[i] = stateMonitor.createLocalSynchronization(
						(CIMObjectPath)sourceVolumes.get(i),
						(CIMObjectPath)targetVolumes.get(i) ).toString();
			}
			
			theResult = 
				modifySynchronizations(boxName, operation, copyType, 
						synchronizations, null, (UnsignedInt16[])optionList.toArray(new UnsignedInt16[optionList.size()]));
			CommandResult[] innerResults = theResult.getTheResults();
			//if there wasn't an error or if there was an error, but nothing bad happened, then set some inserts correctly
			if( innerResults != null && innerResults.length == sourceVolumeID.length )
			{
				for( int i = 0; i < innerResults.length; i++ )
				{
					ESSVolumeIdentification essVol = new ESSVolumeIdentification(boxName,sourceLogicalSubsystem, sourceVolumeID[i]);
					innerResults[i].setStorageIdentifier( essVol );
					if ( innerResults[i].getMsgKey().equals("IWNH1002E") )
						innerResults[i].setInserts( new String[] { Integer.toString(innerResults[i].getCommandReturnCode()), essVol.toString() });	
					else if ( innerResults[i].getMsgKey().equals("IWNH1004E") )
						innerResults[i].setInserts( new String[] { Integer.toString(innerResults[i].getCommandReturnCode()), essVol.toString() });	
				}
				return theResult;
			}
			return theResult; //there was some fatal error or something on the interface...just return what the result is now
		}		

		
		//Command 1 attaches new replicas -- option 5 switches the copy type and the option offset
		int copyType = COPY_TYPE_NON_PERSISTENT_FC;
		int optionModifier = OPTION_ATTACHREPLICAS_UNSYNCUNASSOC_MODIFIER;
		if( flags.hasOption(FCFlags.PERSISTENT) ) 
		{
			copyType = COPY_TYPE_PERSISTENT_FC;
			optionModifier = OPTION_ATTACHREPLICAS_UNSYNCASSOC_MODIFIER;
			if( flags.hasOption(FCFlags.NO_RECORD_CHANGE) )
			{
				// Option 11 counts only together with option 5 and adds the fixed value 406.
				optionList.add(new UnsignedInt16(OPTION_ATTACHREPLICAS_UNSYNCASSOC_NO_RECORD_CHANGE));
			}
		}			
		if( flags.hasOption(FCFlags.ACCELERATED_DESTAGE) )
		{
			// For example, option 4 gives 501, or 401 when option 5 is also set.
			optionList.add(new UnsignedInt16(optionModifier + OPTION_ATTACHREPLICAS_UNSYNC_ACCELERATED_DESTAGE));
		}
		if( flags.hasOption(FCFlags.NO_BACKGROUND_COPY) ) 
		{
			optionList.add(new UnsignedInt16(optionModifier + OPTION_ATTACHREPLICAS_UNSYNC_NO_BACKGROUND_COPY));
		}
		if ( flags.hasOption(FCFlags.FREEZE_CONSISTENCY) )
		{
			optionList.add(new UnsignedInt16(optionModifier + OPTION_ATTACHREPLICAS_UNSYNC_FREEZE_CONSISTENCY));
		}
		if( flags.hasOption(FCFlags.INHIBIT_TARGET_WRITES) )
		{
			optionList.add(new UnsignedInt16(optionModifier + OPTION_ATTACHREPLICAS_UNSYNC_INHIBIT_TARGET_WRITES));
		}
		if( flags.hasOption(FCFlags.NO_PERMIT_IF_TARGET_ONLINE) )
		{
			optionList.add(new UnsignedInt16(optionModifier + OPTION_ATTACHREPLICAS_UNSYNC_NO_PERMIT_IF_TARGET_ONLINE));
		}
							
		//Attach the request(s)
		theResult = attachReplicas( boxName, copyType, (String[])sourceVolumes.toArray(new String[sourceVolumes.size()]), 
				(String[])targetVolumes.toArray(new String[targetVolumes.size()]),
				(UnsignedInt16[])optionList.toArray(new UnsignedInt16[optionList.size()]));
		
	
		CommandResult[] innerResults = theResult.getTheResults();
		//if there wasn't an error or if there was an error, but nothing bad happened, then set some inserts correctly
		if( innerResults != null && innerResults.length == sourceVolumeID.length )
		{
			for( int i = 0; i < innerResults.length; i++ )
			{
				ESSVolumeIdentification essVol = new ESSVolumeIdentification(boxName,sourceLogicalSubsystem, sourceVolumeID[i]);
				innerResults[i].setStorageIdentifier( essVol );
				if ( innerResults[i].getMsgKey().equals("IWNH1002E") )
					innerResults[i].setInserts( new String[] { Integer.toString(innerResults[i].getCommandReturnCode()), essVol.toString() });	
				else if ( innerResults[i].getMsgKey().equals("IWNH1004E") )
					innerResults[i].setInserts( new String[] { Integer.toString(innerResults[i].getCommandReturnCode()), essVol.toString() });	
			}
			return theResult;
		}
		return theResult; //there was some fatal error or something on the interface...just return what the result is now
	}
}
