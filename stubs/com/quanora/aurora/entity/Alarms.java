// Stand-in for the web service's Alarms entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * An alarm of a deployment, with its conditions, actions and logs.
 */
public class Alarms {
	private Integer id;
	private Integer uid;
	private List<AlarmConditions> alarmConditionsCollection = new ArrayList<>();
	private List<AlarmActions> alarmActionsCollection = new ArrayList<>();
	private List<AlarmLogs> alarmLogsCollection = new ArrayList<>();
	private String alarmTitle;
	private Short isActive;
	private Short isTripped;
	private Date trippedAt;
	private Date clearedAt;
	private boolean toBeDeleted;
	private boolean recentlyTripped;
	private boolean recentlyCleared;
	private Date updatedAt;
	private int updatedBy;
	private Deployments deploymentId;
	private String sensorSerialNumber;

	public Alarms() {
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

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Collection<AlarmConditions> getAlarmConditionsCollection() {
		return alarmConditionsCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setAlarmConditionsCollection(Collection<AlarmConditions> alarmConditionsCollection) {
		this.alarmConditionsCollection = new ArrayList<>(alarmConditionsCollection);
	}

	/**
	 * The active members of the condition collection, in a new list.
	 */
	public List<AlarmConditions> getActiveAlarmConditionsCollection() {
		return alarmConditionsCollection.stream().filter(AlarmConditions::isActive).collect(Collectors.toList());
	}

	public Collection<AlarmActions> getAlarmActionsCollection() {
		return alarmActionsCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setAlarmActionsCollection(Collection<AlarmActions> alarmActionsCollection) {
		this.alarmActionsCollection = new ArrayList<>(alarmActionsCollection);
	}

	/**
	 * The active members of the action collection, in a new list.
	 */
	public Collection<AlarmActions> getActiveAlarmActionsCollection() {
		return alarmActionsCollection.stream().filter(AlarmActions::isActive).collect(Collectors.toList());
	}

	/**
	 * The alarm's logs.
	 */
	public Collection<AlarmLogs> getAlarmLogsCollection() {
		return alarmLogsCollection;
	}

	/**
	 * Replaces the members with a list holding the given ones.
	 */
	public void setAlarmLogsCollection(Collection<AlarmLogs> alarmLogsCollection) {
		this.alarmLogsCollection = new ArrayList<>(alarmLogsCollection);
	}

	public String getAlarmTitle() {
		return alarmTitle;
	}

	public void setAlarmTitle(String alarmTitle) {
		this.alarmTitle = alarmTitle;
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

	public Short getIsTripped() {
		return isTripped;
	}

	/**
	 * Sets isTripped to 1 for true, 0 for false.
	 */
	public void setIsTripped(boolean isTripped) {
		this.isTripped = (short) (isTripped ? 1 : 0);
	}

	public Date getTrippedAt() {
		return trippedAt;
	}

	public void setTrippedAt(Date trippedAt) {
		this.trippedAt = trippedAt;
	}

	public Date getClearedAt() {
		return clearedAt;
	}

	public void setClearedAt(Date clearedAt) {
		this.clearedAt = clearedAt;
	}

	public boolean isToBeDeleted() {
		return toBeDeleted;
	}

	public void setToBeDeleted(boolean toBeDeleted) {
		this.toBeDeleted = toBeDeleted;
	}

	public boolean isRecentlyTripped() {
		return recentlyTripped;
	}

	public void setRecentlyTripped(boolean recentlyTripped) {
		this.recentlyTripped = recentlyTripped;
	}

	public boolean isRecentlyCleared() {
		return recentlyCleared;
	}

	public void setRecentlyCleared(boolean recentlyCleared) {
		this.recentlyCleared = recentlyCleared;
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

	/**
	 * The serial number of the sensor a sensor value alarm watches.
	 */
	public String getSensorSerialNumber() {
		return sensorSerialNumber;
	}

	public void setSensorSerialNumber(String sensorSerialNumber) {
		this.sensorSerialNumber = sensorSerialNumber;
	}
}
