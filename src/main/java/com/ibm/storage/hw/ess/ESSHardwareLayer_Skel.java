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

public final class ESSHardwareLayer_Skel
  implements Skeleton
{
  private static final Operation[] operations = { new Operation("com.ibm.storage.hw.results.ServerMappingResult addHardwareMapping(java.lang.String[])"), new Operation("com.ibm.storage.hw.results.CommandResult fcCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.FCFlags, java.lang.String, int, int[], int, int[])"), new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult getPathState(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSPathIdentification[])"), new Operation("com.ibm.storage.hw.results.ess.VolumeStateResult getVolumeState(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], boolean)"), new Operation("com.ibm.storage.hw.results.CommandResult manageAsyncPPRC(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageAsyncPPRCFlags, int, java.lang.String, int, int, com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths, int, int, int)"), new Operation("com.ibm.storage.hw.results.CommandResult manageSession(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageSessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.CommandResult manageSessionMember(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageSessionMemberFlags, int, java.lang.String, int, int, int[])"), new Operation("com.ibm.storage.hw.results.CommandResult pathCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.PathFlags, com.ibm.storage.hw.common.ess.ESSPathIdentification)"), new Operation("com.ibm.storage.hw.results.CommandResult pprcCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.PPRCFlags, java.lang.String, int, int, int[], java.lang.String, int, int, int[])"), new Operation("com.ibm.storage.hw.results.GenericPathStateResult queryAllGenericPaths()"), new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult queryAllPaths(com.ibm.storage.hw.DeviceServerMapping, java.lang.String)"), new Operation("com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.ess.QueryCandidatePathsResult queryCandidatePaths(com.ibm.storage.hw.DeviceServerMapping, int, java.lang.String, int, int, java.lang.String, java.lang.String, int, int, java.lang.String)"), new Operation("com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, int)"), new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult queryPathState(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ESSPathIdentification)"), new Operation("com.ibm.storage.hw.results.RelationshipResult queryRelationships(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"), new Operation("com.ibm.storage.hw.results.RelationshipResult queryRelationships(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"), new Operation("com.ibm.storage.hw.results.ess.QueryXDCIncrementStatusResult queryXDCIncrementStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.ess.QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.ess.QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.ServerMappingResult removeHardwareMapping(java.lang.String)"), new Operation("com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult setConsistencyGroupSetting(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, int, int)"), new Operation("com.ibm.storage.hw.results.RelationshipResult syncQueryRelationship(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"), new Operation("com.ibm.storage.hw.results.ServerMappingResult updateHardwareMapping(java.lang.String, java.lang.String[])") };
  private static final long interfaceHash = 8024218780121497979L;
  
  public Operation[] getOperations()
  {
    return (Operation[])operations.clone();
  }
  
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative operation number means the caller identifies the method by its hash
    if (opnum < 0)
    {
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
        throw new UnmarshalException("invalid method hash");
      }
    }
    else if (hash != 8024218780121497979L)
    {
      throw new SkeletonMismatchException("interface hash mismatch");
    }
    ESSHardwareLayer server = (ESSHardwareLayer)obj;
    switch (opnum)
    {
    case 0: 
      String[] addArgs;
      try
      {
        ObjectInput in = call.getInputStream();
        addArgs = (String[])in.readObject();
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
      }      ServerMappingResult addResult = server.addHardwareMapping(addArgs);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(addResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1: 
      DeviceServerMapping fcMapping;
      FCFlags fcFlags;
      String fcText;
      int fcValue1;
      int[] fcValues1;
      int fcValue2;
      int[] fcValues2;
      try
      {
        ObjectInput in = call.getInputStream();
        fcMapping = (DeviceServerMapping)in.readObject();
        fcFlags = (FCFlags)in.readObject();
        fcText = (String)in.readObject();
        fcValue1 = in.readInt();
        fcValues1 = (int[])in.readObject();
        fcValue2 = in.readInt();
        fcValues2 = (int[])in.readObject();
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
      CommandResult fcResult = server.fcCommand(fcMapping, fcFlags, fcText, fcValue1, fcValues1, fcValue2, fcValues2);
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
      }      ESSPathStateResult getPathStateResult = server.getPathState(pathMappings, pathIds);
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
      boolean volumeFlag;
      try
      {
        ObjectInput in = call.getInputStream();
        volumeMappings = (DeviceServerMapping[])in.readObject();
        volumeIds = (ESSVolumeIdentification[])in.readObject();
        volumeFlag = in.readBoolean();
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
      }      VolumeStateResult volumeStateResult = server.getVolumeState(volumeMappings, volumeIds, volumeFlag);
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
      int asyncValue1;
      String asyncText;
      int asyncValue2;
      int asyncValue3;
      AsyncPPRCControlPaths asyncControlPaths;
      int asyncValue4;
      int asyncValue5;
      int asyncValue6;
      try
      {
        ObjectInput in = call.getInputStream();
        asyncMapping = (DeviceServerMapping)in.readObject();
        asyncFlags = (ManageAsyncPPRCFlags)in.readObject();
        asyncValue1 = in.readInt();
        asyncText = (String)in.readObject();
        asyncValue2 = in.readInt();
        asyncValue3 = in.readInt();
        asyncControlPaths = (AsyncPPRCControlPaths)in.readObject();
        asyncValue4 = in.readInt();
        asyncValue5 = in.readInt();
        asyncValue6 = in.readInt();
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
      }      CommandResult asyncResult = server.manageAsyncPPRC(asyncMapping, asyncFlags, asyncValue1, asyncText, asyncValue2, asyncValue3, asyncControlPaths, asyncValue4, asyncValue5, asyncValue6);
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
      int sessionValue1;
      String sessionText;
      int sessionValue2;
      int sessionValue3;
      try
      {
        ObjectInput in = call.getInputStream();
        sessionMapping = (DeviceServerMapping)in.readObject();
        sessionFlags = (ManageSessionFlags)in.readObject();
        sessionValue1 = in.readInt();
        sessionText = (String)in.readObject();
        sessionValue2 = in.readInt();
        sessionValue3 = in.readInt();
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
      }      CommandResult sessionResult = server.manageSession(sessionMapping, sessionFlags, sessionValue1, sessionText, sessionValue2, sessionValue3);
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
      int memberValue1;
      String memberText;
      int memberValue2;
      int memberValue3;
      int[] memberValues;
      try
      {
        ObjectInput in = call.getInputStream();
        memberMapping = (DeviceServerMapping)in.readObject();
        memberFlags = (ManageSessionMemberFlags)in.readObject();
        memberValue1 = in.readInt();
        memberText = (String)in.readObject();
        memberValue2 = in.readInt();
        memberValue3 = in.readInt();
        memberValues = (int[])in.readObject();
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
      }      CommandResult memberResult = server.manageSessionMember(memberMapping, memberFlags, memberValue1, memberText, memberValue2, memberValue3, memberValues);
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
      }      CommandResult pathCommandResult = server.pathCommand(pathCommandMapping, pathFlags, pathCommandId);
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
      String pprcText1;
      int pprcValue1;
      int pprcValue2;
      int[] pprcValues1;
      String pprcText2;
      int pprcValue3;
      int pprcValue4;
      int[] pprcValues2;
      try
      {
        ObjectInput in = call.getInputStream();
        pprcMapping = (DeviceServerMapping)in.readObject();
        pprcFlags = (PPRCFlags)in.readObject();
        pprcText1 = (String)in.readObject();
        pprcValue1 = in.readInt();
        pprcValue2 = in.readInt();
        pprcValues1 = (int[])in.readObject();
        pprcText2 = (String)in.readObject();
        pprcValue3 = in.readInt();
        pprcValue4 = in.readInt();
        pprcValues2 = (int[])in.readObject();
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
      }      CommandResult pprcResult = server.pprcCommand(pprcMapping, pprcFlags, pprcText1, pprcValue1, pprcValue2, pprcValues1, pprcText2, pprcValue3, pprcValue4, pprcValues2);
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
      call.releaseInputStream();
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
      
      String allPathsText;
      try
      {
        ObjectInput in = call.getInputStream();
        allPathsMapping = (DeviceServerMapping)in.readObject();
        allPathsText = (String)in.readObject();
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
      }      ESSPathStateResult allPathsResult = server.queryAllPaths(allPathsMapping, allPathsText);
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
      int asyncStatusValue1;
      String asyncStatusText;
      int asyncStatusValue2;
      int asyncStatusValue3;
      try
      {
        ObjectInput in = call.getInputStream();
        asyncStatusMapping = (DeviceServerMapping)in.readObject();
        asyncStatusFlags = (SessionFlags)in.readObject();
        asyncStatusValue1 = in.readInt();
        asyncStatusText = (String)in.readObject();
        asyncStatusValue2 = in.readInt();
        asyncStatusValue3 = in.readInt();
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
      }      QueryAsyncPPRCStatusResult asyncStatusResult = server.queryAsyncPPRCStatus(asyncStatusMapping, asyncStatusFlags, asyncStatusValue1, asyncStatusText, asyncStatusValue2, asyncStatusValue3);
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
      
      int candidateValue1;
      String candidateText1;
      int candidateValue2;
      int candidateValue3;
      String candidateText2;
      String candidateText3;
      int candidateValue4;
      int candidateValue5;
      String candidateText4;
      try
      {
        ObjectInput in = call.getInputStream();
        candidateMapping = (DeviceServerMapping)in.readObject();
        candidateValue1 = in.readInt();
        candidateText1 = (String)in.readObject();
        candidateValue2 = in.readInt();
        candidateValue3 = in.readInt();
        candidateText2 = (String)in.readObject();
        candidateText3 = (String)in.readObject();
        candidateValue4 = in.readInt();
        candidateValue5 = in.readInt();
        candidateText4 = (String)in.readObject();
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
      }      QueryCandidatePathsResult candidateResult = server.queryCandidatePaths(candidateMapping, candidateValue1, candidateText1, candidateValue2, candidateValue3, candidateText2, candidateText3, candidateValue4, candidateValue5, candidateText4);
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
      
      String queryGroupText;
      int queryGroupValue;
      try
      {
        ObjectInput in = call.getInputStream();
        queryGroupMapping = (DeviceServerMapping)in.readObject();
        queryGroupText = (String)in.readObject();
        queryGroupValue = in.readInt();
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
      }      ConsistencyGroupTimeoutResult queryGroupResult = server.queryConsistencyGroupSetting(queryGroupMapping, queryGroupText, queryGroupValue);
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
      }      ESSPathStateResult queryPathStateResult = server.queryPathState(pathStateMapping, pathStateId);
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
      
      String relationText1;
      ESSVolumeIdentification[] relationVolumes1;
      String relationText2;
      ESSVolumeIdentification[] relationVolumes2;
      try
      {
        ObjectInput in = call.getInputStream();
        relationMapping = (DeviceServerMapping)in.readObject();
        relationText1 = (String)in.readObject();
        relationVolumes1 = (ESSVolumeIdentification[])in.readObject();
        relationText2 = (String)in.readObject();
        relationVolumes2 = (ESSVolumeIdentification[])in.readObject();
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
      }      RelationshipResult relationResult = server.queryRelationships(relationMapping, relationText1, relationVolumes1, relationText2, relationVolumes2);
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
      
      ESSVolumeIdentification[] relationVolumesA;
      ESSVolumeIdentification[] relationVolumesB;
      try
      {
        ObjectInput in = call.getInputStream();
        relationMappings = (DeviceServerMapping[])in.readObject();
        relationVolumesA = (ESSVolumeIdentification[])in.readObject();
        relationVolumesB = (ESSVolumeIdentification[])in.readObject();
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
      }      RelationshipResult multiRelationResult = server.queryRelationships(relationMappings, relationVolumesA, relationVolumesB);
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
      int incrementValue1;
      String incrementText;
      int incrementValue2;
      int incrementValue3;
      try
      {
        ObjectInput in = call.getInputStream();
        incrementMapping = (DeviceServerMapping)in.readObject();
        incrementFlags = (SessionFlags)in.readObject();
        incrementValue1 = in.readInt();
        incrementText = (String)in.readObject();
        incrementValue2 = in.readInt();
        incrementValue3 = in.readInt();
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
      }      QueryXDCIncrementStatusResult incrementResult = server.queryXDCIncrementStatus(incrementMapping, incrementFlags, incrementValue1, incrementText, incrementValue2, incrementValue3);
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
      int outOfSyncValue1;
      String outOfSyncText;
      int outOfSyncValue2;
      int outOfSyncValue3;
      try
      {
        ObjectInput in = call.getInputStream();
        outOfSyncMapping = (DeviceServerMapping)in.readObject();
        outOfSyncFlags = (SessionFlags)in.readObject();
        outOfSyncValue1 = in.readInt();
        outOfSyncText = (String)in.readObject();
        outOfSyncValue2 = in.readInt();
        outOfSyncValue3 = in.readInt();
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
      }      QueryXDCOutOfSyncStatusResult outOfSyncResult = server.queryXDCOutOfSyncStatus(outOfSyncMapping, outOfSyncFlags, outOfSyncValue1, outOfSyncText, outOfSyncValue2, outOfSyncValue3);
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
      int xdcValue1;
      String xdcText;
      int xdcValue2;
      int xdcValue3;
      try
      {
        ObjectInput in = call.getInputStream();
        xdcMapping = (DeviceServerMapping)in.readObject();
        xdcFlags = (SessionFlags)in.readObject();
        xdcValue1 = in.readInt();
        xdcText = (String)in.readObject();
        xdcValue2 = in.readInt();
        xdcValue3 = in.readInt();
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
      }      QueryXDCSessionsAndDevicesResult xdcResult = server.queryXDCSessionsAndDevices(xdcMapping, xdcFlags, xdcValue1, xdcText, xdcValue2, xdcValue3);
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
      }      ServerMappingResult removeResult = server.removeHardwareMapping(removeName);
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
      
      String setGroupText;
      int setGroupValue1;
      int setGroupValue2;
      try
      {
        ObjectInput in = call.getInputStream();
        setGroupMapping = (DeviceServerMapping)in.readObject();
        setGroupText = (String)in.readObject();
        setGroupValue1 = in.readInt();
        setGroupValue2 = in.readInt();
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
      }      ConsistencyGroupTimeoutResult setGroupResult = server.setConsistencyGroupSetting(setGroupMapping, setGroupText, setGroupValue1, setGroupValue2);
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
      
      String syncText;
      ESSVolumeIdentification[] syncVolumes;
      try
      {
        ObjectInput in = call.getInputStream();
        syncMapping = (DeviceServerMapping)in.readObject();
        syncText = (String)in.readObject();
        syncVolumes = (ESSVolumeIdentification[])in.readObject();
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
      }      RelationshipResult syncResult = server.syncQueryRelationship(syncMapping, syncText, syncVolumes);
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
      }      ServerMappingResult updateResult = server.updateHardwareMapping(updateName, updateArgs);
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
      throw new UnmarshalException("invalid method number");
    }
  }
}
