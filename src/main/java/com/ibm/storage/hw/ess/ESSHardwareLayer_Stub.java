package com.ibm.storage.hw.ess;

import com.ibm.storage.hw.DeviceServerMapping;
import com.ibm.storage.hw.IHardwareLayer;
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
import com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer;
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

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;

/**
 * The class declares no instance fields of its own. All per-call state lives in local RemoteCall
 * objects or in the argument arrays handed to the inherited ref, and every method reaches the
 * remote side only through that ref.
 */
public final class ESSHardwareLayer_Stub extends RemoteStub
	implements IESSHardwareLayer, IHardwareLayer
{
	/**
	 * Signature table for the stream-based path. Each method passes its own position here to
	 * ref.newCall: addHardwareMapping uses 0, fcCommand 1 and updateHardwareMapping 23. Entries
	 * are sorted by method name, and the two queryRelationships overloads sit at 15 and 16.
	 * Inserting, removing or reordering an entry shifts the positions, so every later hard-coded
	 * index would name the wrong operation unless the indexes in the methods change with it.
	 */
	private static final Operation[] operations = {
		new Operation("com.ibm.storage.hw.results.ServerMappingResult addHardwareMapping(java.lang.String[])"),
		new Operation("com.ibm.storage.hw.results.CommandResult fcCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.FCFlags, java.lang.String, int, int[], int, int[])"),
		new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult getPathState(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSPathIdentification[])"),
		new Operation("com.ibm.storage.hw.results.ess.VolumeStateResult getVolumeState(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], boolean)"),
		new Operation("com.ibm.storage.hw.results.CommandResult manageAsyncPPRC(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageAsyncPPRCFlags, int, java.lang.String, int, int, com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths, int, int, int)"),
		new Operation("com.ibm.storage.hw.results.CommandResult manageSession(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageSessionFlags, int, java.lang.String, int, int)"),
		new Operation("com.ibm.storage.hw.results.CommandResult manageSessionMember(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ManageSessionMemberFlags, int, java.lang.String, int, int, int[])"),
		new Operation("com.ibm.storage.hw.results.CommandResult pathCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.PathFlags, com.ibm.storage.hw.common.ess.ESSPathIdentification)"),
		new Operation("com.ibm.storage.hw.results.CommandResult pprcCommand(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.PPRCFlags, java.lang.String, int, int, int[], java.lang.String, int, int, int[])"),
		new Operation("com.ibm.storage.hw.results.GenericPathStateResult queryAllGenericPaths()"),
		new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult queryAllPaths(com.ibm.storage.hw.DeviceServerMapping, java.lang.String)"),
		new Operation("com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"),
		new Operation("com.ibm.storage.hw.results.ess.QueryCandidatePathsResult queryCandidatePaths(com.ibm.storage.hw.DeviceServerMapping, int, java.lang.String, int, int, java.lang.String, java.lang.String, int, int, java.lang.String)"),
		new Operation("com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, int)"),
		new Operation("com.ibm.storage.hw.results.ess.ESSPathStateResult queryPathState(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.ESSPathIdentification)"),
		new Operation("com.ibm.storage.hw.results.RelationshipResult queryRelationships(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"),
		new Operation("com.ibm.storage.hw.results.RelationshipResult queryRelationships(com.ibm.storage.hw.DeviceServerMapping[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[], com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"),
		new Operation("com.ibm.storage.hw.results.ess.QueryXDCIncrementStatusResult queryXDCIncrementStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"),
		new Operation("com.ibm.storage.hw.results.ess.QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"),
		new Operation("com.ibm.storage.hw.results.ess.QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(com.ibm.storage.hw.DeviceServerMapping, com.ibm.storage.hw.common.ess.SessionFlags, int, java.lang.String, int, int)"),
		new Operation("com.ibm.storage.hw.results.ServerMappingResult removeHardwareMapping(java.lang.String)"),
		new Operation("com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult setConsistencyGroupSetting(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, int, int)"),
		new Operation("com.ibm.storage.hw.results.RelationshipResult syncQueryRelationship(com.ibm.storage.hw.DeviceServerMapping, java.lang.String, com.ibm.storage.hw.common.ess.ESSVolumeIdentification[])"),
		new Operation("com.ibm.storage.hw.results.ServerMappingResult updateHardwareMapping(java.lang.String, java.lang.String[])")
	};
	
	// Fields and methods for method invocation
	private static final long interfaceHash = 8024218780121497979L;
	/**
	 * Fixes the serialization identity of the stub class, so a stub written by one side is read as
	 * the same class version by the other. Changing it makes reading a stub that carries the old
	 * value fail with a class-version mismatch.
	 */
	private static final long serialVersionUID = 2;
	/**
	 * Set once by the static initializer and read by every method to choose a call path. It ends
	 * true only when RemoteRef has the reflective invoke form and every Method lookup below
	 * succeeds. It ends false as soon as any lookup throws NoSuchMethodException.
	 */
	private static boolean useNewInvoke;
	/**
	 * Each Method field identifies one remote method on the reflective path and is passed to
	 * ref.invoke together with that method's hash. When useNewInvoke ends false some of these
	 * fields may stay null, and that path is then never taken.
	 */
	private static Method addHardwareMappingMethod;
	private static Method fcCommandMethod;
	private static Method getPathStateMethod;
	private static Method getVolumeStateMethod;
	private static Method manageAsyncPPRCMethod;
	private static Method manageSessionMethod;
	private static Method manageSessionMemberMethod;
	private static Method pathCommandMethod;
	private static Method pprcCommandMethod;
	private static Method queryAllGenericPathsMethod;
	private static Method queryAllPathsMethod;
	private static Method queryAsyncPPRCStatusMethod;
	private static Method queryCandidatePathsMethod;
	private static Method queryConsistencyGroupSettingMethod;
	private static Method queryPathStateMethod;
	/**
	 * The two queryRelationships overloads need separate fields because a Method object stands for
	 * exactly one parameter list. This field matches the overload that takes a single mapping plus
	 * storage id strings and volume arrays.
	 */
	private static Method queryRelationshipsByNameMethod;
	/**
	 * Matches the queryRelationships overload that takes arrays of mappings and volume identifiers
	 * and no storage id strings.
	 */
	private static Method queryRelationshipsByMappingsMethod;
	private static Method queryXDCIncrementStatusMethod;
	private static Method queryXDCOutOfSyncStatusMethod;
	private static Method queryXDCSessionsAndDevicesMethod;
	private static Method removeHardwareMappingMethod;
	private static Method setConsistencyGroupSettingMethod;
	private static Method syncQueryRelationshipMethod;
	private static Method updateHardwareMappingMethod;
	
	/**
	 * Runs once at class load, before any stub method can execute, so the flag and the Method
	 * fields are settled before the first call. The RemoteRef probe comes first: if that lookup
	 * throws, control jumps to the catch before any Method field is assigned.
	 */
	static
	{
		try
		{
			// Every type here is loaded by name through the stub's own class loader with
			// initialization requested. The lookups therefore resolve against the same loader that
			// loaded the stub.
			Class remoteRefClass = (Class.forName("java.rmi.server.RemoteRef", true, ESSHardwareLayer_Stub.class.getClassLoader()));
			// Probes for the four-argument invoke on RemoteRef and discards the returned Method;
			// only whether the lookup throws matters. The Object[] parameter is named with the JVM
			// array descriptor form, and the String[] and int[] types further down use the same
			// form.
			remoteRefClass.
				getMethod(
					"invoke", new Class[]{
						(Class.forName("java.rmi.Remote", true, ESSHardwareLayer_Stub.class.getClassLoader())), 
						(Class.forName("java.lang.reflect.Method", true, ESSHardwareLayer_Stub.class.getClassLoader())), 
						(Class.forName("[Ljava.lang.Object;", true, ESSHardwareLayer_Stub.class.getClassLoader())), 
						long.class});
			// Assigned before the remaining lookups run. If any later getMethod throws
			// NoSuchMethodException, the catch resets the flag to false, so a partly resolved set
			// of Method fields is never used for a call.
			useNewInvoke = true;
			// The three mapping methods are looked up on IHardwareMapping, queryAllGenericPaths on
			// IHardwareInterfaces and the rest on IESSHardwareLayer. Each lookup must find a
			// public method with exactly these parameter types on the named type; otherwise the
			// whole stub falls back to the stream path.
			addHardwareMappingMethod = 
				(Class.forName("com.ibm.storage.hw.IHardwareMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("addHardwareMapping", new Class[]{(Class.forName("[Ljava.lang.String;", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			// The parameter types must be listed in fcCommand's declared order. The int[]
			// arguments are named by the descriptor "[I", and primitive ints use int.class, since
			// forName cannot load a primitive type.
			fcCommandMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("fcCommand", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.FCFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("[I", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("[I", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			// Array parameters such as DeviceServerMapping[] use the "[L...;" descriptor. Naming
			// the plain class here would look up a single-object parameter and miss this
			// signature.
			getPathStateMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("getPathState", new Class[]{(Class.forName("[Lcom.ibm.storage.hw.DeviceServerMapping;", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("[Lcom.ibm.storage.hw.common.ess.ESSPathIdentification;", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			// The trailing parameter is matched with boolean.class. A Boolean wrapper type would
			// not match the primitive parameter and would push every method onto the fallback
			// path.
			getVolumeStateMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("getVolumeState", new Class[]{(Class.forName("[Lcom.ibm.storage.hw.DeviceServerMapping;", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("[Lcom.ibm.storage.hw.common.ess.ESSVolumeIdentification;", true, ESSHardwareLayer_Stub.class.getClassLoader())), boolean.class});
			// Ten parameter types, in the same order the stream path writes them for operation 4;
			// any difference in order or type here makes the lookup fail.
			manageAsyncPPRCMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("manageAsyncPPRC", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.ManageAsyncPPRCFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class, (Class.forName("com.ibm.storage.hw.common.ess.AsyncPPRCControlPaths", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class, int.class});
			manageSessionMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("manageSession", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.ManageSessionFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class});
			manageSessionMemberMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("manageSessionMember", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.ManageSessionMemberFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class, (Class.forName("[I", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			pathCommandMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("pathCommand", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.PathFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.ESSPathIdentification", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			pprcCommandMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("pprcCommand", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.PPRCFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class, (Class.forName("[I", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class, (Class.forName("[I", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			// The empty type array selects the no-argument queryAllGenericPaths.
			queryAllGenericPathsMethod = 
				(Class.forName("com.ibm.storage.hw.IHardwareInterfaces", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryAllGenericPaths", new Class[]{});
			queryAllPathsMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryAllPaths", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			queryAsyncPPRCStatusMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryAsyncPPRCStatus", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.SessionFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class});
			queryCandidatePathsMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryCandidatePaths", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			queryConsistencyGroupSettingMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryConsistencyGroupSetting", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class});
			queryPathStateMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryPathState", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.ESSPathIdentification", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			// Both overloads share the name queryRelationships, so only the parameter type arrays
			// decide which Method each of the two fields receives. Here the list is one mapping, a
			// String, a volume array, a String and a volume array.
			queryRelationshipsByNameMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryRelationships", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("[Lcom.ibm.storage.hw.common.ess.ESSVolumeIdentification;", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("[Lcom.ibm.storage.hw.common.ess.ESSVolumeIdentification;", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			queryRelationshipsByMappingsMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryRelationships", new Class[]{(Class.forName("[Lcom.ibm.storage.hw.DeviceServerMapping;", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("[Lcom.ibm.storage.hw.common.ess.ESSVolumeIdentification;", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("[Lcom.ibm.storage.hw.common.ess.ESSVolumeIdentification;", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			queryXDCIncrementStatusMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryXDCIncrementStatus", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.SessionFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class});
			queryXDCOutOfSyncStatusMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryXDCOutOfSyncStatus", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.SessionFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class});
			queryXDCSessionsAndDevicesMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("queryXDCSessionsAndDevices", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("com.ibm.storage.hw.common.ess.SessionFlags", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class});
			// Resolved on IHardwareMapping, like addHardwareMapping and updateHardwareMapping,
			// with a single String parameter.
			removeHardwareMappingMethod = 
				(Class.forName("com.ibm.storage.hw.IHardwareMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("removeHardwareMapping", new Class[]{(Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			setConsistencyGroupSettingMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("setConsistencyGroupSetting", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), int.class, int.class});
			syncQueryRelationshipMethod = 
				(Class.forName("com.ibm.storage.hw.ess.interfaces.IESSHardwareLayer", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("syncQueryRelationship", new Class[]{(Class.forName("com.ibm.storage.hw.DeviceServerMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("[Lcom.ibm.storage.hw.common.ess.ESSVolumeIdentification;", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
			updateHardwareMappingMethod = 
				(Class.forName("com.ibm.storage.hw.IHardwareMapping", true, ESSHardwareLayer_Stub.class.getClassLoader())).getMethod("updateHardwareMapping", new Class[]{(Class.forName("java.lang.String", true, ESSHardwareLayer_Stub.class.getClassLoader())), (Class.forName("[Ljava.lang.String;", true, ESSHardwareLayer_Stub.class.getClassLoader()))});
		}
		catch (java.lang.NoSuchMethodException e)
		{
			// Reached when RemoteRef lacks the reflective invoke or any interface lookup fails.
			// From then on every method builds its calls through newCall and the operations table.
			useNewInvoke = false;
		}
		catch (ClassNotFoundException e)
		{
			// A missing class cannot be handled by switching paths, so it is rethrown as an Error
			// that carries the lookup's message. Class initialization then fails and the stub
			// class cannot be used.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Leaves the inherited ref unset until it is filled in later, as happens when the RMI runtime
	 * reads a stub from a stream. Every method dereferences ref, so a stub built this way is
	 * usable only after that.
	 */
	public ESSHardwareLayer_Stub()
	{
		super();
	}
	
	/**
	 * Binds the stub to the remote reference that carries all later calls.
	 */
	public ESSHardwareLayer_Stub(java.rmi.server.RemoteRef ref)
	{
		super(ref);
	}
				
	/**
	 * Sends the String[] to the remote addHardwareMapping and returns the ServerMappingResult
	 * produced there. The array travels as one serialized object, so the stub itself checks
	 * neither its length nor its elements, and null or empty arrays are sent as they are.
	 */
	public ServerMappingResult	addHardwareMapping(String[] mappingInfo) throws RemoteException
	{
		try
		{
			// Reads the class-wide flag on every call. Because the flag is fixed once class
			// initialization finishes, all stubs of this class in one class loader take the same
			// path.
			if (useNewInvoke)
			{
				// The long constant is the per-method hash that the reflective invoke takes to
				// identify addHardwareMapping on the remote side. Each method has its own
				// constant, and it must agree with what the remote side expects for that
				// signature, so a changed parameter list needs a new value as well.
				Object $result = ref.invoke(this, addHardwareMappingMethod, new Object[] {mappingInfo}, 7774703665381668451L);
				// A null result passes the cast and is returned as null. A result of another type
				// throws ClassCastException, which the RuntimeException clause below passes to the
				// caller unwrapped.
				return ((ServerMappingResult)$result);
			}
			else
			{
				// Opens a call for entry 0 of the operations table, tagged with interfaceHash so
				// the receiving side can match the call against the interface it expects.
				RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
				try
				{
					// The output stream belongs to this call only. Arguments go on it in declared
					// parameter order, and the receiver reads them back in that order.
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mappingInfo);
				}
				catch (java.io.IOException e)
				{
					// Only I/O failures while writing arguments land here, before ref.invoke is
					// reached. They become MarshalException, which the RemoteException clause
					// below passes through unchanged.
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				// Sends the call and waits for the reply. An exception reported by the server
				// surfaces from this call, before any return value is read.
				ref.invoke(call);
				ServerMappingResult $result;
				try
				{
					// The reply carries exactly one serialized object, the return value, which is
					// read and cast in a single step.
					ObjectInput in = call.getInputStream();
					$result = ((ServerMappingResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					// A broken reply stream becomes UnmarshalException, so the method's throws
					// clause stays limited to RemoteException.
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					// A result whose class cannot be loaded locally is also reported as
					// UnmarshalException rather than ClassNotFoundException.
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					// Runs after the reply is read, whether reading succeeded or failed, so the
					// RemoteRef can clean up or reuse the connection.
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			// Unchecked exceptions, including a ClassCastException from an unexpected result type,
			// reach the caller unwrapped.
			throw e;
		}
		catch (RemoteException e)
		{
			// MarshalException and UnmarshalException are RemoteException subtypes, so they leave
			// through this clause unchanged, together with any remote failure.
			throw e;
		}
		catch (Exception e)
		{
			// Both forms of invoke declare Exception, so this clause catches any other checked
			// exception. Wrapping it in UnexpectedException, itself a RemoteException, keeps it
			// within the declared throws clause.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Forwards the flags, storage id, source and target LSS numbers and their volume arrays. The
	 * stub does not compare the two array lengths or range-check the LSS values; it only
	 * transports them.
	 */
	public CommandResult	fcCommand(DeviceServerMapping mapping, FCFlags flags, String storageId, int sourceLss, int[] sourceVolumes, int targetLss, int[] targetVolumes) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// The reflective path carries arguments as an Object[], so primitive ints are
				// boxed into Integer. Positions must follow the parameter list: sourceLss at index
				// 3, sourceVolumes at 4, targetLss at 5 and targetVolumes at 6.
				Object $result = ref.invoke(this, fcCommandMethod, new Object[] {mapping, flags, storageId, new Integer(sourceLss), sourceVolumes, new Integer(targetLss), targetVolumes}, 1602657216770149042L);
				return ((CommandResult)$result);
			}
			else
			{
				// Index 1 is the fcCommand entry of the operations table.
				RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeObject(storageId);
					// writeInt sends the raw int, matching the int in operation 1's signature.
					// Switching to writeObject would change the stream layout the receiver reads
					// at this position.
					out.writeInt(sourceLss);
					out.writeObject(sourceVolumes);
					out.writeInt(targetLss);
					out.writeObject(targetVolumes);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				CommandResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					// Cast to CommandResult, the return type shared by all the command-style
					// methods here.
					$result = ((CommandResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends parallel arrays of mappings and path ids in one call and returns a single
	 * ESSPathStateResult. The stub does not check that the arrays have equal length and does not
	 * split the call per server.
	 */
	public ESSPathStateResult	getPathState(DeviceServerMapping[] mappings, ESSPathIdentification[] pathIds) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// Each array is one element of the argument array, not spread out, so the remote
				// method receives them as its two array parameters.
				Object $result = ref.invoke(this, getPathStateMethod, new Object[] {mappings, pathIds}, -7755125210064377409L);
				return ((ESSPathStateResult)$result);
			}
			else
			{
				// Operation 2. The two arrays follow as two objects, mappings first.
				RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mappings);
					out.writeObject(pathIds);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ESSPathStateResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((ESSPathStateResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * volumeDetailsOnly passes through unchanged; what it selects is decided by the remote method.
	 */
	public VolumeStateResult	getVolumeState(DeviceServerMapping[] mappings, ESSVolumeIdentification[] volumes, boolean volumeDetailsOnly) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// The reflective path boxes the boolean as Boolean, while the stream path sends it
				// with writeBoolean as one primitive value.
				Object $result = ref.invoke(this, getVolumeStateMethod, new Object[] {mappings, volumes, new Boolean(volumeDetailsOnly)}, -2247006841700945910L);
				return ((VolumeStateResult)$result);
			}
			else
			{
				RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mappings);
					out.writeObject(volumes);
					// Written last, after the two arrays, matching the boolean at the end of
					// operation 3's signature.
					out.writeBoolean(volumeDetailsOnly);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				VolumeStateResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((VolumeStateResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 4, the longest argument list in this stub. There are ten values, six of them
	 * ints, and controlPaths is the only object among the trailing settings. The write order below
	 * follows the operations entry exactly.
	 */
	public CommandResult	manageAsyncPPRC(DeviceServerMapping mapping, ManageAsyncPPRCFlags flags, int sessionId, String storageId, int lss, int subsystemId, AsyncPPRCControlPaths controlPaths, int consistencyInterval, int coordinationInterval, int drainTime) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// Boxed in parameter order: sessionId at index 2, lss at 4, subsystemId at 5, and
				// consistencyInterval, coordinationInterval and drainTime at 7, 8 and 9. Swapping
				// any two of these ints would still compile but send each value to the wrong
				// parameter.
				Object $result = ref.invoke(this, manageAsyncPPRCMethod, new Object[] {mapping, flags, new Integer(sessionId), storageId, new Integer(lss), new Integer(subsystemId), controlPaths, new Integer(consistencyInterval), new Integer(coordinationInterval), new Integer(drainTime)}, 461163039007935136L);
				return ((CommandResult)$result);
			}
			else
			{
				// Index 4 in the operations table, whose signature lists the same ten types in the
				// same order.
				RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeInt(sessionId);
					out.writeObject(storageId);
					out.writeInt(lss);
					out.writeInt(subsystemId);
					// Sent as an object between the two groups of ints. writeObject also accepts
					// null, which is then read back as null at this exact position.
					out.writeObject(controlPaths);
					out.writeInt(consistencyInterval);
					out.writeInt(coordinationInterval);
					// drainTime is the final value on the stream; the receiver reads the ten
					// values in the same sequence, so one missing or extra write would misalign
					// every following read.
					out.writeInt(drainTime);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				CommandResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((CommandResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Has the same six-argument shape as the three XDC session queries and queryAsyncPPRCStatus
	 * further down: mapping, flags, session id, storage id, LSS and subsystem id. It differs from
	 * them only in its flags type, its operation index and its return type.
	 */
	public CommandResult	manageSession(DeviceServerMapping mapping, ManageSessionFlags flags, int sessionId, String storageId, int lss, int subsystemId) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// Three of the six values are ints and are boxed. storageId sits between sessionId
				// and lss on both paths.
				Object $result = ref.invoke(this, manageSessionMethod, new Object[] {mapping, flags, new Integer(sessionId), storageId, new Integer(lss), new Integer(subsystemId)}, 9128814888438138858L);
				return ((CommandResult)$result);
			}
			else
			{
				// Operation 5 in the operations table.
				RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeInt(sessionId);
					out.writeObject(storageId);
					out.writeInt(lss);
					out.writeInt(subsystemId);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				CommandResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((CommandResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Uses manageSession's argument list with an int[] of volumes appended as the last value.
	 */
	public CommandResult	manageSessionMember(DeviceServerMapping mapping, ManageSessionMemberFlags flags, int sessionId, String storageId, int lss, int subsystemId, int[] volumes) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// volumes is the seventh element, index 6, placed as the array object itself.
				Object $result = ref.invoke(this, manageSessionMemberMethod, new Object[] {mapping, flags, new Integer(sessionId), storageId, new Integer(lss), new Integer(subsystemId), volumes}, -1227460286537906005L);
				return ((CommandResult)$result);
			}
			else
			{
				RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeInt(sessionId);
					out.writeObject(storageId);
					out.writeInt(lss);
					out.writeInt(subsystemId);
					// The volume array is written as one object after the three ints. A null array
					// is sent as a null reference, and an empty array as a zero-length array.
					out.writeObject(volumes);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				CommandResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((CommandResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends a single path id with its flags. All three arguments are objects, so neither path
	 * boxes anything.
	 */
	public CommandResult	pathCommand(DeviceServerMapping mapping, PathFlags flags, ESSPathIdentification pathId) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, pathCommandMethod, new Object[] {mapping, flags, pathId}, -2409051841358319701L);
				return ((CommandResult)$result);
			}
			else
			{
				// Operation 7; mapping, flags and pathId are written in that order.
				RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeObject(pathId);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				CommandResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((CommandResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Carries two parallel groups, source then target, each made of a storage id, an LSS, a
	 * subsystem id and a volume array. The stub treats both groups alike and validates neither.
	 */
	public CommandResult	pprcCommand(DeviceServerMapping mapping, PPRCFlags flags, String sourceStorageId, int sourceLss, int sourceSubsystemId, int[] sourceVolumes, String targetStorageId, int targetLss, int targetSubsystemId, int[] targetVolumes) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// Argument order by index: 2 sourceStorageId, 3 sourceLss, 4 sourceSubsystemId, 5
				// sourceVolumes, then indexes 6 to 9 hold the same four values for the target.
				Object $result = ref.invoke(this, pprcCommandMethod, new Object[] {mapping, flags, sourceStorageId, new Integer(sourceLss), new Integer(sourceSubsystemId), sourceVolumes, targetStorageId, new Integer(targetLss), new Integer(targetSubsystemId), targetVolumes}, 3948175233470300985L);
				return ((CommandResult)$result);
			}
			else
			{
				// Operation 8 in the operations table.
				RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					// Each side is written as object, int, int, object. Nothing on the stream
					// labels the source or the target group, so their order must stay as it is.
					out.writeObject(sourceStorageId);
					out.writeInt(sourceLss);
					out.writeInt(sourceSubsystemId);
					out.writeObject(sourceVolumes);
					out.writeObject(targetStorageId);
					out.writeInt(targetLss);
					out.writeInt(targetSubsystemId);
					out.writeObject(targetVolumes);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				CommandResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((CommandResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The only remote method here without parameters; it returns a GenericPathStateResult.
	 */
	public GenericPathStateResult	queryAllGenericPaths() throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// Passes null as the argument array because there is nothing to send.
				Object $result = ref.invoke(this, queryAllGenericPathsMethod, null, 79149619942558400L);
				return ((GenericPathStateResult)$result);
			}
			else
			{
				// With no arguments to send, this path skips getOutputStream and the
				// MarshalException handling and goes straight to invoke.
				RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
				ref.invoke(call);
				GenericPathStateResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((GenericPathStateResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one mapping and a storage id and returns an ESSPathStateResult, the same result type
	 * that getPathState and queryPathState return.
	 */
	public ESSPathStateResult	queryAllPaths(DeviceServerMapping mapping, String storageId) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, queryAllPathsMethod, new Object[] {mapping, storageId}, 4825337091751889774L);
				return ((ESSPathStateResult)$result);
			}
			else
			{
				// Operation 10; the two objects are written mapping first.
				RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(storageId);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ESSPathStateResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((ESSPathStateResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Uses manageSession's argument order, but with SessionFlags and a QueryAsyncPPRCStatusResult
	 * return value.
	 */
	public QueryAsyncPPRCStatusResult	queryAsyncPPRCStatus(DeviceServerMapping mapping, SessionFlags flags, int sessionId, String storageId, int lss, int subsystemId) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, queryAsyncPPRCStatusMethod, new Object[] {mapping, flags, new Integer(sessionId), storageId, new Integer(lss), new Integer(subsystemId)}, -1463565640026126200L);
				return ((QueryAsyncPPRCStatusResult)$result);
			}
			else
			{
				// Operation 11. The session id is written as an int before the storage id object.
				RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeInt(sessionId);
					out.writeObject(storageId);
					out.writeInt(lss);
					out.writeInt(subsystemId);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				QueryAsyncPPRCStatusResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((QueryAsyncPPRCStatusResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 12. The ten arguments mix ints and Strings. int pathType is written
	 * second, before any of the source fields.
	 */
	public QueryCandidatePathsResult	queryCandidatePaths(DeviceServerMapping mapping, int pathType, String sourceStorageId, int sourceLss, int sourceSubsystemId, String sourceNodeName, String targetStorageId, int targetLss, int targetSubsystemId, String targetNodeName) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// pathType is boxed at index 1. The source group fills indexes 2 to 5 and the
				// target group indexes 6 to 9, each as storage id, LSS, subsystem id and node
				// name, with both node names sent as Strings.
				Object $result = ref.invoke(this, queryCandidatePathsMethod, new Object[] {mapping, new Integer(pathType), sourceStorageId, new Integer(sourceLss), new Integer(sourceSubsystemId), sourceNodeName, targetStorageId, new Integer(targetLss), new Integer(targetSubsystemId), targetNodeName}, 8046485544165010306L);
				return ((QueryCandidatePathsResult)$result);
			}
			else
			{
				// Operation 12 in the operations table.
				RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeInt(pathType);
					out.writeObject(sourceStorageId);
					out.writeInt(sourceLss);
					out.writeInt(sourceSubsystemId);
					out.writeObject(sourceNodeName);
					out.writeObject(targetStorageId);
					out.writeInt(targetLss);
					out.writeInt(targetSubsystemId);
					out.writeObject(targetNodeName);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				QueryCandidatePathsResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((QueryCandidatePathsResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Reads a setting for one LSS on a storage id. setConsistencyGroupSetting takes the same three
	 * values plus a timeout and returns the same result type.
	 */
	public ConsistencyGroupTimeoutResult	queryConsistencyGroupSetting(DeviceServerMapping mapping, String storageId, int lss) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, queryConsistencyGroupSettingMethod, new Object[] {mapping, storageId, new Integer(lss)}, 8109088039982474943L);
				return ((ConsistencyGroupTimeoutResult)$result);
			}
			else
			{
				// Operation 13. lss is the only primitive value and is written last.
				RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(storageId);
					out.writeInt(lss);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ConsistencyGroupTimeoutResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((ConsistencyGroupTimeoutResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Single-path form that takes one mapping and one path id, whereas getPathState sends arrays
	 * of both.
	 */
	public ESSPathStateResult	queryPathState(DeviceServerMapping mapping, ESSPathIdentification pathId) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, queryPathStateMethod, new Object[] {mapping, pathId}, 8005508647131980319L);
				return ((ESSPathStateResult)$result);
			}
			else
			{
				// Operation 14; both arguments are objects.
				RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(pathId);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ESSPathStateResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((ESSPathStateResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Overload sent as operation 15 and through queryRelationshipsByNameMethod. It carries one
	 * mapping plus a storage id and a volume array for each side.
	 */
	public RelationshipResult	queryRelationships(DeviceServerMapping mapping, String sourceStorageId, ESSVolumeIdentification[] sourceVolumes, String targetStorageId, ESSVolumeIdentification[] targetVolumes) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// Uses the Method and hash of this overload; pairing it with the other overload's
				// Method or hash would direct the call to the array-of-mappings signature.
				Object $result = ref.invoke(this, queryRelationshipsByNameMethod, new Object[] {mapping, sourceStorageId, sourceVolumes, targetStorageId, targetVolumes}, 2921834623434757667L);
				return ((RelationshipResult)$result);
			}
			else
			{
				// Index 15 must stay distinct from the other overload's 16. Their operations
				// entries share a name and differ only in parameters, so on this path the index is
				// what separates them.
				RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					// Five objects in the order mapping, source id, source volumes, target id,
					// target volumes; the receiver relies on this order to tell the sides apart.
					out.writeObject(mapping);
					out.writeObject(sourceStorageId);
					out.writeObject(sourceVolumes);
					out.writeObject(targetStorageId);
					out.writeObject(targetVolumes);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				RelationshipResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((RelationshipResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Overload sent as operation 16, taking arrays of mappings and of source and target volume
	 * identifiers, with no storage id strings.
	 */
	public RelationshipResult	queryRelationships(DeviceServerMapping[] mappings, ESSVolumeIdentification[] sourceVolumes, ESSVolumeIdentification[] targetVolumes) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				// Uses queryRelationshipsByMappingsMethod together with its own hash, not the
				// by-name overload's.
				Object $result = ref.invoke(this, queryRelationshipsByMappingsMethod, new Object[] {mappings, sourceVolumes, targetVolumes}, -7265037794401365602L);
				return ((RelationshipResult)$result);
			}
			else
			{
				// Operation 16. Three array objects are written, mappings first.
				RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mappings);
					out.writeObject(sourceVolumes);
					out.writeObject(targetVolumes);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				RelationshipResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((RelationshipResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * One of three XDC session queries with identical arguments. They differ only in their Method,
	 * hash, operation index (17, 18 or 19) and result type.
	 */
	public QueryXDCIncrementStatusResult	queryXDCIncrementStatus(DeviceServerMapping mapping, SessionFlags flags, int sessionId, String storageId, int lss, int subsystemId) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, queryXDCIncrementStatusMethod, new Object[] {mapping, flags, new Integer(sessionId), storageId, new Integer(lss), new Integer(subsystemId)}, -4830032212162139058L);
				return ((QueryXDCIncrementStatusResult)$result);
			}
			else
			{
				// Operation 17 in the operations table.
				RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeInt(sessionId);
					out.writeObject(storageId);
					out.writeInt(lss);
					out.writeInt(subsystemId);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				QueryXDCIncrementStatusResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((QueryXDCIncrementStatusResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same arguments as queryXDCIncrementStatus, returning a QueryXDCOutOfSyncStatusResult.
	 */
	public QueryXDCOutOfSyncStatusResult	queryXDCOutOfSyncStatus(DeviceServerMapping mapping, SessionFlags flags, int sessionId, String storageId, int lss, int subsystemId) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, queryXDCOutOfSyncStatusMethod, new Object[] {mapping, flags, new Integer(sessionId), storageId, new Integer(lss), new Integer(subsystemId)}, 4968731107381688113L);
				return ((QueryXDCOutOfSyncStatusResult)$result);
			}
			else
			{
				// Operation 18 in the operations table.
				RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeInt(sessionId);
					out.writeObject(storageId);
					out.writeInt(lss);
					out.writeInt(subsystemId);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				QueryXDCOutOfSyncStatusResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((QueryXDCOutOfSyncStatusResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same arguments as the other two XDC queries, returning a QueryXDCSessionsAndDevicesResult.
	 */
	public QueryXDCSessionsAndDevicesResult	queryXDCSessionsAndDevices(DeviceServerMapping mapping, SessionFlags flags, int sessionId, String storageId, int lss, int subsystemId) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, queryXDCSessionsAndDevicesMethod, new Object[] {mapping, flags, new Integer(sessionId), storageId, new Integer(lss), new Integer(subsystemId)}, -6982072359490301969L);
				return ((QueryXDCSessionsAndDevicesResult)$result);
			}
			else
			{
				// Operation 19 in the operations table.
				RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(flags);
					out.writeInt(sessionId);
					out.writeObject(storageId);
					out.writeInt(lss);
					out.writeInt(subsystemId);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				QueryXDCSessionsAndDevicesResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((QueryXDCSessionsAndDevicesResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends a single mapping name. A null name is serialized as a null reference rather than being
	 * rejected here.
	 */
	public ServerMappingResult	removeHardwareMapping(String mappingName) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, removeHardwareMappingMethod, new Object[] {mappingName}, 2156052755256697695L);
				return ((ServerMappingResult)$result);
			}
			else
			{
				// Operation 20 in the operations table.
				RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mappingName);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ServerMappingResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((ServerMappingResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * lss and timeout are adjacent ints, boxed at indexes 2 and 3 and written in that order.
	 * Exchanging them would compile and still send the wrong values.
	 */
	public ConsistencyGroupTimeoutResult	setConsistencyGroupSetting(DeviceServerMapping mapping, String storageId, int lss, int timeout) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, setConsistencyGroupSettingMethod, new Object[] {mapping, storageId, new Integer(lss), new Integer(timeout)}, -6898147810478197704L);
				return ((ConsistencyGroupTimeoutResult)$result);
			}
			else
			{
				// Operation 21 in the operations table.
				RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(storageId);
					out.writeInt(lss);
					// The timeout follows lss directly; no bounds are applied to it on the client
					// side.
					out.writeInt(timeout);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ConsistencyGroupTimeoutResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((ConsistencyGroupTimeoutResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Like the by-name queryRelationships, but with one storage id and one volume array instead of
	 * separate source and target groups.
	 */
	public RelationshipResult	syncQueryRelationship(DeviceServerMapping mapping, String storageId, ESSVolumeIdentification[] volumes) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, syncQueryRelationshipMethod, new Object[] {mapping, storageId, volumes}, -7410606260782703703L);
				return ((RelationshipResult)$result);
			}
			else
			{
				// Operation 22; mapping, storageId and volumes are written in that order.
				RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					out.writeObject(mapping);
					out.writeObject(storageId);
					out.writeObject(volumes);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				RelationshipResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((RelationshipResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the mapping name followed by the new String[]. Like addHardwareMapping and
	 * removeHardwareMapping, it returns a ServerMappingResult.
	 */
	public ServerMappingResult	updateHardwareMapping(String mappingName, String[] mappingInfo) throws RemoteException
	{
		try
		{
			if (useNewInvoke)
			{
				Object $result = ref.invoke(this, updateHardwareMappingMethod, new Object[] {mappingName, mappingInfo}, 4581638416649758996L);
				return ((ServerMappingResult)$result);
			}
			else
			{
				// Operation 23, the last entry in the operations table.
				RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
				try
				{
					ObjectOutput out = call.getOutputStream();
					// The name is written before the array, matching the String, String[] order of
					// the signature.
					out.writeObject(mappingName);
					out.writeObject(mappingInfo);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ServerMappingResult $result;
				try
				{
					ObjectInput in = call.getInputStream();
					$result = ((ServerMappingResult)in.readObject());
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally
				{
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

}
