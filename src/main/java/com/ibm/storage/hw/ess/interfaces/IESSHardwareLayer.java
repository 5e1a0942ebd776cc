/*
 * Declares the operations that clients call over RMI on the ESS hardware layer, which
 * ESSHardwareLayerMain creates after starting the RMI registry. Most take a DeviceServerMapping
 * naming the server first and then the same arguments as the matching method of IPPRCLocal,
 * IFlashCopyLocal or IAsyncPPRCLocal. getVolumeState, getPathState and one queryRelationships
 * overload take an array of locations instead, and getVolumeState, that overload and the three
 * path-state queries have no local counterpart. Arguments and results cross by serialization, so
 * the layer works on copies and changes it makes to them do not reach the caller.
 */
package com.ibm.storage.hw.ess.interfaces;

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
import com.ibm.storage.hw.results.RelationshipResult;
import com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult;
import com.ibm.storage.hw.results.ess.ESSPathStateResult;
import com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.storage.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.storage.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.storage.hw.results.ess.VolumeStateResult;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote operations of the ESS hardware layer. The RMI stub's method and interface hashes depend on
 * these signatures: each operation declares RemoteException and nothing else, and no operation may be
 * added or removed.
 */
public interface IESSHardwareLayer extends Remote {

	CommandResult pprcCommand(DeviceServerMapping location, PPRCFlags flags, String sourceBoxName, int sourceLSS,
			int sourceSSID, int[] sourceVolumes, String targetBoxName, int targetLSS, int targetSSID, int[] targetVolumes)
			throws RemoteException;

	/**
	 * A path parsed from its ID string arrives with SSIDs of -1 and no ports or target WWNN, and
	 * only what the path object holds reaches the layer.
	 */
	CommandResult pathCommand(DeviceServerMapping location, PathFlags flags, ESSPathIdentification path) throws RemoteException;

	CommandResult fcCommand(DeviceServerMapping location, FCFlags flags, String boxName, int sourceLSS, int[] sourceVolumes,
			int targetLSS, int[] targetVolumes) throws RemoteException;

	/**
	 * Volumes compare by box, LSS and volume number only, so two entries that differ just in SSID
	 * or details count as equal.
	 */
	VolumeStateResult getVolumeState(DeviceServerMapping[] location, ESSVolumeIdentification[] volumes,
			boolean volumeDetailsOnly) throws RemoteException;

	/**
	 * This array form takes locations and volume objects alone, each volume carrying its own box
	 * name, while the next overload takes one location and explicit source and target box names.
	 */
	RelationshipResult queryRelationships(DeviceServerMapping[] location, ESSVolumeIdentification[] sourceVolumes,
			ESSVolumeIdentification[] targetVolumes) throws RemoteException;

	RelationshipResult queryRelationships(DeviceServerMapping location, String sourceBoxName,
			ESSVolumeIdentification[] sourceVolumes, String targetBoxName, ESSVolumeIdentification[] targetVolumes)
			throws RemoteException;

	/**
	 * The box is named targetBoxName here but boxName in IPPRCLocal; it sits in the same position.
	 */
	RelationshipResult syncQueryRelationship(DeviceServerMapping location, String targetBoxName,
			ESSVolumeIdentification[] sourceVolumes) throws RemoteException;

	ESSPathStateResult getPathState(DeviceServerMapping[] location, ESSPathIdentification[] paths) throws RemoteException;

	ESSPathStateResult queryPathState(DeviceServerMapping location, ESSPathIdentification path) throws RemoteException;

	/**
	 * Takes only the source box name, with no LSS or target.
	 */
	ESSPathStateResult queryAllPaths(DeviceServerMapping location, String sourceBoxName) throws RemoteException;

	QueryCandidatePathsResult queryCandidatePaths(DeviceServerMapping location, int pathType, String sourceBoxName,
			int sourceLSS, int sourceSSID, String sourceWWNN, String targetBoxName, int targetLSS, int targetSSID,
			String targetWWNN) throws RemoteException;

	/**
	 * The setting belongs to one LSS of one box, and setting it returns the same result type as
	 * the query.
	 */
	ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(DeviceServerMapping location, String essName, int lss)
			throws RemoteException;

	ConsistencyGroupTimeoutResult setConsistencyGroupSetting(DeviceServerMapping location, String essName, int lss,
			int timeoutValue) throws RemoteException;

	/**
	 * The Global Mirror operations from here on repeat the IAsyncPPRCLocal signatures with the
	 * location first.
	 */
	CommandResult manageSession(DeviceServerMapping location, ManageSessionFlags flags, int sessionNumber, String essName,
			int lss, int ssid) throws RemoteException;

	CommandResult manageSessionMember(DeviceServerMapping location, ManageSessionMemberFlags flags, int sessionNumber,
			String essName, int lss, int ssid, int[] volumes) throws RemoteException;

	CommandResult manageAsyncPPRC(DeviceServerMapping location, ManageAsyncPPRCFlags flags, int sessionNumber,
			String masterESS, int masterLSS, int masterSSID, AsyncPPRCControlPaths controlPaths, int consistencyGroupInterval,
			int maxXDCCoordinationTime, int maxConsistencyGroupDrain) throws RemoteException;

	QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(DeviceServerMapping location, SessionFlags flags,
			int sessionNumber, String essName, int lss, int ssid) throws RemoteException;

	QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(DeviceServerMapping location, SessionFlags flags,
			int sessionNumber, String essName, int lss, int ssid) throws RemoteException;

	QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(DeviceServerMapping location, SessionFlags flags, int sessionNumber,
			String essName, int lss, int ssid) throws RemoteException;

	QueryXDCIncrementStatusResult queryXDCIncrementStatus(DeviceServerMapping location, SessionFlags flags,
			int sessionNumber, String essName, int lss, int ssid) throws RemoteException;
}
