package com.ibm.storage.hw.ess.cim;

import com.ibm.storage.hw.ClientStartupException;
import com.ibm.storage.hw.CommandThreadPool;
import com.ibm.storage.hw.CommandThreadPoolCreationException;
import com.ibm.storage.hw.CommandThreadPoolProperties;
import com.ibm.storage.hw.DeviceNotFoundException;
import com.ibm.storage.hw.HardwareException;
import com.ibm.storage.hw.StateMonitor;
import com.ibm.storage.hw.cim.CIMCommandException;
import com.ibm.storage.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.storage.hw.cim.CIMHardwareClient;
import com.ibm.storage.hw.common.GenericPathIdentification;
import com.ibm.storage.hw.common.Relationship;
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
import com.ibm.storage.hw.ess.ESSHardwareLayer;
import com.ibm.storage.hw.ess.ESSMemoryMap;
import com.ibm.storage.hw.ess.interfaces.IAsyncPPRCLocal;
import com.ibm.storage.hw.ess.interfaces.IFlashCopyLocal;
import com.ibm.storage.hw.ess.interfaces.IPPRCLocal;
import com.ibm.storage.hw.ess.mapping.ServerMappingHelperLocal;
import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.pathmgt.ess.ESSPathManagementLocal;
import com.ibm.storage.hw.pathmgt.ess.ESSPathNotFoundException;
import com.ibm.storage.hw.results.CommandResult;
import com.ibm.storage.hw.results.GenericPathStateResult;
import com.ibm.storage.hw.results.RelationshipResult;
import com.ibm.storage.hw.results.ess.ConsistencyGroupTimeoutResult;
import com.ibm.storage.hw.results.ess.ESSPathStateResult;
import com.ibm.storage.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.storage.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.storage.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.storage.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.storage.hw.results.ess.VolumeStateResult;
import com.ibm.storage.management.ec.common.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * The ESSHardwareClient object provides a common hardware set of commands to the above layers for ESS boxes, covering
 * PPRC, Flash Copy and asynchronous PPRC commands as well as volume, relationship and path state queries.
 */
public final class ESSHardwareClient extends CIMHardwareClient implements IPPRCLocal, IFlashCopyLocal, IAsyncPPRCLocal
{
    /** The DEFAULT_MAX_HEARTBEAT_TIMEOUT_SECS.  The default maximum time in seconds the heartbeat function may take */
    private static final int DEFAULT_MAX_HEARTBEAT_TIMEOUT_SECS = 90;

    private static final int DEFAULT_MAX_WAIT_CONNECTION_CHECK_SECS = 10;

    /**
     * Added on top of the four pool maxima in calculateMaxServerAccessThreads.
     */
    private static final int SERVER_THREAD_EXTRA_ACCESS = 24;

    /** The VOLUME_STATE_THREAD_POOL_COUNT tells the hardware CC how many threads need to be created for the pool the first time it is instantiated */
    private static int VOLUME_STATE_THREAD_POOL_COUNT = 4;

    /** The VOLUME_STATE_THREAD_POOL_INCREASE tells the hardware CC that if more threads are needed when they are all used, then increase the pool by that amount */
    private static int VOLUME_STATE_THREAD_POOL_INCREASE = 4;

    /** The VOLUME_STATE_THREAD_POOL_MAX_SIZE tells the hardware CC that eventually stop increasing the list of threads in the pool
     * @see #VOLUME_STATE_THREAD_POOL_INCREASE */
    private static int VOLUME_STATE_THREAD_POOL_MAX_SIZE = 4;

    /** The RELATIONSHIP_THREAD_POOL_COUNT tells the hardware CC how many threads need to be created for the pool the first time it is instantiated */
    private static int RELATIONSHIP_THREAD_POOL_COUNT = 4;

    /** The RELATIONSHIP_THREAD_POOL_INCREASE tells the hardware CC that if more threads are needed when they are all used, then increase the pool by that amount */
    private static int RELATIONSHIP_THREAD_POOL_INCREASE = 4;

    /** The RELATIONSHIP_THREAD_POOL_MAX_SIZE tells the hardware CC that eventually stop increasing the list of threads in the pool
     * @see #RELATIONSHIP_THREAD_POOL_INCREASE */
    private static int RELATIONSHIP_THREAD_POOL_MAX_SIZE = 4;

    /** The PATH_STATE_THREAD_POOL_COUNT tells the hardware CC how many threads need to be created for the pool the first time it is instantiated */
    private static int PATH_STATE_THREAD_POOL_COUNT = 4;

    /** The PATH_STATE_THREAD_POOL_INCREASE tells the hardware CC that if more threads are needed when they are all used, then increase the pool by that amount */
    private static int PATH_STATE_THREAD_POOL_INCREASE = 4;

    /** The PATH_STATE_THREAD_POOL_MAX_SIZE tells the hardware CC that eventually stop increasing the list of threads in the pool
     * @see #PATH_STATE_THREAD_POOL_INCREASE */
    private static int PATH_STATE_THREAD_POOL_MAX_SIZE = 4;

    /** The SYNC_QUERY_RELATIONSHIP_THREAD_POOL_COUNT tells the hardware CC how many threads need to be created for the pool the first time it is instantiated */
    private static int SYNC_QUERY_RELATIONSHIP_THREAD_POOL_COUNT = 4;

    /** The SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE tells the hardware CC that if more threads are needed when they are all used, then increase the pool by that amount */
    private static int SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE = 4;

    /** The SYNC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE tells the hardware CC that eventually stop increasing the list of threads in the pool
     * @see #SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE */
    private static int SYNC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE = 4;

    /** Need to make sure you don't constantly set the thread pool sizes */
    private boolean threadPoolSizesSet = false;

    /**
     * Created on the first call of its getter; null while creation fails.
     */
    private CommandThreadPool volumeStateThreadPool = null;

    private CommandThreadPool relationshipThreadPool = null;

    private CommandThreadPool pathStateThreadPool = null;

    private CommandThreadPool syncQueryRelationshipThreadPool = null;

    /**
     * Null if this processor failed to start in the constructor.
     */
    private ESSFlashCopyCommand fcCommandProcessor = null;

    private ESSPPRCCommand pprcCommandProcessor = null;

    private ESSAsyncPPRCCommand asyncCommandProcessor = null;

    /** The relationshipStateProcessor is the class that handles the state processing for PPRC relationships */
    private ESSStateProcessor relationshipStateProcessor = null;

    /** The pathStateProcessor is the class that handles the state processing for the paths */
    private ESSPathStateProcessor pathStateProcessor = null;

    private ESSStateMonitor stateMonitor = null;

    /**
     * Guards the lazy creation in getStateMonitor so concurrent callers share one monitor.
     */
    private Object stateMonitorGetterLock = new Object();

    /** The ESS_NAMESPACE is the namespace where all IBM ESS class files can be found */
    public static final String ESS_NAMESPACE = "\\root\\ibm";

    /**
     * CIM class name returned by getSpecificSystemReference.
     */
    private static final String ESS_SYSTEM_REFERENCE = "IBMTSESS_StorageSystem";

    /**
     * This constructor sets up the client for the ESS hardware: it starts the Flash Copy, PPRC and asynchronous PPRC command
     * processors, the relationship and path state processors, the state monitor and the thread pools.
     * @param hardwareLayer The parent hardware layer for this object
     * @param hardwareLocation The hardware location of the ESS box
     * @param cimUsername The username to use to connect to the CIM Agent on the ESS cluster
     * @param cimPassword The password to use to connect to the CIM Agent on the ESS cluster
     * @param uniqueName The unique name of the EC
     * @param notificationPort The port number for the state monitor to listen for notifications on
     * @exception ClientStartupException Thrown if the client cannot be started
     * @see ESSHardwareLayer
     */
    public ESSHardwareClient(ESSHardwareLayer hardwareLayer, String hardwareLocation, String cimUsername, String cimPassword, String uniqueName, int notificationPort) throws ClientStartupException
    {
        // Field initializers of this class, such as the null pools and threadPoolSizesSet = false,
        // run only after this call returns.
        super(hardwareLayer, hardwareLocation, cimUsername, cimPassword, uniqueName, notificationPort, ESS_NAMESPACE);

        // Limits are loaded before any pool is created, because the pool getters read the static
        // sizes.
        setupThreadLimits();

        try
        {
            // A startup failure of any of the three command processors is traced and fails the
            // client's construction, since the methods that delegate to it depend on it having
            // started.
            fcCommandProcessor = new ESSFlashCopyCommand(this);
        }
        catch(CIMCommandProcessorStartupException ex)
        {
            Trace.trace(2048L, this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") Error occured starting up the ESS Flash Copy Command Processor: " + ex.getMessage());
            throw new ClientStartupException(ex.hwMessage(), ex.messageInserts(), ex.getMessage());
        }

        try
        {
            pprcCommandProcessor = new ESSPPRCCommand(this);
        }
        catch(CIMCommandProcessorStartupException ex)
        {
            Trace.trace(2048L, this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") Error occured starting up the ESS PPRC Command Processor: " + ex.getMessage());
            throw new ClientStartupException(ex.hwMessage(), ex.messageInserts(), ex.getMessage());
        }

        try
        {
            asyncCommandProcessor = new ESSAsyncPPRCCommand(this);
        }
        catch(CIMCommandProcessorStartupException ex)
        {
            Trace.trace(2048L, this, "ESSHardwareClient()", "(" + getHardwareLocation() + ") Error occured starting up the ESS ASYNC PPRC Command Processor: " + ex.getMessage());
            throw new ClientStartupException(ex.hwMessage(), ex.messageInserts(), ex.getMessage());
        }

        relationshipStateProcessor = new ESSStateProcessor(this);

        pathStateProcessor = new ESSPathStateProcessor(this);

        // Goes through the locked getter so only one ESSStateMonitor exists, even if one was
        // already created.
        stateMonitor = (ESSStateMonitor) getStateMonitor();

        // Each getter creates its pool once; a pool whose creation failed leaves its field null.
        volumeStateThreadPool = getVolumeStateThreadPool();
        pathStateThreadPool = getPathStateThreadPool();
        relationshipThreadPool = getRelationshipThreadPool();

        syncQueryRelationshipThreadPool = getSyncQueryRelationshipThreadPool();
    }

    /**
     * Reads the initial size, increase and maximum of each of the four pools from
     * CommandThreadPoolProperties. The current static value is the fallback for a missing
     * property, and only the increase is replaced by the validated value; the initial and maximum
     * sizes stay as read.
     */
    private void setupThreadLimits()
    {
        // The flag is per instance while the limits are static and shared, so each new client
        // reads the properties again, with the values left by earlier clients as fallbacks.
        if(threadPoolSizesSet)
        {
            return;
        }

        VOLUME_STATE_THREAD_POOL_COUNT = CommandThreadPoolProperties.getPropertyValue("VOLUME_STATE_THREAD_POOL_INITIAL_SIZE",
                VOLUME_STATE_THREAD_POOL_COUNT);
        VOLUME_STATE_THREAD_POOL_INCREASE = CommandThreadPoolProperties.getPropertyValue("VOLUME_STATE_THREAD_POOL_INCREASE",
                VOLUME_STATE_THREAD_POOL_INCREASE);
        VOLUME_STATE_THREAD_POOL_MAX_SIZE = CommandThreadPoolProperties.getPropertyValue("VOLUME_STATE_THREAD_POOL_MAX_SIZE",
                VOLUME_STATE_THREAD_POOL_MAX_SIZE);
        // Validation uses the initial and maximum sizes read just above, so all three reads must
        // come before it.
        VOLUME_STATE_THREAD_POOL_INCREASE = CommandThreadPoolProperties.validateThreadPoolParameters(VOLUME_STATE_THREAD_POOL_COUNT,
                VOLUME_STATE_THREAD_POOL_INCREASE, VOLUME_STATE_THREAD_POOL_MAX_SIZE);

        RELATIONSHIP_THREAD_POOL_COUNT = CommandThreadPoolProperties.getPropertyValue("RELATIONSHIP_THREAD_POOL_INITIAL_SIZE",
                RELATIONSHIP_THREAD_POOL_COUNT);
        RELATIONSHIP_THREAD_POOL_INCREASE = CommandThreadPoolProperties.getPropertyValue("RELATIONSHIP_THREAD_POOL_INCREASE",
                RELATIONSHIP_THREAD_POOL_INCREASE);
        RELATIONSHIP_THREAD_POOL_MAX_SIZE = CommandThreadPoolProperties.getPropertyValue("RELATIONSHIP_THREAD_POOL_MAX_SIZE",
                RELATIONSHIP_THREAD_POOL_MAX_SIZE);
        RELATIONSHIP_THREAD_POOL_INCREASE = CommandThreadPoolProperties.validateThreadPoolParameters(RELATIONSHIP_THREAD_POOL_COUNT,
                RELATIONSHIP_THREAD_POOL_INCREASE, RELATIONSHIP_THREAD_POOL_MAX_SIZE);

        PATH_STATE_THREAD_POOL_COUNT = CommandThreadPoolProperties.getPropertyValue("PATH_STATE_THREAD_POOL_INITIAL_SIZE",
                PATH_STATE_THREAD_POOL_COUNT);
        PATH_STATE_THREAD_POOL_INCREASE = CommandThreadPoolProperties.getPropertyValue("PATH_STATE_THREAD_POOL_INCREASE",
                PATH_STATE_THREAD_POOL_INCREASE);
        PATH_STATE_THREAD_POOL_MAX_SIZE = CommandThreadPoolProperties.getPropertyValue("PATH_STATE_THREAD_POOL_MAX_SIZE",
                PATH_STATE_THREAD_POOL_MAX_SIZE);
        PATH_STATE_THREAD_POOL_INCREASE = CommandThreadPoolProperties.validateThreadPoolParameters(PATH_STATE_THREAD_POOL_COUNT,
                PATH_STATE_THREAD_POOL_INCREASE, PATH_STATE_THREAD_POOL_MAX_SIZE);

        SYNC_QUERY_RELATIONSHIP_THREAD_POOL_COUNT = CommandThreadPoolProperties.getPropertyValue("SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INITIAL_SIZE",
                SYNC_QUERY_RELATIONSHIP_THREAD_POOL_COUNT);
        SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE = CommandThreadPoolProperties.getPropertyValue("SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE",
                SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE);
        SYNC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE = CommandThreadPoolProperties.getPropertyValue("SYNC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE",
                SYNC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE);
        SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE = CommandThreadPoolProperties.validateThreadPoolParameters(SYNC_QUERY_RELATIONSHIP_THREAD_POOL_COUNT,
                SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE, SYNC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE);

        threadPoolSizesSet = true;
    }

    /**
     * The limits are loaded first so the sum uses the configured maxima whenever this is called.
     */
    protected int calculateMaxServerAccessThreads()
    {
        setupThreadLimits();

        // Sum of the four pool maxima plus SERVER_THREAD_EXTRA_ACCESS; with the defaults 4 + 4 + 4
        // + 4 + 24 = 40.
        return VOLUME_STATE_THREAD_POOL_MAX_SIZE + RELATIONSHIP_THREAD_POOL_MAX_SIZE + PATH_STATE_THREAD_POOL_MAX_SIZE + SYNC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE + SERVER_THREAD_EXTRA_ACCESS;
    }

    /**
     * The deviceStopClient method is used to stop any running threads from a client and any persisted data related to the client.
     * @param destroyClientInformation Whether the client wants the Hardware CC to remove all local information about this object
     */
    public void deviceStopClient(boolean destroyClientInformation)
    {
        Trace.entry(this, "deviceStopClient(boolean)", "Stopping Hardware Client for location " + getHardwareLocation() + "; destroy the client information from the db: " + destroyClientInformation);
        // Pool threads are stopped before the database cleanup, which only runs when
        // destroyClientInformation is true. A pool whose creation failed is null.
        if(volumeStateThreadPool != null)
        {
            volumeStateThreadPool.stopThreads();
        }
        if(pathStateThreadPool != null)
        {
            pathStateThreadPool.stopThreads();
        }
        if(relationshipThreadPool != null)
        {
            relationshipThreadPool.stopThreads();
        }
        if(syncQueryRelationshipThreadPool != null)
        {
            syncQueryRelationshipThreadPool.stopThreads();
        }

        // The two cleanup steps fail independently: failing to get a bean or to destroy the paths
        // is traced, and the other step still runs.
        if(destroyClientInformation)
        {
            ESSPathManagementLocal pathMgt = null;

            try
            {
                pathMgt = getPathManagementLocal();
            }
            catch(HardwareException ex)
            {
                Trace.trace(2048L, this, "deviceStopClient(boolean)", "(" + getHardwareLocation() + ") Error occured getting the path management bean (will not be able to remove database information): " + ex.getMessage());
                Trace.exception(this, "deviceStopClient(boolean)", ex);
            }

            if(pathMgt != null)
            {
                try
                {
                    pathMgt.destroyAllPaths(getHardwareLocation());
                }
                catch(ESSPathNotFoundException ex)
                {
                    Trace.trace(2048L, this, "deviceStopClient(boolean)", "(" + getHardwareLocation() + ") Error occured destroying the paths from the db: " + ex.getMessage());
                    Trace.exception(this, "deviceStopClient(boolean)", ex);
                }
            }

            ServerMappingHelperLocal serverLocal = null;

            try
            {
                serverLocal = ((ESSHardwareLayer)getHardwareLayer()).getServerMappingHelperLocal();
            }
            catch(HardwareException ex)
            {
                Trace.trace(2048L, this, "deviceStopClient(boolean)", "(" + getHardwareLocation() + ") Error occured getting the server mapping bean (will not be able to remove ess server locations): " + ex.getMessage());
                Trace.exception(this, "deviceStopClient(boolean)", ex);
            }

            if(serverLocal != null)
            {
                serverLocal.removeAllESSServerMappings(getHardwareLocation());
            }
        }
        Trace.exit(this, "deviceStopClient(boolean)", "Hardware Client for location " + getHardwareLocation() + " has been stopped; destroy the client information from the db: " + destroyClientInformation);
    }

    /**
     * The createElement method is used to create an Element based off of the given ESS device.
     * @param deviceName The name of the device
     * @return An element that represents the device (never null)
     */
    protected Element createElement(String deviceName)
    {
        // Throwable is caught so that an Error from the populator also takes the fallback.
        try
        {
            return ESSElementCatalogPopulator.createElement(this, deviceName);
        }
        catch(Throwable ex)
        {
            //Fall back to a bare element carrying only the element ID
            return new Element(ESSElementCatalogPopulator.getElementID(deviceName));
        }
    }

    /**
     * The getVolumeStateThreadPool method is used to return the thread pool currently responsible for the volume state
     * thread pool.
     * @return The volume state thread pool, or null if it could not be created
     */
    public CommandThreadPool getVolumeStateThreadPool()
    {
        if(volumeStateThreadPool == null)
        {
            try
            {
                // The pool calls "getVolumeState" on this client with the given result class and
                // parameter types, so the name and class array must match the public
                // getVolumeState(ESSVolumeIdentification, boolean) exactly; Boolean.TYPE stands
                // for the primitive boolean.
                volumeStateThreadPool = new CommandThreadPool(getHardwareLocation(), VOLUME_STATE_THREAD_POOL_COUNT, VOLUME_STATE_THREAD_POOL_INCREASE, VOLUME_STATE_THREAD_POOL_MAX_SIZE,
                        this, "getVolumeState", VolumeStateResult.class,
                        new Class[]{ESSVolumeIdentification.class, Boolean.TYPE});
            }
            catch(CommandThreadPoolCreationException ex)
            {
                Trace.trace(2048L, this, "getVolumeStateThreadPool()", "(" + getHardwareLocation() + ") Error occured creating the Volume State " +
                        "thread pool: " + ex.getMessage());
                Trace.exception(this, "getVolumeStateThreadPool()", ex);
            }
        }

        return volumeStateThreadPool;
    }

    /**
     * The getRelationshipThreadPool method is used to return the thread pool currently responsible for the Relationship
     * thread pool.
     * @return The relationship thread pool, or null if it could not be created
     */
    public CommandThreadPool getRelationshipThreadPool()
    {
        if(relationshipThreadPool == null)
        {
            try
            {
                // Two ESSVolumeIdentification entries match queryRelationship(source, target).
                relationshipThreadPool = new CommandThreadPool(getHardwareLocation(), RELATIONSHIP_THREAD_POOL_COUNT, RELATIONSHIP_THREAD_POOL_INCREASE, RELATIONSHIP_THREAD_POOL_MAX_SIZE,
                        this, "queryRelationship", RelationshipResult.class,
                        new Class[]{ESSVolumeIdentification.class,
                        ESSVolumeIdentification.class});
            }
            catch(CommandThreadPoolCreationException ex)
            {
                Trace.trace(2048L, this, "getRelationshipThreadPool()", "(" + getHardwareLocation() + ") Error occured creating the " +
                        "Relationship thread pool: " + ex.getMessage());
                Trace.exception(this, "getRelationshipThreadPool()", ex);
            }
        }

        return relationshipThreadPool;
    }

    /**
     * The getPathStateThreadPool method is used to return the thread pool currently responsible for the Path State
     * thread pool.
     * @return The path state thread pool, or null if it could not be created
     */
    public CommandThreadPool getPathStateThreadPool()
    {
        if(pathStateThreadPool == null)
        {
            try
            {
                // Name and parameter type must match getPathState(ESSPathIdentification).
                pathStateThreadPool = new CommandThreadPool(getHardwareLocation(), PATH_STATE_THREAD_POOL_COUNT, PATH_STATE_THREAD_POOL_INCREASE, PATH_STATE_THREAD_POOL_MAX_SIZE,
                        this, "getPathState", ESSPathStateResult.class,
                        new Class[]{ESSPathIdentification.class});
            }
            catch(CommandThreadPoolCreationException ex)
            {
                Trace.trace(2048L, this, "getPathStateThreadPool()", "(" + getHardwareLocation() + ") Error occured creating the Path State " +
                        "thread pool: " + ex.getMessage());
                Trace.exception(this, "getPathStateThreadPool()", ex);
            }
        }

        return pathStateThreadPool;
    }

    /**
     * Returns the pool that runs syncQueryRelationship(String, ESSVolumeIdentification[]),
     * creating it on first call; null if creation failed.
     */
    public CommandThreadPool getSyncQueryRelationshipThreadPool()
    {
        if(syncQueryRelationshipThreadPool == null)
        {
            try
            {
                // The parameter types match syncQueryRelationship(String, ESSVolumeIdentification[]).
                syncQueryRelationshipThreadPool = new CommandThreadPool(getHardwareLocation(), SYNC_QUERY_RELATIONSHIP_THREAD_POOL_COUNT, SYNC_QUERY_RELATIONSHIP_THREAD_POOL_INCREASE, SYNC_QUERY_RELATIONSHIP_THREAD_POOL_MAX_SIZE,
                        this, "syncQueryRelationship", RelationshipResult.class,
                        new Class[]{String.class,
                        ESSVolumeIdentification[].class});
            }
            catch(CommandThreadPoolCreationException ex)
            {
                Trace.trace(2048L, this, "getSyncQueryRelationshipThreadPool()", "(" + getHardwareLocation() + ") Error occured creating the Sync Query Relationship " +
                        "thread pool: " + ex.getMessage());
                Trace.exception(this, "getSyncQueryRelationshipThreadPool()", ex);
            }
        }

        return syncQueryRelationshipThreadPool;
    }

    /**
     * The getMaxHeartbeatTimeoutValue method is used to return the maximum amount of time that can pass before the heartbeat
     * function must exit and return a function result
     * @return A value in seconds that represents the maximum amount of time the heartbeat function can take before returning (default 90 seconds)
     */
    protected int getMaxHeartbeatTimeoutValue()
    {
        // 90 seconds is passed as the default to the overloaded getter.
        return getMaxHeartbeatTimeoutValue(DEFAULT_MAX_HEARTBEAT_TIMEOUT_SECS);
    }

    /**
     * The getRelationshipStateProcessor method is used to return the processor that is responsible for parsing PPRC state
     * information from result values
     * @return The ESS state processor
     */
    protected final ESSStateProcessor getRelationshipStateProcessor()
    {
        return relationshipStateProcessor;
    }

    /**
     * The getSpecificSystemReference method is used to return the reference used by CIM Objects on this box to represent the
     * system.
     * @return The CIM class name of the ESS storage system
     */
    protected String getSpecificSystemReference()
    {
        return ESS_SYSTEM_REFERENCE;
    }

    /**
     * Creates the ESSStateMonitor on the first call, listening on the notification port; every
     * later call returns the same instance.
     */
    public StateMonitor getStateMonitor()
    {
        synchronized(stateMonitorGetterLock)
        {
            if(stateMonitor == null)
            {
                stateMonitor = new ESSStateMonitor(this, getNotificationPort());
            }

            return stateMonitor;
        }
    }

    /**
     * The getPathManagementLocal method is used to obtain a reference to the path management bean that is used to determine where
     * paths should exist for these volumes
     * @return A valid ESSPathManagementLocal bean object
     * @exception HardwareException Thrown if there is a problem obtaining the bean
     */
    protected ESSPathManagementLocal getPathManagementLocal() throws HardwareException
    {
        if(pathStateProcessor != null)
        {
            return pathStateProcessor.getPathManagementLocal();
        }

        // Reached only when the path state processor is null, so the message always reports null.
        throw new HardwareException("IWNH1215E", new String[0], "(" + getHardwareLocation() + ") The path state processor was null: " + pathStateProcessor);
    }

    /**
     * The specificHeartbeatCheck method is used to determine which ESS boxes are still active on the server.  It queries the
     * active ESS boxes (a second time if the first query found none while the memory map still has active devices), then kills
     * or revives devices in the memory map based on the differences, sends a device event for each change and sends the
     * updated elements to the ElementCatalog.  Nothing is updated if the maximum heartbeat time has already passed.
     * @exception CIMCommandException Thrown if there is an error performing the check
     */
    protected void specificHeartbeatCheck() throws CIMCommandException
    {
        Trace.trace(8192L, this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") Performing specific heartbeat function");

        ESSMemoryMap memMap = (ESSMemoryMap)getStateMonitor().getMemoryMap();

        int maxHeartBeatTimeout = getMaxHeartbeatTimeoutValue();
        String[] activeESSs = null;

        // Start of the heartbeat time budget; both elapsed-time checks measure from here, so the
        // sleep is counted against it.
        long timeStamp1 = System.currentTimeMillis();

        // At most two queries are made. The second runs only when the first returned null, the
        // memory map still holds a live device, and enough time remains.
        for(int i = 0; i < 2; i++)
        {
            activeESSs = pprcCommandProcessor.getActiveESSsOnServer();

            // A non-null answer, even an empty array, is accepted at once; only null leads to the
            // verification pass.
            if(activeESSs != null || i >= 1)
            {
                break;
            }
            else
            {
                String[] devices = memMap.getAllDevices();

                boolean hasActiveDevices = false;

                for(int j = 0; j < devices.length; j++)
                {
                    // A device the map does not know counts as not alive for this check.
                    try
                    {
                        if(memMap.isDeviceAlive(devices[j]))
                        {
                            hasActiveDevices = true;
                            break;
                        }
                    }
                    catch(DeviceNotFoundException ex)
                    {
                    }
                }

                // With no live device in the map, a null answer cannot kill anything, so a second
                // query would change nothing.
                if(!hasActiveDevices)
                {
                    break;
                }

                // With the default 90 second timeout, the second query is skipped once the first
                // has taken more than 45000 + 5000 = 50000 ms, since a 45 second sleep followed by
                // another query would then not fit in the time left.
                long timeStamp2 = System.currentTimeMillis();
                // Integer division halves the timeout in whole seconds before scaling to
                // milliseconds: the default 90 gives 45 * 1000 = 45000 ms, and 91 would give the
                // same 45000.
                int halfHeartBeatTimeoutMillis = (maxHeartBeatTimeout / 2) * 1000;

                //Skip the second check if there is not enough time left for it (allowing a 5 second margin)
                if((timeStamp2 - timeStamp1) > (halfHeartBeatTimeoutMillis + 5000))
                {
                    Trace.trace(8192L, this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") This heartbeat does not have enough time to perform a second check [time=" + (timeStamp2 - timeStamp1) + "]");
                    break;
                }

                Trace.trace(8192L, this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") There are still active devices in the bitmap and the query said they are all dead; will try again to verify");
                try
                {
                    // An interrupt stops this heartbeat and stays set; any other exception from
                    // the sleep is ignored and the second query still runs.
                    Thread.sleep(halfHeartBeatTimeoutMillis);
                }
                catch(InterruptedException ex)
                {
                    Thread.currentThread().interrupt();
                    return;
                }
                catch(Exception ex)
                {
                }
            }
        }

        // A null answer after all attempts is treated as no active boxes, so every device still
        // alive in the memory map is killed below.
        if(activeESSs == null)
        {
            activeESSs = new String[0];
        }

        long timeStamp2 = System.currentTimeMillis();

        // Past the full timeout (90000 ms by default) the method returns before touching the
        // memory map, so no device changes state and nothing is sent to the ElementCatalog on this
        // pass.
        if((timeStamp2 - timeStamp1) > (maxHeartBeatTimeout * 1000))
        {
            Trace.trace(8192L, this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") This heartbeat has already timed out; no more processing needs to be done [time=" + (timeStamp2 - timeStamp1) + "]");
            return;
        }

        String[] devices = memMap.getAllDevices();
        int devicesArrLen = devices.length;

        // Sized to the device count, the most entries either list can hold.
        List elementsToRevive = new ArrayList(devicesArrLen);
        List elementsToKill = new ArrayList(devicesArrLen);

        for(int i = 0; i < devicesArrLen; i++)
        {
            boolean containsDevice = false;

            int activeESSsArrLen = activeESSs.length;

            for(int j = 0; j < activeESSsArrLen; j++)
            {
                // Exact, case-sensitive match of the device name against the active box names.
                if(devices[i].equals(activeESSs[j]))
                {
                    containsDevice = true;
                    break;
                }
            }

            boolean isAliveInMemMap = false;

            try
            {
                // A device the memory map does not know counts as not alive, so if it is reported
                // active it is revived below.
                isAliveInMemMap = memMap.isDeviceAlive(devices[i]);
            }
            catch(DeviceNotFoundException ex)
            {
            }

            // The element is built for every device, changed or not; createElement always returns
            // an element, so one bad device does not stop the pass.
            Element theElement = createElement(devices[i]);

            // Only state changes act. A device that is reported and alive needs nothing, so the
            // map, the events and the element lists change only for devices whose state differs.
            if(!containsDevice && isAliveInMemMap)
            {
                memMap.killDevice(devices[i]);
                Trace.trace(2048L, this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") " + "Device " + devices[i] + " is now dead, sending device event");
                // Event code 1 goes with a kill and 2 with a revive; each call stays paired with
                // its memory map change.
                sendDeviceEvent(1, devices[i]);
                elementsToKill.add(theElement);
                Trace.message("IWNH1037E", new String[]{theElement.getElementID(), getHardwareLocation()});
            }
            else if(containsDevice && !isAliveInMemMap)
            {
                memMap.reviveDevice(devices[i]);
                Trace.trace(2048L, this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") " + "Device " + devices[i] + " is now alive, sending device event");
                sendDeviceEvent(2, devices[i]);
                elementsToRevive.add(theElement);
                Trace.message("IWNH1038I", new String[]{theElement.getElementID(), getHardwareLocation()});
            }
            else if(!containsDevice)
            {
                Trace.trace(2048L, this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") " + "Device " + devices[i] + " is still dead");
            }
        }

        // Only the revive and kill lists carry entries; the first and last lists are always sent
        // empty. The call is made even when nothing changed.
        getStateMonitor().sendElementsToEC(new ArrayList(), elementsToRevive, elementsToKill, new ArrayList());
        Trace.trace(8192L, this, "specificHeartbeatCheck()", "(" + getHardwareLocation() + ") Specific heartbeat function complete");
    }

    /**
     * The performSpecificHeartbeatCheck method is used to determine if the specificHeartbeat check should be performed for
     * this client.
     *
     * @return Whether a specific heartbeat check should be performed or not (always true)
     */
    protected boolean performSpecificHeartbeatCheck()
    {
        return true;
    }

    /**
     * The pprcCommand method is used to send PPRC Operational Commands to a specified box based on the PPRC flags and the source and target
     * box parameters.
     * @param flags The PPRCFlags to send
     * @param sourceBoxName The source box operating on the command
     * @return TheResult object
     */
    public CommandResult pprcCommand(PPRCFlags flags, String sourceBoxName, int sourceLogicalSubsystem, int sourceSSID, int[] sourceVolumeID, String targetBoxName, int targetLogicalSubsystem, int targetSSID, int[] targetVolumeID)
    {
        return pprcCommandProcessor.pprcCommand(flags, sourceBoxName, sourceLogicalSubsystem, sourceSSID, sourceVolumeID, targetBoxName, targetLogicalSubsystem, targetSSID, targetVolumeID);
    }

    public CommandResult pathCommand(PathFlags flags, ESSPathIdentification thePath)
    {
        return pprcCommandProcessor.pathCommand(flags, thePath);
    }

    /**
     * The fcCommand method is used to send Flash Copy Operational Commands to a specified box based on the FC flags and the source and target
     * box parameters.
     * @param flags The FCFlags to send
     * @param boxName The box operating on the command
     * @return TheResult object
     */
    public CommandResult fcCommand(FCFlags flags, String boxName, int sourceLogicalSubsystem, int[] sourceVolumeID, int targetLogicalSubsystem, int[] targetVolumeID)
    {
        return fcCommandProcessor.fcCommand(flags, boxName, sourceLogicalSubsystem, sourceVolumeID, targetLogicalSubsystem, targetVolumeID);
    }

    /**
     * The getVolumeState method is used to provide Volume Details information (for volumes) to the top layers
     */
    public VolumeStateResult getVolumeState(ESSVolumeIdentification theVolume, boolean volumeDetailsOnly)
    {
        Trace.entry(this, "getVolumeState(ESSVolumeIdentification,boolean)", "(" + getHardwareLocation() + ") Entering parameters: theVolume=" + theVolume + ", volumeDetailsOnly=" + volumeDetailsOnly);
        VolumeStateResult theResult = new VolumeStateResult("IWNH1000I", new String[0]);
        theResult.setTheResults(new VolumeStateResult[]{new VolumeStateResult()});
        theResult.setTheVolumes(new ESSVolumeIdentification[]{theVolume});
        // Relationships are cleared first so the result holds only those found by this query; in
        // details-only mode the volume is replaced instead.
        theResult.getTheVolumes()[0].removeAllRelationships();

        if(volumeDetailsOnly)
        {
            ESSVolumeIdentification updatedVolume = relationshipStateProcessor.getVolumeDetails(theVolume);

            // A null from getVolumeDetails is reported as IWNH1035E on the entry and IWNH1001E
            // overall, with the volume and the hardware location as inserts.
            if(updatedVolume == null)
            {
                theResult.getTheResults()[0].setMsgKey("IWNH1035E");
                theResult.getTheResults()[0].setInserts(new String[]{theVolume.toString(), getHardwareLocation()});
                theResult.setMsgKey("IWNH1001E");
                return theResult;
            }

            theResult.setTheVolumes(new ESSVolumeIdentification[]{updatedVolume});
        }
        else
        {
            Relationship[] relationships = null;

            try
            {
                relationships = relationshipStateProcessor.getRelationships(theVolume);
            }
            catch(HardwareException ex)
            {
                Trace.trace(4096L, this, "getVolumeState(ESSVolumeIdentification,boolean)", ex.getMessage());
                Trace.exception(this, "getVolumeState(ESSVolumeIdentification,boolean)", ex);

                // The entry carries the exception's own message key and inserts, and the overall
                // key becomes IWNH1001E; queryRelationship and getPathState follow the same
                // pattern.
                theResult.getTheResults()[0].setMsgKey(ex.hwMessage());
                theResult.getTheResults()[0].setInserts(ex.messageInserts());
                theResult.setMsgKey("IWNH1001E");
                return theResult;
            }

            // A null relationship array leaves the volume with none and still counts as success.
            if(relationships != null)
            {
                theResult.getTheVolumes()[0].addRelationships(relationships);
            }
        }

        theResult.getTheResults()[0].setMsgKey("IWNH1000I");
        theResult.getTheResults()[0].setInserts(new String[0]);
        Trace.exit(this, "getVolumeState(ESSVolumeIdentification,boolean)", "(" + getHardwareLocation() + ") Exiting parameters: theVolume=" + theVolume + ", volumeDetailsOnly=" + volumeDetailsOnly + ", theResult=" + theResult);
        return theResult;
    }

    /**
     * The queryRelationship method is used to provide Query Details information (for volumes) to the top layers
     */
    public RelationshipResult queryRelationship(ESSVolumeIdentification sourceVolume, ESSVolumeIdentification targetVolume)
    {
        Trace.entry(this, "queryRelationship(ESSVolumeIdentification,ESSVolumeIdentification)", "(" + getHardwareLocation() + ") Entering parameters: " +
                "sourceVolume=" + sourceVolume + ", targetVolume=" + targetVolume);
        RelationshipResult theResult = new RelationshipResult("IWNH1000I", new String[0]);
        theResult.setTheResults(new RelationshipResult[]{new RelationshipResult()});
        // One null slot so index 0 exists before the query fills it.
        theResult.setTheRelationships(new Relationship[]{null});

        Relationship copyRelation = null;

        try
        {
            copyRelation = relationshipStateProcessor.getRelationship(sourceVolume, targetVolume);
        }
        catch(HardwareException ex)
        {
            Trace.trace(4096L, this, "queryRelationship(ESSVolumeIdentification,ESSVolumeIdentification)", "(" + getHardwareLocation() + ") Exception: " + ex.getMessage());
            Trace.exception(this, "queryRelationship(ESSVolumeIdentification,ESSVolumeIdentification)", ex);

            theResult.getTheResults()[0].setMsgKey(ex.hwMessage());
            theResult.getTheResults()[0].setInserts(ex.messageInserts());
            theResult.setMsgKey("IWNH1001E");
            return theResult;
        }

        theResult.getTheRelationships()[0] = copyRelation;

        // A missing relationship is not an error: the result still carries IWNH1000I, with a null
        // relationship.
        if(copyRelation == null)
        {
            Trace.trace(4096L, this, "queryRelationship(ESSVolumeIdentification,ESSVolumeIdentification)", "(" + getHardwareLocation() + ") Relation for source " + sourceVolume + " and target " + targetVolume + " is null");
        }

        theResult.getTheResults()[0].setMsgKey("IWNH1000I");
        theResult.getTheResults()[0].setInserts(new String[0]);

        Trace.exit(this, "queryRelationship(ESSVolumeIdentification,ESSVolumeIdentification)", "(" + getHardwareLocation() + ") Exiting parameters: " +
                "sourceVolume=" + sourceVolume + ", targetVolume=" + targetVolume + ", copyRelation=" + copyRelation + ", theResult=" + theResult);

        return theResult;
    }

    /**
     * The queryRelationships method is used to provide Query Details information (for volumes) to the top layers
     */
    public RelationshipResult queryRelationships(String sourceBoxName, ESSVolumeIdentification[] sourceVolumes, String targetBoxName, ESSVolumeIdentification[] targetVolumes)
    {
        return pprcCommandProcessor.queryRelationships(sourceBoxName, sourceVolumes, targetBoxName, targetVolumes);
    }

    /**
     * The syncQueryRelationship method is used to provide a synchronous Query on the specific volumes identified in the parameters.
     */
    public RelationshipResult syncQueryRelationship(String boxName, ESSVolumeIdentification[] theVolumes)
    {
        return pprcCommandProcessor.syncQueryRelationship(boxName, theVolumes);
    }

    /**
     * The getPathState method is used to provide Path Details information and (if possible) contact the ESS box to update the current state
     * of the Path to the top layers.
     */
    public ESSPathStateResult getPathState(ESSPathIdentification thePath)
    {
        Trace.entry(this, "getPathState(ESSPathIdentification)", "(" + getHardwareLocation() + ") Entering parameters: thePath=" + thePath);
        ESSPathStateResult theResult = new ESSPathStateResult("IWNH1000I", new String[0]);
        theResult.setTheResults(new ESSPathStateResult[]{new ESSPathStateResult()});
        theResult.setThePaths(new ESSPathIdentification[]{thePath});

        try
        {
            thePath = (ESSPathIdentification)pathStateProcessor.getPathState(thePath);
        }
        catch(HardwareException ex)
        {
            Trace.trace(4096L, this, "getPathState(ESSPathIdentification)", ex.getMessage());
            Trace.exception(this, "getPathState(ESSPathIdentification)", ex);

            theResult.getTheResults()[0].setMsgKey(ex.hwMessage());
            theResult.getTheResults()[0].setInserts(ex.messageInserts());
            theResult.setMsgKey("IWNH1001E");
            return theResult;
        }

        // When the processor returns null, the result keeps the path that was passed in.
        if(thePath != null)
        {
            theResult.getThePaths()[0] = thePath;
        }

        theResult.getTheResults()[0].setMsgKey("IWNH1000I");
        theResult.getTheResults()[0].setInserts(new String[0]);
        Trace.exit(this, "getPathState(ESSPathIdentification)", "(" + getHardwareLocation() + ") Exiting parameters: thePath=" + (thePath == null ? null : thePath.getPathString()) + ", theResult=" + theResult);
        return theResult;
    }

    /**
     * The queryPathState method is used to provide Path Details information and (if possible) contact the ESS box to update the current state
     * of the Path to the top layers.
     */
    public ESSPathStateResult queryPathState(ESSPathIdentification thePath)
    {
        Trace.entry(this, "queryPathState(ESSPathIdentification)", "(" + getHardwareLocation() + ") Entering parameters: thePath=" + thePath);
        ESSPathStateResult theResult = new ESSPathStateResult("IWNH1000I", new String[0]);
        // An empty path array is the default, so an error or a null list leaves the result with no
        // paths.
        theResult.setThePaths(new ESSPathIdentification[0]);

        ESSPathIdentification[] pathList = null;

        try
        {
            pathList = pathStateProcessor.queryPathState(thePath);
        }
        catch(HardwareException ex)
        {
            Trace.trace(4096L, this, "queryPathState(ESSPathIdentification)", ex.getMessage());
            Trace.exception(this, "queryPathState(ESSPathIdentification)", ex);

            // With no per-entry result array, the exception's key and inserts go on the overall
            // result.
            theResult.setMsgKey(ex.hwMessage());
            theResult.setInserts(ex.messageInserts());
            return theResult;
        }

        StringBuffer pathTraceResult = new StringBuffer();

        if(pathList != null)
        {
            theResult.setThePaths(pathList);

            for(int i = 0; i < pathList.length; i++)
            {
                // For the trace only; each path string is followed by "|".
                pathTraceResult.append(pathList[i].getPathString()).append("|");
            }
        }

        theResult.setMsgKey("IWNH1000I");
        theResult.setInserts(new String[0]);
        Trace.exit(this, "queryPathState(ESSPathIdentification)", "(" + getHardwareLocation() + ") Exiting parameters: thePath=" + thePath + ", Resulting Paths=" +
                pathTraceResult.toString() + ", theResult=" + theResult);
        return theResult;
    }

    /**
     * The queryAllPaths method is used to provide all paths that exist on the PPRC enclosure for the given source ESS box name
     * from the PPRC Enclosure's perspective.
     * @param sourceBoxName The source box name for which all paths must exist against.  It is expected that this is a valid name that
     * is understood by the enclosure.
     * @return An ESSPathStateResult with information about all paths found against the source box.
     */
    public ESSPathStateResult queryAllPaths(String sourceBoxName)
    {
        Trace.entry(this, "queryAllPaths(String)", "(" + getHardwareLocation() + ") Entering Method with sourceBoxName=" + sourceBoxName);
        ESSPathStateResult theResult = new ESSPathStateResult("IWNH1000I", new String[0]);

        ESSPathIdentification[] thePaths = null;

        try
        {
            thePaths = pathStateProcessor.queryAllPaths(sourceBoxName);
        }
        catch(HardwareException ex)
        {
            Trace.trace(4096L, this, "queryAllPaths(String)", "(" + getHardwareLocation() + ") Exception: " + ex.getMessage());
            Trace.exception(this, "queryAllPaths(String)", ex);

            theResult.setMsgKey(ex.hwMessage());
            theResult.setInserts(ex.messageInserts());
            return theResult;
        }

        // Set as returned, possibly null; the trace counts null as 0 paths.
        theResult.setThePaths(thePaths);

        int pathLen = 0;

        if(thePaths != null)
        {
            pathLen = thePaths.length;
        }

        Trace.exit(this, "queryAllPaths(String)", "(" + getHardwareLocation() + ") Exiting Method with " + pathLen + " paths for the sourceBoxName=" + sourceBoxName + "; TheResult=" + theResult);
        return theResult;
    }

    /**
     * The queryAllGenericPaths method is used to provide all paths that exist on the PPRC enclosure from the PPRC Enclosure's perspective.
     * @return A GenericPathStateResult with information about all paths found on the enclosure.
     */
    public GenericPathStateResult queryAllGenericPaths()
    {
        Trace.entry(this, "queryAllGenericPaths()", "(" + getHardwareLocation() + ") Entering Method...");
        GenericPathStateResult theResult = new GenericPathStateResult("IWNH1000I", new String[0]);

        GenericPathIdentification[] thePaths = null;

        try
        {
            thePaths = pathStateProcessor.queryAllGenericPaths();
        }
        catch(HardwareException ex)
        {
            Trace.trace(4096L, this, "queryAllGenericPaths()", "(" + getHardwareLocation() + ") Exception: " + ex.getMessage());
            Trace.exception(this, "queryAllGenericPaths()", ex);

            theResult.setMsgKey(ex.hwMessage());
            theResult.setInserts(ex.messageInserts());
            return theResult;
        }

        theResult.setThePaths(thePaths);
        Trace.exit(this, "queryAllGenericPaths()", "(" + getHardwareLocation() + ") TheResult=" + theResult);
        return theResult;
    }

    /**
     * The queryCandidatePaths method is used to provide the possible paths that can exist in the PPRC Enclosure based on the information
     * fed in.
     */
    public final QueryCandidatePathsResult queryCandidatePaths(int pathType, String sourceBoxName, int sourceLSS, int sourceSSID, String sourceWWNN, String targetBoxName, int targetLSS, int targetSSID, String targetWWNN)
    {
        return pprcCommandProcessor.queryCandidatePaths(pathType, sourceBoxName, sourceLSS, sourceSSID, sourceWWNN, targetBoxName, targetLSS, targetSSID, targetWWNN);
    }

    /**
     * The queryConsistencyGroupSetting method is used to provide the consistency group timeout setting on the ESS box where the
     * given LSS lives.
     */
    public ConsistencyGroupTimeoutResult queryConsistencyGroupSetting(String essName, int lssNumber)
    {
        return pprcCommandProcessor.queryConsistencyGroupSetting(essName, lssNumber);
    }

    /**
     * The setConsistencyGroupSetting method is used to set the consistency group timeout values on the ESS box where the
     * given LSS lives.
     */
    public ConsistencyGroupTimeoutResult setConsistencyGroupSetting(String essName, int lssNumber, int timeoutValue)
    {
        return pprcCommandProcessor.setConsistencyGroupSetting(essName, lssNumber, timeoutValue);
    }

    public CommandResult manageSession(ManageSessionFlags flags, int sessionNumber, String essName, int lssNumber, int ssid)
    {
        // The flags are split into command and session type. The query methods below pass
        // sessionNumber before the session type, so the argument order differs between the two
        // groups.
        return asyncCommandProcessor.manageSession(flags.getCommand(), flags.getSessionType(), sessionNumber, essName, lssNumber, ssid);
    }

    public CommandResult manageSessionMember(ManageSessionMemberFlags flags, int sessionNumber, String essName, int lssNumber, int ssid, int[] volumeNumbers)
    {
        return asyncCommandProcessor.manageSessionMember(flags.getCommand(), flags.getSessionType(), sessionNumber, essName, lssNumber, ssid, volumeNumbers);
    }

    public CommandResult manageAsyncPPRC(ManageAsyncPPRCFlags flags, int sessionNumber, String masterESS, int masterLSS, int masterSSID, AsyncPPRCControlPaths controlPath, int consistencyGroupInterval, int maxXDCCoordinationTime, int maxConsistencyGroupDrain)
    {
        return asyncCommandProcessor.manageAsyncPPRC(flags.getCommand(), flags.getSessionType(), sessionNumber, masterESS, masterLSS, masterSSID, controlPath, consistencyGroupInterval, maxXDCCoordinationTime, maxConsistencyGroupDrain);
    }

    public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(SessionFlags flags, int sessionNumber, String essName, int lssNumber, int ssid)
    {
        // sessionNumber comes before the session type in the query calls.
        return asyncCommandProcessor.queryXDCSessionsAndDevices(sessionNumber, flags.getSessionType(), essName, lssNumber, ssid);
    }

    public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(SessionFlags flags, int sessionNumber, String essName, int lssNumber, int ssid)
    {
        return asyncCommandProcessor.queryXDCOutOfSyncStatus(sessionNumber, flags.getSessionType(), essName, lssNumber, ssid);
    }

    public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(SessionFlags flags, int sessionNumber, String essName, int lssNumber, int ssid)
    {
        return asyncCommandProcessor.queryAsyncPPRCStatus(sessionNumber, flags.getSessionType(), essName, lssNumber, ssid);
    }

    public QueryXDCIncrementStatusResult queryXDCIncrementStatus(SessionFlags flags, int sessionNumber, String essName, int lssNumber, int ssid)
    {
        return asyncCommandProcessor.queryXDCIncrementStatus(sessionNumber, flags.getSessionType(), essName, lssNumber, ssid);
    }

    /**
     * Thread that only sleeps for timeoutValue seconds and then ends.
     */
    private static class ESSConnectionCheck extends Thread
    {
        private int timeoutValue = -1;
        private final ESSHardwareClient hardwareClient;

        ESSConnectionCheck(ESSHardwareClient hardwareClient, int timeoutValue)
        {
            this.hardwareClient = hardwareClient;
            this.timeoutValue = timeoutValue;
        }

        public void run()
        {
            try
            {
                // Seconds scaled to milliseconds, so 10 becomes 10000. Any Throwable, such as an
                // interrupt or a negative argument, just ends the thread early.
                Thread.sleep(timeoutValue * 1000);
            }
            catch(Throwable ex)
            {
                //Interrupted; nothing to do
            }
        }
    }
}
