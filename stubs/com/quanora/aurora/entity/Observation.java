// Stand-in for the web service's Observation entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * One reading of a sensor received in a deployment message.
 */
public class Observation {
	private byte[] location;
	private String measurementType;
	private String uom;
	private String sensorId;
	private Long timestamp;
	private Double value;

	public Observation() {
	}

	public byte[] getLocation() {
		return location;
	}

	public void setLocation(byte[] location) {
		this.location = location;
	}

	public String getMeasurementType() {
		return measurementType;
	}

	public void setMeasurementType(String measurementType) {
		this.measurementType = measurementType;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	/**
	 * The device and sensor serial numbers, as "device:sensor".
	 */
	public String getSensorId() {
		return sensorId;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	/**
	 * The reading time in milliseconds since 1970; may be null.
	 */
	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
