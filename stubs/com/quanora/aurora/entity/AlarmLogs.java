// Stand-in for the web service's AlarmLogs entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

import java.util.Date;

/**
 * One entry of an alarm's log.
 */
public class AlarmLogs {
	private Integer id;
	private String alarmReason;
	private Short isAcknowledged;
	private Date alarmAt;
	private Short isActive;

	public AlarmLogs() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAlarmReason() {
		return alarmReason;
	}

	public void setAlarmReason(String alarmReason) {
		this.alarmReason = alarmReason;
	}

	public Short getIsAcknowledged() {
		return isAcknowledged;
	}

	public void setIsAcknowledged(short isAcknowledged) {
		this.isAcknowledged = isAcknowledged;
	}

	public Date getAlarmAt() {
		return alarmAt;
	}

	public void setAlarmAt(Date alarmAt) {
		this.alarmAt = alarmAt;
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
