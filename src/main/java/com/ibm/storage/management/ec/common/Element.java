package com.ibm.storage.management.ec.common;

import java.io.Serializable;

/**
 * An entry of the element catalog: a device box, LSS or volume that a hardware layer reports, named by
 * its element ID, with its parent, kind, device type, capacity and the hardware layer service that serves
 * it.
 */
public class Element implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String elementID;

	private final String parentElementID;

	private final String name;

	private final String kind;

	private final String deviceType;

	private final boolean managed;

	private final long capacity;

	private final String capacityUnit;

	private final String serviceName;

	private final boolean enabled;

	private final String extra1;

	private final String extra2;

	private final String extra3;

	private final String volumeType;

	private final String elementKey;

	private String elementType;

	private String nickname;

	/**
	 * An element that carries only its element ID.
	 */
	public Element(String elementID) {
		this(elementID, null, null, null, null, false, -1L, null, null, false, null, null, null, null, null);
	}

	public Element(String elementID, String parentElementID, String name, String kind, String deviceType, boolean managed,
			long capacity, String capacityUnit, String serviceName, boolean enabled, String extra1) {
		this(elementID, parentElementID, name, kind, deviceType, managed, capacity, capacityUnit, serviceName, enabled, extra1,
				null, null, null, null);
	}

	/**
	 * @param elementID the element ID, unique in the catalog
	 * @param parentElementID the element ID of the parent, "" for none
	 * @param name the display name
	 * @param kind the kind of element, for example ESSECConstants.volumeConstant()
	 * @param deviceType the device type
	 * @param managed a flag the catalog keeps; the ESS layer passes true
	 * @param capacity the capacity in the capacity unit, -1 for none
	 * @param capacityUnit the capacity unit, null for none
	 * @param serviceName the service name of the hardware layer that serves the element
	 * @param enabled a flag the catalog keeps; the ESS layer passes true
	 * @param extra1 an attribute the catalog keeps; the ESS layer passes null
	 * @param extra2 as extra1
	 * @param extra3 as extra1
	 * @param volumeType the name of the volume type, null for other kinds
	 * @param elementKey the element key, null for none
	 */
	public Element(String elementID, String parentElementID, String name, String kind, String deviceType, boolean managed,
			long capacity, String capacityUnit, String serviceName, boolean enabled, String extra1, String extra2,
			String extra3, String volumeType, String elementKey) {
		this.elementID = elementID;
		this.parentElementID = parentElementID;
		this.name = name;
		this.kind = kind;
		this.deviceType = deviceType;
		this.managed = managed;
		this.capacity = capacity;
		this.capacityUnit = capacityUnit;
		this.serviceName = serviceName;
		this.enabled = enabled;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.volumeType = volumeType;
		this.elementKey = elementKey;
	}

	public String getElementID() {
		return elementID;
	}

	public String getParentElementID() {
		return parentElementID;
	}

	public String getName() {
		return name;
	}

	public String getKind() {
		return kind;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public boolean isManaged() {
		return managed;
	}

	public long getCapacity() {
		return capacity;
	}

	public String getCapacityUnit() {
		return capacityUnit;
	}

	public String getServiceName() {
		return serviceName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getVolumeType() {
		return volumeType;
	}

	public String getElementKey() {
		return elementKey;
	}

	public String getElementType() {
		return elementType;
	}

	/**
	 * @param elementType the type of the element; for an ESS box, its code level
	 */
	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * @param nickname a friendlier name, for example the SSID of an LSS
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String toString() {
		return "Element[" + elementID + ", parent=" + parentElementID + ", name=" + name + ", kind=" + kind + ", deviceType="
				+ deviceType + ", managed=" + managed + ", capacity=" + capacity + " " + capacityUnit + ", service="
				+ serviceName + ", enabled=" + enabled + ", extras=" + extra1 + "/" + extra2 + "/" + extra3 + ", volumeType="
				+ volumeType + ", key=" + elementKey + ", elementType=" + elementType + ", nickname=" + nickname + "]";
	}
}
