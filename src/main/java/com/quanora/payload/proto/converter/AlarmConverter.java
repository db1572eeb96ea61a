/*
 * Applies an incoming alarm state proto to a stored alarm record and its first active condition.
 * alarmProto2Pojo converts the proto time to epoch milliseconds and uses hasBeenProcessed to drop
 * any report not newer than the record's latest trip or clear time. For sensor threshold alarms,
 * getRealFromRaw turns the raw sample into a real value and convertScaleAndRoundValue converts,
 * scales and rounds it, and both the number and its formatted text are stored on the condition. It
 * then sets the tripped or cleared fields and writes a log entry through AlarmUtilities.
 */
package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.aurora.util.alarm.AlarmUtilities;
import com.quanora.payload.proto.AlarmPb;
import com.quanora.util.date.DateUtilities;
import com.quanora.util.math.MathUtilities;
import com.quanora.xfer.XferFunctionEvaluator;
import com.quanora.xfer.precision.DataFormatter;
import com.quanora.xfer.scaling.ScalingConverter;
import com.quanora.xfer.unitconversion.UnitConverterFactory;
import com.quanora.xfer.unitconversion.converter.UnitConverter;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class AlarmConverter extends Converter {

	public AlarmConverter(Logger logWriter) {
		super(logWriter);
	}

	/**
	 * Returns 0 only when the proto is rejected as already processed; it returns 1 when the proto
	 * is applied, and also when it has no state or the alarm is marked for deletion. The alarm
	 * must have at least one active condition, since get(0) is read without a check.
	 */
	public int alarmProto2Pojo(AlarmPb.Alarm alarm, Alarms dbAlarm,
			Deployments deployment, XferFunctionEvaluator xferEvaluator,
			DataFormatter df) throws Exception {

		int status = 1;

		// Only process alarms that have a state and are not marked to be
		// deleted.
		if (alarm.hasState() && !dbAlarm.isToBeDeleted()) {

			// The proto time is in seconds since 2000 and is converted to milliseconds since 1970,
			// so it can be compared with the stored Date values and used to build them.
			long pbTime = DateUtilities
					.convertSecsSince2000ToMillisSince1970(alarm.getTime());

			if (!this.hasBeenProcessed(alarm, pbTime, dbAlarm)) {

				// Process the alarm proto
				if (dbAlarm.getActiveAlarmConditionsCollection().get(0)
						.getConditionTypeId().getId().intValue() == OnsetEntityEnums.AlarmConditionType.SENSOR_THRESHOLD
						.getId()) {

					getLogWriter().debug("Processing Sensor alarm");

					double realTrippedValue = getRealFromRaw(alarm,
							xferEvaluator);

					// Element 0 of the result is the rounded Double and element 1 is the formatted
					// string, and the casts below depend on that order.
					Object[] nativeAndStringTrippedVals = this
							.convertScaleAndRoundValue(
									realTrippedValue,
									(dbAlarm
											.getActiveAlarmConditionsCollection()
											.get(0)).getDeviceSensorId(), df);
					realTrippedValue = (Double) nativeAndStringTrippedVals[0];
					String formattedTrippedValue = (String) nativeAndStringTrippedVals[1];

					getLogWriter().debug(
							"realTrippedValue: " + realTrippedValue);
					getLogWriter().debug(
							"formattedTrippedValue: "
									+ formattedTrippedValue);

					(dbAlarm.getActiveAlarmConditionsCollection().get(0))
							.setTrippedValue(realTrippedValue);
					(dbAlarm.getActiveAlarmConditionsCollection().get(0))
							.setFormattedTrippedValue(formattedTrippedValue);

				} else {
					// Among the other condition types, only sensor failure alarms that carry a
					// component UID get a sensor attached. The loop stops at the first active
					// sensor whose uid matches, and if none matches the condition is left
					// unchanged.
					if (alarm.hasComponentUID()
							&& (dbAlarm
									.getActiveAlarmConditionsCollection()
									.get(0)).getConditionTypeId().getId()
									.intValue() == OnsetEntityEnums.AlarmConditionType.SENSOR_FAILURE
									.getId()) {

						boolean found = false;

						// Attach the failed sensor to the alarm condition.
						for (Iterator iter = deployment.getDeviceId()
								.getActiveDeviceSensorsCollection()
								.iterator(); iter.hasNext()
								&& !found;) {
							DeviceSensors deviceSensor = (DeviceSensors) iter
									.next();
							if (alarm.getComponentUID() == deviceSensor
									.getUid().intValue()) {
								found = true;
								(dbAlarm
										.getActiveAlarmConditionsCollection()
										.get(0)).setDeviceSensorId(deviceSensor);
							}

						} // for

					} // if
					getLogWriter().debug("Processing System alarm");

				}

				// Any state other than tripped or cleared updates only the condition values above
				// and leaves the alarm flags and log untouched.
				if (alarm.getState().getNumber() == AlarmPb.Alarm.AlarmState.TRIPPED_VALUE) {

					dbAlarm.setRecentlyTripped(true);
					dbAlarm.setIsTripped(true);
					dbAlarm.setTrippedAt(new Date(pbTime));
					getLogWriter().debug(
							"Setting trippedAt to: "
									+ dbAlarm.getTrippedAt());
					dbAlarm.setUpdatedAt(new Date());
					dbAlarm.setUpdatedBy(1); // TODO: do we have a 'device'
												// user that represents device
												// actions?

					AlarmUtilities.createAlarmLogTripEntry(dbAlarm, deployment,
							getLogWriter(), false);

				} else if (alarm.getState().getNumber() == AlarmPb.Alarm.AlarmState.CLEARED_VALUE) {

					dbAlarm.setRecentlyCleared(true);
					dbAlarm.setIsTripped(false);
					dbAlarm.setClearedAt(new Date(pbTime));
					getLogWriter().debug(
							"Setting clearedAt to: "
									+ dbAlarm.getClearedAt());
					dbAlarm.setUpdatedAt(new Date());
					dbAlarm.setUpdatedBy(1);// TODO: do we have a 'device' user
											// that represents device actions?

					AlarmUtilities.createAlarmLogClearEntry(dbAlarm,
							deployment, getLogWriter(), false);
				}

			}// hasBeenProcessed

			else {
				getLogWriter()
						.info(
								"Skipping this alarm since it has already been processed. "
										+ alarm.getAlarmID());
				status = 0;
			}

		} // if(alarm.hasState() && !dbAlarm.isToBeDeleted())

		return status;

	}

	/**
	 * The steps run in a fixed order: conversion to US units, then scaling, then rounding. When
	 * the deployment is not SI, the scaling config is therefore applied to the US value. The SI
	 * flag comes from the device's first active deployment, and rounding uses
	 * df.getRoundingValues()[0] for SI and [1] otherwise.
	 */
	public Object[] convertScaleAndRoundValue(double value,
			DeviceSensors deviceSensor, DataFormatter df) {

		Object[] returnVals = new Object[2];

		if (!deviceSensor.getDeviceId()
				.getActiveDeploymentsCollection().get(0).isSI()) {

			String measType = deviceSensor.getSensorId().getMeasurementType();

			UnitConverter uc = UnitConverterFactory
					.createUnitConverter(measType);

			value = uc.convertToDefaultUS(value);
		}

		if (deviceSensor.isScalingConfigured()) {

			ScalingConverter scalingConverter = null;

			// Scaling type 0 builds the converter from a multiplier and an offset. Any other type
			// builds it from the real and scaled low and high endpoints.
			if (deviceSensor.getScalingConfig().getScalingType() == 0) {
				scalingConverter = new ScalingConverter(deviceSensor
						.getScalingConfig().getMultiplierAsDouble()
						.doubleValue(), deviceSensor.getScalingConfig()
						.getOffsetAsDouble().doubleValue());
			} else {
				scalingConverter = new ScalingConverter(deviceSensor
						.getScalingConfig().getRealLow().doubleValue(),
						deviceSensor.getScalingConfig().getRealHigh()
								.doubleValue(), deviceSensor.getScalingConfig()
								.getScaledLow().doubleValue(), deviceSensor
								.getScalingConfig().getScaledHigh()
								.doubleValue());
			}

			value = scalingConverter.scale(value);
		}

		if (deviceSensor.getDeviceId()
				.getActiveDeploymentsCollection().get(0).isSI()) {
			value = MathUtilities.roundTo(value, df.getRoundingValues()[0]);
		} else {
			value = MathUtilities.roundTo(value, df.getRoundingValues()[1]);
		}

		DecimalFormat decFormat = df.getCurrentFormatter();
		String formattedTrippedValue = decFormat.format(value);

		returnVals[0] = value;
		returnVals[1] = formattedTrippedValue;

		return returnVals;

	}

	/**
	 * A missing trip or clear time counts as 0, and the later of the two times is the reference.
	 * For example, with trippedAt 1000 ms and clearedAt 3000 ms the reference is 3000, so a proto
	 * at 3000 is treated as processed and one at 3001 is applied.
	 */
	private boolean hasBeenProcessed(AlarmPb.Alarm alarm, long pbTime, Alarms dbAlarm) {

		boolean result = false;

		long cTime = (dbAlarm.getClearedAt() == null) ? 0 : dbAlarm
				.getClearedAt().getTime();
		long tTime = (dbAlarm.getTrippedAt() == null) ? 0 : dbAlarm
				.getTrippedAt().getTime();

		long dbTime = (cTime > tTime) ? cTime : tTime;

		getLogWriter().debug(
				"pbTime: " + pbTime + ", dbTime: " + dbTime);
		getLogWriter().debug(
				"pbtimeasdate: " + new Date(pbTime));
		getLogWriter().debug(
				"dbtimeasdate: " + new Date(dbTime));

		// Check if this alarm has been processed already (i.e. Is the time
		// in the pb not after the latest time in the db?)
		if (pbTime <= dbTime) {

			result = true;
		}

		return result;

	}

	/**
	 * The evaluator takes an array of raw samples, so the single measurement sample is passed as a
	 * one-element array.
	 */
	private Double getRealFromRaw(AlarmPb.Alarm alarm, XferFunctionEvaluator xferEvaluator)
			throws Exception {

		int[] rawArray = new int[1];
		rawArray[0] = alarm.getMeasurementValue().getUnsignedSample();

		getLogWriter().debug(
				"Raw tripped alarm value: " + rawArray[0]);
		Double result = xferEvaluator.xfer(rawArray);

		getLogWriter().debug(
				"Xfer'ed tripped alarm value: " + result);

		return result;
	}

}
