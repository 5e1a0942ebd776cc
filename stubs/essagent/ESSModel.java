/*
 * Part of the stand-in ESS CIM agent, which stands in for the CIM agent that serves ESS storage boxes (a
 * host that cannot be had here). This file holds its in-memory model: the boxes read from the data file,
 * the pairs, paths, sessions and indication subscriptions the methods create, and the CIM instances
 * computed from them. Clients reach it through the com.ibm.cim replacement (plain socket, Java
 * serialization).
 */
package essagent;

import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;
import com.ibm.cim.UnsignedInt16;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The agent's model. Every caller holds the model's lock.
 */
final class ESSModel {

	/** The namespace of every path the agent writes. */
	static final String NS = "root/ibm";

	/** SyncState of a pair whose copy is in progress (or a FlashCopy with background copy). */
	static final int COPYING = 5;
	/** SyncState of a pair whose copy is complete. */
	static final int DUPLEX = 11;
	/** SyncState of a suspended pair (or a FlashCopy without background copy). */
	static final int SUSPENDED = 13;

	static final String LOCAL_SYNC = "IBMTSESS_StorageSynchronized";
	static final String REMOTE_SOURCE_SYNC = "IBMTSESS_RemoteSourceStorageSynchronized";
	static final String REMOTE_TARGET_SYNC = "IBMTSESS_RemoteTargetStorageSynchronized";
	static final List<String> SUBSCRIPTION_CLASSES = List.of("CIM_IndicationHandlerCIMXML", "CIM_IndicationFilter",
		"CIM_IndicationSubscription");

	/** A volume named by box, LSS and cca; its box may be unknown to the agent (a remote volume). */
	record End(String box, int lss, int cca) {
	}

	/** A PPRC path over one port pair. */
	record Link(String box, int lss, String targetBox, int targetLss, int type, int sourcePort, int targetPort) {
	}

	static final class Box {
		final String name, model, codeLevel, wwnn, nickname;
		/** Ports as {id, type}, type 0 = ESCON, 1 = fibre. */
		final List<int[]> ports = new ArrayList<int[]>();
		final TreeMap<Integer, Lss> lsss = new TreeMap<Integer, Lss>();
		boolean online = true;

		Box(String name, String model, String codeLevel, String wwnn, String nickname) {
			this.name = name;
			this.model = model;
			this.codeLevel = codeLevel;
			this.wwnn = wwnn;
			this.nickname = nickname;
		}

		/** The sequence number: the name after its first '.'. */
		String serial() {
			return name.substring(name.indexOf('.') + 1);
		}

		/** The ids of the ports of a type, in data-file order. */
		List<Integer> ports(int type) {
			List<Integer> ids = new ArrayList<Integer>();
			for (int[] port : ports) {
				if (port[1] == type) {
					ids.add(port[0]);
				}
			}
			return ids;
		}
	}

	static final class Lss {
		final Box box;
		final int number, ssid;
		final TreeMap<Integer, Volume> volumes = new TreeMap<Integer, Volume>();
		/** The consistency-group timeout, in seconds. */
		int cgTimeout = 120;

		Lss(Box box, int number, int ssid) {
			this.box = box;
			this.number = number;
			this.ssid = ssid;
		}
	}

	static final class Volume {
		final Lss lss;
		final int cca;
		final String format;
		/** GB for FB, cylinders otherwise. */
		final float capacity;

		Volume(Lss lss, int cca, String format, float capacity) {
			this.lss = lss;
			this.cca = cca;
			this.format = format;
			this.capacity = capacity;
		}
	}

	static final class Pair {
		End source, target;
		int copyType, state;
		/** The SuspendReason, -1 for none. */
		int reason;

		Pair(End source, End target, int copyType, int state, int reason) {
			this.source = source;
			this.target = target;
			this.copyType = copyType;
			this.state = state;
			this.reason = reason;
		}

		boolean isPPRC() {
			return copyType == 2 || copyType == 3;
		}
	}

	/** A Global Mirror session. */
	static final class Session {
		/** States: 0 defined, 1 running, 2 paused. */
		static final int DEFINED = 0, RUNNING = 1, PAUSED = 2;
		final int number;
		final String type;
		final Set<Lss> lsss = new LinkedHashSet<Lss>();
		final Set<End> members = new LinkedHashSet<End>();
		int state = DEFINED;
		Lss master;
		List<Object> controlPaths = new ArrayList<Object>();
		int cgInterval, maxCoordinationTime, maxCGDrain;
		/** The status last announced: 0 none, 1 success, 2 failed, 3 fatal. */
		int status;

		Session(int number, String type) {
			this.number = number;
			this.type = type;
		}
	}

	String user, password;
	final Map<String, Box> boxes = new LinkedHashMap<String, Box>();
	final List<Pair> pairs = new ArrayList<Pair>();
	final List<Link> links = new ArrayList<Link>();
	final Map<Integer, Session> sessions = new TreeMap<Integer, Session>();
	private final List<CIMInstance> created = new ArrayList<CIMInstance>();
	private int createdCount;
	private final Consumer<CIMInstance> indications;

	/**
	 * Reads the data file. Lines (blank ones and '#' comments are skipped):
	 * <pre>
	 * user &lt;name&gt; &lt;password&gt;
	 * box &lt;name&gt; &lt;model&gt; &lt;codelevel&gt; &lt;wwnn&gt; &lt;nickname&gt;
	 * ports &lt;box&gt; &lt;fibre|escon&gt; &lt;decimal id&gt;...
	 * lss &lt;box&gt; &lt;lss hex&gt; &lt;ssid hex&gt;
	 * volume &lt;box&gt; &lt;lss hex&gt; &lt;cca hex&gt;[-&lt;last cca hex&gt;] &lt;FB|3390|3380&gt; &lt;capacity: GB for FB, else cylinders&gt;
	 * </pre>
	 *
	 * @param indications receives each indication the model raises, in order.
	 */
	ESSModel(String dataFile, Consumer<CIMInstance> indications) throws IOException {
		this.indications = indications;
		try (BufferedReader in = new BufferedReader(new FileReader(dataFile))) {
			String line;
			for (int n = 1; (line = in.readLine()) != null; n++) {
				String[] w = line.trim().split("\\s+");
				try {
					if (w[0].isEmpty() || w[0].startsWith("#")) {
						continue;
					} else if (w[0].equals("user") && w.length == 3) {
						user = w[1];
						password = w[2];
					} else if (w[0].equals("box") && w.length == 6) {
						boxes.put(w[1], new Box(w[1], w[2], w[3], w[4], w[5]));
					} else if (w[0].equals("ports") && w.length > 3 && box(w[1]) != null) {
						for (int i = 3; i < w.length; i++) {
							box(w[1]).ports.add(new int[] { Integer.parseInt(w[i]), w[2].equals("escon") ? 0 : 1 });
						}
					} else if (w[0].equals("lss") && w.length == 4 && box(w[1]) != null) {
						int lss = hex(w[2]);
						box(w[1]).lsss.put(lss, new Lss(box(w[1]), lss, hex(w[3])));
					} else if (w[0].equals("volume") && w.length == 6 && lss(w[1], hex(w[2])) != null) {
						Lss lss = lss(w[1], hex(w[2]));
						String[] range = w[3].split("-");
						for (int cca = hex(range[0]); cca <= hex(range[range.length - 1]); cca++) {
							lss.volumes.put(cca, new Volume(lss, cca, w[4], Float.parseFloat(w[5])));
						}
					} else {
						throw new IOException("unknown line, or a box or LSS not declared before it");
					}
				} catch (IOException | RuntimeException e) {
					throw new IOException(dataFile + ":" + n + ": " + e.getMessage() + ": " + line);
				}
			}
		}
		if (user == null || boxes.isEmpty()) {
			throw new IOException(dataFile + ": a user line and at least one box are needed");
		}
	}

	static int hex(String text) {
		return Integer.parseInt(text.trim(), 16);
	}

	Box box(String name) {
		return name == null ? null : boxes.get(name);
	}

	Lss lss(String box, int number) {
		Box b = box(box);
		return b == null ? null : b.lsss.get(number);
	}

	Volume volume(End end) {
		Lss lss = end == null ? null : lss(end.box(), end.lss());
		return lss == null ? null : lss.volumes.get(end.cca());
	}

	/** Finds the box whose sequence number is serial, leading zeros ignored. */
	Box boxBySerial(String serial) {
		for (Box box : boxes.values()) {
			if (serial != null && box.serial().replaceFirst("^0+", "").equalsIgnoreCase(serial.replaceFirst("^0+", ""))) {
				return box;
			}
		}
		return null;
	}

	/** The LSS an async "LSS key" names: "ess:lss hex:ssid hex"; null unless the SSID matches too. */
	Lss lssOfKey(Object key) {
		String text = (String) key;
		int last = text == null ? -1 : text.lastIndexOf(':');
		int middle = last < 0 ? -1 : text.lastIndexOf(':', last - 1);
		if (middle < 0) {
			return null;
		}
		try {
			Lss lss = lss(text.substring(0, middle), hex(text.substring(middle + 1, last)));
			return lss != null && lss.ssid == hex(text.substring(last + 1)) ? lss : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The LSS an IBMTSESS_VolumeSpace path (or its text) names, or null. */
	Lss lssOf(Object volumeSpace) {
		CIMObjectPath path = path(volumeSpace);
		Object id = path == null ? null : key(path, "InstanceID");
		if (!(id instanceof String) || !path.getObjectName().equals("IBMTSESS_VolumeSpace")) {
			return null;
		}
		String text = (String) id;
		try {
			return lss(text.substring(0, Math.max(0, text.lastIndexOf(':'))), hex(text.substring(text.lastIndexOf(':') + 1)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The volume an IBMTSESS_Volume or IBMTSESS_RemoteVolume path (or its text) names, or null. */
	End endOf(Object volume) {
		CIMObjectPath path = path(volume);
		try {
			if (path != null && path.getObjectName().equals("IBMTSESS_Volume")) {
				int id = hex((String) key(path, "DeviceID"));
				return new End((String) key(path, "SystemName"), id / 256, id % 256);
			} else if (path != null && path.getObjectName().equals("IBMTSESS_RemoteVolume")) {
				return new End((String) key(path, "EssID"), hex((String) key(path, "LssID")), hex((String) key(path, "VolID")) % 256);
			}
		} catch (RuntimeException e) {
			// a key is missing or not hex
		}
		return null;
	}

	/** The pair a synchronization path (or its text) names, of whichever of the three classes, or null. */
	Pair pairOf(Object synchronization) {
		CIMObjectPath path = path(synchronization);
		if (path == null || !List.of(LOCAL_SYNC, REMOTE_SOURCE_SYNC, REMOTE_TARGET_SYNC).contains(path.getObjectName())) {
			return null;
		}
		return pair(endOf(key(path, "SystemElement")), endOf(key(path, "SyncedElement")));
	}

	Pair pair(End source, End target) {
		for (Pair pair : pairs) {
			if (pair.source.equals(source) && pair.target.equals(target)) {
				return pair;
			}
		}
		return null;
	}

	/** The PPRC pair whose source is the volume, or null. */
	Pair pprcPairFrom(End source) {
		for (Pair pair : pairs) {
			if (pair.isPPRC() && pair.source.equals(source)) {
				return pair;
			}
		}
		return null;
	}

	/** A path, or the text of one; null if it is neither or does not parse. */
	static CIMObjectPath path(Object value) {
		if (value instanceof CIMObjectPath) {
			return (CIMObjectPath) value;
		}
		if (!(value instanceof String)) {
			return null;
		}
		CIMObjectPath path = new CIMObjectPath();
		try {
			path.parse((String) value);
			return path;
		} catch (CIMException e) {
			return null;
		}
	}

	/** The value of a key of the path, name compared ignoring case; null if there is none. */
	static Object key(CIMObjectPath path, String name) {
		for (Object key : path.getKeys()) {
			CIMProperty property = (CIMProperty) key;
			if (property.getName().equalsIgnoreCase(name)) {
				return property.getValue() == null ? null : property.getValue().getValue();
			}
		}
		return null;
	}

	static CIMValue string(String value) {
		return new CIMValue(value, CIMDataType.getPredefinedType(CIMDataType.STRING));
	}

	static CIMValue uint16(int value) {
		return new CIMValue(new UnsignedInt16(value), CIMDataType.getPredefinedType(CIMDataType.UINT16));
	}

	static CIMValue strings(Collection<String> values) {
		return new CIMValue(values.toArray(new String[0]), CIMDataType.getPredefinedType(CIMDataType.STRING + CIMDataType.ARRAY));
	}

	static CIMValue ref(CIMObjectPath path) {
		return new CIMValue(path, CIMDataType.getPredefinedType(CIMDataType.REFERENCE));
	}

	//
	// Paths and instances
	//

	static CIMObjectPath systemPath(Box box) {
		CIMObjectPath path = new CIMObjectPath("IBMTSESS_StorageSystem", NS);
		path.addKey("CreationClassName", string("IBMTSESS_StorageSystem"));
		path.addKey("Name", string(box.name));
		return path;
	}

	static CIMObjectPath volumeSpacePath(Lss lss) {
		CIMObjectPath path = new CIMObjectPath("IBMTSESS_VolumeSpace", NS);
		path.addKey("InstanceID", string(lss.box.name + ":" + String.format("%02x", lss.number)));
		return path;
	}

	/** An IBMTSESS_Volume path for a volume of a known box, else an IBMTSESS_RemoteVolume path. */
	CIMObjectPath volumePath(End end) {
		int deviceId = end.lss() * 256 + end.cca();
		if (boxes.containsKey(end.box())) {
			CIMObjectPath path = new CIMObjectPath("IBMTSESS_Volume", NS);
			path.addKey("SystemCreationClassName", string("IBMTSESS_StorageSystem"));
			path.addKey("SystemName", string(end.box()));
			path.addKey("CreationClassName", string("IBMTSESS_Volume"));
			path.addKey("DeviceID", string(String.format("%04x", deviceId)));
			return path;
		}
		CIMObjectPath path = new CIMObjectPath("IBMTSESS_RemoteVolume", NS);
		path.addKey("EssID", string(end.box()));
		path.addKey("LssID", string(String.format("%02x", end.lss())));
		path.addKey("VolID", string(String.format("%04x", deviceId)));
		return path;
	}

	/** The synchronization path of a pair: its class says which of its volumes the agent serves. */
	CIMObjectPath pairPath(Pair pair) {
		String className = !boxes.containsKey(pair.source.box()) ? REMOTE_SOURCE_SYNC
			: !boxes.containsKey(pair.target.box()) ? REMOTE_TARGET_SYNC : LOCAL_SYNC;
		CIMObjectPath path = new CIMObjectPath(className, NS);
		path.addKey("SystemElement", ref(volumePath(pair.source)));
		path.addKey("SyncedElement", ref(volumePath(pair.target)));
		return path;
	}

	static CIMInstance systemInstance(Box box) {
		CIMInstance instance = new CIMInstance(systemPath(box));
		instance.setProperty("Model", string(box.model));
		instance.setProperty("codelevel", string(box.codeLevel));
		instance.setProperty("OtherIdentifyingInfo", strings(List.of(box.wwnn, box.serial(), box.nickname)));
		return instance;
	}

	static CIMInstance volumeSpaceInstance(Lss lss) {
		CIMInstance instance = new CIMInstance(volumeSpacePath(lss));
		instance.setProperty("SystemName", string(lss.box.name));
		instance.setProperty("lss", string(String.format("%02x", lss.number)));
		instance.setProperty("ssID", string(String.format("%04x", lss.ssid)));
		return instance;
	}

	CIMInstance volumeInstance(Volume volume) {
		CIMInstance instance = new CIMInstance(volumePath(new End(volume.lss.box.name, volume.lss.number, volume.cca)));
		instance.setProperty("lss", string(String.format("%02x", volume.lss.number)));
		instance.setProperty("ss", string(String.format("%04x", volume.lss.ssid)));
		instance.setProperty("format", string(volume.format));
		instance.setProperty("cap", new CIMValue(volume.capacity, CIMDataType.getPredefinedType(CIMDataType.REAL32)));
		return instance;
	}

	CIMInstance pairInstance(Pair pair) {
		CIMInstance instance = new CIMInstance(pairPath(pair));
		instance.setProperty("CopyType", uint16(pair.copyType));
		instance.setProperty("SyncState", uint16(pair.state));
		if (pair.reason >= 0) {
			instance.setProperty("SuspendReason", uint16(pair.reason));
		}
		return instance;
	}

	/** A path over one port pair; it is active (State 1) while both boxes are online, else State 0. */
	CIMInstance linkInstance(Link link) {
		CIMObjectPath path = new CIMObjectPath("IBMTSESS_PPRCPath", NS);
		Box target = boxes.get(link.targetBox());
		path.addKey("SystemName", string(link.box()));
		path.addKey("SourceLSSID", string(Integer.toString(link.lss())));
		path.addKey("TargetSequenceNumber", string(target.serial()));
		path.addKey("TargetLSSID", string(Integer.toString(link.targetLss())));
		path.addKey("SourcePort", string(Integer.toString(link.sourcePort())));
		path.addKey("TargetPort", string(Integer.toString(link.targetPort())));
		CIMInstance instance = new CIMInstance(path);
		instance.setProperty("SourceSSID", uint16(lss(link.box(), link.lss()).ssid));
		instance.setProperty("TargetSSID", uint16(lss(link.targetBox(), link.targetLss()).ssid));
		instance.setProperty("State", uint16(boxes.get(link.box()).online && target.online ? 1 : 0));
		instance.setProperty("Type", uint16(link.type()));
		return instance;
	}

	//
	// Intrinsic operations
	//

	/** All instances of a class. */
	Vector<CIMInstance> instances(String className) throws CIMException {
		Vector<CIMInstance> all = new Vector<CIMInstance>();
		for (Box box : boxes.values()) {
			if ("IBMTSESS_StorageSystem".equals(className)) {
				all.add(systemInstance(box));
			}
			for (Lss lss : box.lsss.values()) {
				if ("IBMTSESS_VolumeSpace".equals(className)) {
					all.add(volumeSpaceInstance(lss));
				}
				for (Volume volume : lss.volumes.values()) {
					if ("IBMTSESS_Volume".equals(className)) {
						all.add(volumeInstance(volume));
					}
				}
			}
		}
		for (Link link : links) {
			if ("IBMTSESS_PPRCPath".equals(className)) {
				all.add(linkInstance(link));
			}
		}
		for (Pair pair : pairs) {
			if (pairPath(pair).getObjectName().equals(className)) {
				all.add(pairInstance(pair));
			}
		}
		for (CIMInstance instance : created) {
			if (instance.getClassName().equals(className)) {
				all.add(instance);
			}
		}
		if (all.isEmpty() && !List.of("IBMTSESS_StorageSystem", "IBMTSESS_VolumeSpace", "IBMTSESS_Volume",
			"IBMTSESS_PPRCPath", LOCAL_SYNC, REMOTE_SOURCE_SYNC, REMOTE_TARGET_SYNC).contains(className)
			&& !SUBSCRIPTION_CLASSES.contains(className)) {
			throw new CIMException("CIM_ERR_INVALID_CLASS", className);
		}
		return all;
	}

	private static final Pattern WQL = Pattern.compile(
		"(?i)\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)(?:\\s+WHERE\\s+(.+?))?\\s*");

	private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

	/**
	 * Answers "SELECT * | p1, p2... FROM class [where p = "v" [and p = "v"]...]". Values compare as text,
	 * ignoring case; only the selected properties (and the keys) are returned.
	 */
	Vector<CIMInstance> query(String wql) throws CIMException {
		Matcher select = wql == null ? null : WQL.matcher(wql);
		if (select == null || !select.matches()) {
			throw new CIMException("CIM_ERR_INVALID_QUERY", wql);
		}
		List<String[]> conditions = new ArrayList<String[]>();
		if (select.group(3) != null) {
			for (String condition : select.group(3).split("(?i)\\s+and\\s+")) {
				Matcher c = CONDITION.matcher(condition.trim());
				if (!c.matches()) {
					throw new CIMException("CIM_ERR_INVALID_QUERY", wql);
				}
				conditions.add(new String[] { c.group(1), c.group(2) });
			}
		}
		Vector<CIMInstance> answer = new Vector<CIMInstance>();
		for (CIMInstance instance : instances(select.group(2))) {
			boolean match = true;
			for (String[] condition : conditions) {
				CIMProperty property = instance.getProperty(condition[0]);
				Object value = property == null || property.getValue() == null ? null : property.getValue().getValue();
				match &= value != null && value.toString().equalsIgnoreCase(condition[1]);
			}
			if (match && select.group(1).trim().equals("*")) {
				answer.add(instance);
			} else if (match) {
				CIMInstance selected = new CIMInstance(instance.getObjectPath());
				for (String name : select.group(1).split("\\s*,\\s*")) {
					CIMProperty property = instance.getProperty(name.trim());
					if (property != null) {
						selected.setProperty(property.getName(), property.getValue());
					}
				}
				answer.add(selected);
			}
		}
		return answer;
	}

	/** The instance at path; a synchronization is found by its two volumes, whichever its class. */
	CIMInstance getInstance(CIMObjectPath path) throws CIMException {
		Pair pair = pairOf(path);
		if (pair != null) {
			return pairInstance(pair);
		}
		for (CIMInstance instance : instances(path.getObjectName())) {
			if (matches(instance.getObjectPath(), path)) {
				return instance;
			}
		}
		throw new CIMException("CIM_ERR_NOT_FOUND", path.toString());
	}

	/** The synchronizations of class resultClass (any of the three if null) that hold the volume in role. */
	Vector<CIMInstance> references(CIMObjectPath volume, String resultClass, String role) {
		Vector<CIMInstance> answer = new Vector<CIMInstance>();
		End end = endOf(volume);
		for (Pair pair : pairs) {
			boolean inRole = (role == null || role.equalsIgnoreCase("SystemElement")) && pair.source.equals(end)
				|| (role == null || role.equalsIgnoreCase("SyncedElement")) && pair.target.equals(end);
			if (inRole && (resultClass == null || resultClass.equals(pairPath(pair).getObjectName()))) {
				answer.add(pairInstance(pair));
			}
		}
		return answer;
	}

	/**
	 * True if have is of want's class and has each of want's keys with an equal value (text ignoring case,
	 * references compared the same way).
	 */
	static boolean matches(CIMObjectPath have, CIMObjectPath want) {
		if (have == null || want == null || !have.getObjectName().equalsIgnoreCase(want.getObjectName())) {
			return false;
		}
		for (Object key : want.getKeys()) {
			CIMProperty property = (CIMProperty) key;
			Object wanted = property.getValue() == null ? null : property.getValue().getValue();
			Object value = key(have, property.getName());
			if (wanted instanceof CIMObjectPath ? !matches(path(value), (CIMObjectPath) wanted)
				: value == null || !value.toString().equalsIgnoreCase(String.valueOf(wanted))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates an indication handler, filter or subscription, replacing one at the same path; one without
	 * keys gets a key Name.
	 */
	CIMObjectPath create(CIMInstance instance) throws CIMException {
		if (!SUBSCRIPTION_CLASSES.contains(instance.getClassName())) {
			throw new CIMException("CIM_ERR_NOT_SUPPORTED", "the agent creates no " + instance.getClassName());
		}
		CIMObjectPath path = instance.getObjectPath();
		if (path.getKeys().isEmpty()) {
			path = new CIMObjectPath(instance.getClassName(), NS);
			path.addKey("Name", string(instance.getClassName() + "-" + (++createdCount)));
			CIMInstance keyed = new CIMInstance(path);
			for (Object property : instance.getProperties()) {
				keyed.setProperty(((CIMProperty) property).getName(), ((CIMProperty) property).getValue());
			}
			instance = keyed;
		}
		final CIMObjectPath at = path;
		created.removeIf(old -> matches(old.getObjectPath(), at));
		created.add(instance);
		return path;
	}

	void delete(CIMObjectPath path) throws CIMException {
		if (!created.removeIf(old -> matches(old.getObjectPath(), path))) {
			throw new CIMException("CIM_ERR_NOT_FOUND", path.toString());
		}
	}

	/** The Destination of each handler that a subscription names (in its key or property Handler). */
	List<String> destinations() {
		List<String> destinations = new ArrayList<String>();
		for (CIMInstance subscription : created) {
			CIMProperty handlerRef = subscription.getProperty("Handler");
			if (subscription.getClassName().equals("CIM_IndicationSubscription") && handlerRef != null && handlerRef.getValue() != null) {
				for (CIMInstance handler : created) {
					CIMProperty destination = handler.getProperty("Destination");
					if (destination != null && matches(handler.getObjectPath(), path(handlerRef.getValue().getValue()))) {
						destinations.add((String) destination.getValue().getValue());
					}
				}
			}
		}
		return destinations;
	}

	//
	// Changes and the indications they raise
	//

	Pair addPair(End source, End target, int copyType, int state, int reason) {
		Pair pair = new Pair(source, target, copyType, state, reason);
		pairs.add(pair);
		announce("CIM_InstCreation", pair);
		return pair;
	}

	void removePair(Pair pair) {
		pairs.remove(pair);
		pair.state = 0;
		pair.reason = -1;
		announce("CIM_InstDeletion", pair);
	}

	/** Sets a pair's state and reason; a change is announced. */
	void setState(Pair pair, int state, int reason) {
		if (pair.state != state || pair.reason != reason) {
			pair.state = state;
			pair.reason = reason;
			announce("CIM_InstModification", pair);
		}
	}

	/** Copies a pair: a synchronous PPRC copy completes at once, others stay copying. */
	void copy(Pair pair) {
		setState(pair, COPYING, -1);
		if (pair.copyType == 3) {
			setState(pair, DUPLEX, -1);
		}
	}

	/**
	 * Raises an instance indication for a pair: SourceInstance is the pair's path, IndicationIdentifier
	 * "NIPPRCPairEvent:CopyType=n;SyncState=n[;Suspended=reason]" (NIFlashCopyPairEvent for a FlashCopy);
	 * SyncState is 0 when the pair was deleted.
	 */
	private void announce(String indicationClass, Pair pair) {
		CIMInstance indication = new CIMInstance(new CIMObjectPath(indicationClass, NS));
		indication.setProperty("SourceInstance", string(pairPath(pair).toString()));
		indication.setProperty("IndicationIdentifier", string((pair.isPPRC() ? "NIPPRCPairEvent" : "NIFlashCopyPairEvent")
			+ ":CopyType=" + pair.copyType + ";SyncState=" + pair.state
			+ (pair.state == SUSPENDED && pair.reason >= 0 ? ";Suspended=" + pair.reason : "")));
		indications.accept(indication);
	}

	/** Announces the current state of a pair (a modification that changes nothing). */
	void announceState(Pair pair) {
		announce("CIM_InstModification", pair);
	}

	/** Raises a CIM_ProcessIndication with the IndicationIdentifier given. */
	void processIndication(String identifier) {
		CIMInstance indication = new CIMInstance(new CIMObjectPath("CIM_ProcessIndication", NS));
		indication.setProperty("IndicationIdentifier", string(identifier));
		indications.accept(indication);
	}

	/**
	 * Raises NIAsyncPPRCStatus{Success,Failed,Fatal}Event for each session whose status changed: a
	 * running session succeeds while each member volume is the source of a PPRC pair that is not suspended,
	 * fails otherwise, and is fatal while its master's box is offline.
	 */
	void announceSessions() {
		for (Session session : sessions.values()) {
			int status = 0;
			if (session.state == Session.RUNNING) {
				status = session.master.box.online ? 1 : 3;
				for (End member : session.members) {
					Pair pair = pprcPairFrom(member);
					if (status == 1 && (pair == null || pair.state == SUSPENDED)) {
						status = 2;
					}
				}
			}
			if (status != session.status) {
				session.status = status;
				if (status > 0) {
					processIndication("NIAsyncPPRCStatus" + new String[] { "", "Success", "Failed", "Fatal" }[status]
						+ "Event:SessionNum=" + session.number + ",SessionType=" + session.type
						+ ",MasterESSID=" + session.master.box.name);
				}
			}
		}
	}

	/**
	 * Takes a box out of service or back; its paths change state. Returns false for an unknown box.
	 */
	boolean setOnline(String name, boolean online) {
		Box box = box(name);
		if (box == null) {
			return false;
		}
		if (box.online != online) {
			box.online = online;
			for (Link link : links) {
				if (link.box().equals(name) || link.targetBox().equals(name)) {
					processIndication("NIPPRCLogicalPathEvent");
					break;
				}
			}
			announceSessions();
		}
		return true;
	}
}
