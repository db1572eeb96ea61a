// Stand-in for the web service's DeviceModuleIntervals entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.math.BigInteger;
import java.util.Date;

/**
 * An interval of a device module, such as its sampling interval.
 */
public class DeviceModuleIntervals {
	private IntervalTypes intervalTypeId;
	private DeviceModules deviceModuleId;
	private BigInteger amount;
	private Short isActive;
	private Date createdAt;
	private int createdBy;
	private Date updatedAt;
	private int updatedBy;

	public DeviceModuleIntervals() {
	}

	public IntervalTypes getIntervalTypeId() {
		return intervalTypeId;
	}

	public void setIntervalTypeId(IntervalTypes intervalTypeId) {
		this.intervalTypeId = intervalTypeId;
	}

	public DeviceModules getDeviceModuleId() {
		return deviceModuleId;
	}

	public void setDeviceModuleId(DeviceModules deviceModuleId) {
		this.deviceModuleId = deviceModuleId;
	}

	/**
	 * The interval's length in milliseconds.
	 */
	public BigInteger getAmount() {
		return amount;
	}

	public void setAmount(BigInteger amount) {
		this.amount = amount;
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
}
