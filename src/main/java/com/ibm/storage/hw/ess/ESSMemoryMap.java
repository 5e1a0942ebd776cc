package com.ibm.storage.hw.ess;

import com.ibm.storage.hw.DeviceMemoryMap;
import com.ibm.storage.hw.DeviceNotFoundException;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* The layout of the ESS subsystems in memory.  This layout contains
* ESSs for which LSS objects are maintained.
*/
public final class ESSMemoryMap extends DeviceMemoryMap
{
   // This is a cache for the volume space key -> tagged volume space.
   private Hashtable volumeSpaceCache = null;

   /**
   * Creates a new ESSMemoryMap
   */
   public ESSMemoryMap()
   {
      // Hashtable rejects null keys and values, so setVolumeSpace and getVolumeSpace throw
      // NullPointerException on null.
      volumeSpaceCache = new Hashtable();
   }
//end constructor

   //We have the constructors, now look at the methods for adding, removing, and querying items

   /**
   * Adds an LSS to the ESS
   *
   * @param essName       The ESS name
   * @param lssNumber     The LSS number
   *
   * @throws DeviceNotFoundException Thrown if ESS does not exist in memory.
   */
   public synchronized void addLss(String essName, int lssNumber) throws DeviceNotFoundException
   {
      // Each ESS is a map from the Integer LSS number to a list of volumes. Adding an LSS that
      // already exists replaces its list with an empty one and drops its volumes.
      Map ess = getDevice(essName);
      ess.put(new Integer(lssNumber), new ArrayList());
   }
//end addLss

   /**
   * Removes an LSS from the ESS
   *
   * @param essName       The ESS name
   * @param lssNumber     The LSS number
   *
   * @throws DeviceNotFoundException Thrown if ESS does not exist in memory.
   */
   public synchronized void removeLss(String essName, int lssNumber) throws DeviceNotFoundException
   {
      Map ess = getDevice(essName);
      // Removing an LSS that is not present does nothing. A missing ESS still throws.
      ess.remove(new Integer(lssNumber));
   }
//end removeLss

   /**
   * Determines whether the ESS contains an LSS
   *
   * @param essName       The ESS name
   * @param lssNumber     The LSS number
   *
   * @return true if the LSS exists, false otherwise
   *
   * @throws DeviceNotFoundException Thrown if ESS does not exist in memory.
   */
   public synchronized boolean containsLss(String essName, int lssNumber)
   throws DeviceNotFoundException
   {
      // A missing ESS throws rather than returning false.
      Map ess = getDevice(essName);
      return ess.containsKey(new Integer(lssNumber));
   }
//end containsLss

   /**
   * Get the list of volume identifications that are in the LSS of an ESS
   *
   * @param essName       The ESS name
   * @param lssNumber     The LSS number
   *
   * @return list of volumes in the LSS.
   *
   * @throws DeviceNotFoundException Thrown if ESS does not exist in memory.
   * @throws LSSNotFoundException Thrown if LSS does not exist in memory.
   */
   public synchronized ESSVolumeIdentification[] getVolumeList(String essName, int lssNumber)
   throws DeviceNotFoundException, LSSNotFoundException
   {
      List lss = getLSS(essName, lssNumber);
      // A new array is returned in insertion order, so changing it does not alter the stored list.
      ESSVolumeIdentification[] volList = new ESSVolumeIdentification[lss.size()];
      for(int i = 0; i < volList.length; i++)
      {
         volList[i] = (ESSVolumeIdentification)lss.get(i);
      }
//end for

      return volList;
   }
//end getVolumeList

   /**
   * Adds an volume to the ESS and LSS.  If the ESS does not exist, the
   * Volume is not added to the memory map.
   *
   * @param essName The ESS name
   * @param lssNumber The LSS number
   * @param volume The Volume object
   *
   * @throws DeviceNotFoundException Thrown if ESS does not exist in memory.
   * @throws LSSNotFoundException Thrown if LSS does not exist in memory.
   */
   public synchronized void addVolume(String essName, int lssNumber, ESSVolumeIdentification volume)
   throws DeviceNotFoundException, LSSNotFoundException
   {
      List lss = getLSS(essName, lssNumber);
      // Volumes are not checked for duplicates; an equal volume added twice is stored twice.
      lss.add(volume);
   }
//end addVolume

   /**
   * Removes a volume from the memory of an LSS in an ESS
   *
   * @param essName The ESS name
   * @param lssNumber The LSS number
   * @param volume The volume to be removed
   *
   * @throws DeviceNotFoundException Thrown if ESS does not exist in memory.
   * @throws LSSNotFoundException Thrown if LSS does not exist in memory.
   */
   public synchronized void removeVolume(String essName, int lssNumber, ESSVolumeIdentification volume)
   throws DeviceNotFoundException, LSSNotFoundException
   {
      List lss = getLSS(essName, lssNumber);
      // Only the first volume equal to the argument is removed, and an absent volume is ignored.
      lss.remove(volume);
   }
//end removeVolume

   /**
   * Checks for the existence of a volume in an LSS of an ESS
   *
   * @param essName The ESS name
   * @param lssNumber The LSS number
   * @param volume The volume to look for
   *
   * @return true if the volume exists, else false
   *
   * @throws DeviceNotFoundException Thrown if ESS does not exist in memory.
   * @throws LSSNotFoundException Thrown if LSS does not exist in memory.
   */
   public synchronized boolean containsVolume(String essName, int lssNumber, ESSVolumeIdentification volume)
   throws DeviceNotFoundException, LSSNotFoundException
   {
      List lss = getLSS(essName, lssNumber);
      return lss.contains(volume);
   }
//end containsVolume

   /**
   * Returns the volume from the memory map in the specified LSS of the ESS
   *
   * @param essName The ESS name
   * @param lssNumber The LSS number
   * @param volume The volume to search for
   *
   * @return ESS volume
   *
   * @throws DeviceNotFoundException if essName is not in the memory map
   * @throws LSSNotFoundException if specified LSS is not in the memory map for the ESS,
   *         or the volume is not in the LSS
   */
   public synchronized ESSVolumeIdentification getVolume(String essName, int lssNumber, ESSVolumeIdentification volume)
   throws DeviceNotFoundException, LSSNotFoundException
   {
      List lss = getLSS(essName, lssNumber);
      // The match uses equals, and the stored instance is returned, which may be a different
      // object from the argument.
      int index = lss.indexOf(volume);
      if(index < 0)
      {
         // A missing volume is reported with the same exception type as a missing LSS.
         throw new LSSNotFoundException("Volume not found in LSS");
      }
//end if
      return (ESSVolumeIdentification)lss.get(index);
   }
//end getVolume

   private List getLSS(String essName, int lssNumber)
   throws DeviceNotFoundException, LSSNotFoundException
   {
      Map ess = getDevice(essName);
      // LSS lists are keyed by the boxed LSS number, so callers pass the plain int.
      List lss = (List)ess.get(new Integer(lssNumber));
      if(lss == null)
      {
         throw new LSSNotFoundException( "LSS " + lssNumber + " not found in ESS " + essName );
      }
//end if

      return lss;
   }
//end getLSS

   /**
   * Get an Iterator containing all LSSs for all ESSs
   *
   * @return Iterator containing all LSSs
   */
   public synchronized Iterator getAllLSSs()
   {
      return getAllDeviceValues().iterator();
   }
//end getAllLSSs

   public void setVolumeSpace(String volumeSpaceKey, Object volumeSpaceCOP)
   {
      volumeSpaceCache.put(volumeSpaceKey, volumeSpaceCOP);
   }
//end setVolumeSpace

   public Object getVolumeSpace(String volumeSpaceKey)
   {
      // Returns null when nothing is stored under the key.
      return( volumeSpaceCache.get(volumeSpaceKey) );
   }
//end getVolumeSpace

}
//end class
