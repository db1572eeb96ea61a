/*
 * Copies an alarm action entity onto a caller-supplied XML element and returns that same element,
 * translating the action type id through the converter utility.
 */
package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.AlarmActions;
import com.quanora.payload.xml.converter.util.ConverterUtil;

import org.priravio.hobolink.AlarmAction;

public class AlarmActionConverter {

	public AlarmAction alarmActionPojo2AlarmActionElement(AlarmActions alarmActionPojo, AlarmAction alarmActionElement) {
		// Convert the primary key and required fields first
		alarmActionElement.setId(alarmActionPojo.getId());
		alarmActionElement.setIsActive(alarmActionPojo.getIsActive());

		alarmActionElement.setAlarmActionType(ConverterUtil.determineAlarmActionType(alarmActionPojo.getAlarmActionTypeId()));
		alarmActionElement.setActOnClear(alarmActionPojo.getActOnClear());

		// Next the optional fields
		if (alarmActionPojo.getEmailAddress() != null) {
			alarmActionElement.setRecipient(alarmActionPojo.getEmailAddress());
		}
		// Email and phone share the recipient element, so when both are set the phone number
		// overwrites the email.
		if (alarmActionPojo.getPhoneNumber() != null) {
			alarmActionElement.setRecipient(alarmActionPojo.getPhoneNumber());
		}
		
		return alarmActionElement;
	}
	
}
