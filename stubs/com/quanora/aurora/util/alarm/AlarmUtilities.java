// Stand-in for the web service's AlarmUtilities: the alarm log entries this library asks for.
package com.quanora.aurora.util.alarm;

import com.quanora.aurora.entity.AlarmLogs;
import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.Deployments;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Alarm helpers. Log entries get the ids 1, 2, ... within their alarm.
 */
public class AlarmUtilities {

	/**
	 * Adds an active, unacknowledged entry for the alarm's trip, at its trippedAt time, to the
	 * alarm's logs.
	 *
	 * @param flag callers pass false; this stand-in does not use it
	 */
	public static void createAlarmLogTripEntry(Alarms alarm, Deployments deployment, Logger logWriter, boolean flag) {
		addAlarmLog(alarm, alarm.getTrippedAt(), "Alarm tripped", deployment, logWriter);
	}

	/**
	 * Adds an active, unacknowledged entry for the alarm's clearing, at its clearedAt time, to the
	 * alarm's logs.
	 *
	 * @param flag callers pass false; this stand-in does not use it
	 */
	public static void createAlarmLogClearEntry(Alarms alarm, Deployments deployment, Logger logWriter, boolean flag) {
		addAlarmLog(alarm, alarm.getClearedAt(), "Alarm cleared", deployment, logWriter);
	}

	private static void addAlarmLog(Alarms alarm, Date alarmAt, String reason, Deployments deployment, Logger logWriter) {
		AlarmLogs alarmLog = new AlarmLogs();
		// Numbered within the alarm, as the service's database would give the row an id.
		alarmLog.setId(alarm.getAlarmLogsCollection().size() + 1);
		alarmLog.setAlarmAt(alarmAt);
		alarmLog.setAlarmReason(reason);
		alarmLog.setIsActive((short) 1);
		alarmLog.setIsAcknowledged((short) 0);
		alarm.getAlarmLogsCollection().add(alarmLog);
		logWriter.debug(reason + ": alarm " + alarm.getId() + " of deployment " + deployment.getId() + " at " + alarmAt);
	}
}
