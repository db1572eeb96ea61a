// Stand-in for the web service's DeploymentIntervals entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.Date;

/**
 * An interval of a deployment, such as its logging interval.
 */
public class DeploymentIntervals {
	private Integer id;
	private long amount;
	private IntervalTypes intervalTypeId;
	private Short isActive;
	private Date createdAt;
	private int createdBy;
	private Date updatedAt;
	private int updatedBy;
	private Deployments deploymentId;
	private boolean nightMode;

	public DeploymentIntervals() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The interval's length in milliseconds.
	 */
	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public IntervalTypes getIntervalTypeId() {
		return intervalTypeId;
	}

	public void setIntervalTypeId(IntervalTypes intervalTypeId) {
		this.intervalTypeId = intervalTypeId;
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

	public Deployments getDeploymentId() {
		return deploymentId;
	}

	public void setDeploymentId(Deployments deploymentId) {
		this.deploymentId = deploymentId;
	}

	public boolean isNightMode() {
		return nightMode;
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}
}
