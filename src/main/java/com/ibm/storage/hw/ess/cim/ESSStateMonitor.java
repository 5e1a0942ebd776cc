package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMEvent;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMValue;
import com.ibm.storage.hw.DeviceMemoryMap;
import com.ibm.storage.hw.DeviceMemoryMapException;
import com.ibm.storage.hw.ElementCatalogPopulator;
import com.ibm.storage.hw.cim.CIMHardwareClient;
import com.ibm.storage.hw.cim.CIMHardwareException;
import com.ibm.storage.hw.cim.CIMIndicationMonitor;
import com.ibm.storage.hw.cim.CIMStateMonitor;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.ec.ess.ESSECConstants;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.log.Trace;

/**
 * ESSStateMonitor listens to the ESS CIM server, caches the ESS's
 * state information in a memory map and builds the CIM object paths
 * used for ESS volumes and their synchronization pairs.
 */
final class ESSStateMonitor extends CIMStateMonitor {

  //
  // Fields
  //
  /** The memory map in which the ESS configuration will be cached. */
  private ESSMemoryMap memoryMap = null;

  /** 
   * The ESSIndicationHandler instance (handler) reads off the
   * notification queue and acts on the indications.
   */
  private ESSIndicationHandler indicationHandler = null;
  
  /** The notification monitor. */
  private ESSIndicationMonitor indicationMonitor = null;


  //
  // Constructors 
  //
  /**
   * Constructor.
   *
   * @param  hardwareClient  The client interface from which the important
   *         fields are stored.
   * @param  notificationPort  The port on which notifications are received.
   */
  public ESSStateMonitor(ESSHardwareClient hardwareClient, int notificationPort) {
    // The field initializers run after super() returns. If the base constructor calls an
    // overridden accessor that sets indicationMonitor, the "= null" initializer resets it.
    super(hardwareClient, new ESSElementCatalogPopulator(hardwareClient), notificationPort);
    memoryMap = new ESSMemoryMap();
    indicationHandler = new ESSIndicationHandler(this);
  }


  //
  // Accessors
  //
  /**
   * Required by abstract base class.
   */
  protected CIMIndicationMonitor getIndicationMonitor() {
    // The monitor is created on first use, with the notification port the client reports at that
    // moment. Later calls reuse it.
    if(indicationMonitor == null) {
      indicationMonitor = new ESSIndicationMonitor(this, ((CIMHardwareClient) getHardwareClient()).getNotificationPort());
    } 
    return indicationMonitor;
  }

  /**
   * Get the handled hardware device type.
   */
  public String getHardwareDeviceType() {
    return ESSECConstants.deviceTypeConstant();
  }

  /**
   * Called when the monitor is stopped.
   */
  protected void shutDownDeviceSpecific() {
    // Stopping the worker threads ends the handling of queued indications.
    if(indicationHandler != null) {
      // stop the indication handler worker threads
      indicationHandler.getIndicationHandlerThreadPool().stopThreads();
    }
  }

  /**
   * Required method by abstract base class.
   *
   * @return  A reference to the device-specific instance of the
   *          ElementCatalogPopulator.
   */
  protected ElementCatalogPopulator createECPopulator() {
    return new ESSElementCatalogPopulator((ESSHardwareClient) getHardwareClient());
  }

  /**
   * Required method by abstract base class.
   */
  protected void pathRefresh() {
    ESSElementCatalogPopulator ecPopulator = (ESSElementCatalogPopulator) getECPopulator();
    if(ecPopulator != null) {
      ecPopulator.pathRefresh();
    }
  }

  /**
   * Hands the indication to the indication handler thread pool.
   */
  public void indicationOccured(CIMEvent event) {    
    // use work thread pool
    int id = indicationHandler.getIndicationHandlerThreadPool().issueCommand(new Object[]{event});
    // A negative id means no worker was free. The indication is then only traced and is dropped.
    if(id < 0) {
      Trace.trace(2048L, this, "indicationOccured(CIMEvent)",
		  "(" + getHardwareClient().getHardwareLocation() + ") Couldn't find a free indication " +
		  "handler to handle the indication that occured: " + event);
      return;
    }
    // The work result is fetched and discarded.
    indicationHandler.getIndicationHandlerThreadPool().getWorkResult(id);
  }
  
  protected static final String toLssHexString(int lssNum) {
    // Integer.toString with radix 16 gives lowercase hex without leading zeros, so 10 becomes "a"
    // before it is filled to two characters.
    return zeroFillString(Integer.toString(lssNum , 16),2);
  }
  
  /**
   * The LSS number is the high byte and the cca the low byte. For example, lss 0x12 (18) and cca
   * 0x05 give 18*256+5 = 4613 = 0x1205.
   */
  protected static final int toVolumeDeviceID(int lssNumber, int cca) {
    // reversing the toVolumeCca function call
    return ((lssNumber * 256) + cca);
  }

  /**
   * This inverts toVolumeDeviceID only when the cca is in 0..255. For example, 4613 - 18*256 = 5.
   */
  protected static final int toVolumeCca(int lssNumber, int deviceID) {
    return (deviceID - (lssNumber * 256));
  }

  /**
   * Only the zeros right after the first '.' are removed. Without a '.', indexOf gives -1, so the
   * index is 0 and the name is returned unchanged. For example, "2105.00123" becomes "2105.123".
   */
  protected static String removeLeadingZerosFromESSName(String essName) {
    // removes all zeros that follow the first '.' up to the first non-zero character,
    // always keeping at least the last character.
    int substringEndingIndex = essName.indexOf(".")+1;
    if(substringEndingIndex <= 0) {
      return essName;
    }
    int strLen = essName.length();
    int essNameIndex = 0;
    // The loop stops one short of the end, so an all-zero suffix keeps its last digit: "2105.000"
    // becomes "2105.0". A name ending in '.' is returned as it is.
    for(essNameIndex = substringEndingIndex; essNameIndex+1 < strLen; essNameIndex++) {
      if(!essName.substring(essNameIndex, essNameIndex+1).equals("0")) {
	break;
      }
    }
    // chop off the zero's
    return(essName.substring(0, substringEndingIndex).concat(essName.substring(essNameIndex)));
  }

  protected CIMObjectPath createVolumeCOP(String boxName, int lssNumber, int volumeID) {
    CIMObjectPath volCOP = new CIMObjectPath("IBMTSESS_Volume",
					     ((CIMHardwareClient) getHardwareClient()).getNameSpace());
    volCOP.addKey("SystemCreationClassName",
		  new CIMValue("IBMTSESS_StorageSystem",new CIMDataType(CIMDataType.STRING)));
    volCOP.addKey("SystemName",
		  new CIMValue(boxName,new CIMDataType(CIMDataType.STRING)));
    volCOP.addKey("CreationClassName",
		  new CIMValue("IBMTSESS_Volume",new CIMDataType(CIMDataType.STRING)));
    volCOP.addKey("DeviceID",
		  new CIMValue(toVolumeHexString(toVolumeDeviceID(lssNumber, volumeID)),
			       new CIMDataType(CIMDataType.STRING)));
    return volCOP; 
  } 

  /**
   * Builds the object path of the remote representation of a volume,
   * used when the volume isn't known as a local volume.
   */
  protected CIMObjectPath createRemoteVolumeCOP(String boxName, int lssNumber, int volumeID) {
    CIMObjectPath volCOP = new CIMObjectPath("IBMTSESS_RemoteVolume",
					     ((CIMHardwareClient) getHardwareClient()).getNameSpace());
    volCOP.addKey("EssID",
		  new CIMValue(boxName, new CIMDataType(CIMDataType.STRING)));
    volCOP.addKey("LssID",
		  new CIMValue(toLssHexString(lssNumber), new CIMDataType(CIMDataType.STRING)));
    volCOP.addKey("VolID",
		  new CIMValue(toVolumeHexString(toVolumeDeviceID(lssNumber, volumeID)), 
			       new CIMDataType(CIMDataType.STRING)));
    return volCOP;
  } 

  /**
   * Gets the CIMObjectPath for the volume.  If the volume is known (from the memory map
   * or, when there is no memory map, from a getInstance call to the CIM server), the
   * IBMTSESS_Volume object path is returned, otherwise the IBMTSESS_RemoteVolume one.
   *
   * @param boxName - the name of the ESS.
   * @param logicalSubsystem - the LSS number.
   * @param volumeID - the volume number within the LSS.
   * @return - The object path of the volume.
   */
  protected CIMObjectPath createCIMVolume(String boxName,
					  int logicalSubsystem, 
					  int volumeID) {
    ESSVolumeIdentification essVol = new ESSVolumeIdentification(boxName, 
								 logicalSubsystem,
								 volumeID);
    Trace.entry(this, "createCIMVolume(String,int,int)",
                "Creating CIMObjectPath for volume " + essVol.toString());
    // the return object
    CIMObjectPath cimVolume = null;
    CIMHardwareClient hwClient = (CIMHardwareClient) getHardwareClient();
    CIMObjectPath volumeCOP = null;
    boolean isInCimom = false, calledCimom = false;
    // Only after initialization is the memory map trusted at volume level. Before that, a volume
    // on a device the map already holds counts as local even if the volume itself is not cached
    // yet.
    if(hasInitializationCompleted() && getMemoryMap() != null) {
      try {
	// A map lookup failure leaves isInCimom false, so the volume falls back to the remote object
	// path.
	isInCimom = memoryMap.containsVolume(boxName, logicalSubsystem, new ESSVolumeIdentification(boxName, logicalSubsystem,  volumeID));
      } catch (DeviceMemoryMapException e) {}
    } else {         
      if (getMemoryMap() != null) {
	// only the device is checked at this point
	isInCimom = memoryMap.containsDevice(boxName);
      } else {
	// no memory map: ask the CIM server directly
	calledCimom = true;
	
	// create a CIMObject path for the Volume that were looking for.
	volumeCOP = createVolumeCOP(boxName,logicalSubsystem,volumeID);
	CIMInstance cimInstance = null;
	try {
	  // A failed getInstance is treated like an absent instance, so the volume is reported as
	  // remote.
	  cimInstance = hwClient.getInstance(volumeCOP, false);
	} catch (CIMHardwareException bogus) {
	}
	if (cimInstance != null) {
	  // exists in CIMOM
	  isInCimom = true;
	}
      }
    }
    if(isInCimom) {
      // volume is known as a local volume
      cimVolume = createVolumeCOP(boxName, logicalSubsystem, volumeID);
    } else {
      // otherwise use the remote representation 
      cimVolume = createRemoteVolumeCOP(boxName, logicalSubsystem, volumeID);
    }
    // cimVolume is never null here, because both branches above assign it.
    Trace.exit(this, "createCIMVolume(String,int,int)",
	       "Creation Complete of CIMObjectPath for volume " + essVol.toString() + ", CallToCimom=" + calledCimom + ", cimVolume=" + cimVolume.toString());
    return cimVolume;
  }

  //
  // Collection Abstractions Here
  //

  /**
   * Helper method that derives the correct synchronization object path based on
   * the source and target (local verses remote).
   * @param source - the object path of the source volume.
   * @param target - the object path of the target volume.
   * @return the object path of the synchronization pair.
   */
  protected CIMObjectPath createCIMSynchronization(CIMObjectPath source, CIMObjectPath target) {
    CIMObjectPath pair = null;
    // The source is checked first, so a pair with both volumes remote becomes a RemoteSource
    // synchronization.
    if (source.getObjectName().equals("IBMTSESS_RemoteVolume")) {
      pair = new CIMObjectPath("IBMTSESS_RemoteSourceStorageSynchronized",
			       ((CIMHardwareClient) getHardwareClient()).getNameSpace());
    } else if (target.getObjectName().equals("IBMTSESS_RemoteVolume")) {
      pair = new CIMObjectPath("IBMTSESS_RemoteTargetStorageSynchronized",
			       ((CIMHardwareClient) getHardwareClient()).getNameSpace());
    } else {
      // local with local pair
      return createLocalSynchronization(source, target);
    }
    pair.addKey("SystemElement",
		new CIMValue(source, CIMDataType.getPredefinedType(CIMDataType.REFERENCE)));
    pair.addKey("SyncedElement",
		new CIMValue(target, CIMDataType.getPredefinedType(CIMDataType.REFERENCE)));
    return pair;
  }  
  
  protected CIMObjectPath createLocalSynchronization(CIMObjectPath source, CIMObjectPath target) {
    CIMObjectPath pair = new CIMObjectPath("IBMTSESS_StorageSynchronized",
					   ((CIMHardwareClient) getHardwareClient()).getNameSpace());
    pair.addKey("SystemElement",
		new CIMValue(source, CIMDataType.getPredefinedType(CIMDataType.REFERENCE)));
    pair.addKey("SyncedElement",
		new CIMValue(target, CIMDataType.getPredefinedType(CIMDataType.REFERENCE)));
    return pair;
  }
  
  /**
  * Builds an ESSVolumeIdentification from an IBMTSESS_Volume instance.  The cca is
  * derived from the DeviceID and the LSS.
  */
  public ESSVolumeIdentification buildESSVolume(CIMInstance volInstance) {
    if(volInstance == null) {
      return null;
    }
    if(!volInstance.getClassName().equals("IBMTSESS_Volume")) {
      Trace.trace(2048L, this, "buildESSVolume(CIMInstance)",
		  "(" + getHardwareClient().getHardwareLocation() + ") Invalid class type for method.  " +
		  "Requires IBMTSESS_Volume, input received=" + volInstance.getClassName() +
		  " for instance=" + volInstance);
      return null;
    }
    // DeviceID and lss are parsed as hex with no guard, so a missing or malformed value throws out
    // of this method. Only the SSID below is guarded.
    int volumeID = Integer.parseInt((String) volInstance.getProperty("DeviceID").getValue().getValue(), 16);
    int currentLss = Integer.parseInt((String) volInstance.getProperty("lss").getValue().getValue(), 16);
    String currentEssName = (String) volInstance.getProperty("SystemName").getValue().getValue();
    // -1 marks an SSID that was missing or not valid hex.
    int ssid = -1;
    try {
      ssid = Integer.parseInt((String) volInstance.getProperty("ss").getValue().getValue(), 16);
    } catch (Throwable t) {
        Trace.trace(8192L, this, "buildESSVolume(CIMInstance)",
                    "(" + getHardwareClient().getHardwareLocation() + ") " +
                    "Unknown error obtaining SSID from the IBMTSESS_Volume" +
                    " where ESS is " + currentEssName + " and LSS is " + currentLss +
                    " with volumeID " + volumeID);
        Trace.exception(this, "startSpecificPopulation()", t);
    }
    ESSVolumeIdentification theVolume = new ESSVolumeIdentification(currentEssName, ssid, 
								    currentLss, 
								    toVolumeCca(currentLss,volumeID));
    String volumeFormat = (String) volInstance.getProperty("format").getValue().getValue();
    float capacity = ((Float) volInstance.getProperty("cap").getValue().getValue()).floatValue();
    // A null format throws a NullPointerException here.
    if(volumeFormat.equals("FB")) {
      // capacity is reported in GB
      theVolume.setCapacity((long) (capacity*1000000000));
      theVolume.setCapacityUnit("Bytes");
      theVolume.setVolumeType(0);
      theVolume.setSubsystemType(0);
    } else {
      // The cylinder count is truncated toward zero.
      theVolume.setCapacity((long) capacity);
      theVolume.setCapacityUnit("Cyls");
      theVolume.setSubsystemType(1);
      if (volumeFormat.equals("3390")) {
	theVolume.setVolumeType(1);
      } else if (volumeFormat.equals("3380")) {
	theVolume.setVolumeType(2);
      } else {
	// -2 marks a format that is neither FB, 3390 nor 3380.
	theVolume.setVolumeType(-2);
      }
    }
    return theVolume;
  }

  /**
   * getMemoryMap - Returns the MemoryMap.
   */
  public DeviceMemoryMap getMemoryMap() {
    return memoryMap;
  }
}
