// Stand-in for the web service's DeviceRelays entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.Date;

/**
 * A relay of a relay module.
 */
public class DeviceRelays {

	/**
	 * The states of a relay; a stored state is the state's ordinal.
	 */
	public enum RelayState {
		OPEN, CLOSED
	}

	private DeviceModules deviceModuleId;
	private Integer relayNumber;
	private Integer uid;
	private boolean notifyDeviceOfChange;
	private Short isActive;
	private String label;
	private Date createdAt;
	private int createdBy;
	private Date updatedAt;
	private int updatedBy;
	private Short defaultRelayState;
	private Short setRelayOnNextTo;

	public DeviceRelays() {
	}

	public DeviceModules getDeviceModuleId() {
		return deviceModuleId;
	}

	public void setDeviceModuleId(DeviceModules deviceModuleId) {
		this.deviceModuleId = deviceModuleId;
	}

	public Integer getRelayNumber() {
		return relayNumber;
	}

	public void setRelayNumber(int relayNumber) {
		this.relayNumber = relayNumber;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public boolean isNotifyDeviceOfChange() {
		return notifyDeviceOfChange;
	}

	public void setNotifyDeviceOfChange(boolean notifyDeviceOfChange) {
		this.notifyDeviceOfChange = notifyDeviceOfChange;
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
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

	/**
	 * The state the relay takes at power on, as a RelayState ordinal.
	 */
	public Short getDefaultRelayState() {
		return defaultRelayState;
	}

	public void setDefaultRelayState(Short defaultRelayState) {
		this.defaultRelayState = defaultRelayState;
	}

	/**
	 * Sets the power-on state from a RelayState.
	 */
	public void setEnumDefaultRelayState(RelayState relayState) {
		this.defaultRelayState = (short) relayState.ordinal();
	}

	/**
	 * The state the relay is to be set to next, as a RelayState ordinal.
	 */
	public Short getSetRelayOnNextTo() {
		return setRelayOnNextTo;
	}

	public void setSetRelayOnNextTo(Short setRelayOnNextTo) {
		this.setRelayOnNextTo = setRelayOnNextTo;
	}
}
