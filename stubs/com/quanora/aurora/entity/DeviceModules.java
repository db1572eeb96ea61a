// Stand-in for the web service's DeviceModules entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A module fitted to a device.
 */
public class DeviceModules {
	private String serialNumber;
	private Integer uid;
	private boolean notifyDeviceOfChange;
	private Short isActive;
	private boolean userWantsToUpgrade;
	private List<DeviceModuleIntervals> deviceModuleIntervalsCollection = new ArrayList<>();
	private Modules moduleId;
	private Devices deviceId;
	private Date updateDate;
	private Date creationDate;
	private String firmwareVersion;
	private String secondaryFwVersion;
	private String macAddress;
	private String hardwareVersion;
	private short useExcitation;
	private int excitationMillis;
	private short slotNumber;
	private int statMin;
	private int statMax;
	private int statAvg;
	private int statStdDev;
	private List<DeviceRelays> deviceRelaysCollection = new ArrayList<>();

	public DeviceModules() {
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public boolean isNotifyDeviceOfChange() {
		return notifyDeviceOfChange;
	}

	public void setNotifyDeviceOfChange(boolean notifyDeviceOfChange) {
		this.notifyDeviceOfChange = notifyDeviceOfChange;
	}

	public Short getIsActive() {
		return isActive;
	}

	/**
	 * Whether isActive is 1.
	 */
	public boolean isActive() {
		return isActive != null && isActive == 1;
	}

	/**
	 * Sets isActive to 1 for true, 0 for false.
	 */
	public void setIsActive(boolean isActive) {
		this.isActive = (short) (isActive ? 1 : 0);
	}

	public boolean isUserWantsToUpgrade() {
		return userWantsToUpgrade;
	}

	public void setUserWantsToUpgrade(boolean userWantsToUpgrade) {
		this.userWantsToUpgrade = userWantsToUpgrade;
	}

	public Collection<DeviceModuleIntervals> getDeviceModuleIntervalsCollection() {
		return deviceModuleIntervalsCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setDeviceModuleIntervalsCollection(Collection<DeviceModuleIntervals> deviceModuleIntervalsCollection) {
		this.deviceModuleIntervalsCollection = new ArrayList<>(deviceModuleIntervalsCollection);
	}

	/**
	 * Adds the interval to the module's interval collection.
	 */
	public void setDeviceModuleInterval(DeviceModuleIntervals deviceModuleInterval) {
		deviceModuleIntervalsCollection.add(deviceModuleInterval);
	}

	public Modules getModuleId() {
		return moduleId;
	}

	public void setModuleId(Modules moduleId) {
		this.moduleId = moduleId;
	}

	public Devices getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Devices deviceId) {
		this.deviceId = deviceId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getSecondaryFwVersion() {
		return secondaryFwVersion;
	}

	public void setSecondaryFwVersion(String secondaryFwVersion) {
		this.secondaryFwVersion = secondaryFwVersion;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public short getUseExcitation() {
		return useExcitation;
	}

	public void setUseExcitation(short useExcitation) {
		this.useExcitation = useExcitation;
	}

	public int getExcitationMillis() {
		return excitationMillis;
	}

	public void setExcitationMillis(int excitationMillis) {
		this.excitationMillis = excitationMillis;
	}

	public short getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(short slotNumber) {
		this.slotNumber = slotNumber;
	}

	public int getStatMin() {
		return statMin;
	}

	public void setStatMin(int statMin) {
		this.statMin = statMin;
	}

	public int getStatMax() {
		return statMax;
	}

	public void setStatMax(int statMax) {
		this.statMax = statMax;
	}

	public int getStatAvg() {
		return statAvg;
	}

	public void setStatAvg(int statAvg) {
		this.statAvg = statAvg;
	}

	public int getStatStdDev() {
		return statStdDev;
	}

	public void setStatStdDev(int statStdDev) {
		this.statStdDev = statStdDev;
	}

	public Collection<DeviceRelays> getDeviceRelaysCollection() {
		return deviceRelaysCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setDeviceRelaysCollection(Collection<DeviceRelays> deviceRelaysCollection) {
		this.deviceRelaysCollection = new ArrayList<>(deviceRelaysCollection);
	}

	/**
	 * The active members of the relay collection, in a new list.
	 */
	public Collection<DeviceRelays> getActiveDeviceRelaysCollection() {
		return deviceRelaysCollection.stream().filter(DeviceRelays::isActive).collect(Collectors.toList());
	}
}
