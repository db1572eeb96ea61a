/*
 * Copies an alarm log entity onto a caller-supplied XML element and returns it, with every field
 * set without null checks.
 */
package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.AlarmLogs;

import org.priravio.hobolink.AlarmLog;

public class AlarmLogConverter {

	public AlarmLog alarmLogPojo2AlarmLogElement(AlarmLogs alarmLogPojo, AlarmLog alarmLogElement) {
		// Convert the primary key and required fields first
		alarmLogElement.setId(alarmLogPojo.getId());
		alarmLogElement.setIsActive(alarmLogPojo.getIsActive());
		alarmLogElement.setAlarmReason(alarmLogPojo.getAlarmReason());
		// A null acknowledgement flag or alarm time on the entity ends in a NullPointerException
		// here.
		alarmLogElement.setIsAcknowledged(alarmLogPojo.getIsAcknowledged().shortValue());
		alarmLogElement.setAlarmAt(alarmLogPojo.getAlarmAt().getTime());

		return alarmLogElement;
	}
	
}
