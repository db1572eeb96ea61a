// Stand-in for the web service's ObservationsEtl entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.Date;

/**
 * One reading of a device sensor, queued for loading.
 */
public class ObservationsEtl {
	private double reading;
	private double siValue;
	private Integer rawValue;
	private Users userId;
	private Devices deviceId;
	private DeviceSensors deviceSensorId;
	private DataTypes dataTypeId;
	private Sensors sensorId;
	private long timestamp;
	private int insertStatus;
	private Date createdAt;

	public ObservationsEtl() {
	}

	public double getReading() {
		return reading;
	}

	public void setReading(double reading) {
		this.reading = reading;
	}

	public double getSiValue() {
		return siValue;
	}

	public void setSiValue(double siValue) {
		this.siValue = siValue;
	}

	public Integer getRawValue() {
		return rawValue;
	}

	public void setRawValue(Integer rawValue) {
		this.rawValue = rawValue;
	}

	public Users getUserId() {
		return userId;
	}

	public void setUserId(Users userId) {
		this.userId = userId;
	}

	public Devices getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Devices deviceId) {
		this.deviceId = deviceId;
	}

	public DeviceSensors getDeviceSensorId() {
		return deviceSensorId;
	}

	public void setDeviceSensorId(DeviceSensors deviceSensorId) {
		this.deviceSensorId = deviceSensorId;
	}

	public DataTypes getDataTypeId() {
		return dataTypeId;
	}

	public void setDataTypeId(DataTypes dataTypeId) {
		this.dataTypeId = dataTypeId;
	}

	public Sensors getSensorId() {
		return sensorId;
	}

	public void setSensorId(Sensors sensorId) {
		this.sensorId = sensorId;
	}

	/**
	 * The reading time in milliseconds since 1970.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getInsertStatus() {
		return insertStatus;
	}

	public void setInsertStatus(int insertStatus) {
		this.insertStatus = insertStatus;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
}
