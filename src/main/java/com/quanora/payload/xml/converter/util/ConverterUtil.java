package com.quanora.payload.xml.converter.util;

import com.quanora.aurora.entity.AlarmActionTypes;
import com.quanora.aurora.entity.AlarmConditionTypes;
import com.quanora.aurora.entity.ConditionValueModifiers;
import com.quanora.aurora.entity.DeviceFamilies;
import com.quanora.aurora.entity.IntervalTypes;

import org.priravio.hobolink.AlarmActionTypeEnum;
import org.priravio.hobolink.AlarmConditionModifierEnum;
import org.priravio.hobolink.AlarmTypeEnum;
import org.priravio.hobolink.DeviceFamilyEnum;
import org.priravio.hobolink.IntervalTypeEnum;
import org.priravio.hobolink.Sensor;
import org.priravio.hobolink.SensorTypeEnum;

/**
 * The Class ConverterUtil.
 */
public class ConverterUtil {

	/**
	 * Determine device family.
	 * 
	 * @param deviceFamily
	 *            the device family
	 * 
	 * @return the enum
	 */
	public static DeviceFamilyEnum.Enum determineDeviceFamily(DeviceFamilies deviceFamily) {
		// XMLBeans enum ints run from 1 to lastInt(), so the loop visits every value. The first
		// case-insensitive name match wins, and null means none matched.
		for (int i=1; i<=DeviceFamilyEnum.Enum.table.lastInt(); i++) {
			if (DeviceFamilyEnum.Enum.forInt(i).toString().equalsIgnoreCase(deviceFamily.getDeviceFamily())) {
				return DeviceFamilyEnum.Enum.forInt(i);
			}
		}
		return null;
	}
	
	/**
	 * Determine sensor type.
	 * 
	 * @param sensorType
	 *            the device family
	 * 
	 * @return the enum
	 */
	public static org.priravio.hobolink.SensorTypeEnum.Enum determineSensorType(DeviceFamilies sensorType) {
		for (int i=1; i<=SensorTypeEnum.Enum.table.lastInt(); i++) {
			// Unlike the other lookups, this one is case-sensitive and succeeds when the family
			// name merely begins with the enum text. If several enum values are prefixes of the
			// same name, the one with the lowest int wins.
			if (sensorType.getDeviceFamily().startsWith(SensorTypeEnum.Enum.forInt(i).toString())) {
				return SensorTypeEnum.Enum.forInt(i);
			}
		}
		return null;
	}
	
	/**
	 * Determine interval type.
	 * 
	 * @param intervalType
	 *            the interval type
	 * 
	 * @return the enum
	 */
	public static org.priravio.hobolink.IntervalTypeEnum.Enum determineIntervalType(IntervalTypes intervalType) {
		// Same 1-based scan as above: a case-insensitive exact match, or null.
		for (int i=1; i<=IntervalTypeEnum.Enum.table.lastInt(); i++) {
			if (IntervalTypeEnum.Enum.forInt(i).toString().equalsIgnoreCase(intervalType.getIntervalType())) {
				return IntervalTypeEnum.Enum.forInt(i);
			}
		}
		return null;
	}
	
	/**
	 * Determine alarm type.
	 * 
	 * @param alarmType
	 *            the alarm type
	 * 
	 * @return the org.priravio.hobolink. alarm type enum. enum
	 */
	public static org.priravio.hobolink.AlarmTypeEnum.Enum determineAlarmType(AlarmConditionTypes alarmType) {
		for (int i=1; i<=AlarmTypeEnum.Enum.table.lastInt(); i++) {
			if (AlarmTypeEnum.Enum.forInt(i).toString().equalsIgnoreCase(alarmType.getAlarmType())) {
				return AlarmTypeEnum.Enum.forInt(i);
			}
		}
		return null;
	}
	
	/**
	 * Determine alarm action type.
	 * 
	 * @param alarmActionType
	 *            the alarm action type
	 * 
	 * @return the org.priravio.hobolink. alarm action type enum. enum
	 */
	public static org.priravio.hobolink.AlarmActionTypeEnum.Enum determineAlarmActionType(AlarmActionTypes alarmActionType) {
		for (int i=1; i<=AlarmActionTypeEnum.Enum.table.lastInt(); i++) {
			if (AlarmActionTypeEnum.Enum.forInt(i).toString().equalsIgnoreCase(alarmActionType.getAlarmActionType())) {
				return AlarmActionTypeEnum.Enum.forInt(i);
			}
		}
		return null;
	}
	
	/**
	 * Determine alarm condition modifier.
	 * 
	 * @param alarmConditionModifier
	 *            the alarm condition modifier
	 * 
	 * @return the org.priravio.hobolink. alarm condition modifier enum. enum
	 */
	public static org.priravio.hobolink.AlarmConditionModifierEnum.Enum determineAlarmConditionModifier(ConditionValueModifiers alarmConditionModifier) {
		for (int i=1; i<=AlarmConditionModifierEnum.Enum.table.lastInt(); i++) {
			if (AlarmConditionModifierEnum.Enum.forInt(i).toString().equalsIgnoreCase(alarmConditionModifier.getConditionValueModifier())) {
				return AlarmConditionModifierEnum.Enum.forInt(i);
			}
		} 
		return null;
	}

	
	/**
	 * Splits a combined "serial-subserial" number into the serial and
	 * sub-serial number of the sensor element.
	 */
	public static Sensor parseCombinedSerial(String combinedSn, Sensor sensorElement){
		// The input is expected to be in the "serial-subserial" form. "A1-2" gives serial "A1" and
		// sub-serial "2". Text after a second hyphen is dropped. A value without a hyphen leaves a
		// single piece, so pieces[1] throws ArrayIndexOutOfBoundsException.
		String[] pieces = combinedSn.split("-");
		sensorElement.setSerialNumber(pieces[0]);
		sensorElement.setSubSerialNumber(pieces[1]);
		return sensorElement;
	}
}
