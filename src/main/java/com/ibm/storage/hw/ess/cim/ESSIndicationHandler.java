/*
 * Turns CIM indications from the storage device into state-monitor actions and outgoing events.
 * The constructor builds a command pool with this object, the method name handleIndication and its
 * CIMEvent parameter type, and a count, growth step and maximum size that are all 1. Process
 * indications are dispatched on their IndicationIdentifier string: path events trigger a path
 * refresh, and async status strings are parsed into a session event. Instance creation,
 * modification and deletion indications are dispatched on the source object's class. They yield
 * either a pair state change event, built through the relationship state processor, or a
 * repopulation of the element catalog. Events go out through the state monitor's sendEvent, using
 * the JMS factory and topic names that each event supplies.
 */
package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMEvent;
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;
import com.ibm.storage.hw.CommandThreadPool;
import com.ibm.storage.hw.CommandThreadPoolCreationException;
import com.ibm.storage.hw.common.Relationship;
import com.ibm.storage.hw.common.ess.ESSSession;
import com.ibm.storage.hw.events.EventCreationException;
import com.ibm.storage.hw.events.PairStateChangeEvent;
import com.ibm.storage.hw.events.ess.ESSSessionEvent;
import com.ibm.storage.hw.log.Trace;

import java.util.StringTokenizer;

final public class ESSIndicationHandler {
    /**
     * The starting count, growth step and maximum size passed to the indication pool are all 1, so
     * the pool is never asked to grow past one.
     */
    private static final int INDICATION_HANDLER_THREAD_POOL_COUNT = 1;
    private static final int INDICATION_HANDLER_THREAD_POOL_INCREASE = 1;
    private static final int INDICATION_HANDLER_THREAD_POOL_MAX_SIZE = 1;
    /**
     * Created lazily by getIndicationHandlerThreadPool; stays null if creation failed.
     */
    private CommandThreadPool indicationHandlerThreadPool = null;

    private ESSStateMonitor stateMonitor = null;

    public ESSIndicationHandler(ESSStateMonitor stateMonitor) {
	this.stateMonitor = stateMonitor;
	// The state monitor is assigned first because building the pool reads the hardware location
	// through it.
	this.indicationHandlerThreadPool = this.getIndicationHandlerThreadPool();
    }

    /**
     * Creates the pool on the first call and caches it. If construction throws
     * CommandThreadPoolCreationException, the error is traced and null is returned, and the next
     * call tries again.
     */
    public CommandThreadPool getIndicationHandlerThreadPool() {
        if (this.indicationHandlerThreadPool == null) {
            try {
                this.indicationHandlerThreadPool = new CommandThreadPool(this.stateMonitor.getHardwareClient().getHardwareLocation(), 
                	INDICATION_HANDLER_THREAD_POOL_COUNT, INDICATION_HANDLER_THREAD_POOL_INCREASE, INDICATION_HANDLER_THREAD_POOL_MAX_SIZE, 
                	this, "handleIndication", null, new Class[] {CIMEvent.class});
            } catch (CommandThreadPoolCreationException ex) {
                Trace.trace(2048L, this, "getIndicationHandlerThreadPool()",
                        "("+this.stateMonitor.getHardwareClient().getHardwareLocation()+") Error occured creating " + "the Indication Handler thread pool: " + ex.getMessage());
                Trace.exception(this, "getIndicationHandlerThreadPool()", ex);
            }
        }
        return indicationHandlerThreadPool;
    }

    /**
     * Only events whose source is a CIMInstance are handled; any other source is ignored without a
     * trace. The indication class name is trimmed before it is compared.
     */
    public void handleIndication(CIMEvent event) {
	String hardwareLocation = this.stateMonitor.getHardwareClient().getHardwareLocation();
        Object obj = event.getSource();
        if (obj instanceof CIMInstance) {
            CIMInstance indicationInstance = event.getIndication();
            String indicationType = indicationInstance.getClassName().trim();
            if (indicationType.equals("CIM_ProcessIndication")) {
                CIMProperty prop = null;
                try {
                    // A failed lookup is traced and leaves prop null, so the rest of this branch
                    // is skipped.
                    prop = indicationInstance.getProperty("IndicationIdentifier");
                } catch (Exception ex) {
                    Trace.trace(4096L, this, "handleIndication(CIMEvent)", 
                	    "("+hardwareLocation+") CIM_ProcessIndication: IndicationIdentifier"
                	    +" property not found: " + ex.getMessage());
                    Trace.exception(this, "handleIndication(CIMEvent)", ex);
                }

                if (prop != null) {
                    CIMValue value = prop.getValue();
		    // A present property with no value is traced, and the method stops without refreshing
		    // or sending anything.
		    if (value == null) {
                        Trace.trace(4096L, this, "handleIndication(CIMEvent)", 
                	    "("+hardwareLocation+") CIM_ProcessIndication: There was a null value for the "
                	    +"IndicationIdentifier property.");
			return;
		    } else {
                        String identifier = (String) value.getValue();
                        if (identifier
                                .equals("NIPPRCLogicalPathEvent")
                                || identifier
                                        .equals("NIPPRCPhysicalPathEvent")) {
                            Trace.trace(4096L, this, 
                        	    "handleIndication(CIMEvent)", "("+hardwareLocation+") " +
                        	    "CIM_ProcessIndication: " + identifier + " has occured");
                    	    
			    // Both logical and physical path events lead to the same path refresh on the state
			    // monitor.
			    this.stateMonitor.pathRefresh();
                        } else if (identifier.startsWith("NIAsyncPPRCStatus")) {
                    	    Trace.trace(4096L, this, "handleIndication(CIMEvent)",
                    		    "("+hardwareLocation+") CIM_ProcessIndication: " + identifier);
                            int sessionNumber = -1;
                            int sessionType = -1;
                            String masterESSName = null;
                            String eventTypeString = null;
                            // The identifier must hold a ':' followed by a parameter list. Only
                            // the first two ':' fields are read. For example,
                            // "NIAsyncPPRCStatusFailedEvent:SessionNum=5,SessionType=2" yields the
                            // tokens SessionNum, 5, SessionType, 2, so sessionNumber is 5 and
                            // sessionType is 2.
                            StringTokenizer st = new StringTokenizer(identifier, ":");
                            //get the async status
                            eventTypeString = st.nextToken();
                            //get the synchronization information
                            String eventInformation = st.nextToken();
                            //get the session details for the async notification
                            st = new StringTokenizer(eventInformation, "=,; ");
                            // Keys and values alternate. An unrecognised key is skipped, and its
                            // value token is then read as the next key. Numbers are parsed as
                            // decimal.
                            while (st.hasMoreTokens()) {
                        	String param = st.nextToken();
                        	if (param.equals("SessionNum")) {
                        	    sessionNumber = Integer.parseInt(st.nextToken());
                        	} else if (param.equals("SessionType")) {
                        	    sessionType = Integer.parseInt(st.nextToken());
                        	} else if (param.equals("MasterESSID")) {
                        	    masterESSName = ESSStateMonitor.removeLeadingZerosFromESSName(st.nextToken());
                        	}
                            }
                            // Success maps to 1, Failed to 2 and Fatal to 3. Any other status name
                            // with the prefix leaves -1, which is passed to the event constructor
                            // unchanged.
                            int eventType = -1;
                            if (eventTypeString.equals("NIAsyncPPRCStatusSuccessEvent")) {
                        	eventType = 1;
                            } else if (eventTypeString.equals("NIAsyncPPRCStatusFailedEvent")) {
                        	eventType = 2;
                            } else if (eventTypeString.equals("NIAsyncPPRCStatusFatalEvent")) {
                        	eventType = 3;
                            }
                            
                            ESSSessionEvent sessionEvent = null;
                            // If no MasterESSID field was present, masterESSName stays null.
                            // Fields that are absent keep -1.
                            try {
                        	sessionEvent = new ESSSessionEvent(eventType,
                        		new ESSSession(sessionType, masterESSName, sessionNumber));
                            } catch (EventCreationException ex) {
                        	Trace.trace(2048L, this, "handleIndication(CIMEvent)",
                        		"("+hardwareLocation+") Unable to create the session event for the event type of "
                        		+eventTypeString+" with the sessionType="+sessionType+", masterESSName="
                        		+masterESSName+", sessionNumber="+sessionNumber+", for the identifier string: "
                        		+identifier);
                        	Trace.exception(this, "handleIndication(CIMEvent)", ex);
                        	// When the event cannot be created, nothing is sent.
                        	return;
                            }
                            
                            this.stateMonitor.sendEvent(sessionEvent.getJmsFactoryJNDI(), sessionEvent.getJmsTopicJNDI(), sessionEvent);
                            
                            Trace.trace(4096L, this, "handleIndication(CIMEvent)",
                        	    "("+hardwareLocation+") ESS Session Event: " + sessionEvent);
                        } else {
                            // An identifier that matches neither path event nor async status is
                            // only traced.
                            Trace.trace(2048L, this, "handleIndication(CIMEvent)",
                        	    "("+hardwareLocation+") CIM_ProcessIndication: Unknown Identifier: "
                        	    +identifier+" has occured");
                        }
                    }
                }
            } else if (indicationType.equals("CIM_InstCreation") ||
                    indicationType.equals("CIM_InstModification") ||
                    indicationType.equals("CIM_InstDeletion")) {
                //The indication occured because of an instance operation
        	String sourceCOPString = null;
        	//get the source object path for the indication
        	try {
                    // The SourceInstance value is expected to be the string form of an object
                    // path. A missing property or value surfaces as NullPointerException, which is
                    // traced, and the method stops.
                    sourceCOPString = (String)indicationInstance
            		.getProperty("SourceInstance").getValue().getValue();
        	} catch (NullPointerException ex) {
        	    Trace.trace(2048L, this, "handleIndication(CIMEvent)",
        		    "("+hardwareLocation+") Unable to get the SourceInstance"
        		    +" from the CIMEvent "+event+". Unable to send out event notification: "+ex.getMessage());
        	    Trace.exception(this, "handleIndication(CIMEvent)", ex);
        	    return;
        	}

        	//parse the string representation of the cop into an object path
        	CIMObjectPath indicationCOP = new CIMObjectPath();
        	String indicationIdentifier = null;
        	try {
        	    // A CIMException from parsing stops the method before any dispatch. A missing
        	    // identifier only leaves indicationIdentifier null.
        	    indicationCOP.parse(sourceCOPString);
        	    
        	    try {
        		indicationIdentifier = (String)indicationInstance.getProperty(
        			"IndicationIdentifier").getValue().getValue();
        	    } catch (Exception ex) {
        		//the indication identifier is optional for instance indications
        	    }
		} catch (CIMException ex) {
        	    Trace.trace(2048L, this, "handleIndication(CIMEvent)",
        		    "("+hardwareLocation+") Unable to parse the CIMEvent "+event+". Unable to send out" +
        			    " event notifiation: " + ex.getID());
        	    Trace.exception(this, "handleIndication(CIMEvent)", ex);
        	    return;
		}
                
                // Only the three storage-synchronized classes produce pair state change events.
                if (indicationCOP.getObjectName().equals("IBMTSESS_StorageSynchronized")
                	|| indicationCOP.getObjectName().equals("IBMTSESS_RemoteSourceStorageSynchronized")
                	|| indicationCOP.getObjectName().equals("IBMTSESS_RemoteTargetStorageSynchronized")) {
                    Relationship theRelationship = null;
                    // The value chosen from the class here is replaced with 1 before the
                    // identifier is parsed, so only the Secondary token and the copy type decide
                    // the final event type.
                    int eventType = 3;
                    if (indicationCOP.getObjectName().equals("IBMTSESS_RemoteSourceStorageSynchronized")) {
                	eventType = 2;
                    } else if (indicationCOP.getObjectName().equals("IBMTSESS_RemoteTargetStorageSynchronized")) {
                	eventType = 1;
                    }

                    // For pair classes the identifier carries the copy type and state, so without
                    // it nothing is built or sent.
                    if (indicationIdentifier == null) {
                        Trace.trace(4096L, this, "handleIndication(CIMEvent)", "("+
                        	hardwareLocation+") "+indicationType+": IndicationIdentifier property not found " +
                        	"for indication => "+indicationCOP.toString()+", IndicationIdentifier=null");
                        return;
                    }
                    
                    // A copyType of 0 means no usable CopyType field and is rejected below. A
                    // suspendRC of -1 stays when no suspended field has a code.
                    int copyType = 0;
                    int syncState = 0;
		    int suspendRC = -1;
		    
                    //get the state and type information
		    StringTokenizer st = new StringTokenizer(indicationIdentifier, ":");
                    // The first ':' field is skipped. The second holds the state fields, and any
                    // later fields are ignored.
                    st.nextToken();
                    String syncInformation = st.nextToken();

		    // Only '=' and ';' separate tokens here. For example,
		    // "CopyType=2;SyncState=6;Secondary" sets copyType 2, syncState 6 and eventType 2.
		    st = new StringTokenizer(syncInformation, "=;");
		    eventType = 1;
		    while (st.hasMoreTokens()) {
			String param = st.nextToken();
		        if (param.equals("CopyType")) {
                            copyType = Integer.parseInt(st.nextToken());
		        } else if (param.equals("SyncState")) {
                            syncState = Integer.parseInt(st.nextToken());
		        } else if (param.indexOf("Suspended") > -1) {
			    if (param.indexOf("Unsuspended") == -1 ) {
				String suspendedRCString = st.nextToken();
			        suspendRC = Integer.parseInt(suspendedRCString);
			    }
		        }
		        //this indication is for a remote image pair.
		        if (param.indexOf("Secondary") > -1) {
		            eventType = 2;
			}
		    }

                    // A copy type of 0 is traced with the parsed state, and no event is sent.
                    if (copyType == 0) {
                        Trace.trace(4096L, this, "handleIndication(CIMEvent)", "("+
                        	hardwareLocation+") "+indicationType+": Invalid copy type (copyType="+copyType+") " +
                        	"for the indication [syncState="+syncState+", suspendRC="+suspendRC+"] => "
                        	+indicationCOP.toString()+", IndicationIdentifier="+indicationIdentifier);
                        return;
		    } else if (copyType == 4
                        ||  copyType == 5) {
                        //these copy types always get the default event type
                        eventType = 3;
		    }
                    
                    Trace.trace(4096L, this, "handleIndication(CIMEvent)", "("+
                	    this.stateMonitor.getHardwareClient().getHardwareLocation()+") "+
                	    indicationType+": Received indication=>"+indicationCOP.toString()+", IndicationIdentifier="
                	    +indicationIdentifier);
                    //build the relationship from the information
                    theRelationship = 
                	((ESSHardwareClient)this.stateMonitor.getHardwareClient()).getRelationshipStateProcessor()
                		.buildRelationship(indicationCOP, copyType, syncState, suspendRC);

                    //now that we have the relationship, we're going to need to create and send the event
                    PairStateChangeEvent pairEvent = null;
                    // If the event cannot be created, nothing is sent.
                    try {
                	pairEvent = new PairStateChangeEvent(eventType, theRelationship);
                    } catch (EventCreationException ex) {
                	Trace.trace(2048L, this, "handleIndication(CIMEvent)",
                		"("+hardwareLocation+") Unable to create the pair state change event for the " +
                		"event type of "+eventType+" with the relationship "+theRelationship);
                	Trace.exception(this, "handleIndication(CIMEvent)", ex);
                	return;
                    }
                    
                    this.stateMonitor.sendEvent(pairEvent.getJmsFactoryJNDI(), pairEvent.getJmsTopicJNDI(), pairEvent);
                    
                    Trace.trace(4096L, this, "handleIndication(CIMEvent)",
                	    "("+hardwareLocation+") Pair Event: " + pairEvent);
                } else if (indicationCOP.getObjectName().equals("IBMTSESS_StorageSystem")
        		   || indicationCOP.getObjectName().equals("IBMTSESS_VolumeSpace")
        		   || indicationCOP.getObjectName().equals("IBMTSESS_Volume")) {
        	    Trace.trace(4096L, this, "handleIndication(CIMEvent)",
            		    "("+hardwareLocation+") Indication ("+indicationType+")=>"+
            		    indicationCOP.toString()+", IndicationIdentifier="+indicationIdentifier);
        	    this.stateMonitor.populateElementCatalog();
        	} else {
                    // Instance indications for any other class are only traced.
                    Trace.trace(4096L, this, "handleIndication(CIMEvent)", "("+
                        	hardwareLocation+") Unsupported indication ("+indicationType+")=>"+indicationCOP.toString()
				+", IndicationIdentifier="+indicationIdentifier);
        	}
            } else {
        	// Indication classes other than process and instance indications are only traced.
        	Trace.trace(4096L, this, "handleIndication(CIMEvent)", "("+
        		hardwareLocation+") Unsupported indication type "+indicationType);
            }
        }
    }
}
