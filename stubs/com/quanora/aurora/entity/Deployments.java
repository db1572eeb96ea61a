// Stand-in for the web service's Deployments entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A deployment of one device.
 */
public class Deployments {
	private Integer id;
	private String timeZone;
	private String description;
	private String userNotes;
	private Date activateAt;
	private Date expireAt;
	private Date createdAt;
	private Date updatedAt;
	private Devices deviceId;
	private Short isActive;
	private List<DeploymentIntervals> deploymentIntervalsCollection = new ArrayList<>();
	private List<Alarms> alarmsCollection = new ArrayList<>();
	private boolean wrapEnabled;
	private Users userId;
	private boolean si;

	public Deployments() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserNotes() {
		return userNotes;
	}

	public void setUserNotes(String userNotes) {
		this.userNotes = userNotes;
	}

	public Date getActivateAt() {
		return activateAt;
	}

	public void setActivateAt(Date activateAt) {
		this.activateAt = activateAt;
	}

	public Date getExpireAt() {
		return expireAt;
	}

	public void setExpireAt(Date expireAt) {
		this.expireAt = expireAt;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Devices getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Devices deviceId) {
		this.deviceId = deviceId;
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

	public Collection<DeploymentIntervals> getDeploymentIntervalsCollection() {
		return deploymentIntervalsCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setDeploymentIntervalsCollection(Collection<DeploymentIntervals> deploymentIntervalsCollection) {
		this.deploymentIntervalsCollection = new ArrayList<>(deploymentIntervalsCollection);
	}

	/**
	 * The active members of the interval collection, in a new list.
	 */
	public Collection<DeploymentIntervals> getActiveDeploymentIntervalsCollection() {
		return deploymentIntervalsCollection.stream().filter(DeploymentIntervals::isActive).collect(Collectors.toList());
	}

	public Collection<Alarms> getAlarmsCollection() {
		return alarmsCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setAlarmsCollection(Collection<Alarms> alarmsCollection) {
		this.alarmsCollection = new ArrayList<>(alarmsCollection);
	}

	/**
	 * The active members of the alarm collection, in a new list.
	 */
	public Collection<Alarms> getActiveAlarmsCollection() {
		return alarmsCollection.stream().filter(Alarms::isActive).collect(Collectors.toList());
	}

	public boolean isWrapEnabled() {
		return wrapEnabled;
	}

	public void setWrapEnabled(boolean wrapEnabled) {
		this.wrapEnabled = wrapEnabled;
	}

	public Users getUserId() {
		return userId;
	}

	public void setUserId(Users userId) {
		this.userId = userId;
	}

	/**
	 * Whether the deployment shows SI units.
	 */
	public boolean isSI() {
		return si;
	}

	public void setSI(boolean si) {
		this.si = si;
	}
}
