// Stand-in for the web service's ScaledSeries entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A scaling of a sensor's readings: by multiplier and offset (scaling type 0), or by the line
 * through two real and scaled points.
 */
public class ScaledSeries {
	private Integer id;
	private String name;
	private String unit;
	private Double multiplier;
	private Double offset;
	private int scalingType;
	private Double realLow;
	private Double realHigh;
	private Double scaledLow;
	private Double scaledHigh;
	private Short isActive;

	public ScaledSeries() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Double getMultiplierAsDouble() {
		return multiplier;
	}

	public void setMultiplier(Double multiplier) {
		this.multiplier = multiplier;
	}

	public Double getOffsetAsDouble() {
		return offset;
	}

	public void setOffset(Double offset) {
		this.offset = offset;
	}

	public int getScalingType() {
		return scalingType;
	}

	public void setScalingType(int scalingType) {
		this.scalingType = scalingType;
	}

	public Double getRealLow() {
		return realLow;
	}

	public void setRealLow(Double realLow) {
		this.realLow = realLow;
	}

	public Double getRealHigh() {
		return realHigh;
	}

	public void setRealHigh(Double realHigh) {
		this.realHigh = realHigh;
	}

	public Double getScaledLow() {
		return scaledLow;
	}

	public void setScaledLow(Double scaledLow) {
		this.scaledLow = scaledLow;
	}

	public Double getScaledHigh() {
		return scaledHigh;
	}

	public void setScaledHigh(Double scaledHigh) {
		this.scaledHigh = scaledHigh;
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
}
