/*
 * Fills a caller-supplied alarm condition XML element from the entity, mapping the value modifier
 * id through the converter utility, and returns that same element.
 */
package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.AlarmConditions;
import com.quanora.payload.xml.converter.util.ConverterUtil;

import org.priravio.hobolink.AlarmCondition;

public class AlarmConditionConverter {

	public AlarmCondition alarmCondtionPojo2AlarmConditionElement(AlarmConditions alarmConditionPojo,
			AlarmCondition alarmConditionElement) {
		// Convert the primary key and required fields first
		alarmConditionElement.setId(alarmConditionPojo.getId());
		alarmConditionElement.setIsActive(alarmConditionPojo.getIsActive());
		alarmConditionElement.setAlarmConditionModifier(ConverterUtil.determineAlarmConditionModifier(alarmConditionPojo
			.getConditionValueModifierId()));

		// Next the optional fields
		if (alarmConditionPojo.getLowLimit() != null) {
			// Limits are narrowed to float for the element, so precision beyond float is lost; a
			// null limit leaves the element unset.
			alarmConditionElement.setLowLimit(alarmConditionPojo.getLowLimit().floatValue());
		}
		if (alarmConditionPojo.getHighLimit() != null) {
			alarmConditionElement.setHighLimit(alarmConditionPojo.getHighLimit().floatValue());
		}
		// Sample count is copied without a null check, unlike the neighbouring limits and tripped
		// value.
		alarmConditionElement.setSampleCount(alarmConditionPojo.getSampleCount());
		if (alarmConditionPojo.getTrippedValue() != null) {
			alarmConditionElement.setTrippedValue(alarmConditionPojo.getTrippedValue().floatValue());
		}

		return alarmConditionElement;
	}

}
