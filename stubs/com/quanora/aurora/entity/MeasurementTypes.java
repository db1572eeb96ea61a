// Stand-in for the web service's MeasurementTypes entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A kind of measurement, such as temperature.
 */
public class MeasurementTypes {
	private String measurementType;

	public MeasurementTypes() {
	}

	public String getMeasurementType() {
		return measurementType;
	}

	public void setMeasurementType(String measurementType) {
		this.measurementType = measurementType;
	}
}
