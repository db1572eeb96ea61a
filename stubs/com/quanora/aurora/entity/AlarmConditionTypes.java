// Stand-in for the web service's AlarmConditionTypes entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A kind of alarm condition, such as "Sensor Value".
 */
public class AlarmConditionTypes {
	private Integer id;
	private String alarmType;

	public AlarmConditionTypes() {
	}

	public AlarmConditionTypes(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
}
