// Stand-in for the web service's Sensors entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.Date;

/**
 * A sensor, with its last reported values.
 */
public class Sensors {
	private Integer id;
	private String serialNumber;
	private Products productId;
	private MeasurementTypes measurementTypeId;
	private Short isActive;
	private Short isFlexsmart;
	private boolean isDerived;
	private Date createdAt;
	private int createdBy;
	private Date updatedAt;
	private int updatedBy;
	private double lastDataPoint;
	private double lastDataPointStd;
	private double lastDataPointMin;
	private double lastDataPointMax;
	private double lastDataPointAvg;
	private boolean lastDataPointNeedsXfer;
	private Integer rawLastDataPoint;
	private Date lastReadingTime;

	public Sensors() {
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

	public Products getProductId() {
		return productId;
	}

	public void setProductId(Products productId) {
		this.productId = productId;
	}

	public MeasurementTypes getMeasurementTypeId() {
		return measurementTypeId;
	}

	public void setMeasurementTypeId(MeasurementTypes measurementTypeId) {
		this.measurementTypeId = measurementTypeId;
	}

	/**
	 * The name of the sensor's measurement type, or null when it has none.
	 */
	public String getMeasurementType() {
		return measurementTypeId == null ? null : measurementTypeId.getMeasurementType();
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

	public Short getIsFlexsmart() {
		return isFlexsmart;
	}

	public void setIsFlexsmart(Short isFlexsmart) {
		this.isFlexsmart = isFlexsmart;
	}

	/**
	 * Sets isFlexsmart to 1 for true, 0 for false.
	 */
	public void setIsFlexsmart(boolean isFlexsmart) {
		this.isFlexsmart = (short) (isFlexsmart ? 1 : 0);
	}

	public boolean isDerived() {
		return isDerived;
	}

	public void setIsDerived(boolean isDerived) {
		this.isDerived = isDerived;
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

	public double getLastDataPoint() {
		return lastDataPoint;
	}

	public void setLastDataPoint(double lastDataPoint) {
		this.lastDataPoint = lastDataPoint;
	}

	public double getLastDataPointStd() {
		return lastDataPointStd;
	}

	public void setLastDataPointStd(double lastDataPointStd) {
		this.lastDataPointStd = lastDataPointStd;
	}

	public double getLastDataPointMin() {
		return lastDataPointMin;
	}

	public void setLastDataPointMin(double lastDataPointMin) {
		this.lastDataPointMin = lastDataPointMin;
	}

	public double getLastDataPointMax() {
		return lastDataPointMax;
	}

	public void setLastDataPointMax(double lastDataPointMax) {
		this.lastDataPointMax = lastDataPointMax;
	}

	public double getLastDataPointAvg() {
		return lastDataPointAvg;
	}

	public void setLastDataPointAvg(double lastDataPointAvg) {
		this.lastDataPointAvg = lastDataPointAvg;
	}

	public boolean isLastDataPointNeedsXfer() {
		return lastDataPointNeedsXfer;
	}

	public void setLastDataPointNeedsXfer(boolean lastDataPointNeedsXfer) {
		this.lastDataPointNeedsXfer = lastDataPointNeedsXfer;
	}

	public Integer getRawLastDataPoint() {
		return rawLastDataPoint;
	}

	public void setRawLastDataPoint(Integer rawLastDataPoint) {
		this.rawLastDataPoint = rawLastDataPoint;
	}

	public Date getLastReadingTime() {
		return lastReadingTime;
	}

	public void setLastReadingTime(Date lastReadingTime) {
		this.lastReadingTime = lastReadingTime;
	}
}
