package com.ibm.storage.hw.ess;

import com.ibm.storage.hw.DeviceMemoryMapException;

/**
* An exception thrown when a LSS volume is invalid or is not found when traversing device memory maps
*/
public class LSSNotFoundException extends DeviceMemoryMapException
{
   /**
    * Also thrown when a volume is missing from an LSS that exists.
    */
   public LSSNotFoundException()
   {
      super();
   }
// end constructor

   public LSSNotFoundException(String details)
   {
      super(details);
   }
// end constructor

}
//end class
