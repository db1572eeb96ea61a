// Stand-in for the web service's AlarmActionTypes entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A kind of alarm action, such as "Email".
 */
public class AlarmActionTypes {
	private Integer id;
	private String alarmActionType;

	public AlarmActionTypes() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAlarmActionType() {
		return alarmActionType;
	}

	public void setAlarmActionType(String alarmActionType) {
		this.alarmActionType = alarmActionType;
	}
}
