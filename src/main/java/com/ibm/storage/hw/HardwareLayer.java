package com.ibm.storage.hw;

import com.ibm.storage.hw.log.Trace;
import com.ibm.storage.hw.results.ServerMappingResult;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;

/**
 * The base of a hardware layer: a remote object, bound in the RMI registry under its bind name, that runs
 * one hardware client for each server location. The constructor exports and binds the layer and then,
 * on a thread of its own, calls resetDeviceBoxMappingDB() (each client finds its boxes again) and
 * startHardwareLayer().
 *
 * <p>The mapping operations answer with these keys: IWNH1000I when the work was done; the key and inserts
 * of the ClientStartupException when a client cannot start (IWNH1210E, IWNH1213E or the client's own);
 * IWNH1210E [parameter name] for a null location; IWNH1204E [location] when no client runs at the location
 * to remove or update; IWNH1215E [location] when a client already runs at the location to add, and with no
 * insert when starting the client failed unexpectedly.</p>
 */
public abstract class HardwareLayer extends UnicastRemoteObject implements IHardwareLayer {

	private static final long serialVersionUID = 1L;

	private final String bindName;

	private final transient HardwareClientManager clientManager;

	/**
	 * Exports this layer, links the client manager to it, binds it in the RMI registry on the port of the
	 * setting RMI_REGISTRY_PORT (the registry must exist) and starts it on a thread of its own.
	 *
	 * @param bindName the name the layer is bound under
	 * @param clientManager the manager of this layer's clients
	 * @throws RemoteException if the layer cannot be exported or bound
	 */
	protected HardwareLayer(String bindName, HardwareClientManager clientManager) throws HardwareException, RemoteException {
		super();
		this.bindName = bindName;
		this.clientManager = clientManager;
		clientManager.setHardwareLayer(this);
		LocateRegistry.getRegistry(HardwareProperties.getIntProperty("RMI_REGISTRY_PORT", 1099)).rebind(bindName, this);
		// The start runs beside the rest of the subclass construction: the subclass's instance fields must
		// not be needed by the hooks before their initializers have run (a null initializer only costs a
		// second lookup).
		Thread starter = new Thread(this::start, bindName + " start");
		starter.start();
	}

	private void start() {
		Trace.trace(4096L, this, "start()", "Starting the " + getHardwareLayerDeviceType() + " hardware layer " + bindName);
		try {
			resetDeviceBoxMappingDB();
			startHardwareLayer();
		} catch (RuntimeException e) {
			Trace.exception(this, "start()", e);
		}
	}

	/**
	 * @return the type of hardware this layer drives
	 */
	public abstract String getHardwareLayerDeviceType();

	/**
	 * Starts a hardware client for each known server location; called once, on the start thread.
	 */
	protected abstract void startHardwareLayer();

	/**
	 * Removes the stored box-to-location mappings; called on the start thread before startHardwareLayer().
	 */
	protected abstract void resetDeviceBoxMappingDB();

	/**
	 * Builds a client through the client manager, registers it by its hardware location and starts it.
	 */
	public synchronized ServerMappingResult addHardwareMapping(String[] mappingInfo) {
		if (mappingInfo != null && mappingInfo.length > 0 && clientManager.getHardwareClient(mappingInfo[0]) != null) {
			return new ServerMappingResult("IWNH1215E", new String[] {mappingInfo[0]});
		}
		HardwareClient client;
		try {
			client = clientManager.startHardwareClient(mappingInfo);
		} catch (ClientStartupException e) {
			Trace.exception(this, "addHardwareMapping(String[])", e);
			return new ServerMappingResult(e.hwMessage(), e.messageInserts());
		} catch (RuntimeException e) {
			Trace.exception(this, "addHardwareMapping(String[])", e);
			return new ServerMappingResult("IWNH1215E", new String[0]);
		}
		clientManager.addHardwareClient(client);
		client.startClient();
		Trace.trace(4096L, this, "addHardwareMapping(String[])", "Started the hardware client at " + client.getHardwareLocation());
		return new ServerMappingResult("IWNH1000I", new String[0]);
	}

	/**
	 * Stops the client of the location, removing its stored information (deviceStopClient(true)), and
	 * unregisters it.
	 */
	public synchronized ServerMappingResult removeHardwareMapping(String mappingName) {
		if (mappingName == null) {
			return new ServerMappingResult("IWNH1210E", new String[] {"mappingName"});
		}
		HardwareClient client = clientManager.removeHardwareClient(mappingName);
		if (client == null) {
			return new ServerMappingResult("IWNH1204E", new String[] {mappingName});
		}
		client.stopClient(true);
		Trace.trace(4096L, this, "removeHardwareMapping(String)", "Stopped the hardware client at " + mappingName);
		return new ServerMappingResult("IWNH1000I", new String[0]);
	}

	/**
	 * Stops the client of the location as removeHardwareMapping does, then starts one with the new
	 * parameters as addHardwareMapping does; the new client finds its boxes and paths again.
	 */
	public synchronized ServerMappingResult updateHardwareMapping(String mappingName, String[] mappingInfo) {
		ServerMappingResult result = removeHardwareMapping(mappingName);
		if (!"IWNH1000I".equals(result.getMsgKey())) {
			return result;
		}
		return addHardwareMapping(mappingInfo);
	}

	/**
	 * @return the client at the server location of the mapping, or null when the mapping, its location or
	 *         the client is missing
	 */
	protected HardwareClient getHardwareClient(DeviceServerMapping mapping) {
		if (mapping == null || mapping.getServerLocation() == null) {
			return null;
		}
		return clientManager.getHardwareClient(mapping.getServerLocation());
	}

	/**
	 * @return an iterator over a copy of the running clients
	 */
	protected Iterator getHardwareClientIterator() {
		return clientManager.getHardwareClients().iterator();
	}

	/**
	 * Turns an exception of a command into a result of the given class, built with its (String, String[])
	 * constructor: a HardwareException gives its key and inserts, anything else IWNH1215E.
	 *
	 * @return an instance of resultClass, or null if that class has no such constructor
	 */
	protected Object handleCommandException(Exception e, Class resultClass) {
		Trace.exception(this, "handleCommandException(Exception,Class)", e);
		String msgKey = "IWNH1215E";
		String[] inserts = new String[0];
		if (e instanceof HardwareException) {
			msgKey = ((HardwareException) e).hwMessage();
			inserts = ((HardwareException) e).messageInserts();
		}
		try {
			return resultClass.getConstructor(String.class, String[].class).newInstance(msgKey, inserts);
		} catch (ReflectiveOperationException ex) {
			Trace.exception(this, "handleCommandException(Exception,Class)", ex);
			return null;
		}
	}

	/**
	 * Finds the client whose memory map holds the device (box).
	 *
	 * @return the device and that client's location; the location is null when no client holds the device,
	 *         so that the commands given this mapping answer IWNH1204E
	 */
	public DeviceServerMapping getClientMapping(String deviceName) {
		for (Iterator it = getHardwareClientIterator(); it.hasNext();) {
			HardwareClient client = (HardwareClient) it.next();
			DeviceMemoryMap memoryMap = client.getStateMonitor().getMemoryMap();
			if (memoryMap != null && memoryMap.containsDevice(deviceName)) {
				return new DeviceServerMapping(deviceName, client.getHardwareLocation());
			}
		}
		return new DeviceServerMapping(deviceName, null);
	}

	/**
	 * @return the setting of the key as an int, read anew on each call, or the default
	 */
	public int getPropertyValue(String key, int defaultValue) {
		return HardwareProperties.getIntProperty(key, defaultValue);
	}

	/**
	 * @return the name the layer is bound under in the RMI registry
	 */
	public String getHardwareLayerServiceName() {
		return bindName;
	}
}
