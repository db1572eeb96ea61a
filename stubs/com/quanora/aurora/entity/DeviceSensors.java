// Stand-in for the web service's DeviceSensors entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A sensor as attached to a device.
 */
public class DeviceSensors {
	private Integer id;
	private Integer uid;
	private int uidVersion;
	private Short isActive;
	private Sensors sensorId;
	private Devices deviceId;
	private String sensorNotes;
	private Date startAt;
	private Date createdAt;
	private int createdBy;
	private Date updatedAt;
	private int updatedBy;
	private List<ScaledSeries> scaledSeriesCollection = new ArrayList<>();
	private List<ObservationsEtl> observationsEtlCollection = new ArrayList<>();
	private List<AlarmConditions> alarmConditionsCollection = new ArrayList<>();
	private boolean notifyDeviceOfChange;
	private boolean lastSosError;
	private boolean enableGraphTotals;
	private boolean isLogging;
	private int channelNumber;
	private int sequenceNumber;
	private int sequenceNo;

	public DeviceSensors() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUidVersion() {
		return uidVersion;
	}

	public void setUidVersion(int uidVersion) {
		this.uidVersion = uidVersion;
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

	/**
	 * Sets isActive to 1 for true, 0 for false.
	 */
	public void setIsActive(boolean isActive) {
		this.isActive = (short) (isActive ? 1 : 0);
	}

	public Sensors getSensorId() {
		return sensorId;
	}

	public void setSensorId(Sensors sensorId) {
		this.sensorId = sensorId;
	}

	public Devices getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Devices deviceId) {
		this.deviceId = deviceId;
	}

	public String getSensorNotes() {
		return sensorNotes;
	}

	public void setSensorNotes(String sensorNotes) {
		this.sensorNotes = sensorNotes;
	}

	public Date getStartAt() {
		return startAt;
	}

	public void setStartAt(Date startAt) {
		this.startAt = startAt;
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

	public Collection<ScaledSeries> getScaledSeriesCollection() {
		return scaledSeriesCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setScaledSeriesCollection(Collection<ScaledSeries> scaledSeriesCollection) {
		this.scaledSeriesCollection = new ArrayList<>(scaledSeriesCollection);
	}

	/**
	 * The active members of the scaled series collection, in a new list.
	 */
	public Collection<ScaledSeries> getActiveScaledSeriesCollection() {
		return scaledSeriesCollection.stream().filter(ScaledSeries::isActive).collect(Collectors.toList());
	}

	/**
	 * The first active scaled series, or null when there is none.
	 */
	public ScaledSeries getScalingConfig() {
		for (ScaledSeries scaledSeries : scaledSeriesCollection) {
			if (scaledSeries.isActive()) {
				return scaledSeries;
			}
		}
		return null;
	}

	/**
	 * Whether the sensor has an active scaled series.
	 */
	public boolean isScalingConfigured() {
		return getScalingConfig() != null;
	}

	public Collection<ObservationsEtl> getObservationsEtlCollection() {
		return observationsEtlCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setObservationsEtlCollection(Collection<ObservationsEtl> observationsEtlCollection) {
		this.observationsEtlCollection = new ArrayList<>(observationsEtlCollection);
	}

	/**
	 * The alarm conditions set on this sensor.
	 */
	public Collection<AlarmConditions> getAlarmConditionsCollection() {
		return alarmConditionsCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setAlarmConditionsCollection(Collection<AlarmConditions> alarmConditionsCollection) {
		this.alarmConditionsCollection = new ArrayList<>(alarmConditionsCollection);
	}

	public boolean isNotifyDeviceOfChange() {
		return notifyDeviceOfChange;
	}

	public void setNotifyDeviceOfChange(boolean notifyDeviceOfChange) {
		this.notifyDeviceOfChange = notifyDeviceOfChange;
	}

	public boolean isLastSosError() {
		return lastSosError;
	}

	public void setLastSosError(boolean lastSosError) {
		this.lastSosError = lastSosError;
	}

	public boolean isEnableGraphTotals() {
		return enableGraphTotals;
	}

	public void setEnableGraphTotals(boolean enableGraphTotals) {
		this.enableGraphTotals = enableGraphTotals;
	}

	public boolean isLogging() {
		return isLogging;
	}

	public void setIsLogging(boolean isLogging) {
		this.isLogging = isLogging;
	}

	public int getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(int channelNumber) {
		this.channelNumber = channelNumber;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
}
