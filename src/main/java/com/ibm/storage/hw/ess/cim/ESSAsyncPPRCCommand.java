package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;
import com.ibm.cim.UnsignedInt16;
import com.ibm.storage.hw.cim.CIMCommandException;
import com.ibm.storage.hw.cim.CIMCommandProcessor;
import com.ibm.storage.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.storage.hw.results.ess.QuerySessionResult;
import com.ibm.storage.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCSessionsAndDevicesResult;

import java.util.Vector;

/**
 *  Helper class serving as a wrapper for the <code>CIMCommandProcessor</code>
 *  for specific AsyncPPRC command handling.
 */
final class ESSAsyncPPRCCommand extends CIMCommandProcessor implements ESSCommandOptions {

   /**
    * A CIMCommandProcessorStartupException from the superclass constructor propagates, so no
    * instance is created when startup fails.
    */
   public ESSAsyncPPRCCommand(ESSHardwareClient hardwareClient) throws CIMCommandProcessorStartupException {
      super(hardwareClient);
   }

   protected final String getStorageConfigurationConstant() {
      return "IBMTSESS_AsyncPPRCService";
   }

   protected final String getStorageSystemConstant() {
      return "IBMTSESS_StorageSystem";
   }

   /**
    * The same name is returned for every system; systemName is not consulted.
    */
   protected final String getStorageConfigurationName(String systemName) {
      return "AsyncPPRCService";
   }

   /**
    * Builds the "ess:lss:ssid" key with both numbers in lowercase hex and no zero padding. For
    * example, essName "X1", lssNumber 18 and ssid 256 give "X1:12:100". A negative number becomes
    * eight hex digits, so -1 gives "ffffffff", and a null essName appears as "null".
    */
   private String buildLSSString(String essName, int lssNumber, int ssid) {
      return essName + ":" + Integer.toHexString(lssNumber) + ":"
            + Integer.toHexString(ssid);
   }

   /**
    * manageSession - method to manipulate an Async PPRC session
    * 
    * @param  sessionOperation   int     specify the operation to be performed on the session
    * @param  sessionType        String  specify session type
    * @param  sessionNumber      int     the session number
    * @param  essName            String  the serial number of the ESS
    * @param  lssNumber          int     the LSS ID
    * @param  ssid               int     the SSID of the LSS
    * @return CommandResult
    */
   public CommandResult manageSession(int sessionOperation, String sessionType, int sessionNumber,
         String essName, int lssNumber, int ssid) {
      // The parameter text is built once and reused as the prefix of the exit trace, so both trace
      // lines carry the same parameters.
      StringBuffer strBuffer = new StringBuffer(
            new StringBuffer()
                  .append("(").append(getHardwareClient().getHardwareLocation()).append(") ")
                  .append("CIM Command Parameters(ManageSession): sessionOperation=").append(sessionOperation)
                  .append(", sessionNumber=").append(sessionNumber)
                  .append(", sessionType=").append(sessionType)
                  .append(", essName=").append(essName)
                  .append(", lssNumber=").append(lssNumber)
                  .append(", ssid=").append(ssid)
                  .toString());
      Trace.trace(8192L, this, "manageSession(int,String,int,String,int,int)", strBuffer.toString());

      // All four inputs are always sent. Unlike manageAsyncPPRC, nothing here is optional.
      Vector inputParams = new Vector();
      inputParams.add(new CIMProperty("Operation", new CIMValue(
            new UnsignedInt16(sessionOperation), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      inputParams.add(new CIMProperty("SessionNumber", new CIMValue(
            new UnsignedInt16(sessionNumber), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      inputParams.add(new CIMProperty("SessionType", new CIMValue(
            sessionType, CIMDataType.getPredefinedType(CIMDataType.STRING))));
      // The LSS property carries the combined key from buildLSSString rather than separate
      // numbers.
      inputParams.add(new CIMProperty("LSS", new CIMValue(
            buildLSSString(essName, lssNumber, ssid), CIMDataType.getPredefinedType(CIMDataType.STRING))));

      int returnCode = -1;
      Vector output = new Vector();
      try {
         // The command is routed by essName, the same serial that prefixes the LSS key.
         returnCode = runCommand(essName,"ManageSession", inputParams, output);
      } catch (CIMCommandException ex) {
         // On a CIM failure the result carries only the hardware message and inserts. No return
         // code is recorded and the exit trace is skipped.
         Trace.exception(this, "manageSession(int,String,int,String,int,int)", ex);
         return new CommandResult(ex.hwMessage(), ex.messageInserts());
      }
      // Any nonzero code, including a negative one, is reported under the same message key, with
      // the code and the LSS key as inserts.
      CommandResult theResult = new CommandResult(returnCode);
      if (returnCode != 0) {
         theResult.setMsgKey("IWNH1002E");
         theResult.setInserts(new String[] { Integer.toString(returnCode), buildLSSString(essName, lssNumber, ssid)});
      }
      Trace.exit(this, "manageSession(int,String,int,String,int,int)",
            strBuffer.toString() + ", Result=" + theResult);
      return theResult;
   }

   /**
    * manageSessionMember - method to manipulate volumes on an Async PPRC session
    * 
    * @param  sessionOperation   int     specify the operation for session volume
    * @param  sessionType        String  specify the type of session
    * @param  sessionNumber      int     the session number
    * @param  essName            String  the serial number of the ESS
    * @param  lssNumber          int     the LSS ID of the volumes
    * @param  ssid               int     the SSID of the LSS
    * @param  volumeNumbers      int[]   array of the volume numbers within the LSS
    * @return CommandResult
    */
   public CommandResult manageSessionMember(int sessionOperation, String sessionType, int sessionNumber,
         String essName, int lssNumber, int ssid, int[] volumeNumbers) {
      StringBuffer strBuffer = new StringBuffer(
            new StringBuffer()
                  .append("(").append(getHardwareClient().getHardwareLocation()).append(") ")
                  .append("CIM Command Parameters(ManageSessionVolume): sessionOperation=").append(sessionOperation)
                  .append(", sessionNumber=").append(sessionNumber)
                  .append(", sessionType=").append(sessionType)
                  .append(", essName=").append(essName)
                  .append(", lssNumber=").append(lssNumber)
                  .append(", ssid=").append(ssid)
                  .toString());
      // volumeNumbers must not be null, because its length is read here. An empty array sends an
      // empty Volume array.
      int arrayLen = volumeNumbers.length;
      for (int i = 0; i < arrayLen; i++)
         strBuffer.append(
               ", volume[" + i + "]=" + volumeNumbers[i]);
      Trace.trace(8192L, this, "manageSessionMember(int,String,int,String,int,int,int[])", strBuffer.toString());

      // build the volumes names using the lssNumber
      // Each volume number becomes a device string within lssNumber. Entries keep the caller's
      // order, one per input volume, with duplicates kept.
      String[] volumes = new String[arrayLen];
      for (int i = 0; i < arrayLen; i++)
         volumes[i] = ESSStateMonitor.toVolumeHexString(ESSStateMonitor.toVolumeDeviceID(lssNumber, volumeNumbers[i]));

      Vector inputParams = new Vector();
      inputParams.add(new CIMProperty("Operation", new CIMValue(
            new UnsignedInt16(sessionOperation), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      inputParams.add(new CIMProperty("SessionNumber", new CIMValue(
            new UnsignedInt16(sessionNumber), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      inputParams.add(new CIMProperty("SessionType", new CIMValue(
            sessionType, CIMDataType.getPredefinedType(CIMDataType.STRING))));
      inputParams.add(new CIMProperty("LSS", new CIMValue(
            buildLSSString(essName, lssNumber, ssid), CIMDataType.getPredefinedType(CIMDataType.STRING))));
      inputParams.add(new CIMProperty("Volume", new CIMValue(
            volumes, CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));

      int returnCode = -1;
      Vector output = new Vector();
      try {
         // This sends the same properties as manageSession plus Volume, under a different command
         // name.
         returnCode = runCommand(essName,"ManageSessionVolume", inputParams, output);
      } catch (CIMCommandException ex) {
         Trace.exception(this, "manageSessionMember(int,String,int,String,int,int,int[])", ex);
         return new CommandResult(ex.hwMessage(), ex.messageInserts());
      }
      CommandResult theResult = new CommandResult(returnCode);
      if (returnCode != 0) {
         theResult.setMsgKey("IWNH1002E");
         // The error inserts name the LSS key, not the individual volumes.
         theResult.setInserts(new String[] { Integer.toString(returnCode), buildLSSString(essName, lssNumber, ssid)});
      }
      Trace.exit(this, "manageSessionMember(int,String,int,String,int,int,int[])",
            strBuffer.toString() + ", Result=" + theResult);
      return theResult;
   }

   /**
    * manageAsyncPPRC - method to manipulate an Async PPRC session
    *
    * @param  sessionOperation         int                    specify the operation to be performed
    * @param  sessionType              String                 specify the type of session
    * @param  sessionNumber            int                    the session number
    * @param  masterESS                String                 the serial number of the master ESS
    * @param  masterLSS                int                    the LSS ID of the master LSS
    * @param  masterSSID               int                    the SSID of the master LSS
    * @param  controlPath              AsyncPPRCControlPaths  the control paths
    * @param  consistencyGroupInterval int                    consistency group interval; negative to leave unset
    * @param  maxXDCCoordinationTime   int                    maximum coordination time; negative to leave unset
    * @param  maxConsistencyGroupDrain int                    maximum consistency group drain time; negative to leave unset
    * @return CommandResult
    */
   public CommandResult manageAsyncPPRC(int sessionOperation, String sessionType, int sessionNumber,
         String masterESS, int masterLSS, int masterSSID, AsyncPPRCControlPaths controlPath,
         int consistencyGroupInterval, int maxXDCCoordinationTime, int maxConsistencyGroupDrain) {
      StringBuffer strBuffer = new StringBuffer(
            new StringBuffer()
                  .append("(").append(getHardwareClient().getHardwareLocation()).append(") ")
                  .append("CIM Command Parameters(ManageAsyncPPRC): sessionOperation=").append(sessionOperation)
                  .append(", sessionNumber=").append(sessionNumber)
                  .append(", sessionType=").append(sessionType)
                  .append(", masterESS=").append(masterESS)
                  .append(", controlPath=").append(controlPath)
                  .append(", consistencyGroupInterval=").append(consistencyGroupInterval)
                  .append(", maxXDCCoordinationTime=").append(maxXDCCoordinationTime)
                  .append(", maxConsistencyGroupDrain=").append(maxConsistencyGroupDrain)
                  .toString());
      Trace.trace(8192L, this,
            "manageAsyncPPRC(int,String,int,String,AsyncPPRCControlPaths,int,int,int)",
            strBuffer.toString());

      Vector inputParams = new Vector();
      inputParams.add(new CIMProperty("Operation", new CIMValue(
            new UnsignedInt16(sessionOperation), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      inputParams.add(new CIMProperty("SessionNumber", new CIMValue(
            new UnsignedInt16(sessionNumber), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      inputParams.add(new CIMProperty("SessionType", new CIMValue(
            sessionType, CIMDataType.getPredefinedType(CIMDataType.STRING))));
      inputParams.add(new CIMProperty("MasterLSS", new CIMValue(
            buildLSSString(masterESS, masterLSS, masterSSID), CIMDataType.getPredefinedType(CIMDataType.STRING))));
      // controlPath must not be null. The call on it throws before any command is sent.
      inputParams.add(new CIMProperty("ControlPath", new CIMValue(
            controlPath.getAllControlPaths(), CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY))));
      // Each timing value is sent only when it is zero or positive. A negative value omits the
      // property, so the command runs without it.
      if (consistencyGroupInterval >= 0)
         inputParams.add(new CIMProperty("ConsistencyGroupInterval", new CIMValue(
               new UnsignedInt16(consistencyGroupInterval), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      if (maxXDCCoordinationTime >= 0)
         inputParams.add(new CIMProperty("MaxXDCCoordinationTime", new CIMValue(
               new UnsignedInt16(maxXDCCoordinationTime), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      if (maxConsistencyGroupDrain >= 0)
         inputParams.add(new CIMProperty("MaxConsistencyGroupDrain", new CIMValue(
               new UnsignedInt16(maxConsistencyGroupDrain), CIMDataType.getPredefinedType(CIMDataType.UINT16))));

      int returnCode = -1;
      Vector output = new Vector();
      try {
         // The command is sent to the master ESS only.
         returnCode = runCommand(masterESS,"ManageAsyncPPRC", inputParams, output);
      } catch (CIMCommandException ex) {
         Trace.exception(this, "manageAsyncPPRC(int,String,int,String,AsyncPPRCControlPaths,int,int,int)", ex);
         return new CommandResult(ex.hwMessage(), ex.messageInserts());
      }
      CommandResult theResult = new CommandResult(returnCode);
      if (returnCode != 0) {
         theResult.setMsgKey("IWNH1002E");
         // Here the second insert is the master ESS serial, not the LSS key used by the other
         // manage methods.
         theResult.setInserts(new String[] { Integer.toString(returnCode), masterESS});
      }
      Trace.exit(this, "manageAsyncPPRC(int,String,int,String,AsyncPPRCControlPaths,int,int,int)",
            strBuffer.toString() + ", Result=" + theResult);
      return theResult;
   }

   /**
    * queryXDCSessionsAndDevices - method for querying information about the sessions detected on the given
    * storage system
    * 
    * @param  sessionNumber int     the session number
    * @param  sessionType   String  the PPRC type of the session
    * @param  essName       String  the serial number of the storage system
    * @param  lssNumber     int     the LSS ID
    * @param  ssid          int     the SSID of the LSS
    * @return QueryXDCSessionsAndDevicesResult
    */
   public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(int sessionNumber, String sessionType,
         String essName, int lssNumber, int ssid) {
      QueryXDCSessionsAndDevicesResult theResult = new QueryXDCSessionsAndDevicesResult();
      // A fresh empty Vector is passed because queryRunner appends its session properties to
      // whatever vector it receives.
      queryRunner("QueryXDCSessionsAndDevices", sessionNumber, sessionType, essName, lssNumber, ssid, new Vector(),
            theResult);
      return theResult;
   }

   /**
    * queryXDCOutOfSyncStatus - method for querying the XDC out of sync status
    * 
    * @param  sessionNumber int     the session number
    * @param  sessionType   String  the PPRC type of the session
    * @param  essName       String  the serial number of the master ESS
    * @param  lssNumber     int     the LSS ID of the master LSS of the copy pair
    * @param  ssid          int     the SSID of the master LSS
    * @return QueryXDCOutOfSyncStatusResult
    */
   public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(int sessionNumber, String sessionType, String essName,
         int lssNumber, int ssid) {
      // query option 0
      UnsignedInt16[] commandOptions = new UnsignedInt16[1];
      commandOptions[0] = new UnsignedInt16(0);
      Vector inputParams = new Vector();
      inputParams.add(new CIMProperty("Options",
            new CIMValue(commandOptions, CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))
      ));
      QueryXDCOutOfSyncStatusResult theResult = new QueryXDCOutOfSyncStatusResult();
      // queryRunner appends SessionNumber, SessionType and Scope after Options, so Options always
      // comes first in the list.
      queryRunner("QueryXDCOutOfSyncStatus", sessionNumber, sessionType, essName, lssNumber, ssid, inputParams,
            theResult);
      return theResult;
   }

   /**
    * queryAsyncPPRCStatus - method for querying the Async PPRC Status
    * 
    * @param  sessionNumber int     the session number
    * @param  sessionType   String  the PPRC type of the session
    * @param  essName       String  the serial number of the master ESS
    * @param  lssNumber     int     the LSS ID of the master LSS of the copy pair
    * @param  ssid          int     the SSID of the master LSS
    * @return QueryAsyncPPRCStatusResult
    */
   public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(int sessionNumber, String sessionType, String essName,
         int lssNumber, int ssid) {
      QueryAsyncPPRCStatusResult theResult = new QueryAsyncPPRCStatusResult();
      queryRunner("QueryAsyncPPRCStatus", sessionNumber, sessionType, essName, lssNumber, ssid, new Vector(),
            theResult);
      return theResult;
   }

   /**
    * queryXDCIncrementStatus - method for querying the Increment Status
    * 
    * @param  sessionNumber int     the session number
    * @param  sessionType   String  the PPRC type of the session
    * @param  essName       String  the serial number of the master ESS
    * @param  lssNumber     int     the LSS ID of the master LSS of the copy pair
    * @param  ssid          int     the SSID of the master LSS
    * @return QueryXDCIncrementStatusResult
    */
   public QueryXDCIncrementStatusResult queryXDCIncrementStatus(int sessionNumber, String sessionType, String essName,
         int lssNumber, int ssid) {
      // query options 0 through 3
      UnsignedInt16[] commandOptions = new UnsignedInt16[4];
      commandOptions[0] = new UnsignedInt16(0);
      commandOptions[1] = new UnsignedInt16(1);
      commandOptions[2] = new UnsignedInt16(2);
      commandOptions[3] = new UnsignedInt16(3);
      Vector inputParams = new Vector();
      inputParams.add(new CIMProperty("Options",
            new CIMValue(commandOptions, CIMDataType.getPredefinedType(CIMDataType.UINT16 + CIMDataType.ARRAY))
      ));
      QueryXDCIncrementStatusResult theResult = new QueryXDCIncrementStatusResult();
      // The four options travel in one array property, not as separate properties.
      queryRunner("QueryXDCIncrementStatus", sessionNumber, sessionType, essName, lssNumber, ssid, inputParams,
            theResult);
      return theResult;
   }

   /**
    * queryRunner - private method to handle the logic for the query actions of a session
    *
    * @param  cimCommand    String               The name of the CIM Command to be run
    * @param  sessionNumber int                  the session number
    * @param  sessionType   String               the PPRC type of the session
    * @param  essName       String               the serial number of the storage system
    * @param  lssNumber     int                  the LSS for this session
    * @param  ssid          int                  the SSID of the LSS
    * @param  inputParams   Vector               the input CIM properties for the command
    * @param  theResult     QuerySessionResult   the QueryResult
    */
   private void queryRunner(String cimCommand, int sessionNumber, String sessionType, String essName, int lssNumber,
         int ssid, Vector inputParams, QuerySessionResult theResult) {
      // Runs one session query and fills theResult in place. The session properties are appended
      // to the caller's inputParams, so a vector must not be reused across calls or the properties
      // would repeat.
      StringBuffer strBuffer = new StringBuffer(
            new StringBuffer()
                  .append("(").append(getHardwareClient().getHardwareLocation()).append(") ")
                  .append("CIM Command Parameters[").append(cimCommand).append("]: sessionNumber=")
                  .append(sessionNumber)
                  .append(", sessionType=").append(sessionType)
                  .append(", essName=").append(essName)
                  .toString());
      Trace.trace(8192L, this, "queryRunner(String,int,String,String,int,int,Vector,QuerySessionResult)",
            strBuffer.toString());

      // create CIM properties
      inputParams.add(new CIMProperty("SessionNumber", new CIMValue(
            new UnsignedInt16(sessionNumber), CIMDataType.getPredefinedType(CIMDataType.UINT16))));
      inputParams.add(new CIMProperty("SessionType", new CIMValue(
            sessionType, CIMDataType.getPredefinedType(CIMDataType.STRING))));
      // For queries the LSS key is sent under "Scope" instead of "LSS".
      inputParams.add(new CIMProperty("Scope", new CIMValue(
            buildLSSString(essName, lssNumber, ssid), CIMDataType.getPredefinedType(CIMDataType.STRING))));

      int returnCode = -1;
      Vector output = new Vector();
      try {
         returnCode = runCommand(essName, cimCommand, inputParams, output);
      } catch (CIMCommandException ex) {
         Trace.exception(this, "queryRunner(String,int,String,String,int,int,Vector,QuerySessionResult)", ex);
         // On a CIM failure only the message key and inserts are set. The return code and bitmap
         // stay as they were when the result was created, and the exit trace is skipped.
         theResult.setMsgKey(ex.hwMessage());
         theResult.setInserts(ex.messageInserts());
         return;
      }

      // put the return code and the queried values in the reply
      Trace.trace(8192L, this, "queryRunner(String,int,String,String,int,int,Vector,QuerySessionResult)",
            new StringBuffer()
                  .append("(").append(getHardwareClient().getHardwareLocation()).append(") [")
                  .append(cimCommand).append("] Command output size=").append(output.size())
                  .toString());
      boolean validResults = true;
      Vector queryResults = null;
      // Every output property is scanned. If several are named "Result", the last one wins, and
      // all other outputs are ignored.
      for (int i = 0; i < output.size(); i++) {
         // the "Result" output holds the queried values
         CIMProperty cp = (CIMProperty)output.elementAt(i);
         if (cp.getName().equals("Result"))
            queryResults = (Vector)cp.getValue().getValue();
      }

      // An empty Result vector still counts as present and sets a zero-length bitmap.
      if (queryResults != null) {
         // process the query array
         int arrLen = queryResults.size();
         StringBuffer resultBuffer =
               new StringBuffer(new StringBuffer()
                     .append("(").append(getHardwareClient().getHardwareLocation()).append(") [")
                     .append(cimCommand).append("] QueryResults(size=").append(arrLen).append(")=")
                     .toString());
         // There is one int per Result element, in the same order. For example, a Result of [7, 0,
         // 3] gives bitmapStream {7, 0, 3} and trace text "7|0|3|".
         int[] bitmapStream = new int[arrLen];
         for (int i = 0; i < arrLen; i++) {
            // Every Result element must be an Integer. Any other type throws ClassCastException,
            // which is not caught here.
            bitmapStream[i] = ((Integer)queryResults.get(i)).intValue();
            resultBuffer.append(queryResults.get(i) + "|");
         }
         Trace.trace(8192L, this, "queryRunner(String,int,String,String,int,int,Vector,QuerySessionResult)",
               resultBuffer.toString());
         theResult.setBitmapStream(bitmapStream);
      } else {
         // Without a Result property no bitmap is set, but the return code below is still
         // recorded.
         validResults = false;
         Trace.trace(2048L, this, "queryRunner(String,int,String,String,int,int,Vector,QuerySessionResult)", 
               new StringBuffer()
                     .append("(").append(getHardwareClient().getHardwareLocation()).append(") [")
                     .append(cimCommand)
                     .append("] Query Results were null, will not have a result for the query")
                     .toString());
      }
      // A missing Result is reported as IWNH1004E; a non-zero return code overrides it with
      // IWNH1002E.
      theResult.setCommandReturnCode(returnCode);
      if (!validResults) {
         theResult.setMsgKey("IWNH1004E");
         theResult.setInserts(new String[] { Integer.toString(returnCode), essName});
      }
      if (returnCode != 0) {
         theResult.setMsgKey("IWNH1002E");
         theResult.setInserts(new String[] { Integer.toString(returnCode), essName});
      }
      Trace.exit(this, "queryRunner(String,int,String,String,int,int,Vector,QuerySessionResult)",
            strBuffer.toString() + ", Result=" + theResult);
   }
}
