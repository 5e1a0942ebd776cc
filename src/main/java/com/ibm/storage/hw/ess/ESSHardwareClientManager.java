package com.ibm.storage.hw.ess;

import com.ibm.storage.hw.ClientStartupException;
import com.ibm.storage.hw.HardwareClient;
import com.ibm.storage.hw.HardwareClientManager;
import com.ibm.storage.hw.ess.cim.ESSHardwareClient;

/**
* The manager of ESS Hardware clients.
*/
public class ESSHardwareClientManager extends HardwareClientManager
{
// ************************************
// Public methods
// ************************************

   public ESSHardwareClientManager()
   {
   }
// end constructor

// ************************************
// Instance methods
// ************************************

   /**
   * This method will create an ESSHardwareClient.
   *
   * @param deviceParms ESS credentials
   * @return ESSHardwareClient result
   * @throws ClientStartupException If an error occurs
   */
   protected HardwareClient startHardwareClient(String[] deviceParms) throws ClientStartupException
   {
      // Check the input
      if (deviceParms == null)
      {
         // A null array is reported by naming the parameter itself.
         throw new ClientStartupException("IWNH1210E", new String[]
                                    {"deviceParms"}, "The parameters for the command are null.");
      }
      // end if

      // Check the length
      if (deviceParms.length != 5)
      {
         // Exactly five entries are required. The inserts are the actual length, the parameter
         // name and the expected length. Entries 0 to 3 are passed as strings; entry 4 is parsed
         // with Integer.parseInt, so a non-numeric value throws NumberFormatException, not
         // ClientStartupException.
         throw new ClientStartupException("IWNH1213E", new String[]
                                    {Integer.toString(deviceParms.length), "deviceParms",
                                    Integer.toString(5)}, "The device " +
                                    "parameters for the command are the incorrect length.  Need " + 5 +
                                    ", " +
                                    "have " + deviceParms.length);
      }
      // end if

      // Get the hardware layer
      ESSHardwareLayer hwLayer = (ESSHardwareLayer)getHardwareLayer();
      // Only null is checked here. A layer of another type would already have failed the cast with
      // ClassCastException.
      if (hwLayer == null)
      {
         throw new ClientStartupException("IWNH1210E", new String[]
                                    {"getHardwareLayer()"}, "The hardware " +
                                    "layer reference was null in the client manager");
      }
      // end if

      return( new ESSHardwareClient(hwLayer, deviceParms[0],
                                    deviceParms[1], deviceParms[2],
                                    deviceParms[3], Integer.parseInt(deviceParms[4])));
   }
// end startHardwareClient
}
// end class
