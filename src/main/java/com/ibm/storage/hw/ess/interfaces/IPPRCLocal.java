/*
 * Declares the PPRC pair and path commands and the relationship, candidate-path and
 * consistency-group queries that run in the same JVM on one hardware client; IESSHardwareLayer
 * offers each again behind a DeviceServerMapping over RMI.
 */
package com.ibm.storage.hw.ess.interfaces;

import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.common.ess.ESSVolumeIdentification;
import com.ibm.storage.hw.common.ess.PPRCFlags;
import com.ibm.storage.hw.common.ess.PathFlags;
import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.RelationshipResult;
import com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult;
import com.ibm.storage.hw.results.ess.QueryCandidatePathsResult;

/**
 * The PPRC operations of one ESS hardware client, called in the same JVM.
 */
public interface IPPRCLocal {

	/**
	 * Volumes go in as int arrays beside their box, LSS and SSID, while queryRelationships takes
	 * ESSVolumeIdentification objects that carry their own box and LSS.
	 */
	CommandResult pprcCommand(PPRCFlags flags, String sourceBoxName, int sourceLSS, int sourceSSID, int[] sourceVolumes,
			String targetBoxName, int targetLSS, int targetSSID, int[] targetVolumes);

	CommandResult pathCommand(PathFlags flags, ESSPathIdentification path);

	RelationshipResult queryRelationships(String sourceBoxName, ESSVolumeIdentification[] sourceVolumes, String targetBoxName,
			ESSVolumeIdentification[] targetVolumes);

	/**
	 * Takes one box name and its volumes; the remote form calls the same box name targetBoxName.
	 */
	RelationshipResult syncQueryRelationship(String boxName, ESSVolumeIdentification[] volumes);

	QueryCandidatePathsResult queryCandidatePaths(int pathType, String sourceBoxName, int sourceLSS, int sourceSSID,
			String sourceWWNN, String targetBoxName, int targetLSS, int targetSSID, String targetWWNN);

	ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(String essName, int lss);

	ConsistencyGroupTimeoutResult setConsistencyGroupSetting(String essName, int lss, int timeoutValue);
}
