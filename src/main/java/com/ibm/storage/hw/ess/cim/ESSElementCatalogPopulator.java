package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.storage.hw.DeviceNotFoundException;
import com.ibm.storage.hw.HardwareClient;
import com.ibm.storage.hw.HardwareException;
import com.ibm.storage.hw.cim.CIMElementCatalogPopulator;
import com.ibm.storage.hw.cim.CIMHardwareException;
import com.ibm.storage.hw.ec.ess.ESSECConstants;
import com.ibm.storage.hw.ess.ESSHardwareLayer;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocal;
import com.ibm.storage.hw.events.DeviceBoxEvent;
import com.ibm.storage.hw.events.EventCreationException;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.management.ec.common.Element;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is responsible for refreshing the ESS portion of the element catalog.  It is simply a subclass of the CIMElementCatalogPopulator
 */
final class ESSElementCatalogPopulator extends CIMElementCatalogPopulator 
{
	/* 
	 * A cached copy of the ServerMappingHelperLocal session EJB-- this is retreived lazily from the ESSHardwareLayer
	 */
	private ServerMappingHelperLocal serverMappingHelperLocal = null;
	
	/*
	 * Map of element IDs that depict the ESS's that are currently available on the interface.
	 * PRECONDITION: This map can only be modified within startSpecificPopulation method.
	 */
	private Map essElementMap = null;
	/* 
	 * Boolean used to determine if the element catalog has already been initialized or not.
	 */
	private boolean hasInitialized = false;

	private ESSPathElementCatalogPopulator pathECPopulator = null;
	private ESSLSSElementCatalogPopulator  lssECPopulator  = null;
	
	/**
	 * Initializes the ESS Element Catalog for this particular {@link ESSHardwareClient}.
	 * @param hardwareClient The ESS client that this populator is being constructed for.
	 */
	public ESSElementCatalogPopulator(ESSHardwareClient hardwareClient)
	{
		super(hardwareClient);
		// Hashtable rejects null keys and values. Element IDs are never null because they are
		// built by concatenation.
		essElementMap = new Hashtable();
	}

	protected synchronized void pathRefresh()
	{
		if(pathECPopulator != null) pathECPopulator.refresh();
	}
	
	protected synchronized void specificRefresh()
	{
		if(pathECPopulator != null) pathECPopulator.refresh();
		if(lssECPopulator  != null) lssECPopulator.refresh();
	}

	protected void specificCimClientRefresh()
	{
		if(pathECPopulator != null) pathECPopulator.cimClientRefresh();
		if(lssECPopulator  != null) lssECPopulator.cimClientRefresh();
	}
	
	protected synchronized void specificStopThread()
	{
		if(pathECPopulator != null) pathECPopulator.stopThread();
		if(lssECPopulator  != null) lssECPopulator.stopThread();
	}

	protected void specificElementCatalogEvent()
	{
		if(pathECPopulator != null) pathECPopulator.elementCatalogEvent();
		if(lssECPopulator  != null) lssECPopulator.elementCatalogEvent();
	}
	
	/**
	 * Gives the thread an accurate thread name to help with debugging the threads.
	 *
	 * @return The name of the main thread.
	 */
	protected String threadName()
	{
		return "ESSElementCatalogPopulator";
	}
	
	/**
	 * Creates the Element for the 'ESS system' with the given ESS name by invoking the static method 
	 * {@link #createElement( HardwareClient, String)} with the hardware client of this instance and the parameter.
	 * 
	 * @param essName The name of the ESS associated with this element.
	 * @return The Element object that was created.
	 */
	protected Element createElement(String essName)
	{
		return createElement(getHardwareClient(), essName);
	}
		
	/**
	 * Creates the Element for the 'ESS system' with the given device ID/name string.
	 *
	 * @param hwClient The hardware client which will contain this Element.
	 * @param essID The name that will be passed to the method that returns the elementID.
	 * @return The Element object that was created.
	 */
	protected static Element createElement(HardwareClient hwClient, String essID)
	{
		return new Element( getElementID(essID), getParentElementID(),  
							getElementID(essID), ESSECConstants.deviceBoxConstant(),
							ESSECConstants.deviceTypeConstant(), true,-1L,null,
							hwClient.getHardwareLayer().getHardwareLayerServiceName(),true,null);
	}
	
	/**
	 * Simply concatenates the device type constant, the device box constant and the parameter, with colons between them, resulting in a
	 * String that will be used as the elementID for an element that represents an ESS system.
	 * 
	 * @param essID The ID of the ESS system to represent the catalog element.
	 * @return A string in the form devicetype:devicebox:essID.
	 */
	protected static String getElementID(String essID)
	{
		// For example, essID "X1" gives "<device type>:<device box>:X1".
		return ESSECConstants.deviceTypeConstant() + ":" +
		       ESSECConstants.deviceBoxConstant() + ":" + essID;
	}
	
	/**
	 * Returns a blank String.
	 * 
	 * @return blank String.
	 */
	protected static String getParentElementID() 
	{
		return "";
	}
	
	protected void removeFromBitmap( Element theElement )
	{
		String essName = null;
		//Just extract the ESS name from the element ID...
		StringTokenizer tokens = new StringTokenizer(theElement.getElementID(),":");	
		if(tokens.hasMoreTokens()) {
			tokens.nextToken(); //device type
			if(tokens.hasMoreTokens()) {
				tokens.nextToken(); //device box
				if(tokens.hasMoreTokens()) {
					essName = tokens.nextToken(); //essName 
				} //will be null if not present
			} //will be null if not present
		} //will be null if not present
		ESSMemoryMap memoryMap = getMemoryMap();
		if( memoryMap != null && essName != null) memoryMap.removeDevice( essName );
	}
	
	/**
	 * Convenience private method that returns the {@link ESSMemoryMap} from the {@link ESSStateMonitor} of the {@link ESSHardwareClient}
	 * for use by this class.
	 * 
	 * @return The ESSMemoryMap for the StateMonitor of this Populator's ESSHardwareClient.
	 */
	private ESSMemoryMap getMemoryMap()
	{
		return (ESSMemoryMap)getHardwareClient().getStateMonitor().getMemoryMap();		
	}
	
	/**
	 * Populates the given Lists with the elements that need to be added to the element catalog and with the elements that need to 
	 * be removed from the element catalog.  These Lists will be used in a transaction for updating the element catalog.
	 * 
	 * @param ecElementsToAdd A List that is filled with the instances of {@link com.ibm.storage.management.ec.common.Element} that
	 * need to be added to the element catalog.
	 * @param ecElementsToRemove A List that is filled with the instances of {@link com.ibm.storage.management.ec.common.Element} that
	 * need to be removed from the element catalog.
	 * @return indicates if the data was properly populated into the List parameters <b>(TRUE)</b> or if the data could not be attained 
	 * <b>(FALSE)</b>.
	 */
	public boolean startSpecificPopulation(List ecElementsToAdd, List ecElementsToRemove)
	{
		// Returns before any catalog, memory map or database change when the populator is no
		// longer running; false tells the caller that both lists are unusable.
		if( !isRunning() ) return false;
		if( !hasInitialized ) Trace.trace(8192L, this, "startSpecificPopulation()", "(" + hardwareLocation + ") Querying all ESSs from CIMOM...");
	
		ESSHardwareClient hwClient = (ESSHardwareClient) getHardwareClient();
		//Get a reference to the memorymap from the hardware layer
		ESSMemoryMap memMap = getMemoryMap();
		
		// The path populator starts before the first CIM query, so it runs even if the query
		// fails.
		if( pathECPopulator == null ) {
			pathECPopulator = new ESSPathElementCatalogPopulator(hwClient);
			pathECPopulator.start();
		}
		
		//Get the ESS elements from the interface
		CIMObjectPath copToEnum		= null;			//Holds the Object path to enumerate
		Enumeration enumeration 	= null;				//Holds the enumeration that gets returned on a CIM interface call
		
		copToEnum = new CIMObjectPath("IBMTSESS_StorageSystem", hwClient.getNameSpace());
		try
		{
			enumeration = hwClient.enumInstances(copToEnum, true, false);
		}
		catch( CIMHardwareException ex )
		{
			Trace.exception(this, "startSpecificPopulation()", ex );
			return false;
		}
		
		CIMInstance instance; 						//Holds the instance currently being processed
		
		String[] essInformation = null;				//Holds all the ESS information in an array
		String currentSystemName = null;			//Holds the name of the ESS system cluster
		Map elementCheck = new Hashtable();
		while(enumeration.hasMoreElements() && isRunning()) 
		{
			instance = (CIMInstance) enumeration.nextElement();
			
			currentSystemName = (String)instance.getProperty("Name").getValue().getValue();
			// Slot 0 holds the model, slot 1 the code level, and slots 2 to 4 the identifying
			// info. The whole array is passed to addESSToLocation.
			essInformation = new String[5];
			essInformation[0] = (String)instance.getProperty("Model").getValue().getValue();
			essInformation[1] = (String)instance.getProperty("codelevel").getValue().getValue();
			
			//Loop through the other identifying info
			Vector identifierInfo = (Vector) instance.getProperty( "OtherIdentifyingInfo" ).getValue().getValue();
			// Any other size leaves slots 2 to 4 null, so the nickname set below is null.
			if( identifierInfo != null && identifierInfo.size() == 3 ) //should only get a 3 size vector
			{
				essInformation[2] = (String)identifierInfo.get( 0 );
				essInformation[3] = (String)identifierInfo.get( 1 );
				essInformation[4] = (String)identifierInfo.get( 2 ); //only really care about this one for populating nickname
			}
			//Create this as an element
			Element essElement = createElement(currentSystemName);
			essElement.setElementType( essInformation[1] );
			essElement.setNickname( essInformation[4] );
			if( !elementCheck.containsKey(essElement.getElementID()) ) elementCheck.put( essElement.getElementID(), essElement );
			// Only the first Element for an ID is kept. A later nickname or code level change does
			// not replace the stored Element.
			if( !essElementMap.containsKey( essElement.getElementID() ) ) essElementMap.put( essElement.getElementID(), essElement );
			
			//Add the ESS to the memory map, then we'll see if it actually gets added
			boolean deviceWasAdded = false;
			// Holding the memory map lock makes the containsDevice/addDevice and
			// isDeviceAlive/reviveDevice pairs atomic against other users of the same map.
			synchronized(memMap)
			{
				// Only a device new to the memory map is written to the database. A revived device
				// gets the event and the catalog add, but no database call.
				if(!memMap.containsDevice( currentSystemName ) ) 
				{
					memMap.addDevice( currentSystemName );
					deviceWasAdded = true;
					ecElementsToAdd.add( essElement );
					addESSSystemToDB(currentSystemName, essInformation);
					sendDeviceBoxEvent(2,currentSystemName);
				}
				else //try a revival
				{
					try
					{
						if( !memMap.isDeviceAlive(currentSystemName) )
						{
							memMap.reviveDevice( currentSystemName );
							sendDeviceBoxEvent(2,currentSystemName);
							ecElementsToAdd.add( essElement );
							deviceWasAdded = true;
						}
					}
					catch (DeviceNotFoundException ex)
					{
						//won't happen
					}
				}				
			}
				
			if( deviceWasAdded )
			{
				Trace.message("IWNH1038I", new String[]{ essElement.getElementID(), hardwareLocation});
			}
		}	
		enumeration = null;
		
		// A stop request can end the loop partway through, leaving elementCheck incomplete.
		// Returning here keeps ESSs that were not yet enumerated from being treated as removed.
		if( !isRunning() ) return false;
		
		// The removal set comes from every ESS ever recorded in essElementMap compared against the
		// IDs seen in this pass (elementCheck).
		ecElementsToRemove.addAll( Arrays.asList( checkForRemovedElements(essElementMap, elementCheck) ) );
		
		int arrSize = ecElementsToRemove.size();
		for(int i = 0; i < arrSize; i++ )
		{
			String essName = null;
			
			//Extract the name of the ESS that is no longer in the ESS listing
			StringTokenizer tokens = new StringTokenizer(((Element)ecElementsToRemove.get(i)).getElementID(),":");		
			if(tokens.hasMoreTokens()) {
				tokens.nextToken(); //device type
				if(tokens.hasMoreTokens()) {
					tokens.nextToken(); //device box
					if(tokens.hasMoreTokens()) {
						essName = tokens.nextToken(); //should be ESS name always
					} //will be null if absent
				} //will be null if absent
			} //will be null if absent
			
			if( essName != null )
			{
				//Send the DELETED device event notification
				sendDeviceBoxEvent(1,essName);
				//Print a message out to the log
				Trace.message("IWNH1037E", new String[] {createElement(essName).getElementID(), hardwareLocation});
				// A database failure is logged and the loop goes on. The event and log message
				// above have already been sent for this ESS.
				try
				{
					removeESSSystemFromDB( essName );
				}
				catch (Exception ex)
				{
					debugMessage("startSpecificPopulation()", "(" + hardwareLocation + ") Exception occured trying to remove the ESS " + essName + " from the DB: " + ex.getMessage());
					Trace.exception(this, "startSpecificPopulation()", ex );
				}
			}//END if(...)
		}//END for(int i = 0; ...)
		
		// The LSS populator starts only after a full pass that was not stopped. From then on
		// checkInitialization reports its state instead of hasInitialized.
		if( lssECPopulator == null )
		{
			lssECPopulator = new ESSLSSElementCatalogPopulator(hwClient);
			lssECPopulator.start();
			Trace.trace(4096L, this, "startSpecificPopulation()", "(" + hardwareLocation + ") Started EC Populator for ESS LSSs");
		}
				
		if( !hasInitialized )
		{			
			Trace.trace(8192L, this, "startSpecificPopulation()", "(" + hardwareLocation + ") Finished querying all ESSs from CIMOM.  There were " + elementCheck.size() + " ESSs.");
		}
		// This is set only after a complete pass. It controls the first-pass trace messages and
		// checkInitialization while no LSS populator exists.
		hasInitialized = true; 
		
		return true;
	}
		
	/**
	 * Resets all state for this populator so that when {@link #checkInitialization()} is called it can be polled again.
	 */
	protected synchronized void resetInitialization()
	{
		// Threads are stopped before their references are dropped so they do not keep running
		// untracked. The next startSpecificPopulation creates new ones.
		hasInitialized = false;
		specificStopThread();
		lssECPopulator = null;
		pathECPopulator = null;
	}
	
	/**
	 * Used to check if the ESS Element Catalog has been initialized or not.
	 * 
	 * @return the initialization state of the LSS populator if it exists, otherwise whether this populator has completed a population.
	 * @see com.ibm.storage.hw.cim.CIMElementCatalogPopulator#checkInitialization()
	 */
	protected synchronized boolean checkInitialization()
	{
		if( lssECPopulator != null ) return lssECPopulator.hasInitializationCompleted();
		else return hasInitialized; 
	}

	/**
	 * Sends a device box event with the given status for the named ESS.
	 */
	private void sendDeviceBoxEvent(int deviceBoxStatus, String deviceBoxName)
	{
		DeviceBoxEvent deviceEvent = null;
		
		try
		{
			// If creation fails, no event is sent and only a trace is written.
			deviceEvent = new DeviceBoxEvent(deviceBoxStatus, ESSECConstants.deviceTypeConstant(), getElementID(deviceBoxName) );
		}
		catch(EventCreationException ece)
		{
			Trace.trace( 2048L, this, "sendDeviceBoxEvent(String,String)", "(" + getHardwareClient().getHardwareLocation() + ") " + 
						"Unable to create the device box event for the device status of " + deviceBoxStatus + " and device type of " + 
						ESSECConstants.deviceTypeConstant() + " for the device " + deviceBoxName ); 
			Trace.exception(this, "sendDeviceBoxEvent(String,String)", ece );
		}
					
		if( deviceEvent != null )
			getHardwareClient().getStateMonitor().sendEvent( deviceEvent.getJmsFactoryJNDI(), deviceEvent.getJmsTopicJNDI(), deviceEvent );
	}

	
	private void addESSSystemToDB(String essSystem, String[] essInformation)
	{
		//Look up the EJB if we haven't yet
		if( serverMappingHelperLocal == null )
		{
			try
			{
				serverMappingHelperLocal = ((ESSHardwareLayer)getHardwareClient().getHardwareLayer()).getServerMappingHelperLocal();
			}
			catch( HardwareException hwex )
			{
				debugMessage("addESSSystemToDB(String)", "(" + hardwareLocation + ") Error looking up ESS server mapping EJB: Will not be able add the ESS "
								+ essSystem + " to the list of ESSs: " + "(" + hwex.hwMessage() + ") " + hwex.getMessage());
				Trace.exception(this, "addESSSystemToDB(String)", hwex );
				return;
			}
		}
		
		serverMappingHelperLocal.addESSToLocation(essSystem, getHardwareClient().getHardwareLocation(), essInformation );
	}
	
	private void removeESSSystemFromDB(String essSystem)
	{
		//Look up the EJB if we haven't yet
		if( serverMappingHelperLocal == null )
		{
			try
			{
				serverMappingHelperLocal = ((ESSHardwareLayer)getHardwareClient().getHardwareLayer()).getServerMappingHelperLocal();
			}
			catch( HardwareException hwex )
			{
				debugMessage("addESSSystemToDB(String)", "(" + hardwareLocation + ") Error looking up ESS server mapping EJB: Will not be able add the ESS "
								+ essSystem + " to the list of ESSs: " + "(" + hwex.hwMessage() + ") " + hwex.getMessage());
				Trace.exception(this, "addESSSystemToDB(String)", hwex );
				return;
			}
		}

		serverMappingHelperLocal.removeESSFromLocation(essSystem, getHardwareClient().getHardwareLocation() );
	}
	
	private void debugMessage(String method, String message)
	{
		Trace.trace(4096L, this, method, message );		
	}
}
