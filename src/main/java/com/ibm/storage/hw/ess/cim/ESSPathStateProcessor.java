package com.ibm.storage.hw.ess.cim;

import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.UnsignedInt16;
import com.ibm.storage.hw.HardwareException;
import com.ibm.storage.hw.cim.CIMHardwareException;
import com.ibm.storage.hw.cim.CIMPathStateProcessor;
import com.ibm.storage.hw.common.GenericPathIdentification;
import com.ibm.storage.hw.common.PathBuildException;
import com.ibm.storage.hw.common.PathIdentification;
import com.ibm.storage.hw.common.ess.ESSPathIdentification;
import com.ibm.storage.hw.ec.ess.ESSECConstants;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocal;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocalHome;
import com.ibm.storage.hw.pathmgt.ess.ESSPathNotFoundException;
import com.ibm.storage.hw.pathmgt.ess.ESSPathUpdateException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * A <code>com.ibm.storage.hw.cim.CIMPathStateProcessor</code>
 * implementation that queries the PPRC paths of an ESS from the CIMOM and
 * keeps them in the path management database. <br>
 * <br>
 */
public final class ESSPathStateProcessor extends CIMPathStateProcessor {

	/**
	 * The number of times to check whether the path management EJB is
	 * available before failing out of the attempt to initialize.
	 */
	private static final int RETRY_SERVER_LOCATION_LOOKUP = 10;

	/**
	 * The number of seconds to wait between repeated attempts to check for
	 * the availability of the path management EJB.
	 */
	private static final int RETRY_SERVER_LOCATION_WAIT_SECONDS = 3;
	/**
	 * The JNDI name of the EJB home for the path management.
	 */
	private static final String PATH_MANAGEMENT_HOME =
		"local:ejb/ejb/com/ibm/storage/hw/pathmgt/ess/ESSPathManagementLocalHome";
	/**
	 * The path management object for the parent instance.
	 */
	private ESSPathManagementLocal pathManagement = null;
	/**
	 * Required to hold a ref to this so that it doesn't go out of scope... as
	 * it might complete before the bean creation is complete as part of the
	 * thread in initialization.
	 */
	private PathManagementConnector pathManagementConnector = null;
	

	/**
	 * Constructs a new <code>ESSPathStateProcessor</code> for the given
	 * client.
	 * @param hardwareClient
	 */
	public ESSPathStateProcessor(ESSHardwareClient hardwareClient) {
		super(hardwareClient);
		pathManagementConnector = new PathManagementConnector(this);
		pathManagementConnector.start();
	}

	/**
	 * Get the path state and update the path management database with the
	 * results.
	 * Will return the ess path id argument (minus some port elements).
	 * @param thePath
	 * @return
	 */
	public PathIdentification getPathState(PathIdentification thePath)
		throws HardwareException
	{
		// The caller's object is cast, cleared and reused as the result, so thePath must be an
		// ESSPathIdentification and is changed in place.
		ESSPathIdentification essPath = (ESSPathIdentification) thePath;
		// Clear the port values, so we're not reporting on only those that
		// are included.
		essPath.clearPathPorts();
		// Default state to failed.
		essPath.setState(0);
		// The query narrows instances to this source box and LSS pair. Each instance carries one
		// port, and only instances that equal essPath are merged in.
		CIMObjectPath copToEnum =
			new CIMObjectPath(
				"IBMTSESS_PPRCPath", getCIMNamespace());
		// Each port of the path ends up in its own instance.
		Enumeration enumeration = null;
		// This becomes true as soon as one instance matches, and it decides in checkPathStatus
		// whether the path is updated or looked up in the database.
		boolean inCimom = false;
		try
		{
			enumeration =
				getHardwareClient().execQuery(
					copToEnum,
					"SELECT * FROM "
					+ "IBMTSESS_PPRCPath"
					+ " where SystemName = \"" + essPath.getSourceBoxName()
					+ "\"" + " and SourceLSSID = \"" + essPath.getSourceLSS() + "\"" + " and TargetLSSID = \""
						+ essPath.getTargetLSS() + "\"",
					4);
		}
		catch (CIMHardwareException ex)
		{
			Trace.trace(
				4096L,
				this,
				"getPathState(PathIdentification)",
				"(" + getHardwareClient().getHardwareLocation() + ") Unable to get the path state for the path " + 
					thePath.toString() + ": " + ex.getMessage());
			// The same exception object is rethrown, with its stack trace reset to this point.
			throw (HardwareException) ex.fillInStackTrace();
		}
		// Get the state of all ports.
		while (enumeration != null && enumeration.hasMoreElements())
		{
			ESSPathIdentification aPath =
				buildESSPath((CIMInstance) enumeration.nextElement());
			// The ports won't match, but all of the rest will.
			if (essPath.equals(aPath))
			{
				inCimom = true;
				//Add the port information
				essPath.addPathPorts(
					aPath.getPathSourcePorts(),
					aPath.getPathTargetPorts(),
					aPath.getPathPortStates());
			}
		}
		// checkPathStatus returns either essPath itself or null. On null, essPath is still
		// returned, with no ports and state 0.
		ESSPathIdentification aPath = 
			// We do require a connection to the path management database at this time
			// for logging the path type.
			checkPathStatus(inCimom, essPath);
		if (aPath != null) {
			essPath = aPath;
		}
		// Return the result
		return essPath;
	}
	
	/**
	 * Returns up to two entries, the type 0 path first and then the type 1 path. A type is left
	 * out when neither the CIMOM nor the database has it, so the array may be empty.
	 */
	public ESSPathIdentification[] queryPathState(ESSPathIdentification thePath)
		throws HardwareException
	{
		// Create and clear the port/state information for ESCON and FIBRE paths.
		ESSPathIdentification esconPath =
			new ESSPathIdentification(thePath);
		esconPath.clearPathPorts();
		esconPath.setState(0);
		esconPath.setPathType(0);
		
		// Built after esconPath has been cleared and reset, so it starts from those values rather
		// than from thePath's ports. Only the path type differs.
		ESSPathIdentification fibrePath =
			new ESSPathIdentification(esconPath);
		fibrePath.setPathType(1);
		
		CIMObjectPath copToEnum =
			new CIMObjectPath(
				"IBMTSESS_PPRCPath", getCIMNamespace());
		// Each port of the path ends up in its own instance.
		Enumeration enumeration = null;
		boolean hasEscon = false, hasFibre = false;
		try
		{
			enumeration =
				getHardwareClient().execQuery(
					copToEnum,
					"SELECT * FROM "
					+ "IBMTSESS_PPRCPath"
					+ " where SystemName = \"" + esconPath.getSourceBoxName()
					+ "\"" + " and SourceLSSID = \"" + esconPath.getSourceLSS() + "\"" + " and TargetLSSID = \""
						+ esconPath.getTargetLSS() + "\"",
					4);
		}
		catch (CIMHardwareException ex)
		{
			Trace.trace(
				4096L,
				this,
				"getPathState(PathIdentification)",
				"(" + getHardwareClient().getHardwareLocation() + ") Unable to get the path state for the path " + 
					thePath.toString() + ": " + ex.getMessage());
			throw (HardwareException) ex.fillInStackTrace();
		}
		// Get the state of all ports.
		while (enumeration != null && enumeration.hasMoreElements())
		{
			ESSPathIdentification aPath =
				buildESSPath((CIMInstance) enumeration.nextElement());
			// The ports won't match, but all of the rest will.
			if (esconPath.equals(aPath))
			{
				hasEscon = true;
				//Add the port information
				esconPath.addPathPorts(
					aPath.getPathSourcePorts(),
					aPath.getPathTargetPorts(),
					aPath.getPathPortStates());
			} else if (fibrePath.equals(aPath)) {
				hasFibre = true;
				//Add the port information
				fibrePath.addPathPorts(
					aPath.getPathSourcePorts(),
					aPath.getPathTargetPorts(),
					aPath.getPathPortStates());
			}
		}
		// Each call needs the path management database, and each may return null.
		esconPath = 
			// We do require a connection to the path management database at this time
			// for logging the path type.
			checkPathStatus(hasEscon, esconPath);
		fibrePath = 
			// We do require a connection to the path management database at this time
			// for logging the path type.
			checkPathStatus(hasFibre, fibrePath);
		
		List pathList = new ArrayList(2); 
		if (esconPath != null) {
			pathList.add(esconPath);
		}
		if (fibrePath != null) {
			pathList.add(fibrePath);
		}
		return (ESSPathIdentification[])pathList.toArray(new ESSPathIdentification[pathList.size()]);
	}
	
	/**
	 * Updates the path in the path management database if it was found in
	 * the CIMOM, otherwise removes it and returns the old stored path, if
	 * one exists.
	 * @param inCimom
	 * @param thePath
	 * @return
	 */
	private ESSPathIdentification checkPathStatus(
		boolean inCimom,
		ESSPathIdentification thePath)
		throws HardwareException
		// We do require a connection to the path management database.
	{
		// Looked up before branching, so even a path found in the CIMOM fails with
		// HardwareException when the EJB cannot be reached. Until the lookup succeeds, this can
		// wait through up to 10 attempts with 3 s sleeps, about 30 s.
		ESSPathManagementLocal pathMgmt = getPathManagementLocal();
		if (inCimom) {
			// The path was found, update it in the path management database.
			try
			{
				// Update failures are only traced, and the path is still returned as found.
				pathMgmt.updatePath(thePath, getHardwareClient().getHardwareLocation());
			}
			catch (ESSPathUpdateException ex)
			{
				Trace.trace(
					2048L,
					this,
					"checkPathStatus(boolean,PathIdentification)",
					"(" + getHardwareClient().getHardwareLocation() + ") Error updating the path " + thePath + " with type " +
						thePath.getPathType() + " in the path management database: " + ex.getMessage());
				Trace.exception(this, "checkPathStatus(boolean,PathIdentification)", ex);
			}			
			return thePath;
		}
		else
		{
			// The path wasn't found.  Remove it and get the old path from
			// the path management database.
			Trace.trace(
				8192L,
				this,
				"checkPathStatus(boolean,PathIdentification)",
				"(" + getHardwareClient().getHardwareLocation() + ") Path " + thePath + " with type " + thePath.getPathType() + " was not in CIMOM, get old path from db (if exists)");
			
			try {
				// A path already absent from the database is not an error here.
				pathMgmt.removePath(thePath.toString(), thePath.getPathType(), getHardwareClient().getHardwareLocation());
			} catch (ESSPathNotFoundException ex) {
				// Do nothing ...
			} catch (PathBuildException ex) {
				Trace.trace(2048L, this, "checkPathStatus(boolean,PathIdentification)", "(" + getHardwareClient().getHardwareLocation() + ") Abnormal error for "
					+ thePath.toString() + " with type " + thePath.getPathType() + " from the path management database (path not able to be build from ID): " + ex.getMessage());
				Trace.exception(this, "checkPathStatus(boolean,PathIdentification)", ex);
			}
			ESSPathIdentification aPath = null;
			try
			{
				aPath = pathMgmt.getPath(thePath.toString(), thePath.getPathType(), getHardwareClient().getHardwareLocation());
			}
			catch (PathBuildException ex)
			{
				Trace.trace(4096L, this, "checkPathStatus(boolean,PathIdentification)", "(" + getHardwareClient().getHardwareLocation() + ") Unable to get the path state for the path "
					+ thePath.toString() + " with type " + thePath.getPathType() + " from the path management database (path was not defined on the hardware): " + ex.getMessage());
				Trace.exception(this, "checkPathStatus(boolean,PathIdentification)", ex);
				// A stored path that cannot be rebuilt from its ID aborts the call, whereas a
				// missing one falls through and returns null.
				throw new HardwareException("IWNH1215E", new String[0], "error");
			}
			catch (ESSPathNotFoundException ex)
			{
				Trace.trace(8192L, this, "checkPathStatus(boolean,PathIdentification)", "(" + getHardwareClient().getHardwareLocation() + ") Unable to get the path state for the path "
					+ thePath.toString() + " with type " + thePath.getPathType() + " from the path management database (path was not defined on the hardware): " + ex.getMessage());
			}
			if (aPath != null) {
				// Add the old path with ports not set.
				thePath.addPathPorts(aPath.getPathSourcePorts(), aPath.getPathTargetPorts());
				thePath.setPathType(aPath.getPathType());
				// Reset the state
				thePath.setState(0);
				return thePath;
			}
			// The path doesn't exist anymore.
			return null;
		}
	}
	
	/**
	 * Queries all paths for the given source box.  If no paths exist on the
	 * given sourceBoxName, an empty <code>ESSPathIdentification</code> array
	 * is returned. <br>
	 * <br>
	 * @param sourceBoxName
	 * @return
	 */
	public ESSPathIdentification[] queryAllPaths(String sourceBoxName)
		throws HardwareException
	{
		// Instances are merged into one entry per equal path. The result keeps the order in which
		// each path first appeared.
		List thePaths = new ArrayList();
		CIMObjectPath copToEnum =
			new CIMObjectPath(
				"IBMTSESS_PPRCPath", getCIMNamespace());
		// Each port of the path ends up in its own instance.
		Enumeration enumeration = null;
		try
		{
			enumeration =
				getHardwareClient().execQuery(
					copToEnum,
					"SELECT * FROM "
					+ "IBMTSESS_PPRCPath"
					+ " where SystemName = \"" + sourceBoxName + "\"",
					4);
		}
		catch (CIMHardwareException ex)
		{
			Trace.trace(
				4096L,
				this,
				"queryAllPaths(String)",
				"(" + getHardwareClient().getHardwareLocation() + ") Unable to get the paths for the source box " + 
					sourceBoxName + ": " + ex.getMessage());
			throw (HardwareException) ex.fillInStackTrace();
		}
		// Get the state of all ports.
		while (enumeration != null && enumeration.hasMoreElements())
		{
			ESSPathIdentification aPath =
				buildESSPath((CIMInstance) enumeration.nextElement());
			// The overall state of a merged entry is set from its first instance, and later
			// instances only add ports.
			if (thePaths.contains(aPath))
			{
				// Update the state of this path by adding the other ports.
				ESSPathIdentification setPath =
					(ESSPathIdentification) thePaths.get(
						thePaths.indexOf(aPath));
				setPath.addPathPorts(
					aPath.getPathSourcePorts(),
					aPath.getPathTargetPorts(),
					aPath.getPathPortStates());
			}
			else
			{
				// Add the new path
				thePaths.add(aPath);
			}
		}
		return (ESSPathIdentification[]) thePaths.toArray(
				new ESSPathIdentification[thePaths.size()]);
	}
	
	/**
	 * Queries all paths known to the CIMOM as generic paths, counting the
	 * ports of each path. <br>
	 * <br>
	 * @return
	 */
	public GenericPathIdentification[] queryAllGenericPaths()
		throws HardwareException
	{
		List thePaths = new ArrayList();
		CIMObjectPath copToEnum =
			new CIMObjectPath(
				"IBMTSESS_PPRCPath", getCIMNamespace());
		// Each port of the path ends up in its own instance.
		Enumeration enumeration = null;
		try
		{
			enumeration =
				getHardwareClient().enumInstances(
					copToEnum,
					true,
					false);
		}
		catch (CIMHardwareException ex)
		{
			Trace.trace(
				4096L,
				this,
				"queryAllGenericPaths()",
				"(" + getHardwareClient().getHardwareLocation() + ") Unable to get query the paths from the CIMOM: " + 
					ex.getMessage());
			throw (HardwareException) ex.fillInStackTrace();
		}
		while (enumeration.hasMoreElements())
		{
			GenericPathIdentification aPath =
				buildGenericPath((CIMInstance) enumeration.nextElement());
			// numberOfPaths starts at 1 in buildGenericPath and grows by one per further instance.
			// For example, three instances of one path give 3. State and detailed state stay those
			// of the first instance.
			if (thePaths.contains(aPath))
			{
				// Count the other port of this path.
				GenericPathIdentification setPath =
						(GenericPathIdentification) thePaths.get(
						thePaths.indexOf(aPath));
				setPath.setNumberOfPaths(setPath.getNumberOfPaths() + 1);
			}
			else
			{
				// Add the new path
				thePaths.add(aPath);
			}
		}
		return (GenericPathIdentification[]) thePaths.toArray(
			new GenericPathIdentification[thePaths.size()]);
	}

	/**
	 * Build a new object path (ESSPathIdentification) from the supplied
	 * instance.
	 * @param cimInstance
	 * @return 
	 */
	protected static ESSPathIdentification buildESSPath(CIMInstance cimInstance)
	{
		// SystemName, TargetSequenceNumber, SourceLSSID, TargetLSSID, TargetSSID, State and Type
		// are required, and a missing or unparsable value throws out of this method. Only
		// SourceSSID and the two ports fall back to -1.
		String sourceBox =
			(String) cimInstance
				.getProperty("SystemName")
				.getValue()
				.getValue();
		// The target box name is the sequence number behind a fixed prefix, for example "12345"
		// gives "2105.12345".
		String targetBox =
			"2105."
				+ (String) cimInstance
					.getProperty("TargetSequenceNumber")
					.getValue()
					.getValue();
		// The LSS IDs are parsed as decimal, so "10" gives 10 and a value with hex letters throws
		// NumberFormatException.
		int sourceLSS =
			Integer.parseInt(
				(String) cimInstance
					.getProperty("SourceLSSID")
					.getValue()
					.getValue());
		int targetLSS =
			Integer.parseInt(
				(String) cimInstance
					.getProperty("TargetLSSID")
					.getValue()
					.getValue());
		int targetSSID =
			((UnsignedInt16) cimInstance
				.getProperty("TargetSSID")
				.getValue()
				.getValue())
				.intValue();
		int sourceSSID = -1;
		try {
			sourceSSID =
				((UnsignedInt16) cimInstance
					.getProperty("SourceSSID")
					.getValue()
					.getValue())
					.intValue();
		} catch (Exception ex) {
			// This is a dummy value we use when the source SSID isn't set
			// in the path.
		}
		// Port fallbacks: if only the source port parses, the target port takes the same value. If
		// only the target port parses, the source port stays -1. If neither parses, both are -1.
		int sourcePathPort = -1;
		int targetPathPort = -1;
		try {
			sourcePathPort =
				Integer.parseInt(
					(String) cimInstance
						.getProperty("SourcePort")
						.getValue()
						.getValue());
			// If no target port value exists, the target port keeps the
			// source port value (dummy port value).
			targetPathPort = sourcePathPort;
		} catch (Exception ex) {
			// This is a dummy value we use when source port isn't set
			// in the path.
		}
		try {
			targetPathPort =
				Integer.parseInt(
					(String) cimInstance
						.getProperty("TargetPort")
						.getValue()
						.getValue());
		} catch (Exception ex) {
			// This is a dummy value we use when target port isn't set
			// in the path.
		}
		int state =
			((UnsignedInt16) cimInstance
				.getProperty("State")
				.getValue()
				.getValue())
				.intValue();
		
		int pathType =
			((UnsignedInt16) cimInstance
			.getProperty("Type").getValue()
			.getValue()).intValue();
		// Create the results and return them
		ESSPathIdentification path =
			new ESSPathIdentification(
				sourceBox,
				sourceSSID,
				sourceLSS,
				targetBox,
				targetSSID,
				targetLSS);
		// The overall state is derived from this single port's state. The port arrays each hold
		// one element, which callers extend through addPathPorts.
		path.setState(ESSPathStateProcessor.getOverAllPathState(state));
		path.setPathPorts(
			new int[] { sourcePathPort },
			new int[] { targetPathPort },
			new int[] { state });
		path.setPathType(pathType);

		return path;
	}
	
	private static GenericPathIdentification buildGenericPath(CIMInstance cimInstance) {
		String sourceBox =
			(String) cimInstance
				.getProperty("SystemName")
				.getValue()
				.getValue();
		String targetBox =
			"2105."
				+ (String) cimInstance
					.getProperty("TargetSequenceNumber")
					.getValue()
					.getValue();
		int sourceLSS =
			Integer.parseInt(
				(String) cimInstance
					.getProperty("SourceLSSID")
					.getValue()
					.getValue());
		int targetLSS =
			Integer.parseInt(
				(String) cimInstance
					.getProperty("TargetLSSID")
					.getValue()
					.getValue());
		int state =
			((UnsignedInt16) cimInstance
				.getProperty("State")
				.getValue()
				.getValue())
				.intValue();
		
		int type =
			((UnsignedInt16) cimInstance
			.getProperty("Type")
			.getValue()
			.getValue())
			.intValue();
		// Uppercased so the ID text does not depend on the letter case that toLssHexString
		// produces.
		String sourceID = sourceBox + ":" + ESSStateMonitor.toLssHexString(sourceLSS).toUpperCase();
		String targetID = targetBox + ":" + ESSStateMonitor.toLssHexString(targetLSS).toUpperCase();
		GenericPathIdentification path = new GenericPathIdentification(ESSECConstants.deviceTypeConstant(), sourceID, targetID);
		path.setNumberOfPaths(1);
		path.setPathType(type);
		path.setDetailedState(state);
		path.setState(ESSPathStateProcessor.getOverAllPathState(state));
		return path;
	}

	/**
	 * Returns the overall state of the path, given the individual port state.
	 * Port states 1 and 12 make the path active, all others failed.
	 * @param portState
	 * @return
	 */
	protected static int getOverAllPathState(int portState)
	{
		// Only 1 and 12 give 1. Every other value, including negatives, gives 0.
		if (portState == 1
			|| portState == 12)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Get the path management local instance.
	 * @return
	 * @throws HardwareException
	 */
	protected synchronized ESSPathManagementLocal getPathManagementLocal()
		throws HardwareException
	{
		// Once a lookup has succeeded, the cached interface is returned and no further lookup is
		// made. Before that, a caller waits while the connector thread or another caller runs the
		// lookup, so only one lookup runs at a time.
		if (pathManagement != null) {
			return pathManagement;
		}
		Context initialContext = null;
		try {
			initialContext = new InitialContext();
		} catch (NamingException ex) {
			Trace.exception(this, "getPathManagementLocal()", ex);
			throw new HardwareException(
				"IWNH1100E",
				new String[0],
				"Failure looking up the initial context to get the "
					+ "ESSPathManagementLocalHome: "
					+ ex.getMessage());
		}
		
		// Up to 10 attempts with a 3 s sleep after every failure, including the last, so about 30
		// s before IWNH1105E.
		for (int i = 0; i < RETRY_SERVER_LOCATION_LOOKUP; i++)
		{
			try {
				ESSPathManagementLocalHome pathManagementLocalHome =
					(ESSPathManagementLocalHome) initialContext.lookup(PATH_MANAGEMENT_HOME);
				pathManagement =
					pathManagementLocalHome.create();
				return pathManagement;
			} catch (Exception ex) {
				// Only failures with i from 6 to 9 are traced, which keeps the early attempts
				// quiet while the EJB may still be starting.
				if (i > RETRY_SERVER_LOCATION_LOOKUP / 2) {
					Trace.trace(
						4096L,
						this,
						"getPathManagementLocal()",
						"(IWNH1105E) Failure looking up the EJB local interface at location "
							+ getHardwareClient().getHardwareLocation()
							+ " for com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocalHome: "
							+ ex.getMessage());
					Trace.exception(this, "getPathManagementLocal()", ex);
				}
				// Wait and try again.
				try
				{
					// An interrupt ends the retries and stays set for the caller.
					Thread.sleep(RETRY_SERVER_LOCATION_WAIT_SECONDS * 1000L);
				}
				catch (InterruptedException ex1)
				{
					Thread.currentThread().interrupt();
					break;
				}
			}
			catch (NoClassDefFoundError err)
			{
				Trace.trace(
					4096L,
					this,
					"getPathManagementLocal()",
					"(IWNH0003E) ClassNotFoundError:  Won't be able to start up hardware layer: " 
						+ "com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocalHome: "
						+ err.getMessage());
				Trace.exception(this, "getServerMappingHelperLocalHome()", err);
				Trace.message(
					"IWNH0003E",
					new String[] {
						"com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocalHome" });
				throw new HardwareException(
					"IWNH0003E",
					new String[] {
						"com.ibm.storage.hw.ess.mapping."
							+ "ServerMappingHelperLocalHome" },
					"ClassNotFoundError for com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocalHome:  "
						+ "Won't be able to start up hardware layer.");
			}
		}
		throw new HardwareException(
			"IWNH1105E",
			new String[] {
				"com.ibm.storage.hw.pathmgt.ess."
					+ "ESSPathManagementLocalHome" },
			"Failure looking up the EJB local interface for "
				+ "com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocalHome");
	}

	/**
	 * Thread based helper class to initialize the path management EJB
	 * without holding up the constructor.
	 */
	private static final class PathManagementConnector extends Thread
	{
		/**
		 * The parent.  This class violates most normal rules...
		 */
		private final ESSPathStateProcessor owner;

		/**
		 * Creates a new instance owned by <code>owner</code>.
		 * @param owner 
		 */
		private PathManagementConnector(ESSPathStateProcessor owner)
		{
			super();
			this.owner = owner;
		}

		/**
		 * Calls the parent to connect.  
		 */
		public void run()
		{
			try
			{
				// A failure here is only traced, and the thread ends. Later callers of
				// getPathManagementLocal then retry the lookup on their own thread.
				owner.pathManagement = owner.getPathManagementLocal();
			}
			catch (Exception ex)
			{
				Trace.trace(2048L, this, "run()", 
						"Failed to retrieve the path management local interface: " + ex.getMessage());
				Trace.exception(this, "getServerMappingHelperLocalHome()", ex);
				return;
			}
			Trace.trace(4096L, this, "run()", "Path management has been setup successfully");
		}
	}

}
