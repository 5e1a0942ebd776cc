/*
 * Receives remote invocations for an ESSHardwareLayer object and turns each one into a local call
 * on it. The RMI runtime hands dispatch the target object, the call, an operation number and a
 * hash. Dispatch first settles which of 24 operations is meant, either by mapping a method hash to
 * an index or by checking the interface hash. It then reads that operation's arguments from the
 * call's input stream in parameter order, releases the input stream, invokes the matching server
 * method and writes its return value to the result stream. The operations table and the switch
 * cases share one numbering, so index N in the table and case N name the same method.
 */
package com.ibm.storage.hw.ess;

import com.ibm.storage.hw.DeviceServerMapping;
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Holds no per-call state. Its two static fields are final and never written after initialisation,
 * and everything a call needs arrives through the dispatch parameters, so this class adds no
 * mutable state shared between calls.
 */
public final class ESSHardwareLayer_Skel
  implements Skeleton
{
  /**
   * Lists the 24 remote method signatures, indexed by operation number. Entry 0 is
   * addHardwareMapping and entry 23 is updateHardwareMapping, matching switch cases 0 through 23
   * and the opnum values set from method hashes. Inserting, removing or reordering an entry
   * without renumbering both the hash mapping and the switch would send calls to the wrong method.
   * The two queryRelationships overloads sit at 15 and 16 and are told apart only by their index.
   */
  private static final Operation[] operations = { new Operation("com.ibm.storage.hw.results.ServerMappingResult addHardwareMapping(java.lang.String[])"), new Operation("com.ibm.storage.hw.results.CommandResult fcCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.FCFlags, java.lang.String, int, int[], int, int[])"), new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult getPathState(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSPathIdentification[])"), new Operation("com.ibm.storage.hw.results.ess.VolumeStateResult getVolumeState(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], boolean)"), new Operation("com.ibm.storage.hw.results.CommandResult manageAsyncPPRC(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageAsyncPPRCFlags, int, java.lang.String, int, int, com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths, int, int, int)"), new Operation("com.ibm.storage.hw.results.CommandResult manageSession(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageSessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.CommandResult manageSessionMember(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageSessionMemberFlags, int, java.lang.String, int, int, int[])"), new Operation("com.ibm.storage.hw.results.CommandResult pathCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.PathFlags, com.ibm.storage.hw.common.ess.ESSPathIdentification)"), new Operation("com.ibm.storage.hw.results.CommandResult pprcCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.PPRCFlags, java.lang.String, int, int, int[], java.lang.String, int, int, int[])"), new Operation("com.ibm.storage.hw.results.GenericPathStateResult queryAllGenericPaths()"), new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult queryAllPaths(com.ibm.storage.hw.DeviceServerMapping, java.lang.String)"), new Operation("com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.ess.QueryCandidatePathsResult queryCandidatePaths(com.ibm.storage.hw.DeviceServerMapping, int, java.lang.String, int, int, java.lang.String, java.lang.String, int, int, java.lang.String)"), new Operation("com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, int)"), new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult queryPathState(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ESSPathIdentification)"), new Operation("com.ibm.storage.hw.results.RelationshipResult queryRelationships(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"), new Operation("com.ibm.storage.hw.results.RelationshipResult queryRelationships(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"), new Operation("com.ibm.storage.hw.results.ess.QueryXDCIncrementStatusResult queryXDCIncrementStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.ess.QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.ess.QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.ServerMappingResult removeHardwareMapping(java.lang.String)"), new Operation("com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult setConsistencyGroupSetting(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.RelationshipResult syncQueryRelationship(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"), new Operation("com.ibm.storage.hw.results.ServerMappingResult updateHardwareMapping(java.lang.String, java.lang.String[])") };
  /**
   * Checked only when the caller supplies a non-negative operation number. Such a caller must
   * present exactly this value, or dispatch refuses the call before reading any argument.
   */
  private static final long interfaceHash = 8024218780121497979L;
  
  /**
   * Returns a copy of the operation table, so a caller that writes into the returned array leaves
   * the static table and its numbering unchanged. Array clone is shallow, so the Operation
   * elements themselves are shared, not copied.
   */
  public Operation[] getOperations()
  {
    return operations.clone();
  }
  
  /**
   * Resolves the operation number, reads the arguments for that operation, calls the server method
   * and marshals its result. Argument read failures become UnmarshalException and result write
   * failures become MarshalException, each keeping the original cause. Anything the server method
   * itself throws is not caught here and leaves dispatch as thrown. For example, opnum 5 with hash
   * equal to interfaceHash reaches case 5 and calls manageSession. Opnum -1 with hash
   * 9128814888438138858L is first rewritten to 5 and then follows the same path.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative operation number means the caller identifies the method by its hash
    if (opnum < 0)
    {
      // Each recognised method hash rewrites opnum to that method's index in the operations table,
      // so the switch below serves both calling styles the same way. For example, hash
      // 7774703665381668451L becomes opnum 0 and leads to addHardwareMapping. Each hash must stay
      // paired with the index of the same signature in the table.
      if (hash == 7774703665381668451L) {
        opnum = 0;
      } else if (hash == 1602657216770149042L) {
        opnum = 1;
      } else if (hash == -7755125210064377409L) {
        opnum = 2;
      } else if (hash == -2247006841700945910L) {
        opnum = 3;
      } else if (hash == 461163039007935136L) {
        opnum = 4;
      } else if (hash == 9128814888438138858L) {
        opnum = 5;
      } else if (hash == -1227460286537906005L) {
        opnum = 6;
      } else if (hash == -2409051841358319701L) {
        opnum = 7;
      } else if (hash == 3948175233470300985L) {
        opnum = 8;
      } else if (hash == 79149619942558400L) {
        opnum = 9;
      } else if (hash == 4825337091751889774L) {
        opnum = 10;
      } else if (hash == -1463565640026126200L) {
        opnum = 11;
      } else if (hash == 8046485544165010306L) {
        opnum = 12;
      } else if (hash == 8109088039982474943L) {
        opnum = 13;
      } else if (hash == 8005508647131980319L) {
        opnum = 14;
      } else if (hash == 2921834623434757667L) {
        opnum = 15;
      } else if (hash == -7265037794401365602L) {
        opnum = 16;
      } else if (hash == -4830032212162139058L) {
        opnum = 17;
      } else if (hash == 4968731107381688113L) {
        opnum = 18;
      } else if (hash == -6982072359490301969L) {
        opnum = 19;
      } else if (hash == 2156052755256697695L) {
        opnum = 20;
      } else if (hash == -6898147810478197704L) {
        opnum = 21;
      } else if (hash == -7410606260782703703L) {
        opnum = 22;
      } else if (hash == 4581638416649758996L) {
        opnum = 23;
      } else {
        // A negative opnum whose hash matches none of the 24 known values is rejected here, before
        // the input stream is touched.
        throw new UnmarshalException("invalid method hash");
      }
    }
    else if (hash != interfaceHash)
    {
      // Non-negative operation numbers are accepted as indexes only when the interface hash
      // agrees. A caller presenting any other interface hash is stopped with
      // SkeletonMismatchException before its arguments could be read under the wrong signature.
      throw new SkeletonMismatchException("interface hash mismatch");
    }
    // The cast happens before any argument is read. An object that is not an ESSHardwareLayer
    // therefore fails with ClassCastException, and no server method runs.
    ESSHardwareLayer server = (ESSHardwareLayer)obj;
    // Every case follows one pattern: read the arguments inside try, release the input stream in
    // finally, call the server, then open the result stream with the success flag and write the
    // single return value. Values arrive here either as 0 to 23 from the hash mapping or as any
    // non-negative number that passed the interface-hash check; only the second kind can fall
    // through to default.
    switch (opnum)
    {
    case 0: 
      // Declared outside the try so it stays in scope for the server call. Java's
      // definite-assignment rules allow its use after the try because every catch branch rethrows.
      String[] addArgs;
      try
      {
        // The single String[] parameter arrives as one serialized object. A null array sent by the
        // caller is read back as null and passed through to addHardwareMapping unchanged.
        ObjectInput in = call.getInputStream();
        addArgs = (String[])in.readObject();
      }
      catch (IOException e)
      {
        // Stream failures while reading, such as a truncated call, are reported as
        // UnmarshalException with the cause kept.
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        // Raised when a serialized argument names a class this side cannot load; it is reported
        // the same way as a stream failure.
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        // Runs whether reading succeeded or threw. The input stream is therefore released on every
        // path through this case, before the server method runs or before the read exception
        // leaves.
        call.releaseInputStream();
      }
      // Any exception from addHardwareMapping leaves dispatch here, so no result stream is opened
      // and nothing is written by this case.
      ServerMappingResult addResult = server.addHardwareMapping(addArgs);
      try
      {
        // Passing true asks for a result stream that reports a normal return. It is opened only
        // after the server call has returned.
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(addResult);
      }
      catch (IOException e)
      {
        // Failures while writing the result are reported as MarshalException. By then the server
        // method has already run, so its effects stand even though the caller receives an error.
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1: 
      DeviceServerMapping fcMapping;
      FCFlags fcFlags;
      String fcBoxName;
      int fcSourceLss;
      int[] fcSourceVolumes;
      int fcTargetLss;
      int[] fcTargetVolumes;
      try
      {
        // Reads seven arguments in parameter order: three objects, an int, an int[], another int
        // and another int[]. Primitives are read with readInt and arrays with readObject, so
        // swapping one readInt with a readObject would misread everything after it.
        ObjectInput in = call.getInputStream();
        fcMapping = (DeviceServerMapping)in.readObject();
        fcFlags = (FCFlags)in.readObject();
        fcBoxName = (String)in.readObject();
        fcSourceLss = in.readInt();
        fcSourceVolumes = (int[])in.readObject();
        fcTargetLss = in.readInt();
        fcTargetVolumes = (int[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // Arguments go to fcCommand positionally, in the order of entry 1 of the table; the local
      // names do not affect which parameter receives which value.
      CommandResult fcResult = server.fcCommand(fcMapping, fcFlags, fcBoxName, fcSourceLss, fcSourceVolumes, fcTargetLss, fcTargetVolumes);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(fcResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2: 
      DeviceServerMapping[] pathMappings;
      
      ESSPathIdentification[] pathIds;
      try
      {
        // Both arrays arrive as single serialized objects. Their lengths are whatever the caller
        // sent, and this case neither compares nor checks them before calling getPathState.
        ObjectInput in = call.getInputStream();
        pathMappings = (DeviceServerMapping[])in.readObject();
        pathIds = (ESSPathIdentification[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // getPathState and queryPathState share the ESSPathStateResult return type but are separate
      // operations, 2 and 14, with different parameter lists.
      ESSPathStateResult getPathStateResult = server.getPathState(pathMappings, pathIds);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(getPathStateResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 3: 
      DeviceServerMapping[] volumeMappings;
      
      ESSVolumeIdentification[] volumeIds;
      boolean volumeDetailsOnly;
      try
      {
        ObjectInput in = call.getInputStream();
        volumeMappings = (DeviceServerMapping[])in.readObject();
        volumeIds = (ESSVolumeIdentification[])in.readObject();
        // The boolean is read with readBoolean as a primitive, after the two arrays, matching its
        // last place in entry 3's signature.
        volumeDetailsOnly = in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      VolumeStateResult volumeStateResult = server.getVolumeState(volumeMappings, volumeIds, volumeDetailsOnly);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(volumeStateResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 4: 
      DeviceServerMapping asyncMapping;
      
      ManageAsyncPPRCFlags asyncFlags;
      int asyncSessionNumber;
      String asyncMasterEss;
      int asyncMasterLss;
      int asyncMasterSsid;
      AsyncPPRCControlPaths asyncControlPaths;
      int asyncConsistencyGroupInterval;
      int asyncMaxXdcCoordinationTime;
      int asyncMaxConsistencyGroupDrain;
      try
      {
        // Ten arguments, with four objects interleaved among six ints. The sequence of readObject
        // and readInt calls must mirror entry 4 of the table exactly, because one misplaced read
        // shifts every later value.
        ObjectInput in = call.getInputStream();
        asyncMapping = (DeviceServerMapping)in.readObject();
        asyncFlags = (ManageAsyncPPRCFlags)in.readObject();
        asyncSessionNumber = in.readInt();
        asyncMasterEss = (String)in.readObject();
        asyncMasterLss = in.readInt();
        asyncMasterSsid = in.readInt();
        asyncControlPaths = (AsyncPPRCControlPaths)in.readObject();
        asyncConsistencyGroupInterval = in.readInt();
        asyncMaxXdcCoordinationTime = in.readInt();
        asyncMaxConsistencyGroupDrain = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // manageAsyncPPRC receives the ten values positionally, in the same order they were read.
      CommandResult asyncResult = server.manageAsyncPPRC(asyncMapping, asyncFlags, asyncSessionNumber, asyncMasterEss, asyncMasterLss, asyncMasterSsid, asyncControlPaths, asyncConsistencyGroupInterval, asyncMaxXdcCoordinationTime, asyncMaxConsistencyGroupDrain);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(asyncResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 5: 
      DeviceServerMapping sessionMapping;
      
      ManageSessionFlags sessionFlags;
      int sessionNumber;
      String sessionEssName;
      int sessionLss;
      int sessionSsid;
      try
      {
        // Six arguments: two objects, an int, a String object, then two ints, as in entry 5 of the
        // table. This case takes ManageSessionFlags, while cases 11 and 17 to 19 take
        // SessionFlags.
        ObjectInput in = call.getInputStream();
        sessionMapping = (DeviceServerMapping)in.readObject();
        sessionFlags = (ManageSessionFlags)in.readObject();
        sessionNumber = in.readInt();
        sessionEssName = (String)in.readObject();
        sessionLss = in.readInt();
        sessionSsid = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      CommandResult sessionResult = server.manageSession(sessionMapping, sessionFlags, sessionNumber, sessionEssName, sessionLss, sessionSsid);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(sessionResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 6: 
      DeviceServerMapping memberMapping;
      
      ManageSessionMemberFlags memberFlags;
      int memberSessionNumber;
      String memberEssName;
      int memberLss;
      int memberSsid;
      int[] memberVolumes;
      try
      {
        ObjectInput in = call.getInputStream();
        memberMapping = (DeviceServerMapping)in.readObject();
        memberFlags = (ManageSessionMemberFlags)in.readObject();
        memberSessionNumber = in.readInt();
        memberEssName = (String)in.readObject();
        memberLss = in.readInt();
        memberSsid = in.readInt();
        // The int[] is the last argument and is read as an object, so a null array from the caller
        // reaches manageSessionMember as null.
        memberVolumes = (int[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      CommandResult memberResult = server.manageSessionMember(memberMapping, memberFlags, memberSessionNumber, memberEssName, memberLss, memberSsid, memberVolumes);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(memberResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 7: 
      DeviceServerMapping pathCommandMapping;
      
      PathFlags pathFlags;
      ESSPathIdentification pathCommandId;
      try
      {
        // Three objects and no primitives are read here. This operation takes a single
        // ESSPathIdentification, whereas getPathState in case 2 takes an array.
        ObjectInput in = call.getInputStream();
        pathCommandMapping = (DeviceServerMapping)in.readObject();
        pathFlags = (PathFlags)in.readObject();
        pathCommandId = (ESSPathIdentification)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      CommandResult pathCommandResult = server.pathCommand(pathCommandMapping, pathFlags, pathCommandId);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(pathCommandResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 8: 
      DeviceServerMapping pprcMapping;
      
      PPRCFlags pprcFlags;
      String pprcSourceBoxName;
      int pprcSourceLss;
      int pprcSourceSsid;
      int[] pprcSourceVolumes;
      String pprcTargetBoxName;
      int pprcTargetLss;
      int pprcTargetSsid;
      int[] pprcTargetVolumes;
      try
      {
        // Ten arguments follow the mapping and flags objects as two runs of the same shape:
        // String, int, int, int[]. Reading either run's two ints out of order would swap their
        // values without raising any error.
        ObjectInput in = call.getInputStream();
        pprcMapping = (DeviceServerMapping)in.readObject();
        pprcFlags = (PPRCFlags)in.readObject();
        pprcSourceBoxName = (String)in.readObject();
        pprcSourceLss = in.readInt();
        pprcSourceSsid = in.readInt();
        pprcSourceVolumes = (int[])in.readObject();
        pprcTargetBoxName = (String)in.readObject();
        pprcTargetLss = in.readInt();
        pprcTargetSsid = in.readInt();
        pprcTargetVolumes = (int[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      CommandResult pprcResult = server.pprcCommand(pprcMapping, pprcFlags, pprcSourceBoxName, pprcSourceLss, pprcSourceSsid, pprcSourceVolumes, pprcTargetBoxName, pprcTargetLss, pprcTargetSsid, pprcTargetVolumes);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(pprcResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 9: 
      // queryAllGenericPaths takes no arguments, so nothing is read and the input stream is
      // released directly. No try block is needed because no unmarshalling happens here.
      call.releaseInputStream();
      // This is the only case whose server call takes no input from the caller. A failure while
      // writing its result is still reported as MarshalException.
      GenericPathStateResult genericPathResult = server.queryAllGenericPaths();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(genericPathResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 10: 
      DeviceServerMapping allPathsMapping;
      
      String allPathsSourceBoxName;
      try
      {
        // Two objects, the mapping and then a String, are read in that order for queryAllPaths.
        ObjectInput in = call.getInputStream();
        allPathsMapping = (DeviceServerMapping)in.readObject();
        allPathsSourceBoxName = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ESSPathStateResult allPathsResult = server.queryAllPaths(allPathsMapping, allPathsSourceBoxName);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(allPathsResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 11: 
      DeviceServerMapping asyncStatusMapping;
      
      SessionFlags asyncStatusFlags;
      int asyncStatusSessionNumber;
      String asyncStatusEssName;
      int asyncStatusLss;
      int asyncStatusSsid;
      try
      {
        // Cases 11, 17, 18 and 19 read the same six-argument shape: DeviceServerMapping,
        // SessionFlags, int, String, int, int. They differ only in the server method called and
        // the result type written.
        ObjectInput in = call.getInputStream();
        asyncStatusMapping = (DeviceServerMapping)in.readObject();
        asyncStatusFlags = (SessionFlags)in.readObject();
        asyncStatusSessionNumber = in.readInt();
        asyncStatusEssName = (String)in.readObject();
        asyncStatusLss = in.readInt();
        asyncStatusSsid = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      QueryAsyncPPRCStatusResult asyncStatusResult = server.queryAsyncPPRCStatus(asyncStatusMapping, asyncStatusFlags, asyncStatusSessionNumber, asyncStatusEssName, asyncStatusLss, asyncStatusSsid);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(asyncStatusResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 12: 
      DeviceServerMapping candidateMapping;
      
      int candidatePathType;
      String candidateSourceBoxName;
      int candidateSourceLss;
      int candidateSourceSsid;
      String candidateSourceWwnn;
      String candidateTargetBoxName;
      int candidateTargetLss;
      int candidateTargetSsid;
      String candidateTargetWwnn;
      try
      {
        // Besides the mapping, nine values are read: five ints and four Strings, in the exact
        // order of entry 12 of the table. Unlike its neighbouring cases, this operation takes no
        // flags object.
        ObjectInput in = call.getInputStream();
        candidateMapping = (DeviceServerMapping)in.readObject();
        candidatePathType = in.readInt();
        candidateSourceBoxName = (String)in.readObject();
        candidateSourceLss = in.readInt();
        candidateSourceSsid = in.readInt();
        candidateSourceWwnn = (String)in.readObject();
        candidateTargetBoxName = (String)in.readObject();
        candidateTargetLss = in.readInt();
        candidateTargetSsid = in.readInt();
        candidateTargetWwnn = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      QueryCandidatePathsResult candidateResult = server.queryCandidatePaths(candidateMapping, candidatePathType, candidateSourceBoxName, candidateSourceLss, candidateSourceSsid, candidateSourceWwnn, candidateTargetBoxName, candidateTargetLss, candidateTargetSsid, candidateTargetWwnn);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(candidateResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 13: 
      DeviceServerMapping queryGroupMapping;
      
      String queryGroupEssName;
      int queryGroupLss;
      try
      {
        // Three arguments are read, ending in a single int. Case 21 reads the same three and then
        // one more int.
        ObjectInput in = call.getInputStream();
        queryGroupMapping = (DeviceServerMapping)in.readObject();
        queryGroupEssName = (String)in.readObject();
        queryGroupLss = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // queryConsistencyGroupSetting and setConsistencyGroupSetting both return
      // ConsistencyGroupTimeoutResult, so both operations write the same result type.
      ConsistencyGroupTimeoutResult queryGroupResult = server.queryConsistencyGroupSetting(queryGroupMapping, queryGroupEssName, queryGroupLss);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(queryGroupResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 14: 
      DeviceServerMapping pathStateMapping;
      
      ESSPathIdentification pathStateId;
      try
      {
        ObjectInput in = call.getInputStream();
        // Same argument shape as pathCommand in case 7, but without the PathFlags object.
        pathStateMapping = (DeviceServerMapping)in.readObject();
        pathStateId = (ESSPathIdentification)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ESSPathStateResult queryPathStateResult = server.queryPathState(pathStateMapping, pathStateId);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(queryPathStateResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 15: 
      DeviceServerMapping relationMapping;
      
      String relationSourceBoxName;
      ESSVolumeIdentification[] relationSourceVolumes;
      String relationTargetBoxName;
      ESSVolumeIdentification[] relationTargetVolumes;
      try
      {
        // First of two queryRelationships overloads: one mapping, then a String and volume-array
        // pair read twice. Java picks the overload at the call below from the static types of
        // these locals, so the declarations must keep their exact types.
        ObjectInput in = call.getInputStream();
        relationMapping = (DeviceServerMapping)in.readObject();
        relationSourceBoxName = (String)in.readObject();
        relationSourceVolumes = (ESSVolumeIdentification[])in.readObject();
        relationTargetBoxName = (String)in.readObject();
        relationTargetVolumes = (ESSVolumeIdentification[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The single DeviceServerMapping and the String parameters select the five-parameter
      // overload listed at entry 15.
      RelationshipResult relationResult = server.queryRelationships(relationMapping, relationSourceBoxName, relationSourceVolumes, relationTargetBoxName, relationTargetVolumes);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(relationResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 16: 
      DeviceServerMapping[] relationMappings;
      
      ESSVolumeIdentification[] multiRelationSourceVolumes;
      ESSVolumeIdentification[] multiRelationTargetVolumes;
      try
      {
        // Second overload: an array of mappings and two volume arrays, with no Strings. Index 16
        // and its own hash keep it apart from case 15 when a call is resolved.
        ObjectInput in = call.getInputStream();
        relationMappings = (DeviceServerMapping[])in.readObject();
        multiRelationSourceVolumes = (ESSVolumeIdentification[])in.readObject();
        multiRelationTargetVolumes = (ESSVolumeIdentification[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The DeviceServerMapping[] static type of the first argument is what selects the
      // three-parameter overload here.
      RelationshipResult multiRelationResult = server.queryRelationships(relationMappings, multiRelationSourceVolumes, multiRelationTargetVolumes);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(multiRelationResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 17: 
      DeviceServerMapping incrementMapping;
      
      SessionFlags incrementFlags;
      int incrementSessionNumber;
      String incrementEssName;
      int incrementLss;
      int incrementSsid;
      try
      {
        ObjectInput in = call.getInputStream();
        // Same six reads as case 11; only the server method and its result type differ.
        incrementMapping = (DeviceServerMapping)in.readObject();
        incrementFlags = (SessionFlags)in.readObject();
        incrementSessionNumber = in.readInt();
        incrementEssName = (String)in.readObject();
        incrementLss = in.readInt();
        incrementSsid = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The QueryXDCIncrementStatusResult is written as one object after queryXDCIncrementStatus
      // returns.
      QueryXDCIncrementStatusResult incrementResult = server.queryXDCIncrementStatus(incrementMapping, incrementFlags, incrementSessionNumber, incrementEssName, incrementLss, incrementSsid);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(incrementResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 18: 
      DeviceServerMapping outOfSyncMapping;
      
      SessionFlags outOfSyncFlags;
      int outOfSyncSessionNumber;
      String outOfSyncEssName;
      int outOfSyncLss;
      int outOfSyncSsid;
      try
      {
        ObjectInput in = call.getInputStream();
        // Same six reads as cases 11 and 17, in the same order.
        outOfSyncMapping = (DeviceServerMapping)in.readObject();
        outOfSyncFlags = (SessionFlags)in.readObject();
        outOfSyncSessionNumber = in.readInt();
        outOfSyncEssName = (String)in.readObject();
        outOfSyncLss = in.readInt();
        outOfSyncSsid = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // Any exception from queryXDCOutOfSyncStatus propagates before the result stream is opened.
      QueryXDCOutOfSyncStatusResult outOfSyncResult = server.queryXDCOutOfSyncStatus(outOfSyncMapping, outOfSyncFlags, outOfSyncSessionNumber, outOfSyncEssName, outOfSyncLss, outOfSyncSsid);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(outOfSyncResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 19: 
      DeviceServerMapping xdcMapping;
      
      SessionFlags xdcFlags;
      int xdcSessionNumber;
      String xdcEssName;
      int xdcLss;
      int xdcSsid;
      try
      {
        ObjectInput in = call.getInputStream();
        // Last of the four cases that share the SessionFlags argument shape.
        xdcMapping = (DeviceServerMapping)in.readObject();
        xdcFlags = (SessionFlags)in.readObject();
        xdcSessionNumber = in.readInt();
        xdcEssName = (String)in.readObject();
        xdcLss = in.readInt();
        xdcSsid = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      QueryXDCSessionsAndDevicesResult xdcResult = server.queryXDCSessionsAndDevices(xdcMapping, xdcFlags, xdcSessionNumber, xdcEssName, xdcLss, xdcSsid);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(xdcResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 20: 
      String removeName;
      try
      {
        ObjectInput in = call.getInputStream();
        // A single String argument is read as an object, so a null String from the caller passes
        // through to removeHardwareMapping.
        removeName = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ServerMappingResult removeResult = server.removeHardwareMapping(removeName);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(removeResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 21: 
      DeviceServerMapping setGroupMapping;
      
      String setGroupEssName;
      int setGroupLss;
      int setGroupTimeoutValue;
      try
      {
        ObjectInput in = call.getInputStream();
        setGroupMapping = (DeviceServerMapping)in.readObject();
        setGroupEssName = (String)in.readObject();
        setGroupLss = in.readInt();
        // This final int is the extra argument that distinguishes this operation's reads from
        // those of case 13.
        setGroupTimeoutValue = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ConsistencyGroupTimeoutResult setGroupResult = server.setConsistencyGroupSetting(setGroupMapping, setGroupEssName, setGroupLss, setGroupTimeoutValue);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(setGroupResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 22: 
      DeviceServerMapping syncMapping;
      
      String syncTargetBoxName;
      ESSVolumeIdentification[] syncSourceVolumes;
      try
      {
        ObjectInput in = call.getInputStream();
        syncMapping = (DeviceServerMapping)in.readObject();
        syncTargetBoxName = (String)in.readObject();
        // Three arguments are read: the mapping, a String and one volume array. The sequence
        // matches the first three reads of case 15.
        syncSourceVolumes = (ESSVolumeIdentification[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      RelationshipResult syncResult = server.syncQueryRelationship(syncMapping, syncTargetBoxName, syncSourceVolumes);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(syncResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 23: 
      String updateName;
      
      String[] updateArgs;
      try
      {
        // Reads a String and then a String[]. The array is the same parameter type as in case 0,
        // but here it comes second, so the two operations cannot share one read sequence.
        ObjectInput in = call.getInputStream();
        updateName = (String)in.readObject();
        updateArgs = (String[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ServerMappingResult updateResult = server.updateHardwareMapping(updateName, updateArgs);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(updateResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    default: 
      // Reached only when a non-negative opnum passed the interface-hash check but is 24 or more,
      // because negative opnums always resolve to 0 to 23 or fail earlier. The call fails with
      // UnmarshalException before any argument is read.
      throw new UnmarshalException("invalid method number");
    }
  }
}
