package com.quanora.payload.xml.converter;

import com.quanora.aurora.entity.AlarmActions;
import com.quanora.aurora.entity.AlarmConditions;
import com.quanora.aurora.entity.AlarmLogs;
import com.quanora.aurora.entity.Alarms;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.priravio.hobolink.Alarm;
import org.priravio.hobolink.AlarmAction;
import org.priravio.hobolink.AlarmCondition;
import org.priravio.hobolink.AlarmLog;

public class AlarmConverter {

	private static Logger log = Logger.getLogger(AlarmConverter.class);

	/**
	 * Child wrappers for conditions, actions and logs are added only when at least one active
	 * child exists, so an empty wrapper is never written.
	 */
	public Alarm alarmPojo2AlarmElement(Alarms alarmPojo, Alarm alarmElement) {
		AlarmConditionConverter alarmConditionConverter = new AlarmConditionConverter();
		AlarmActionConverter alarmActionConverter = new AlarmActionConverter();
		AlarmLogConverter alarmLogConverter = new AlarmLogConverter();
		// Convert the primary key and required fields first
		alarmElement.setId(alarmPojo.getId());
		
		// Alarm Conditions
		List<AlarmConditions> alarmConditionsPojos = new ArrayList<AlarmConditions>(alarmPojo.getActiveAlarmConditionsCollection());
		// Each entry of the active collection is checked again with isActive before it is written.
		List<AlarmConditions> activeAlarmConditionsPojos = new ArrayList<AlarmConditions>();
		for (AlarmConditions alarmCondition : alarmConditionsPojos) {
			if (alarmCondition.isActive()) {
				// If the alarm condition is active then add it to the output data
				activeAlarmConditionsPojos.add(alarmCondition);
			}
		}
		if (activeAlarmConditionsPojos != null && activeAlarmConditionsPojos.size() > 0) {
			org.priravio.hobolink.AlarmConditions alarmConditions = alarmElement.addNewAlarmConditions();
			for (AlarmConditions alarmCondition : activeAlarmConditionsPojos) {
				AlarmCondition alarmConditionElement = alarmConditions.addNewAlarmCondition();
				// The converter fills the element already attached to the wrapper and returns that
				// same reference, so reassigning it has no further effect.
				alarmConditionElement = alarmConditionConverter.alarmCondtionPojo2AlarmConditionElement(
					alarmCondition, alarmConditionElement);
			}
		}
		
		// The XML description is taken from the alarm title.
		alarmElement.setDescription(alarmPojo.getAlarmTitle());
		alarmElement.setIsActive(alarmPojo.getIsActive());
		// isTripped must be non-null here; it is narrowed to short.
		alarmElement.setIsTripped(alarmPojo.getIsTripped().shortValue());

		// Next the optional fields
		if (alarmPojo.getTrippedAt() != null) {
			// Dates are written as epoch milliseconds.
			alarmElement.setTrippedAt(alarmPojo.getTrippedAt().getTime());
		}
		if (alarmPojo.getClearedAt() != null) {
			alarmElement.setClearedAt(alarmPojo.getClearedAt().getTime());
		}
		

		// Alarm Actions are only added to the XML when there are active ones
		List<AlarmActions> alarmActionsPojos = new ArrayList<AlarmActions>(alarmPojo.getActiveAlarmActionsCollection());
		List<AlarmActions> activeAlarmActionsPojos = new ArrayList<AlarmActions>();
		for (AlarmActions alarmAction : alarmActionsPojos) {
			if (alarmAction.isActive()) {
				// If the alarm action is active then add it to the output data
				activeAlarmActionsPojos.add(alarmAction);
			}
		}
		if (activeAlarmActionsPojos != null && activeAlarmActionsPojos.size() > 0) {
			org.priravio.hobolink.AlarmActions alarmActions = alarmElement.addNewAlarmActions();
			// Actions are written in the order the collection iterates them.
			for (AlarmActions alarmAction : activeAlarmActionsPojos) {
				AlarmAction alarmActionElement = alarmActions.addNewAlarmAction();
				alarmActionElement = alarmActionConverter.alarmActionPojo2AlarmActionElement(
					alarmAction, alarmActionElement);
			}
		}
		

		// Alarm Logs are only added to the XML when there are active ones
		List<AlarmLogs> alarmLogsPojos = new ArrayList<AlarmLogs>(alarmPojo.getAlarmLogsCollection());
		List<AlarmLogs> activeAlarmLogsPojos = new ArrayList<AlarmLogs>();
		for (AlarmLogs alarmLog : alarmLogsPojos) {
			if (alarmLog.getIsActive() == 1) {
				// If the alarm log is active then add it to the output data
				activeAlarmLogsPojos.add(alarmLog);
			}
		}
		if (activeAlarmLogsPojos != null && activeAlarmLogsPojos.size() > 0) {
			org.priravio.hobolink.AlarmLogs alarmLogs = alarmElement.addNewAlarmLogs();
			for (AlarmLogs alarmLog : activeAlarmLogsPojos) {
				AlarmLog alarmLogElement = alarmLogs.addNewAlarmLog();
				alarmLogElement = alarmLogConverter.alarmLogPojo2AlarmLogElement(
					alarmLog, alarmLogElement);
			}
		}
		
		
		return alarmElement;
	}
	
}
