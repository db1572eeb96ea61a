// Stand-in for the web service's AlarmActions entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * An action taken when an alarm trips or, if actOnClear is 1, when it clears.
 */
public class AlarmActions {
	private Integer id;
	private Short isActive;
	private Short actOnClear;
	private AlarmActionTypes alarmActionTypeId;
	private String emailAddress;
	private String phoneNumber;
	private DeviceRelays deviceRelayId;

	public AlarmActions() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public Short getActOnClear() {
		return actOnClear;
	}

	public void setActOnClear(short actOnClear) {
		this.actOnClear = actOnClear;
	}

	/**
	 * Whether the action is taken when the alarm trips: actOnClear is not 1.
	 */
	public boolean isTripAction() {
		return !isClearAction();
	}

	/**
	 * Whether the action is taken when the alarm clears: actOnClear is 1.
	 */
	public boolean isClearAction() {
		return actOnClear != null && actOnClear == 1;
	}

	public AlarmActionTypes getAlarmActionTypeId() {
		return alarmActionTypeId;
	}

	public void setAlarmActionTypeId(AlarmActionTypes alarmActionTypeId) {
		this.alarmActionTypeId = alarmActionTypeId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public DeviceRelays getDeviceRelayId() {
		return deviceRelayId;
	}

	public void setDeviceRelayId(DeviceRelays deviceRelayId) {
		this.deviceRelayId = deviceRelayId;
	}
}
