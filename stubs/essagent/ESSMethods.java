/*
 * Part of the stand-in ESS CIM agent, which stands in for the CIM agent that serves ESS storage boxes (a
 * host that cannot be had here). This file holds the extrinsic methods of the ConfigService and the
 * AsyncPPRCService, which act on the agent's model. Clients reach it through the com.ibm.cim replacement
 * (plain socket, Java serialization).
 */
package essagent;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;

import essagent.ESSModel.Box;
import essagent.ESSModel.End;
import essagent.ESSModel.Link;
import essagent.ESSModel.Lss;
import essagent.ESSModel.Pair;
import essagent.ESSModel.Session;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The extrinsic methods. Each returns 0 when it did what was asked, or one of the RC_ codes below for
 * what the model refuses; the methods that take several pairs also return one code per pair (NIResults)
 * and return the first non-zero one.
 * <p>
 * Operation codes: ModifySynchronization(s) 2 detach, 3 fracture (suspend), 4 resync, 5 restore
 * (reverse a FlashCopy), 10 convert to synchronous, 11 convert to asynchronous; ManageSession 1 open the
 * session on the LSS, 2 close it there; ManageSessionVolume 1 add the volumes, 2 remove them;
 * ManageAsyncPPRC 1 start, 2 modify, 3 pause, 4 resume, 5 stop. SessionType is decimal text.
 * <p>
 * The session queries return Result as Integers: QueryXDCSessionsAndDevices {session number, state (0
 * defined, 1 running, 2 paused), number of member volumes in the scope LSS, their device IDs
 * (lss*256+cca)...}; QueryAsyncPPRCStatus {state, status (0 none, 1 success, 2 failed, 3 fatal), members,
 * members not copying, consistency group interval, max coordination time, max consistency group drain};
 * QueryXDCOutOfSyncStatus and QueryXDCIncrementStatus one value per option sent, over the member volumes
 * in the scope LSS: option 0 the members not copying (no PPRC pair, or a suspended one), 1 those copying,
 * 2 those in full duplex, 3 all members.
 */
final class ESSMethods {

	static final int RC_UNKNOWN_BOX = 1;
	static final int RC_BOX_OFFLINE = 2;
	static final int RC_UNKNOWN_LSS = 3;
	static final int RC_UNKNOWN_VOLUME = 4;
	static final int RC_ALREADY_PAIRED = 5;
	static final int RC_NO_PAIR = 6;
	static final int RC_INVALID_STATE = 7;
	static final int RC_INVALID_PARAMETER = 8;
	static final int RC_NO_PATH = 9;
	static final int RC_PAIRS_EXIST = 10;
	static final int RC_UNKNOWN_SESSION = 11;
	static final int RC_INVALID_PORT = 12;

	/** SuspendReason values. */
	static final int SUSPENDED_BY_COMMAND = 1, SUSPENDED_BY_FREEZE = 2, SUSPENDED_AT_CREATE = 3, SUSPENDED_BY_FAILOVER = 4;

	private static final Set<String> METHODS = Set.of("ConfigService.AttachReplicas",
		"ConfigService.ModifySynchronizations", "ConfigService.ModifySynchronization",
		"ConfigService.FreezeConsistencyGroup", "ConfigService.ThawConsistencyGroup", "ConfigService.AttachPaths",
		"ConfigService.DetachPaths", "ConfigService.getCRStatus", "ConfigService.syncQueryRelationship",
		"ConfigService.GetCandidatePPRCPaths", "ConfigService.GetESS4ActiveNIServs",
		"ConfigService.queryConsistencyGroupSetting", "ConfigService.setConsistencyGroupSetting",
		"AsyncPPRCService.ManageSession", "AsyncPPRCService.ManageSessionVolume", "AsyncPPRCService.ManageAsyncPPRC",
		"AsyncPPRCService.QueryXDCSessionsAndDevices", "AsyncPPRCService.QueryXDCOutOfSyncStatus",
		"AsyncPPRCService.QueryAsyncPPRCStatus", "AsyncPPRCService.QueryXDCIncrementStatus");

	private final ESSModel model;

	ESSMethods(ESSModel model) {
		this.model = model;
	}

	/**
	 * Invokes a method on the service at servicePath (keys Name and SystemName read).
	 *
	 * @throws CIMException CIM_ERR_METHOD_NOT_FOUND for a method the service does not have.
	 */
	int invoke(CIMObjectPath servicePath, String method, Vector in, Vector out) throws CIMException {
		String call = ESSModel.key(servicePath, "Name") + "." + method;
		if (!METHODS.contains(call)) {
			throw new CIMException("CIM_ERR_METHOD_NOT_FOUND", call);
		}
		Box box = model.box((String) ESSModel.key(servicePath, "SystemName"));
		if (box == null) {
			return RC_UNKNOWN_BOX;
		}
		if (!box.online && !method.equals("GetESS4ActiveNIServs")) {
			return RC_BOX_OFFLINE;
		}
		int rc;
		switch (method) {
		case "AttachReplicas":
			rc = attachReplicas(box, in, out);
			break;
		case "ModifySynchronizations":
			List<Object> syncs = list(in, list(in, "Synchronizations") != null ? "Synchronizations" : "RemoteSynchronizations");
			rc = perPair(syncs, sync -> modify(number(in, "Operation"), sync, numbers(in, "Options")), out);
			break;
		case "ModifySynchronization":
			Object sync = value(in, "Synchronization") != null ? value(in, "Synchronization") : value(in, "RemoteSynchronization");
			rc = modify(number(in, "Operation"), sync, numbers(in, "Options"));
			break;
		case "FreezeConsistencyGroup":
		case "ThawConsistencyGroup":
			rc = freezeThaw(method.startsWith("Freeze"), in);
			break;
		case "AttachPaths":
			rc = attachPaths(in);
			break;
		case "DetachPaths":
			rc = detachPaths(in);
			break;
		case "getCRStatus":
			rc = crStatus(in, out);
			break;
		case "syncQueryRelationship":
			rc = syncQueryRelationship(in, out);
			break;
		case "GetCandidatePPRCPaths":
			rc = candidatePaths(in, out);
			break;
		case "GetESS4ActiveNIServs":
			List<String> online = new ArrayList<String>();
			for (Box b : model.boxes.values()) {
				if (b.online) {
					online.add(ESSModel.systemPath(b).toString());
				}
			}
			out.add(new CIMProperty("StorageSystem", ESSModel.strings(online)));
			rc = 0;
			break;
		case "queryConsistencyGroupSetting":
		case "setConsistencyGroupSetting":
			rc = consistencyGroupSetting(box, method.startsWith("set"), in, out);
			break;
		case "ManageSession":
			rc = manageSession(in);
			break;
		case "ManageSessionVolume":
			rc = manageSessionVolume(in);
			break;
		case "ManageAsyncPPRC":
			rc = manageAsyncPPRC(in);
			break;
		default:
			rc = querySession(method, in, out);
		}
		model.announceSessions();
		return rc;
	}

	//
	// Input parameters
	//

	/** The Java value of an input parameter (name compared ignoring case), or null. */
	private static Object value(Vector in, String name) {
		for (Object parameter : in) {
			CIMProperty property = (CIMProperty) parameter;
			if (property.getName().equalsIgnoreCase(name)) {
				return property.getValue() == null ? null : property.getValue().getValue();
			}
		}
		return null;
	}

	/** A number parameter, -1 when it is missing. */
	private static int number(Vector in, String name) {
		Object value = value(in, name);
		return value instanceof Number ? ((Number) value).intValue() : -1;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Vector in, String name) {
		Object value = value(in, name);
		return value instanceof List ? (List<Object>) value : null;
	}

	/** The numbers of an array parameter; empty when it is missing. */
	private static Set<Integer> numbers(Vector in, String name) {
		Set<Integer> numbers = new HashSet<Integer>();
		if (list(in, name) != null) {
			for (Object value : list(in, name)) {
				numbers.add(((Number) value).intValue());
			}
		}
		return numbers;
	}

	private interface PerPair {
		int apply(Object element) throws CIMException;
	}

	/** Applies an action to each element, returns NIResults and the first non-zero code. */
	private static int perPair(List<Object> elements, PerPair action, Vector out) throws CIMException {
		if (elements == null) {
			return RC_INVALID_PARAMETER;
		}
		List<String> results = new ArrayList<String>();
		int rc = 0;
		for (Object element : elements) {
			int result = action.apply(element);
			results.add(Integer.toString(result));
			rc = rc != 0 ? rc : result;
		}
		out.add(new CIMProperty("NIResults", ESSModel.strings(results)));
		return rc;
	}

	//
	// Pairs
	//

	private int attachReplicas(Box box, Vector in, Vector out) throws CIMException {
		List<Object> sources = list(in, "SourceElement");
		List<Object> targets = list(in, "TargetElement");
		int copyType = number(in, "CopyType");
		if (sources == null || targets == null || sources.size() != targets.size() || copyType < 2 || copyType > 5) {
			return RC_INVALID_PARAMETER;
		}
		Set<Integer> options = numbers(in, "Options");
		List<Object> indexes = new ArrayList<Object>();
		for (int i = 0; i < sources.size(); i++) {
			indexes.add(i);
		}
		return perPair(indexes, i -> attach(box, model.endOf(sources.get((Integer) i)), model.endOf(targets.get((Integer) i)),
			copyType, options), out);
	}

	/**
	 * Creates one pair. Options: x02 failback and x03 failover for PPRC (x = copy type), x04 no initial
	 * copy, 206 / 305 suspend after create; 402 / 502 no background copy for FlashCopy.
	 */
	private int attach(Box box, End source, End target, int copyType, Set<Integer> options) {
		Box targetBox = target == null ? null : model.box(target.box());
		if (source == null || !source.box().equals(box.name) || model.volume(source) == null || target == null
			|| targetBox != null && model.volume(target) == null) {
			return RC_UNKNOWN_VOLUME;
		}
		if (targetBox != null && !targetBox.online) {
			return RC_BOX_OFFLINE;
		}
		boolean pprc = copyType <= 3;
		int base = copyType * 100;
		if (source.equals(target) || !pprc && !target.box().equals(source.box())) {
			return RC_INVALID_PARAMETER;
		}
		Pair reverse = model.pair(target, source);
		if (pprc && options.contains(base + 3)) {
			if (reverse == null) {
				return RC_NO_PAIR;
			}
			model.removePair(reverse);
			model.addPair(source, target, copyType, ESSModel.SUSPENDED, SUSPENDED_BY_FAILOVER);
			return 0;
		}
		if (pprc && options.contains(base + 2)) {
			Pair pair = model.pair(source, target);
			if (pair == null && reverse == null) {
				return RC_NO_PAIR;
			}
			if (pair == null) {
				model.removePair(reverse);
				pair = model.addPair(source, target, copyType, ESSModel.COPYING, -1);
			}
			model.copy(pair);
			return 0;
		}
		for (Pair pair : model.pairs) {
			if (pair.isPPRC() == pprc && (pair.target.equals(target) || pair.source.equals(target) || pair.target.equals(source)
				|| pprc && pair.source.equals(source))) {
				return RC_ALREADY_PAIRED;
			}
		}
		if (!pprc) {
			model.addPair(source, target, copyType, options.contains(base + 2) ? ESSModel.SUSPENDED : ESSModel.COPYING, -1);
		} else if (options.contains(copyType == 2 ? 206 : 305)) {
			model.addPair(source, target, copyType, ESSModel.SUSPENDED, SUSPENDED_AT_CREATE);
		} else if (copyType == 3 && options.contains(base + 4)) {
			model.addPair(source, target, copyType, ESSModel.DUPLEX, -1);
		} else {
			model.copy(model.addPair(source, target, copyType, ESSModel.COPYING, -1));
		}
		return 0;
	}

	/** Changes one pair by the operation codes of the class comment. */
	private int modify(int operation, Object synchronization, Set<Integer> options) {
		Pair pair = model.pairOf(synchronization);
		if (pair == null) {
			return RC_NO_PAIR;
		}
		switch (operation) {
		case 2:
			model.removePair(pair);
			return 0;
		case 3:
			if (!pair.isPPRC()) {
				return RC_INVALID_STATE;
			}
			if (pair.state != ESSModel.SUSPENDED) {
				model.setState(pair, ESSModel.SUSPENDED, SUSPENDED_BY_COMMAND);
			}
			return 0;
		case 4:
			if (pair.isPPRC() && pair.state == ESSModel.SUSPENDED) {
				model.copy(pair);
			} else if (!pair.isPPRC() && pair.copyType != 4) {
				return RC_INVALID_STATE;
			} else if (options.contains(40407)) {
				model.setState(pair, ESSModel.COPYING, -1);
			}
			return 0;
		case 5:
			if (pair.isPPRC() || model.pair(pair.target, pair.source) != null) {
				return RC_INVALID_STATE;
			}
			model.removePair(pair);
			model.addPair(pair.target, pair.source, pair.copyType, ESSModel.COPYING, -1);
			return 0;
		case 10:
		case 11:
			if (!pair.isPPRC()) {
				return RC_INVALID_STATE;
			}
			pair.copyType = operation == 10 ? 3 : 2;
			if (pair.state != ESSModel.SUSPENDED) {
				pair.state = operation == 10 ? ESSModel.DUPLEX : ESSModel.COPYING;
			}
			model.announceState(pair);
			return 0;
		default:
			return RC_INVALID_PARAMETER;
		}
	}

	/** Status: "copyType,syncState[,suspendReason]" per pair, null for one the agent does not hold. */
	private int crStatus(Vector in, Vector out) {
		List<Object> syncs = list(in, "Synchronizations") != null ? list(in, "Synchronizations") : list(in, "RemoteSynchronizations");
		if (syncs == null) {
			return RC_INVALID_PARAMETER;
		}
		List<String> status = new ArrayList<String>();
		for (Object sync : syncs) {
			Pair pair = model.pairOf(sync);
			status.add(pair == null ? null : pair.copyType + "," + pair.state + (pair.reason >= 0 ? "," + pair.reason : ""));
		}
		out.add(new CIMProperty("Status", ESSModel.strings(status)));
		return 0;
	}

	/**
	 * Volume[i] = "&lt;lss hex2&gt;&lt;cca hex2&gt;:&lt;ssid hex&gt;" of the Scope box. Announces each pair of each volume
	 * (CIM_InstModification); Result[i] = the number of those pairs, null for a volume the box does not have.
	 */
	private int syncQueryRelationship(Vector in, Vector out) {
		Box scope = model.box((String) value(in, "Scope"));
		List<Object> volumes = list(in, "Volume");
		if (scope == null) {
			return RC_UNKNOWN_BOX;
		}
		if (volumes == null) {
			return RC_INVALID_PARAMETER;
		}
		List<String> results = new ArrayList<String>();
		for (Object volume : volumes) {
			String text = String.valueOf(volume);
			End end = null;
			try {
				Lss lss = scope.lsss.get(ESSModel.hex(text.substring(0, 2)));
				end = new End(scope.name, lss.number, ESSModel.hex(text.substring(2, text.indexOf(':'))));
				end = lss.ssid == ESSModel.hex(text.substring(text.indexOf(':') + 1)) && model.volume(end) != null ? end : null;
			} catch (RuntimeException e) {
				// not of that form, or an unknown LSS
			}
			int count = 0;
			for (Pair pair : model.pairs) {
				if (end != null && (pair.source.equals(end) || pair.target.equals(end))) {
					model.announceState(pair);
					count++;
				}
			}
			results.add(end == null ? null : Integer.toString(count));
		}
		out.add(new CIMProperty("Result", ESSModel.strings(results)));
		return 0;
	}

	/**
	 * Freeze suspends the PPRC pairs from each source LSS to its target LSS (named by a Targets
	 * VolumeSpace, or by targetLSSs and targetSSIDs in hex); thaw releases the LSSs and changes no pair.
	 */
	private int freezeThaw(boolean freeze, Vector in) {
		List<Object> sources = list(in, "Sources");
		List<Object> targets = list(in, "Targets");
		List<Object> targetLsss = list(in, "targetLSSs");
		List<Object> targetSsids = list(in, "targetSSIDs");
		if (sources == null || sources.isEmpty()) {
			return RC_INVALID_PARAMETER;
		}
		for (int i = 0; i < sources.size(); i++) {
			Lss source = model.lssOf(sources.get(i));
			Lss target = targets == null ? null : model.lssOf(targets.get(i));
			int targetLss, targetSsid;
			try {
				targetLss = target != null ? target.number : ESSModel.hex((String) targetLsss.get(i));
				targetSsid = target != null ? target.ssid : ESSModel.hex((String) targetSsids.get(i));
			} catch (RuntimeException e) {
				return targets == null ? RC_INVALID_PARAMETER : RC_UNKNOWN_LSS;
			}
			if (source == null) {
				return RC_UNKNOWN_LSS;
			}
			for (Pair pair : new ArrayList<Pair>(model.pairs)) {
				Lss pairTarget = model.lss(pair.target.box(), pair.target.lss());
				if (freeze && pair.isPPRC() && pair.state != ESSModel.SUSPENDED && pair.source.box().equals(source.box.name)
					&& pair.source.lss() == source.number && pair.target.lss() == targetLss
					&& (target != null ? pair.target.box().equals(target.box.name) : pairTarget == null || pairTarget.ssid == targetSsid)) {
					model.setState(pair, ESSModel.SUSPENDED, SUSPENDED_BY_FREEZE);
				}
			}
		}
		return 0;
	}

	//
	// Paths
	//

	/** The target LSS named by TargetESSSequenceNumber, TargetLSSNumber and TargetSSID (hex), and TargetWWNN if sent. */
	private Lss pathTarget(Vector in) {
		Box box = model.boxBySerial((String) value(in, "TargetESSSequenceNumber"));
		String wwnn = (String) value(in, "TargetWWNN");
		try {
			Lss lss = box == null ? null : box.lsss.get(ESSModel.hex((String) value(in, "TargetLSSNumber")));
			boolean same = lss != null && lss.ssid == ESSModel.hex((String) value(in, "TargetSSID"));
			return same && (wwnn == null || wwnn.equalsIgnoreCase(box.wwnn)) ? lss : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The port pairs of a type between two boxes: their ports of that type, cabled in data-file order. */
	private static List<int[]> candidates(Box from, Box to, int type) {
		List<int[]> candidates = new ArrayList<int[]>();
		List<Integer> sourcePorts = from.ports(type);
		List<Integer> targetPorts = to.ports(type);
		for (int i = 0; i < Math.min(sourcePorts.size(), targetPorts.size()); i++) {
			candidates.add(new int[] { sourcePorts.get(i), targetPorts.get(i) });
		}
		return candidates;
	}

	/** CandidatePPRCPaths: "type:sourceWWNN:sourcePort:targetWWNN:targetPort", ports in decimal. */
	private int candidatePaths(Vector in, Vector out) {
		Lss source = model.lssOf(value(in, "Source"));
		Lss target = pathTarget(in);
		if (source == null || target == null) {
			return RC_UNKNOWN_LSS;
		}
		int type = number(in, "Type");
		List<String> paths = new ArrayList<String>();
		for (int[] c : candidates(source.box, target.box, type)) {
			paths.add(type + ":" + source.box.wwnn + ":" + c[0] + ":" + target.box.wwnn + ":" + c[1]);
		}
		out.add(new CIMProperty("CandidatePPRCPaths", ESSModel.strings(paths)));
		return 0;
	}

	/**
	 * Creates a path instance for each port pair: those sent (SourcePorts with TargetPorts), or the
	 * candidates from the SourcePorts sent, or the first Number candidates (all for 0). Option 2 replaces
	 * the LSS pair's paths of that type; otherwise port pairs already there are kept.
	 */
	private int attachPaths(Vector in) {
		Lss source = model.lssOf(value(in, "Source"));
		Lss target = pathTarget(in);
		if (source == null || target == null) {
			return RC_UNKNOWN_LSS;
		}
		if (!target.box.online) {
			return RC_BOX_OFFLINE;
		}
		int type = number(in, "Type");
		int number = Math.max(0, number(in, "Number"));
		List<Object> sourcePorts = list(in, "SourcePorts");
		List<Object> targetPorts = list(in, "TargetPorts");
		List<int[]> chosen = new ArrayList<int[]>();
		for (int[] c : candidates(source.box, target.box, type)) {
			for (int i = 0; sourcePorts != null && i < sourcePorts.size(); i++) {
				if (((Number) sourcePorts.get(i)).intValue() == c[0]
					&& (targetPorts == null || ((Number) targetPorts.get(i)).intValue() == c[1])) {
					chosen.add(c);
				}
			}
			if (sourcePorts == null && (number == 0 || chosen.size() < number)) {
				chosen.add(c);
			}
		}
		if (chosen.isEmpty() || sourcePorts != null && chosen.size() != sourcePorts.size()) {
			return RC_INVALID_PORT;
		}
		if (numbers(in, "Options").contains(2)) {
			model.links.removeIf(l -> isBetween(l, source, target, type));
		}
		for (int[] c : chosen) {
			Link link = new Link(source.box.name, source.number, target.box.name, target.number, type, c[0], c[1]);
			if (!model.links.contains(link)) {
				model.links.add(link);
			}
		}
		model.processIndication("NIPPRCLogicalPathEvent");
		return 0;
	}

	/** Removes the LSS pair's paths of that type; with PPRC pairs between the LSSs only with option 1 (force). */
	private int detachPaths(Vector in) {
		Lss source = model.lssOf(value(in, "Source"));
		Lss target = pathTarget(in);
		if (source == null || target == null) {
			return RC_UNKNOWN_LSS;
		}
		int type = number(in, "Type");
		if (model.links.stream().noneMatch(l -> isBetween(l, source, target, type))) {
			return RC_NO_PATH;
		}
		for (Pair pair : model.pairs) {
			if (pair.isPPRC() && pair.source.box().equals(source.box.name) && pair.source.lss() == source.number
				&& pair.target.box().equals(target.box.name) && pair.target.lss() == target.number
				&& !numbers(in, "Options").contains(1)) {
				return RC_PAIRS_EXIST;
			}
		}
		model.links.removeIf(l -> isBetween(l, source, target, type));
		model.processIndication("NIPPRCLogicalPathEvent");
		return 0;
	}

	private static boolean isBetween(Link link, Lss source, Lss target, int type) {
		return link.box().equals(source.box.name) && link.lss() == source.number && link.targetBox().equals(target.box.name)
			&& link.targetLss() == target.number && link.type() == type;
	}

	/** Reads (Timeout out) or sets the consistency-group timeout of the box's LSS LSSID (hex). */
	private int consistencyGroupSetting(Box box, boolean set, Vector in, Vector out) {
		Lss lss;
		try {
			lss = box.lsss.get(ESSModel.hex((String) value(in, "LSSID")));
		} catch (RuntimeException e) {
			lss = null;
		}
		if (lss == null) {
			return RC_UNKNOWN_LSS;
		}
		if (set && number(in, "Timeout") < 0) {
			return RC_INVALID_PARAMETER;
		}
		if (set) {
			lss.cgTimeout = number(in, "Timeout");
		} else {
			out.add(new CIMProperty("Timeout", ESSModel.uint16(lss.cgTimeout)));
		}
		return 0;
	}

	//
	// Global Mirror sessions
	//

	private int manageSession(Vector in) {
		Lss lss = model.lssOfKey(value(in, "LSS"));
		int number = number(in, "SessionNumber");
		String type = (String) value(in, "SessionType");
		Session session = model.sessions.get(number);
		if (lss == null) {
			return RC_UNKNOWN_LSS;
		}
		switch (number(in, "Operation")) {
		case 1:
			if (type == null || !type.matches("\\d+") || session != null && !session.type.equals(type)) {
				return RC_INVALID_PARAMETER;
			}
			if (session == null) {
				session = new Session(number, type);
				model.sessions.put(number, session);
			}
			return session.lsss.add(lss) ? 0 : RC_INVALID_STATE;
		case 2:
			if (session == null || !session.lsss.contains(lss)) {
				return RC_UNKNOWN_SESSION;
			}
			if (session.master == lss || session.members.stream().anyMatch(m -> m.box().equals(lss.box.name) && m.lss() == lss.number)) {
				return RC_INVALID_STATE;
			}
			session.lsss.remove(lss);
			if (session.lsss.isEmpty()) {
				model.sessions.remove(number);
			}
			return 0;
		default:
			return RC_INVALID_PARAMETER;
		}
	}

	/** Volume[i] = the device ID (lss*256+cca) in hex of a volume of the session's LSS. */
	private int manageSessionVolume(Vector in) {
		Lss lss = model.lssOfKey(value(in, "LSS"));
		Session session = model.sessions.get(number(in, "SessionNumber"));
		List<Object> volumes = list(in, "Volume");
		int operation = number(in, "Operation");
		if (lss == null) {
			return RC_UNKNOWN_LSS;
		}
		if (session == null || !session.lsss.contains(lss)) {
			return RC_UNKNOWN_SESSION;
		}
		if (volumes == null || operation != 1 && operation != 2) {
			return RC_INVALID_PARAMETER;
		}
		List<End> ends = new ArrayList<End>();
		for (Object volume : volumes) {
			End end;
			try {
				int id = ESSModel.hex((String) volume);
				end = new End(lss.box.name, id / 256, id % 256);
			} catch (RuntimeException e) {
				return RC_UNKNOWN_VOLUME;
			}
			if (end.lss() != lss.number || model.volume(end) == null) {
				return RC_UNKNOWN_VOLUME;
			}
			for (Session other : model.sessions.values()) {
				if (operation == 1 && other != session && other.members.contains(end)) {
					return RC_INVALID_STATE;
				}
			}
			ends.add(end);
		}
		if (operation == 1) {
			session.members.addAll(ends);
		} else {
			session.members.removeAll(ends);
		}
		return 0;
	}

	private int manageAsyncPPRC(Vector in) {
		Lss master = model.lssOfKey(value(in, "MasterLSS"));
		Session session = model.sessions.get(number(in, "SessionNumber"));
		int operation = number(in, "Operation");
		if (master == null) {
			return RC_UNKNOWN_LSS;
		}
		if (session == null || !session.lsss.contains(master) || operation != 1 && session.master != master) {
			return RC_UNKNOWN_SESSION;
		}
		int[] allowedFrom = { -1, Session.DEFINED, -2, Session.RUNNING, Session.PAUSED, -2 };
		if (operation < 1 || operation > 5) {
			return RC_INVALID_PARAMETER;
		}
		if (allowedFrom[operation] >= 0 && session.state != allowedFrom[operation]
			|| allowedFrom[operation] == -2 && session.state == Session.DEFINED) {
			return RC_INVALID_STATE;
		}
		if (operation <= 2) {
			session.master = master;
			if (list(in, "ControlPath") != null) {
				session.controlPaths = list(in, "ControlPath");
			}
			session.cgInterval = number(in, "ConsistencyGroupInterval") >= 0 ? number(in, "ConsistencyGroupInterval") : session.cgInterval;
			session.maxCoordinationTime = number(in, "MaxXDCCoordinationTime") >= 0 ? number(in, "MaxXDCCoordinationTime") : session.maxCoordinationTime;
			session.maxCGDrain = number(in, "MaxConsistencyGroupDrain") >= 0 ? number(in, "MaxConsistencyGroupDrain") : session.maxCGDrain;
		}
		session.state = new int[] { 0, Session.RUNNING, session.state, Session.PAUSED, Session.RUNNING, Session.DEFINED }[operation];
		if (operation == 5) {
			session.master = null;
		}
		return 0;
	}

	/** The four session queries; Result as described in the class comment. */
	private int querySession(String method, Vector in, Vector out) {
		Lss scope = model.lssOfKey(value(in, "Scope"));
		Session session = model.sessions.get(number(in, "SessionNumber"));
		if (scope == null) {
			return RC_UNKNOWN_LSS;
		}
		if (session == null || !session.lsss.contains(scope)) {
			return RC_UNKNOWN_SESSION;
		}
		// counts[0] not copying, [1] copying, [2] full duplex, [3] all, over the members in scope
		int[] counts = new int[4];
		int allNotCopying = 0;
		List<Integer> devices = new ArrayList<Integer>();
		for (End member : session.members) {
			Pair pair = model.pprcPairFrom(member);
			int kind = pair == null || pair.state == ESSModel.SUSPENDED ? 0 : pair.state == ESSModel.DUPLEX ? 2 : 1;
			allNotCopying += kind == 0 ? 1 : 0;
			if (member.box().equals(scope.box.name) && member.lss() == scope.number) {
				counts[kind]++;
				counts[3]++;
				devices.add(member.lss() * 256 + member.cca());
			}
		}
		Vector<Integer> result = new Vector<Integer>();
		if (method.equals("QueryXDCSessionsAndDevices")) {
			result.addAll(List.of(session.number, session.state, devices.size()));
			result.addAll(devices);
		} else if (method.equals("QueryAsyncPPRCStatus")) {
			result.addAll(List.of(session.state, session.status, session.members.size(), allNotCopying, session.cgInterval,
				session.maxCoordinationTime, session.maxCGDrain));
		} else {
			for (Object option : list(in, "Options") == null ? List.of() : list(in, "Options")) {
				int o = ((Number) option).intValue();
				if (o < 0 || o > 3) {
					return RC_INVALID_PARAMETER;
				}
				result.add(counts[o]);
			}
		}
		out.add(new CIMProperty("Result", new CIMValue(result, CIMDataType.getPredefinedType(CIMDataType.SINT32 + CIMDataType.ARRAY))));
		return 0;
	}
}
