package com.ibm.storage.hw.ess;

import com.ibm.schryption.Schryption;
import com.ibm.schryption.SchryptionException;
import com.ibm.storage.hw.DeviceServerMapping;
import com.ibm.storage.hw.HardwareException;
import com.ibm.storage.hw.HardwareLayer;
import com.ibm.storage.hw.common.GenericPathIdentification;
import com.ibm.storage.hw.common.Relationship;
import com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.FCFlags;
import com.ibm.storage.hw.common.ess.ManageAsyncPPRCFlags;
import com.ibm.storage.hw.common.ess.ManageSessionFlags;
import com.ibm.storage.hw.common.ess.ManageSessionMemberFlags;
import com.ibm.storage.hw.common.ess.PPRCFlags;
import com.ibm.storage.hw.common.ess.PathFlags;
import com.ibm.storage.hw.common.ess.SessionFlags;
import com.ibm.storage.hw.ec.ess.ESSECConstants;
import com.ibm.storage.hw.ess.cim.ESSHardwareClient;
import com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer;
import com.ibm.storage.hw.ess.mapping.ServerLocationMappingLocal;
import com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocal;
import com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.GenericPathStateResult;
import com.ibm.storage.hw.results.RelationshipResult;
import com.ibm.storage.hw.results.ServerMappingResult;
import com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult;
import com.ibm.storage.hw.results.ess.ESSPathStateResult;
import com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.storage.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.storage.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.storage.hw.results.ess.VolumeStateResult;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class is the main Hardware Layer class for the ESS layer
 */
public final class ESSHardwareLayer extends HardwareLayer implements IESSHardwareLayer {
	
	/**
	 * Keeping this value fixed lets serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 16441683511000001L;			
	/**
	 * Together with the wait below, a lookup that never succeeds blocks for about 10 × 3 = 30
	 * seconds.
	 */
	private static final int RETRY_SERVER_LOCATION_LOOKUP = 10;  // number of tries to look up the server mapping home  
	private static final int RETRY_SERVER_LOCATION_WAIT_SECONDS = 3;  // wait 3 seconds between tries 
	/**
	 * This JNDI name must match the binding of the local home, or every attempt in the retry loop
	 * fails.
	 */
	private static final String SERVER_MAPPING_HOME = "local:ejb/ejb/com/ibm/storage/hw/ess/mapping/ServerMappingHelperLocalHome"; 
	/**
	 * Null until the first successful create in getServerMappingHelperLocal; after that it is only
	 * read.
	 */
	private ServerMappingHelperLocal serverMapHelperLocal = null;  // hold a reference to the bean in this layer	
	/**
	 * Monitors the Global Mirror masters; created and started when the layer starts.
	 */
	ESSAsyncMasterQueryMonitor asyncMasterQueryMonitor;
		
	
	/**
	 *  Constructor for the ESSHardwareLayer.
	 *  ESSHardwareLayerBIND is the default binding
	 */
	public ESSHardwareLayer() throws HardwareException, RemoteException {
		
		// Each layer instance gets its own client manager; the layer is bound under the given name.
		super("ESSHardwareLayerBIND", new ESSHardwareClientManager());
				
	}

	
	/**
	 * Return a String identifying the type of hardware that this Hardware Layer supports
	 * 
	 * @return  a String identifying the type of hardware that this Hardware Layer supports
	 */
	public String getHardwareLayerDeviceType() {
		// The device type comes from the shared EC constants, so this layer and that code report
		// the same value.
		return ESSECConstants.deviceTypeConstant();
	}
		
	
	/**
	 * Starts up a hardware client for each of the known server locations
	 */
	protected void startHardwareLayer() {
		
		// the Global Mirror masters stored as running are monitored again
		asyncMasterQueryMonitor = new ESSAsyncMasterQueryMonitor(this);
		asyncMasterQueryMonitor.start();
		
		// get the server location mapping EJB used for lookup here
		ServerMappingHelperLocal serverLocations = null;
		try {
			// Without the mapping bean no locations can be read, so startup stops here and starts
			// no client.
			serverLocations = getServerMappingHelperLocal();
		} catch (HardwareException ex) {
			debugMessage("startHardwareLayer()", "Error looking up server location EJB: " +
			"Will not be able to start up ESS hardware layer clients: (" + ex.hwMessage() + ") " + ex.getMessage());
			Trace.exception(this, "startHardwareLayer()", ex);
			return;	
		}
						
		// get all of the hardware location information and tell the manager to create them in turn
		Collection locations = serverLocations.getAllServerLocations();
		// A null collection and an empty one are reported with different messages, but both leave
		// every client unstarted.
		if (locations == null) {
			debugMessage("startHardwareLayer()", "Error finding any locations from the Location mapping registry: " +
			"Will not be able to start up ESS hardware layer clients");
			return;	
		} else if (locations.size() <= 0) {
			debugMessage("startHardwareLayer()", "There are no Hardware Clients to start up.");
			return;						
		} 

		// get ready to decrypt passwords in the known locations
		final byte rbpk[] = "SCHRYPTION_KEY_PLACEHOLDER".getBytes();		
		Schryption sch = null;
		try {
			// One instance is built before the loop and reused to decrypt every location's stored
			// password. If it cannot be built, no client at all is started.
			sch = new Schryption(new String(rbpk));
		} catch (SchryptionException ex) {
			debugMessage("startHardwareLayer()", "(IWNH1300E) Error setting up encryption mechanism for the ESS client passwords: " + ex.getMessage());
			Trace.exception(this, "startHardwareLayer()", ex);
			return;	
		}
		
		// start up each hardware client at each location in turn
		Iterator theIterator = locations.iterator();		
		while(theIterator.hasNext()) {
			
			// get the ESS server location
			ServerLocationMappingLocal loc = (ServerLocationMappingLocal) theIterator.next();
			// The primary key is the location string. It is both the first mapping value and the
			// name used in messages.
			String hwLoc = (String) loc.getPrimaryKey();
			
			// get all of the info needed to add this to the hardware client 
			ServerMappingResult addResult = null;
			try {											 
				// The array is positional: location, username, decrypted password, unique name,
				// notification port. Its order must match what addHardwareMapping reads. A null
				// notification port throws here and is caught by the Exception clause, which skips
				// this location.
				addResult = addHardwareMapping(new String[] {hwLoc,
															 loc.getUsername(),
															 sch.deschrypt(loc.getPassword()),
															 loc.getUniqueName(),
															 loc.getNotificationPort().toString()});	
			} catch (SchryptionException ex) {
				debugMessage("startHardwareLayer()", "(IWNH1302E) Unable to decrypt password for ESS Hardware Client at " + hwLoc + ": " + ex.getMessage());						
			    continue;
			} catch (Exception ex) {
				debugMessage("startHardwareLayer()", "(IWNH1302E) Unable to start the ESS Hardware Client at " + hwLoc + ": " + ex.getMessage());
				continue;
			}
			// A null result only skips this location and is not retried.
			if (addResult == null) {
				debugMessage("startHardwareLayer()", "(IWNH9999E) The result from adding the ESSHW mapping was null");						
				continue;
			} else if (!addResult.getMsgKey().equals("IWNH1000I")) {
				Trace.trace(4096L, this, "startHardwareLayer()", "Error starting ESSHW at " + hwLoc + ": (" + addResult.getMsgKey() + ")", addResult.getInserts());	
			}							
									
		}				
						
	}
	
	
	/**
	 * Removes all ESS server mapping information from the database.
	 */
	protected void resetDeviceBoxMappingDB() {
	
		// remove all known mapping from the server location mapping database				
		ServerMappingHelperLocal serverLocations = null;
		try {
			// If the bean cannot be obtained, nothing is removed and the method returns without an
			// error.
			serverLocations = getServerMappingHelperLocal();
		} catch (HardwareException ex) {
			debugMessage("resetDeviceBoxMappingDB()", "Error looking up ESS server location EJB: " +
			"Will not be able to remove any ESS servers from the DB: (" + ex.hwMessage() + ") " + ex.getMessage());		
			Trace.exception(this, "resetESSMappingDB()", ex);
			return;	
		}
		
		// A false result is only traced. This method returns normally either way, so callers
		// cannot tell that some mappings remain.
		boolean result = serverLocations.removeAllESSServerMappings();	
		if (!result) {
			debugMessage("resetDeviceBoxMappingDB()", "There were failures removing some ESS mappings from the DB.");
		}	
		
	}


    /**
     * Returns the ServerMappingHelper EJB local access, looking it up and caching it on first use.
     * @return the EJB local access
     * @throws HardwareException this is thrown if the lookup fails
     */
    public ServerMappingHelperLocal getServerMappingHelperLocal() throws HardwareException {       
        
        // return the cached reference if there is one
        if (serverMapHelperLocal != null) {
            return serverMapHelperLocal;
        }
        
        // otherwise look it up; while the field is still null, each caller goes through the full
        // lookup and its retry delays
        Context initialContext = null;
        try {
            // Failing to build the InitialContext is not retried, unlike the lookup below.
            initialContext = new InitialContext();
        } catch (NamingException ex) {            
            Trace.exception(this, "getServerMappingHelperLocalHome()", ex);
	        throw new HardwareException("IWNH1100E", new String[] {}, "Failure looking up the initial context to get the ServerMappingHelperLocalHome: " + ex.getMessage());
        }
        
        // try to look up and create the local EJB interface
        ServerMappingHelperLocalHome serverMapHelperLocalHome = null;
        try {
            for (int i = 0; i < RETRY_SERVER_LOCATION_LOOKUP; i++) {
                try {
                    // Lookup and create share one try, so a failure in either repeats both on the next
                    // attempt.
                    serverMapHelperLocalHome = (ServerMappingHelperLocalHome) initialContext.lookup(SERVER_MAPPING_HOME);       
                    // The field is set only when create succeeds, and nothing in this class clears it.
                    // After the first success every call returns the cached reference without touching
                    // JNDI.
                    serverMapHelperLocal = serverMapHelperLocalHome.create();
                    return serverMapHelperLocal;
                } catch(Exception ex) {
                    // Only failures with i from 6 to 9 are traced, because
                    // RETRY_SERVER_LOCATION_LOOKUP / 2 is 5; the first six failed attempts pass
                    // silently, so early failures while the home is not yet bound leave no trace.
                    if (i > (RETRY_SERVER_LOCATION_LOOKUP / 2)) {
    	                debugMessage("getServerMappingHelperLocalHome()", "(IWNH1105E) Failure looking up the EJB local interface for com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome: " + ex.getMessage());
    	                Trace.exception(this, "getServerMappingHelperLocalHome()", ex);
                    }
                    try {
                        // This sleep also runs after the last failed attempt, so a lookup that never
                        // succeeds blocks the caller for about 10 × 3 = 30 seconds before the
                        // exception below. An interrupt ends the retries and stays set for the caller.
                        Thread.sleep(RETRY_SERVER_LOCATION_WAIT_SECONDS*1000L);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                } catch(NoClassDefFoundError err) {
                   debugMessage("getServerMappingHelperLocalHome()", "(IWNH0003E) ClassNotFoundError:  Won't be able to start up hardware layer: com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome: " + err.getMessage());
                   Trace.exception(this, "getServerMappingHelperLocalHome()", err);
                   Trace.message("IWNH0003E", new String[] { "com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome"});
                   throw new HardwareException("IWNH0003E", new String[] { "com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome"}, "ClassNotFoundError for com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome:  Won't be able to start up hardware layer.");			  
               }
            }
        
            // if the code gets here that means that the lookup failed completely
            throw new HardwareException("IWNH1105E", new String[] {"com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome"}, "Failure looking up the EJB local interface for com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocalHome");
        } finally {
            // the naming resources are released whether the lookup succeeded or not
            try {
                initialContext.close();
            } catch (NamingException ex) {
                Trace.exception(this, "getServerMappingHelperLocalHome()", ex);
            }
        }
    
    }	
	
	
	/**
     * Launch a PPRC command with the PPRCFlags.
     *
     * @param location  the location of the server that we want to use for the command
     * @param theFlags  the flags that were used to modify the command
     * @param sourceSS  the source box name
     * @param sourceLSS  the source logical subsystem
     * @param sourceSSID  the source SSID to use
     * @param sourceVolumes  the source volume numbers to use
     * @param targetSS  the target box name
     * @param targetLSS  the target logical subsystem
     * @param targetSSID  the target SSID to use
     * @param targetVolumes  the target volume numbers to use
     * @return the result from the command which requires just the msgKey to be checked
     */
	public CommandResult pprcCommand(DeviceServerMapping location, PPRCFlags theFlags, String sourceSS, int sourceLSS, int sourceSSID, int[] sourceVolumes, String targetSS, int targetLSS, int targetSSID, int[] targetVolumes) {
		
    	CommandResult theResult;
		// Unlike the other single-location commands, this whole body is wrapped in a Throwable
		// handler. Any failure in the client lookup other than a ClassCastException, or a null
		// location reaching location.toString(), also becomes IWNH1215E here instead of
		// propagating.
		try {
    		ESSHardwareClient client = null;
    		try {
    			client = (ESSHardwareClient) getHardwareClient(location);
    		} catch (ClassCastException ex)  {
                Trace.trace(2048L, this, "pprcCommand(DeviceServerMapping,PPRCFlags,String,int,int,int[],String,int,int,int[])", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
	            Trace.exception(this, "pprcCommand(DeviceServerMapping,PPRCFlags,String,int,int,int[],String,int,int,int[])", ex);
        		return new CommandResult("IWNH1215E", new String[] {});			
	        }   		
	        // A null client means no hardware client is registered for this location. The caller
	        // gets IWNH1204E with the location text as its insert.
	        if (client == null) {
	        	return new CommandResult("IWNH1204E", new String[]{location.toString()});
	        }     
    
	        // do the PPRC command and get back the result
	    	try {    		        	   
		        theResult = client.pprcCommand(theFlags, sourceSS, sourceLSS, sourceSSID, sourceVolumes, targetSS, targetLSS, targetSSID, targetVolumes);
	        	
	    	} catch (Exception e) {
	    		// not likely to receive an exception from the hardware layer, but being ready
	    		return (CommandResult) handleCommandException(e, CommandResult.class);	    		
			} catch (Throwable ex) {
		            Trace.trace(2048L, this, "pprcCommand(DeviceServerMapping,PPRCFlags,String,int,int,int[],String,int,int,int[])", "Unexpected error has occured: " + ex.getMessage());
		            Trace.exception(this, "pprcCommand(DeviceServerMapping,PPRCFlags,String,int,int,int[],String,int,int,int[])", ex);
		    		return new CommandResult("IWNH1215E", new String[] {});
	        }
	        
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "pprcCommand(DeviceServerMapping,PPRCFlags,String,int,int,int[],String,int,int,int[])", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "pprcCommand(DeviceServerMapping,PPRCFlags,String,int,int,int[],String,int,int,int[])", ex);
	    		return new CommandResult("IWNH1215E", new String[] {});
        }
		
	    return theResult;    		
	}
	
	
	/**
     * Launch a pathing control command
     * 
     * @param location  the location of the server that we want to use for the command
     * @param theFlags  the flags that describe the command to issue
     * @param thePath  the path identifier that identifies the path to work with
     * @return the result from the command which requires just the msgKey to be checked
     */
	public CommandResult pathCommand(DeviceServerMapping location, PathFlags theFlags, ESSPathIdentification thePath) {
  	
    	CommandResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "pathCommand(DeviceServerMapping,PathFlags,ESSPathIdentification)", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "pathCommand(DeviceServerMapping,PathFlags,ESSPathIdentification)", ex);
       		return new CommandResult("IWNH1215E", new String[] {});			
        }   		
        // Only ClassCastException is handled around the lookup; anything else getHardwareClient
        // throws, and a null location here, propagates to the caller.
        if (client == null) {
        	return new CommandResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the path command and get back the result
    	try {    		        	   
	        theResult = client.pathCommand(theFlags, thePath);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (CommandResult) handleCommandException(e, CommandResult.class);	    			    		
		} catch (Throwable ex) {
            Trace.trace(2048L, this, "pathCommand(DeviceServerMapping,PathFlags,ESSPathIdentification)", "Unexpected error has occured: " + ex.getMessage());
            Trace.exception(this, "pathCommand(DeviceServerMapping,PathFlags,ESSPathIdentification)", ex);
    		return new CommandResult("IWNH1215E", new String[] {});
        }
	        
	    return theResult;    				
	}
	
	
	/**
     * Launch a FlashCopy command
     * 
     * @param location  the location of the server that we want to use for the command
     * @param theFlags  the flags that are used to control the command
     * @param sourceSS  the box name to use for the command
     * @param sourceLSS  the source logical subsystem
     * @param sourceVolumes  the source volume numbers to use
     * @param targetLSS  the target logical subsystem
     * @param targetVolumes  the target volume numbers to use
     * @return the result from the command which requires just the msgKey to be checked
     */
	public CommandResult fcCommand(DeviceServerMapping location, FCFlags theFlags, String sourceSS, int sourceLSS, int[] sourceVolumes, int targetLSS, int[] targetVolumes) {
		   	
    	CommandResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "fcCommand()", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "fcCommand()", ex);
       		return new CommandResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new CommandResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the FlashCopy command and get back the result
    	try {    		        	   
	        // A null client from the lookup is reported as IWNH1204E above. Any other failure from
	        // the lookup itself propagates, because only ClassCastException is caught there.
	        theResult = client.fcCommand(theFlags, sourceSS, sourceLSS, sourceVolumes, targetLSS, targetVolumes);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (CommandResult) handleCommandException(e, CommandResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "fcCommand()", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "fcCommand()", ex);
	    		return new CommandResult("IWNH1215E", new String[] {});
        }
	        
	    return theResult;    				
	}	
	
		
	/**
     * Get the volume state of each volume at its ESS location
     */
    public VolumeStateResult getVolumeState(DeviceServerMapping[] location, ESSVolumeIdentification[] theVolumes, boolean volumeDetailsOnly) {
	    
		try {
			// A null theVolumes fails here and is reported as a single IWNH1215E result through
			// the handler below.
			int arrLen = theVolumes.length;
			Trace.entry(this, "getVolumeState(DeviceServerMapping[],ESSVolumeIdentification[],boolean)", "Entering with " + arrLen + " volumes, volumeDetailsOnly=" + volumeDetailsOnly);
			
		    // intially assume no error and make room in the array for each of the volumes
		    VolumeStateResult result = new VolumeStateResult(theVolumes);    
		    // Every slot is filled by the second loop on every branch, so no null entries remain
		    // unless the Throwable handler returns instead. With zero volumes the arrays are empty
		    // and the key is whatever the constructor set.
		    result.setTheResults(new VolumeStateResult[arrLen]);
		    
		    // issue the commands and collect the results
		    ESSHardwareClient[] hwClient = new ESSHardwareClient[arrLen];
		    int[] workerIndex = new int[arrLen];
			// Phase one issues every command before any result is awaited, so queries for
			// different volumes can run at the same time in their clients' pools. Collecting
			// inside this loop would run them one after another.
			for (int i = 0; i < arrLen; i++) {
				try {
		    		hwClient[i] = (ESSHardwareClient) getHardwareClient(location[i]);
		    	}	catch (ClassCastException ex)  {
	                Trace.trace(2048L, this, "getVolumeState(DeviceServerMapping[],ESSVolumeIdentification[],boolean)", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
		            Trace.exception(this, "getVolumeState(DeviceServerMapping[],ESSVolumeIdentification[],boolean)", ex);
			        result.getTheResults()[i] = new VolumeStateResult("IWNH1215E", new String[0]);
		            hwClient[i] = null;  // clear just this one
		            workerIndex[i] = -1;  // clear just this one						        
			        continue;
		        }		        						
		        // The ClassCastException path above never reaches this line, so no command is
		        // issued for that slot.
		        if (hwClient[i] != null) { // only if there is a client then issue the command otherwise the result will be null
				    // Pool commands take an Object[], so the flag is boxed. The order, volume then
				    // flag, is what the worker receives.
				    workerIndex[i] = hwClient[i].getVolumeStateThreadPool().issueCommand(new Object[] {theVolumes[i], new Boolean(volumeDetailsOnly)});						    
		        }  
		    }
			// Phase two blocks on each worker in input order, so result slot i always matches
			// theVolumes[i] and location[i]. location must be at least as long as theVolumes; a
			// shorter array ends in the Throwable handler and a single IWNH1215E result.
			for (int i = 0; i < arrLen; i++) {
				// The null-client test must come before the workerIndex test. Slots skipped in
				// phase one keep the default index 0, which would otherwise look like a valid
				// worker; a wrong client type has index -1 and is reported as IWNH1215E below.
				if (hwClient[i] == null && workerIndex[i] >= 0) {
			        result.getTheResults()[i] = new VolumeStateResult("IWNH1204E", new String[] {location[i].getDeviceName()});	
					result.setMsgKey("IWNH1001E"); 		
			    } else if (workerIndex[i] < 0) {
	                Trace.trace(2048L, this, "getVolumeState(DeviceServerMapping[],ESSVolumeIdentification[],boolean)", "The worker index for the volume state thread pool is " + workerIndex[i] + " for the volume " + theVolumes[i] + " at the location " + location[i]);
	                result.getTheResults()[i] = new VolumeStateResult("IWNH1215E", new String[0]);
					result.setMsgKey("IWNH1001E"); 		
				} else {
		          // The worker returns a result that holds one volume, so element 0 is its only
		          // entry.
		          VolumeStateResult stateResult = (VolumeStateResult) hwClient[i].getVolumeStateThreadPool().getWorkResult(workerIndex[i]);	        
				  result.getTheResults()[i] = stateResult.getTheResults()[0];
				  result.getTheVolumes()[i] = stateResult.getTheVolumes()[0];
				  // Any entry whose key is not IWNH1000I turns the overall key into IWNH1001E,
				  // while the other entries keep their own results. For example, with three
				  // volumes where the second has no client, the entries are success, IWNH1204E and
				  // success, and the overall key is IWNH1001E.
				  if (!result.getTheResults()[i].getMsgKey().equals("IWNH1000I")) {
					  result.setMsgKey("IWNH1001E"); 		
				  }		          
			    }   
		    } 
			
			// return the result
	    	Trace.exit(this, "getVolumeState(DeviceServerMapping[],ESSVolumeIdentification[],boolean)", "Exiting for " + arrLen + " volumes, volumeDetailsOnly=" + volumeDetailsOnly + ", with the result=" + result);
			return result;
			
		} catch (Throwable ex) {
			Trace.exception(this, "getVolumeState(DeviceServerMapping[],ESSVolumeIdentification[],boolean)", ex);
			return new VolumeStateResult("IWNH1215E", new String[0]);
		}	
    }
		

	
	
	/**
     * Queries the state of the relationships between pairs of volumes, using a thread pool
     *
     * @param location  the ESS location for each pair of volumes
     * @param sourceVolumes  the source volumes to query
     * @param targetVolumes  the target volumes to query
     * @return a result that has the results of this query
     */
    public RelationshipResult queryRelationships(DeviceServerMapping[] location, ESSVolumeIdentification[] sourceVolumes, ESSVolumeIdentification[] targetVolumes) {
	    	
		try {
			int arrLen = sourceVolumes.length;
			Trace.entry(this, "queryRelationships(DeviceServerMapping[],ESSVolumeIdentification[],ESSVolumeIdentification[])", "Entering with " + arrLen + " relationships");
			
		    // intially assume no error and make room in the array for each of the relationships
		    RelationshipResult result = new RelationshipResult("IWNH1000I", new String[0]);    
		    result.setTheResults(new RelationshipResult[arrLen]);
		    result.setTheRelationships(new Relationship[arrLen]);
		    
		    // issue the commands and collect the results
		    ESSHardwareClient[] hwClient = new ESSHardwareClient[arrLen];
		    int[] workerIndex = new int[arrLen];
			// This uses the same two-phase pattern as getVolumeState: issue all commands first,
			// then collect. location, sourceVolumes and targetVolumes are parallel arrays indexed
			// by the length of sourceVolumes.
			for (int i = 0; i < arrLen; i++) {
				try {
		    		hwClient[i] = (ESSHardwareClient) getHardwareClient(location[i]);
		    	}	catch (ClassCastException ex)  {
	                Trace.trace(2048L, this, "queryRelationships(DeviceServerMapping[],ESSVolumeIdentification[],ESSVolumeIdentification[])", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
		            Trace.exception(this, "queryRelationships(DeviceServerMapping[],ESSVolumeIdentification[],ESSVolumeIdentification[])", ex);
			        result.getTheResults()[i] = new RelationshipResult("IWNH1215E", new String[0]);
		            hwClient[i] = null;  // clear just this one
		            workerIndex[i] = -1;  // clear just this one						        
			        continue;
		        }		        						
		        if (hwClient[i] != null) { // only if there is a client then issue the command otherwise the result will be null
				    // The worker receives the source and target as a pair in this order.
				    workerIndex[i] = hwClient[i].getRelationshipThreadPool().issueCommand(new Object[] {sourceVolumes[i], targetVolumes[i]});						    
		        }   
		    }
			for (int i = 0; i < arrLen; i++) {
				// The null-client test must precede the workerIndex test, because slots skipped in
				// phase one keep index 0; a wrong client type has index -1.
				if (hwClient[i] == null && workerIndex[i] >= 0) {
			        result.getTheResults()[i] = new RelationshipResult("IWNH1204E", new String[] {location[i].getDeviceName()});	
					result.setMsgKey("IWNH1001E"); 		
			    } else if (workerIndex[i] < 0) {
	                Trace.trace(2048L, this, "queryRelationships(DeviceServerMapping[],ESSVolumeIdentification[],ESSVolumeIdentification[])", "The worker index for the relationship thread pool is " + workerIndex[i] + " for the source " + sourceVolumes[i] + " and target " + targetVolumes[i] + " at the location " + location[i]);
	                result.getTheResults()[i] = new RelationshipResult("IWNH1215E", new String[0]);
					result.setMsgKey("IWNH1001E"); 		
				} else {
		          // Each worker result holds exactly one relationship, read from element 0.
		          RelationshipResult relationshipResult = (RelationshipResult) hwClient[i].getRelationshipThreadPool().getWorkResult(workerIndex[i]);	        
				  result.getTheResults()[i] = relationshipResult.getTheResults()[0];
				  result.getTheRelationships()[i] = relationshipResult.getTheRelationships()[0];
				  // A single failed pair marks the whole result IWNH1001E, but the successful
				  // pairs are still returned.
				  if (!result.getTheResults()[i].getMsgKey().equals("IWNH1000I")) {
					  result.setMsgKey("IWNH1001E"); 		
				  }		          
			    }   
		    } 
			
			// return the result
	    	Trace.exit(this, "queryRelationships(DeviceServerMapping[],ESSVolumeIdentification[],ESSVolumeIdentification[])", "Exiting for " + arrLen + " relationships with the result=" + result);
			return result;
			
		} catch (Throwable ex) {
			Trace.exception(this, "queryRelationships(DeviceServerMapping[],ESSVolumeIdentification[],ESSVolumeIdentification[])", ex);
			return new RelationshipResult("IWNH1215E", new String[0]);
		}	
    }


	/**
     * Queries the relationships between the source and target volumes through a single ESS location
     *
     * @param location  the ESS location used for the query
     * @param sourceBoxName  the source box name
     * @param sourceVolumes  the source volumes to query
     * @param targetBoxName  the target box name
     * @param targetVolumes  the target volumes to query
     * @return a result that has the results of this query
     */
    public RelationshipResult queryRelationships(DeviceServerMapping location, String sourceBoxName, ESSVolumeIdentification[] sourceVolumes, String targetBoxName, ESSVolumeIdentification[] targetVolumes) {

    	RelationshipResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryRelationships(DeviceServerMapping,String,ESSVolumeIdentification,String,ESSVolumeIdentification)", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryRelationships(DeviceServerMapping,String,ESSVolumeIdentification,String,ESSVolumeIdentification)", ex);
       		return new RelationshipResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new RelationshipResult("IWNH1204E", new String[]{location.toString()});
        }     

        // do the query and get back the result
    	try {    		        	   
	        // Here the single location serves both boxes. This differs from the array overload,
	        // which issues one command per pair through the thread pool.
	        theResult = client.queryRelationships(sourceBoxName, sourceVolumes, targetBoxName, targetVolumes);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (RelationshipResult) handleCommandException(e, RelationshipResult.class);
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "queryRelationships(DeviceServerMapping,String,ESSVolumeIdentification,String,ESSVolumeIdentification)", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "queryRelationships(DeviceServerMapping,String,ESSVolumeIdentification,String,ESSVolumeIdentification)", ex);
	    		return new RelationshipResult("IWNH1215E", new String[] {});
        }

	    return theResult;
    }
	

    /**
     * Queries the state of relationships between the volumes and the target box in a synchronous manner,
     * issuing all of the volumes in a single command
     *
     * @param location   the specifics of this ESS location that will be used for the query
     * @param targetBoxName   the box name to query against
     * @param sourceVolumes  the volumes to query
     * @return a result that has the results of this query
     */
    public RelationshipResult syncQueryRelationship(DeviceServerMapping location, String targetBoxName, ESSVolumeIdentification[] sourceVolumes) {
    	
    	try {
   			int arrLen = sourceVolumes.length;
    		
    		// log the entry with parameters
   			Trace.entry(this, "syncQueryRelationship(DeviceServerMapping,String,ESSVolumeIdentification[])", "Entering with " + arrLen + " volumes to the box " + targetBoxName);
			
    		// create and initialize result that has the desired volume status result
   			RelationshipResult result = new RelationshipResult();
    		    
		    // issue the command
		    ESSHardwareClient hwClient = null;
		    int workerIndex = -1;
	   		try {
	    		hwClient = (ESSHardwareClient) getHardwareClient(location);		    	
	    	}	catch (ClassCastException ex)  {
                Trace.trace(2048L, this, "syncQueryRelationship(DeviceServerMapping,String,ESSVolumeIdentification[])", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
	            Trace.exception(this, "syncQueryRelationship(DeviceServerMapping,String,ESSVolumeIdentification[])", ex);
		        // A client of the wrong type is reported as IWNH1215E, not as a missing client.
		        return new RelationshipResult("IWNH1215E", new String[0]);
	        }
			
	   		// if the client could not be found, then return a result with all this information
		    if (hwClient == null) {
		    	result.setMsgKey("IWNH1204E");
		    	// A null location makes getDeviceName throw, and the outer handler then returns
		    	// IWNH1215E instead.
		    	result.setInserts(new String[] {location.getDeviceName()});
		    	return result;
		    }
		    	    	
	   		// otherwise issue the command passing in the boxName and sourceVolumes array
	    	workerIndex = hwClient.getSyncQueryRelationshipThreadPool().issueCommand(new Object[] {targetBoxName, sourceVolumes});				    
	    	
		    if (workerIndex < 0) {
    			// if the command could not be issued, then return an error result
                Trace.trace(2048L, this, "syncQueryRelationship(DeviceServerMapping,String,ESSVolumeIdentification[])", "The worker index for the sync query relationship thread pool is " + workerIndex + " for the command issued with " + arrLen + " volumes  to the box " + targetBoxName + " at the location " + location);
		    	result.setMsgKey("IWNH1215E");
		    	result.setInserts(new String[0]);
		    	return result;		    	
		    } else {
		    	  // wait for the result
	        	  result = (RelationshipResult) hwClient.getSyncQueryRelationshipThreadPool().getWorkResult(workerIndex);	        
	              // A null from the pool becomes IWNH1215E so callers always receive a non-null
	              // result.
	              if (result == null) {  // it is possible that a null was returned
	                  Trace.trace(2048L, this, "syncQueryRelationship(DeviceServerMapping,String,ESSVolumeIdentification[])", "queryResult is null from query when issued to the box " + targetBoxName);
	                  return new RelationshipResult("IWNH1215E", new String[0]);		    	
	              }
	              // A result with null relationships is only traced and is returned as it is.
	              // Callers must allow getTheRelationships() to be null here.
	              if (result.getTheRelationships() == null) {  // it is possible that a null was returned
		                Trace.trace(2048L, this, "syncQueryRelationship(DeviceServerMapping,String,ESSVolumeIdentification[])", "queryResult.getTheRelationships() is null from query when issued to the box " + targetBoxName);				    	  
	              }	
			}
							    
			// return the result
	    	Trace.exit(this, "syncQueryRelationship(DeviceServerMapping,String,ESSVolumeIdentification[])", "Exiting for " + arrLen + " volumes to the box " + targetBoxName + " with the result=" + result);
			return result;
			
		} catch (Throwable ex) {
			Trace.exception(this, "syncQueryRelationship(DeviceServerMapping,String,ESSVolumeIdentification[])", ex);
			return new RelationshipResult("IWNH1215E", new String[0]);
		}	
    }	
    
    
	/**
     * Get the state of each path at its ESS location.
     *
     * @param location the ESS location for each path
     * @param thePaths the path identifiers to query
     * @return a result that has the current results of this query
     */
    public ESSPathStateResult getPathState(DeviceServerMapping[] location, ESSPathIdentification[] thePaths) {
	    	
		try {
			int arrLen = thePaths.length;
			Trace.entry(this, "getPathState(DeviceServerMapping[],ESSPathIdentification[])", "Entering with " + arrLen + " paths");
			
		    // intially assume no error and make room in the array for each of the paths
		    ESSPathStateResult result = new ESSPathStateResult(thePaths);    
		    // Every slot is assigned in the second loop, so the arrays line up with thePaths on
		    // return.
		    result.setTheResults(new ESSPathStateResult[arrLen]);
		    
		    // issue the commands and collect the results
		    ESSHardwareClient[] hwClient = new ESSHardwareClient[arrLen];
		    int[] workerIndex = new int[arrLen];
			// This is the same issue-then-collect pattern. location and thePaths are parallel
			// arrays indexed by the length of thePaths.
			for (int i = 0; i < arrLen; i++) {
				try {
		    		hwClient[i] = (ESSHardwareClient) getHardwareClient(location[i]);
		    	}	catch (ClassCastException ex)  {
	                Trace.trace(2048L, this, "getPathState(DeviceServerMapping[],ESSPathIdentification[])", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
		            Trace.exception(this, "getPathState(DeviceServerMapping[],ESSPathIdentification[])", ex);
			        result.getTheResults()[i] = new ESSPathStateResult("IWNH1215E", new String[0]);
		            hwClient[i] = null;  // clear just this one
		            workerIndex[i] = -1;  // clear just this one										        
			        continue;
		        }		        						
		        if (hwClient[i] != null) { // only if there is a client then issue the command otherwise the result will be null
				    workerIndex[i] = hwClient[i].getPathStateThreadPool().issueCommand(new Object[] {thePaths[i]});						    
		        }   
		    }
			for (int i = 0; i < arrLen; i++) {
				// The null-client test must come before the workerIndex test, because skipped
				// slots keep index 0; a wrong client type has index -1.
				if (hwClient[i] == null && workerIndex[i] >= 0) {
			        result.getTheResults()[i] = new ESSPathStateResult("IWNH1204E", new String[] {location[i].getDeviceName()});	
					result.setMsgKey("IWNH1001E"); 		
			    } else if (workerIndex[i] < 0) {
	                Trace.trace(2048L, this, "getPathState(DeviceServerMapping[],ESSPathIdentification[])", "The worker index for the path state thread pool is " + workerIndex[i] + " for the path " + thePaths[i] + " at the location " + location[i]);
	                result.getTheResults()[i] = new ESSPathStateResult("IWNH1215E", new String[0]);
					result.setMsgKey("IWNH1001E"); 		
				} else {
		          // Each worker result holds one path, read from element 0 of its results and
		          // paths.
		          ESSPathStateResult pathStateResult = (ESSPathStateResult) hwClient[i].getPathStateThreadPool().getWorkResult(workerIndex[i]);	        
		          if (pathStateResult == null) {
		              Trace.trace(2048L, this, "getPathState(DeviceServerMapping[],ESSPathIdentification[])", "pathStateResult is null from query");
		          } else if (pathStateResult.getTheResults() == null) {
		              Trace.trace(2048L, this, "getPathState(DeviceServerMapping[],ESSPathIdentification[])", "pathStateResult.getTheResults() is null from query");
		          }
		          // Only this path fails when its query gave no result.
		          if (pathStateResult == null || pathStateResult.getTheResults() == null) {
		              result.getTheResults()[i] = new ESSPathStateResult("IWNH1215E", new String[0]);
		              result.setMsgKey("IWNH1001E");
		              continue;
		          }
				  result.getTheResults()[i] = pathStateResult.getTheResults()[0];
				  result.getThePaths()[i] = pathStateResult.getThePaths()[0];
				  // One failed path sets the overall key to IWNH1001E; the other entries keep
				  // their own results.
				  if (!result.getTheResults()[i].getMsgKey().equals("IWNH1000I")) {
					  result.setMsgKey("IWNH1001E"); 		
				  }		          
			    }   
		    } 
			
			// return the result
	    	Trace.exit(this, "getPathState(DeviceServerMapping[],ESSPathIdentification[])", "Exiting for " + arrLen + " paths with the result=" + result);
			return result;
			
		} catch (Throwable ex) {
			Trace.exception(this, "getPathState(DeviceServerMapping[],ESSPathIdentification[])", ex);
			return new ESSPathStateResult("IWNH1215E", new String[0]);
		}	
    }	
	

	
	/**
	 * Query the state of a single ESS path
	 * 
	 * @param location  the location of the server that we want to query for the path
	 * @param thePath  the path identifier of the path to query
	 * @return the results of the path query
	 */
	public ESSPathStateResult queryPathState(DeviceServerMapping location, ESSPathIdentification thePath) {
  	
    	ESSPathStateResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryPathState(DeviceServerMapping,ESSPathIdentification)", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryPathState(DeviceServerMapping,ESSPathIdentification)", ex);
       		return new ESSPathStateResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new ESSPathStateResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the query and get back the result
    	try {    		        	   
	        theResult = client.queryPathState(thePath);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (ESSPathStateResult) handleCommandException(e, ESSPathStateResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "queryPathState(DeviceServerMapping,ESSPathIdentification)", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "queryPathState(DeviceServerMapping,ESSPathIdentification)", ex);
	    		return new ESSPathStateResult("IWNH1215E", new String[] {});
        }
	        
	    return theResult;    				
	}
	

    /**
     * Get all the paths of the given box
     *
     * @param location  the location of the server that we want to query for the paths
     * @param systemBoxName  the box name to query the paths for
     * @return a result that contains all paths found
     */
    public ESSPathStateResult queryAllPaths(DeviceServerMapping location, String systemBoxName) {
  	
    	ESSPathStateResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryAllPaths(DeviceServerMapping,String)", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryAllPaths(DeviceServerMapping,String)", ex);
       		return new ESSPathStateResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new ESSPathStateResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the query and get back the result
    	try {    		        	   
	        theResult = client.queryAllPaths(systemBoxName);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (ESSPathStateResult) handleCommandException(e, ESSPathStateResult.class);	    			    						    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "queryAllPaths(DeviceServerMapping,String)", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "queryAllPaths(DeviceServerMapping,String)", ex);
	    		return new ESSPathStateResult("IWNH1215E", new String[] {});
        }
	        
	    return theResult;    				
	}
    	

	/**
	 * Query the generic paths of all the hardware clients
	 * 
	 * @return the results of the path query which should be examined for specific paths and their status
	 */
	public GenericPathStateResult queryAllGenericPaths() {
		
		// The overall key starts as success and is changed only by the two checks after the loop.
		GenericPathStateResult theResult = new GenericPathStateResult("IWNH1000I", new String[0]);
		List pathList = new ArrayList();
		List failureList = new ArrayList();
		
		boolean hasHWClients = false;  // indicate if there are hardware clients or not        
        
        Iterator theIterator = getHardwareClientIterator();
		// The loop visits every registered client. Finding none leaves hasHWClients false, which
		// selects IWNH1208I below.
		while(theIterator.hasNext()) {
			
			hasHWClients = true;
			
	        // query the paths of each hardware client in turn
	        ESSHardwareClient hwClient = (ESSHardwareClient) theIterator.next();
	        // No handler surrounds this call, so an exception from one client ends the whole query
	        // instead of being added to the failure list.
	        GenericPathStateResult pathResult = hwClient.queryAllGenericPaths();
			if (pathResult.getMsgKey().equals("IWNH1000I")) {
				GenericPathIdentification[] paths = pathResult.getThePaths();
				// A successful client may report no paths as a null array; that client then adds
				// nothing.
				if (paths != null) {				
					pathList.addAll(Arrays.asList(paths));	
				}				
		    } else {	
		      // Only the key and inserts of a failed client are kept in the failure report.
		      GenericPathStateResult failure = new GenericPathStateResult(pathResult.getMsgKey(), pathResult.getInserts());			
		      failureList.add(failure);
			  Trace.trace(4096L, this, "queryAllGenericPaths()", "Generic path query failure result for the hardware client located at " + hwClient.getHardwareLocation() + " is " + failure);
		    } 
				        
        }
		
        // place the list of failures in the overall result and take care of the message as well
        if (!failureList.isEmpty()) {
        	theResult.setFailureReport((GenericPathStateResult[]) failureList.toArray(new GenericPathStateResult[failureList.size()]));
    	    theResult.setMsgKey("IWNH1001E");
        }
        // if there were no clients then this needs to have a message as well indicating this situation
        if (!hasHWClients) {
   	    	theResult.setMsgKey("IWNH1208I");            	
        }  
        
        // place the list of paths returned in the result
        theResult.setThePaths((GenericPathIdentification[]) pathList.toArray(new GenericPathIdentification[pathList.size()]));
        					
		// return the result
    	Trace.exit(this, "queryAllGenericPaths()", "Exiting with " + pathList.size() + " paths with the result=" + theResult);
		return theResult;			
		    
	}	
    	

    /**
     * Query candidate paths between a source and target ESS
     * 
     * @param location  the location of the server that we want to use for the query
     * @param pathType  the type of path to look for
     * @param sourceESS  the source box name
     * @param sourceLSS  the source logical subsystem
     * @param sourceSSID  the source SSID
     * @param sourceWWNN  the source WWNN
     * @param targetESS  the target box name
     * @param targetLSS  the target logical subsystem
     * @param targetSSID  the target SSID
     * @param targetWWNN  the target WWNN
     * @return the results of the candidate paths search
     */
    public QueryCandidatePathsResult queryCandidatePaths(DeviceServerMapping location, int pathType, String sourceESS, int sourceLSS, int sourceSSID, String sourceWWNN, String targetESS, int targetLSS, int targetSSID, String targetWWNN) {
  	
        QueryCandidatePathsResult theResult;
        ESSHardwareClient client = null;
        try {
            client = (ESSHardwareClient) getHardwareClient(location);
        } catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryCandidatePaths(DeviceServerMapping,int,String,int,int,String,String,int,int,String)", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryCandidatePaths(DeviceServerMapping,int,String,int,int,String,String,int,int,String)", ex);
            return new QueryCandidatePathsResult("IWNH1215E", new String[] {});         
        }           
        if (client == null) {
            return new QueryCandidatePathsResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the query and get back the result
        try {                         
            theResult = client.queryCandidatePaths(pathType, sourceESS, sourceLSS, sourceSSID, sourceWWNN, targetESS, targetLSS, targetSSID, targetWWNN);
            
        } catch (Exception e) {
            // not likely to receive an exception from the hardware layer, but being ready
            return (QueryCandidatePathsResult) handleCommandException(e, QueryCandidatePathsResult.class);                           
        } catch (Throwable ex) {
                Trace.trace(2048L, this, "queryCandidatePaths(DeviceServerMapping,int,String,int,int,String,String,int,int,String)", "Unexpected error has occured: " + ex.getMessage());
                Trace.exception(this, "queryCandidatePaths(DeviceServerMapping,int,String,int,int,String,String,int,int,String)", ex);
                return new QueryCandidatePathsResult("IWNH1215E", new String[] {});
        }
                
        return theResult;                       

    }
        
    
    /**
     * Queries the ESS for the consistency group timeout value for a specific LSS
     * @param location the location of the server that we want to use for the query
     * @param theESSName the ESS name to do the query on
     * @param LSSNumber the LSS to use
     * @return the result that holds the consistency group timeout setting
     */
    public ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(DeviceServerMapping location, String theESSName, int LSSNumber) {
    	
        // the return object
        ConsistencyGroupTimeoutResult theResult;
        ESSHardwareClient client = null;
        try {
            client = (ESSHardwareClient) getHardwareClient(location);
        } catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryConsistencyGroupSetting(DeviceServerMapping,String,int)", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryConsistencyGroupSetting(DeviceServerMapping,String,int)", ex);
            return new ConsistencyGroupTimeoutResult("IWNH1215E", new String[] {});         
        }           
        if (client == null) {
            return new ConsistencyGroupTimeoutResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the query and get back the result
        try {                         
            // Exceptions follow the pattern used elsewhere: Exception goes to
            // handleCommandException, which returns a ConsistencyGroupTimeoutResult, and any Error
            // becomes IWNH1215E.
            theResult = client.queryConsistencyGroupSetting(theESSName, LSSNumber);
            
        } catch (Exception e) {
            // not likely to receive an exception from the hardware layer, but being ready
            return (ConsistencyGroupTimeoutResult) handleCommandException(e, ConsistencyGroupTimeoutResult.class);                           
        } catch (Throwable ex) {
                Trace.trace(2048L, this, "queryConsistencyGroupSetting(DeviceServerMapping,String,int)", "Unexpected error has occured: " + ex.getMessage());
                Trace.exception(this, "queryConsistencyGroupSetting(DeviceServerMapping,String,int)", ex);
                return new ConsistencyGroupTimeoutResult("IWNH1215E", new String[] {});
        }
                
        return theResult;                       

    }

    
    /**
     * Sets the consistency group timeout value of the ESS for a specific LSS
     * @param location the location of the server that we want to use for the command
     * @param theESSName the ESS name to set the value on
     * @param LSSNumber the LSS to use
     * @param newValue the new timeout value
     * @return the result of setting the value
     */
    public ConsistencyGroupTimeoutResult setConsistencyGroupSetting(DeviceServerMapping location, String theESSName, int LSSNumber, int newValue) {
    	
        // the return object
        ConsistencyGroupTimeoutResult theResult;
        ESSHardwareClient client = null;
        try {
            client = (ESSHardwareClient) getHardwareClient(location);
        } catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "setConsistencyGroupSetting(DeviceServerMapping,String,int,int)", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "setConsistencyGroupSetting(DeviceServerMapping,String,int,int)", ex);
            return new ConsistencyGroupTimeoutResult("IWNH1215E", new String[] {});         
        }           
        if (client == null) {
            return new ConsistencyGroupTimeoutResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the command and get back the result
        try {                         
            // The setter returns the same result type as the query, so callers check its key the
            // same way.
            theResult = client.setConsistencyGroupSetting(theESSName, LSSNumber, newValue);
            
        } catch (Exception e) {
            // not likely to receive an exception from the hardware layer, but being ready
            return (ConsistencyGroupTimeoutResult) handleCommandException(e, ConsistencyGroupTimeoutResult.class);                           
        } catch (Throwable ex) {
                Trace.trace(2048L, this, "setConsistencyGroupSetting(DeviceServerMapping,String,int,int)", "Unexpected error has occured: " + ex.getMessage());
                Trace.exception(this, "setConsistencyGroupSetting(DeviceServerMapping,String,int,int)", ex);
                return new ConsistencyGroupTimeoutResult("IWNH1215E", new String[] {});
        }
                
        return theResult;                       

    }
 
    
    /**
     * Manage a Global Mirror session
     * 
     * @param location  the hardware location of the managing ESS
     * @param theFlags the flags that control the action of the command
     * @param sessionId the session number that is used to identify the session
     * @param theESSName the ESS name
     * @param managingLSS the LSS used to send the command
     * @param SSID the SSID number for the managingLSS
     * @return theResults any results from the command
     */
    public CommandResult manageSession(DeviceServerMapping location, ManageSessionFlags theFlags, int sessionId, String theESSName, int managingLSS, int SSID) {
        
    	CommandResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "manageSession()", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "manageSession()", ex);
       		return new CommandResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new CommandResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the command and get back the result
    	try {    		        	   
	        theResult = client.manageSession(theFlags, sessionId, theESSName, managingLSS, SSID);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (CommandResult) handleCommandException(e, CommandResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "manageSession()", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "manageSession()", ex);
	    		return new CommandResult("IWNH1215E", new String[] {});
        }
		
	    return theResult;       		
        
    }


    /**
     * Manage a Global Mirror session member
     * 
     * @param location  the hardware location of the managing ESS
     * @param theFlags the flags that control the action of the command
     * @param sessionId the session number that is used to identify the session
     * @param theESSName the ESS name
     * @param managingLSS the LSS used to send the command
     * @param SSID the SSID number for the managingLSS
     * @param volumes the volume IDs to use for the session members
     * @return theResults any results from the command
     */
    public CommandResult manageSessionMember(DeviceServerMapping location, ManageSessionMemberFlags theFlags, int sessionId, String theESSName, int managingLSS, int SSID, int[] volumes) {
        
    	CommandResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "manageSessionMember()", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "manageSessionMember()", ex);
       		return new CommandResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new CommandResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the command and get back the result
    	try {    		        	   
	        theResult = client.manageSessionMember(theFlags, sessionId, theESSName, managingLSS, SSID, volumes);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (CommandResult) handleCommandException(e, CommandResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "manageSessionMember()", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "manageSessionMember()", ex);
	    		return new CommandResult("IWNH1215E", new String[] {});
        }
		
	    return theResult;       		
        
    }

    
    /**
     * Create or modify a Global Mirror session
     * 
     * @param location  the hardware location of the managing ESS
     * @param theFlags the flags that control the action of the command
     * @param sessionId the session number that is used to identify the session
     * @param theESSName the master ESS name
     * @param managingLSS the master LSS
     * @param SSID the SSID number for the master LSS
     * @param XDCControlPath the control paths for the session
     * @param consistencyGroupIntervalValue the consistency group interval value
     * @param XDCCoordTimeoutValue the maximum XDC coordination time
     * @param consistencyGroupDrainTimeoutValue the maximum consistency group drain time
     * @return theResults any results from the command
     */
    public CommandResult manageAsyncPPRC(DeviceServerMapping location, ManageAsyncPPRCFlags theFlags, int sessionId, String theESSName, int managingLSS, int SSID, AsyncPPRCControlPaths XDCControlPath, int consistencyGroupIntervalValue, int XDCCoordTimeoutValue, int consistencyGroupDrainTimeoutValue) {
        
    	CommandResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "manageAsyncPPRC()", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "manageAsyncPPRC()", ex);
       		return new CommandResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new CommandResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the command and get back the result
    	try {    		        	   
	        theResult = client.manageAsyncPPRC(theFlags, sessionId, theESSName, managingLSS, SSID, XDCControlPath, consistencyGroupIntervalValue, XDCCoordTimeoutValue, consistencyGroupDrainTimeoutValue);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (CommandResult) handleCommandException(e, CommandResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "manageAsyncPPRC()", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "manageAsyncPPRC()", ex);
	    		return new CommandResult("IWNH1215E", new String[] {});
        }
		
	    return theResult;       		
        
    }
    
            
    /**
     * Query for Global Mirror sessions and the corresponding members
     * 
     * @param location  the hardware location of the managing ESS
     * @param theFlags the flags that control the action of the command
     * @param sessionId the session number that is used to identify the session
     * @param theESSName the ESS name to base the query on
     * @param managingLSS the LSS to use as the query base
     * @param SSID the SSID number for the managingLSS
     * @return theResults any results from the query
     */
    public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(DeviceServerMapping location, SessionFlags theFlags, int sessionId, String theESSName, int managingLSS, int SSID) {
        
    	QueryXDCSessionsAndDevicesResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryXDCSessionsAndDevices()", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryXDCSessionsAndDevices()", ex);
       		return new QueryXDCSessionsAndDevicesResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new QueryXDCSessionsAndDevicesResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the query and get back the result
    	try {    		        	   
	        theResult = client.queryXDCSessionsAndDevices(theFlags, sessionId, theESSName, managingLSS, SSID);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (QueryXDCSessionsAndDevicesResult) handleCommandException(e, QueryXDCSessionsAndDevicesResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "queryXDCSessionsAndDevices()", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "queryXDCSessionsAndDevices()", ex);
	    		return new QueryXDCSessionsAndDevicesResult("IWNH1215E", new String[] {});
        }
		
	    return theResult;       		
        
    }


    /**
     * Query for Global Mirror sessions and the corresponding out-of-sync status
     * 
     * @param location  the hardware location of the managing ESS
     * @param theFlags the flags that control the action of the command
     * @param sessionId the session number that is used to identify the session
     * @param theESSName the ESS name to base the query on
     * @param managingLSS the LSS to use as the query base
     * @param SSID the SSID number for the managingLSS
     * @return theResults any results from the query
     */
    public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(DeviceServerMapping location, SessionFlags theFlags, int sessionId, String theESSName, int managingLSS, int SSID) {
        
    	QueryXDCOutOfSyncStatusResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryXDCOutOfSyncStatus()", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryXDCOutOfSyncStatus()", ex);
       		return new QueryXDCOutOfSyncStatusResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new QueryXDCOutOfSyncStatusResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the query and get back the result
    	try {    		        	   
	        theResult = client.queryXDCOutOfSyncStatus(theFlags, sessionId, theESSName, managingLSS, SSID);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (QueryXDCOutOfSyncStatusResult) handleCommandException(e, QueryXDCOutOfSyncStatusResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "queryXDCOutOfSyncStatus()", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "queryXDCOutOfSyncStatus()", ex);
	    		return new QueryXDCOutOfSyncStatusResult("IWNH1215E", new String[] {});
        }
		
	    return theResult;       		
        
    }


    /**
     * Query for the Global Mirror async PPRC state in a session
     * 
     * @param location  the hardware location of the managing ESS
     * @param theFlags the flags that control the action of the command
     * @param sessionId the session number that is used to identify the session
     * @param theESSName the ESS name to base the query on
     * @param managingLSS the LSS to use as the query base
     * @param SSID the SSID number for the managingLSS
     * @return theResults any results from the query
     */
    public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(DeviceServerMapping location, SessionFlags theFlags, int sessionId, String theESSName, int managingLSS, int SSID) {
        
    	QueryAsyncPPRCStatusResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryAsyncPPRCStatus()", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryAsyncPPRCStatus()", ex);
       		return new QueryAsyncPPRCStatusResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new QueryAsyncPPRCStatusResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the query and get back the result
    	try {    		        	   
	        theResult = client.queryAsyncPPRCStatus(theFlags, sessionId, theESSName, managingLSS, SSID);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (QueryAsyncPPRCStatusResult) handleCommandException(e, QueryAsyncPPRCStatusResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "queryAsyncPPRCStatus()", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "queryAsyncPPRCStatus()", ex);
	    		return new QueryAsyncPPRCStatusResult("IWNH1215E", new String[] {});
        }
		
	    return theResult;       		
        
    }
    

    /**
     * Query for the Global Mirror increment status in a session
     * 
     * @param location  the hardware location of the managing ESS
     * @param theFlags the flags that control the action of the command
     * @param sessionId the session number that is used to identify the session
     * @param theESSName the ESS name to base the query on
     * @param managingLSS the LSS to use as the query base
     * @param SSID the SSID number for the managingLSS
     * @return theResults any results from the query
     */
    public QueryXDCIncrementStatusResult queryXDCIncrementStatus(DeviceServerMapping location, SessionFlags theFlags, int sessionId, String theESSName, int managingLSS, int SSID) {
        
    	QueryXDCIncrementStatusResult theResult;
   		ESSHardwareClient client = null;
   		try {
   			client = (ESSHardwareClient) getHardwareClient(location);
   		} catch (ClassCastException ex)  {
            Trace.trace(2048L, this, "queryXDCIncrementStatus()", "The wrong type of Hardware Client has been returned: " + ex.getMessage());
            Trace.exception(this, "queryXDCIncrementStatus()", ex);
       		return new QueryXDCIncrementStatusResult("IWNH1215E", new String[] {});			
        }   		
        if (client == null) {
        	return new QueryXDCIncrementStatusResult("IWNH1204E", new String[]{location.toString()});
        }     
    
        // do the query and get back the result
    	try {    		        	   
	        theResult = client.queryXDCIncrementStatus(theFlags, sessionId, theESSName, managingLSS, SSID);
        	
    	} catch (Exception e) {
    		// not likely to receive an exception from the hardware layer, but being ready
    		return (QueryXDCIncrementStatusResult) handleCommandException(e, QueryXDCIncrementStatusResult.class);	    			    		
		} catch (Throwable ex) {
	            Trace.trace(2048L, this, "queryXDCIncrementStatus()", "Unexpected error has occured: " + ex.getMessage());
	            Trace.exception(this, "queryXDCIncrementStatus()", ex);
	    		return new QueryXDCIncrementStatusResult("IWNH1215E", new String[] {});
        }
		
	    return theResult;       		
        
    }



    /**
     * Utility method to print a debug message to trace
     * @param method is the method makeing the trace
     * @param message to use for this trace
     */
    private void debugMessage(String method, String message) {
    	
        // Every debug message in this class uses one trace level, the same level used by the
        // direct traces in startHardwareLayer and queryAllGenericPaths.
        Trace.trace(4096L, this, method, message);
        
    }
    
}
