// Stand-in for the web service's Devices entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A logging device (station).
 */
public class Devices {
	private Integer id;
	private String serialNumber;
	private Short batteryPercentage;
	private Products productId;
	private CommPlans commPlanId;
	private CommPlans nextCommPlanId;
	private int memory;
	private int wrapCount;
	private boolean userWantsToUpgrade;
	private int extractLogs;
	private int alarmReportId;
	private int monthStart;
	private long startOfContract;
	private long endOfContract;
	private Short isActive;
	private Date createdAt;
	private int createdBy;
	private Date updatedAt;
	private int updatedBy;
	private String deviceKey;
	private int bytesTransferred;
	private List<DeviceSensors> deviceSensorsCollection = new ArrayList<>();
	private List<Deployments> deploymentsCollection = new ArrayList<>();
	private List<DeviceModules> deviceModulesCollection = new ArrayList<>();
	private String firmwareVersion;
	private String hardwareVersion;
	private Integer uid;
	private String cellPhoneNumber;
	private String iccid;
	private String imei;
	private String imsi;

	public Devices() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Short getBatteryPercentage() {
		return batteryPercentage;
	}

	public void setBatteryPercentage(short batteryPercentage) {
		this.batteryPercentage = batteryPercentage;
	}

	public Products getProductId() {
		return productId;
	}

	public void setProductId(Products productId) {
		this.productId = productId;
	}

	public CommPlans getCommPlanId() {
		return commPlanId;
	}

	public void setCommPlanId(CommPlans commPlanId) {
		this.commPlanId = commPlanId;
	}

	public CommPlans getNextCommPlanId() {
		return nextCommPlanId;
	}

	public void setNextCommPlanId(CommPlans nextCommPlanId) {
		this.nextCommPlanId = nextCommPlanId;
	}

	public int getMemory() {
		return memory;
	}

	public void setMemory(int memory) {
		this.memory = memory;
	}

	public int getWrapCount() {
		return wrapCount;
	}

	public void setWrapCount(int wrapCount) {
		this.wrapCount = wrapCount;
	}

	public boolean isUserWantsToUpgrade() {
		return userWantsToUpgrade;
	}

	public void setUserWantsToUpgrade(boolean userWantsToUpgrade) {
		this.userWantsToUpgrade = userWantsToUpgrade;
	}

	public int getExtractLogs() {
		return extractLogs;
	}

	public void setExtractLogs(int extractLogs) {
		this.extractLogs = extractLogs;
	}

	public int getAlarmReportId() {
		return alarmReportId;
	}

	public void setAlarmReportId(int alarmReportId) {
		this.alarmReportId = alarmReportId;
	}

	public int getMonthStart() {
		return monthStart;
	}

	public void setMonthStart(int monthStart) {
		this.monthStart = monthStart;
	}

	public long getStartOfContract() {
		return startOfContract;
	}

	public void setStartOfContract(long startOfContract) {
		this.startOfContract = startOfContract;
	}

	public long getEndOfContract() {
		return endOfContract;
	}

	public void setEndOfContract(long endOfContract) {
		this.endOfContract = endOfContract;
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

	public void setIsActive(short isActive) {
		this.isActive = isActive;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public int getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(int updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public int getBytesTransferred() {
		return bytesTransferred;
	}

	public void setBytesTransferred(int bytesTransferred) {
		this.bytesTransferred = bytesTransferred;
	}

	public List<DeviceSensors> getDeviceSensorsCollection() {
		return deviceSensorsCollection;
	}

	public void setDeviceSensorsCollection(List<DeviceSensors> deviceSensorsCollection) {
		this.deviceSensorsCollection = deviceSensorsCollection;
	}

	/**
	 * The active members of the device sensor collection, in a new list.
	 */
	public Collection<DeviceSensors> getActiveDeviceSensorsCollection() {
		return deviceSensorsCollection.stream().filter(DeviceSensors::isActive).collect(Collectors.toList());
	}

	/**
	 * The active device sensors keyed by their sensor's serial number.
	 */
	public Map<String, DeviceSensors> getActiveDeviceSensorsMap() {
		Map<String, DeviceSensors> map = new HashMap<>();
		for (DeviceSensors deviceSensor : getActiveDeviceSensorsCollection()) {
			map.put(deviceSensor.getSensorId().getSerialNumber(), deviceSensor);
		}
		return map;
	}

	public List<Deployments> getDeploymentsCollection() {
		return deploymentsCollection;
	}

	public void setDeploymentsCollection(List<Deployments> deploymentsCollection) {
		this.deploymentsCollection = deploymentsCollection;
	}

	/**
	 * The active members of the deployment collection, in a new list.
	 */
	public List<Deployments> getActiveDeploymentsCollection() {
		return deploymentsCollection.stream().filter(Deployments::isActive).collect(Collectors.toList());
	}

	public Collection<DeviceModules> getDeviceModulesCollection() {
		return deviceModulesCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setDeviceModulesCollection(Collection<DeviceModules> deviceModulesCollection) {
		this.deviceModulesCollection = new ArrayList<>(deviceModulesCollection);
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCellPhoneNumber() {
		return cellPhoneNumber;
	}

	public void setCellPhoneNumber(String cellPhoneNumber) {
		this.cellPhoneNumber = cellPhoneNumber;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
