package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.AlarmActions;
import com.quanora.aurora.entity.AlarmConditionTypes;
import com.quanora.aurora.entity.AlarmConditions;
import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.payload.proto.AlarmPb;
import com.quanora.xfer.XferFunctionEvaluator;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Real alarm limits are turned into raw sensor samples through the reverse transfer function, so
 * which raw bound a limit lands on depends on the function's slope.
 */
public class AlarmConfigConverter extends Converter {
	// The primary purpose of this class is to convert an alarm pojo into an
	// alarm config proto.

	// Added to a relay choice when the host also has to be contacted.
	private static final int CONTACT_HOST_ALARM_ACTION = AlarmPb.AlarmActions.CONTACT_HOST
			.getNumber();

	public AlarmConfigConverter(Logger logWriter) {
		super(logWriter);
	}

	public void alarmConfigProto2Pojo(AlarmPb.AlarmConfig alarmConfig,
			Deployments deployment, XferFunctionEvaluator xferFunctionEvaluator)
			throws Exception {
		// Not implemented yet; only looks up the alarm the config refers to.
		getLogWriter().debug(
				"alarmConfigProto2Pojo is not yet implemented.");

		Alarms dbAlarm = new Alarms();

		AlarmConditions condition = new AlarmConditions();

		boolean found = false;

		// Get the alarm that the alarm config is referencing ,if it's there.
		for (Alarms alarmPojo : deployment.getActiveAlarmsCollection()) {
			// Incoming configs are matched on the alarm's uid, while outgoing configs carry the
			// alarm's id as external ID.
			if (alarmPojo.getUid().intValue() == alarmConfig.getAlarmID()) {
				// Found the alarm that the alarmconfig is referencing.
				found = true;
				// set the db alarm to the one we found.
				dbAlarm = alarmPojo;
				break;
			}
		}

		// A match is only logged; nothing on the deployment or the alarm is changed.
		if (found) {
			getLogWriter().info(
					"Found alarmConfig in DB." + alarmConfig);
		}

		else {
			getLogWriter()
					.error(
							"Received alarm config for alarm not in db. Not adding it. Alarm Config id: "
									+ alarmConfig);
		}

	}

	/**
	 * Returns an empty config when the alarm is to be deleted or has no active condition.
	 * Threshold alarms need their sensor serial number in the device's active sensor map, because
	 * that sensor's uid becomes the component UID.
	 */
	public AlarmPb.AlarmConfig alarmPojo2alarmConfigProto(Alarms alarmPojo,
			XferFunctionEvaluator xferFunctionEvaluator) throws Exception {

		AlarmPb.AlarmConfig.Builder alarmConfig = AlarmPb.AlarmConfig.newBuilder();

		// Looked up for every alarm but used only for sensor threshold alarms.
		DeviceSensors deviceSensor = alarmPojo.getDeploymentId().getDeviceId()
				.getActiveDeviceSensorsMap().get(
						alarmPojo.getSensorSerialNumber());

		if (!alarmPojo.isToBeDeleted()) {

			// Only the first active alarm condition is converted.
			Iterator alarmConditionIterator = alarmPojo
					.getActiveAlarmConditionsCollection().iterator();
			if (alarmConditionIterator.hasNext()) {

				AlarmConditions alarmCondition = (AlarmConditions) alarmConditionIterator
						.next();

				AlarmPb.AlarmType alarmType = null;
				AlarmPb.AlarmSample.Builder lowAlarmSample = AlarmPb.AlarmSample.newBuilder();
				AlarmPb.AlarmSample.Builder highAlarmSample = AlarmPb.AlarmSample.newBuilder();
				AlarmPb.AlarmSample.Builder clearAlarmSample = null;

				int rawValue;

				// A clear sample exists only when a clear limit is set; the null checks below use
				// this to decide whether the opposite bound is filled.
				if (alarmCondition.getClearLimit() != null)
					clearAlarmSample = AlarmPb.AlarmSample.newBuilder();

				// Sensor threshold alarms map their limits to raw
				// measurement bounds of the sensor.
				if (alarmCondition.getConditionTypeId().getId().intValue() == OnsetEntityEnums.AlarmConditionType.SENSOR_THRESHOLD
						.getId()) {

					// The alarm type follows the raw direction: with a falling transfer function
					// an above limit becomes a low raw alarm.
					alarmType = detectAlarmType(alarmCondition, xferFunctionEvaluator.isXferPositive(xferFunctionEvaluator.getParameters()
							));

					if (alarmCondition.getConditionValueModifierId().getId().intValue() == OnsetEntityEnums.ConditionValueModifier.ABOVE
							.getId()) {

						// if the alarm is above, populate high alarm, and clear
						// alarm (if it exists)

						rawValue = xferFunctionEvaluator.revXfer(
								alarmCondition.getHighLimit(), xferFunctionEvaluator.getParameters());

						highAlarmSample.setUnsignedSample(rawValue);

						getLogWriter().debug(
								"Result from revXfer based on input of "
										+ (alarmCondition.getHighLimit()
												.doubleValue()) + " = "
										+ rawValue);
						getLogWriter().debug(
								"High alarm sample: "
										+ highAlarmSample.getUnsignedSample());

						if (clearAlarmSample != null) {
							clearAlarmSample.setUnsignedSample(xferFunctionEvaluator
									.revXfer(
											alarmCondition.getClearLimit(), xferFunctionEvaluator.getParameters()));
						}

						// A falling transfer function reverses order. For example, if real 30 maps
						// to raw 100 and real 20 to raw 200, an above-30 alarm trips at raw values
						// below 100, so the high limit becomes the lower raw bound.
						if (xferFunctionEvaluator.isXferPositive(xferFunctionEvaluator.getParameters())) {

							// When the slope (see definition in
							// xferFunctionEvaluator.isXferPositive method)
							// is positive, we map the high alarm sample to
							// the upper measurement bound.
							alarmConfig
									.setUpperMeasurementBound(highAlarmSample
											.build());

							// if that slope is positive and we have a clear
							// sample set the lower bound to it.
							if (clearAlarmSample != null) {
								alarmConfig
										.setLowerMeasurementBound(clearAlarmSample
												.build());
							}

						} else {

							// on negative slope we map the high sample to the
							// lower bounds
							alarmConfig
									.setLowerMeasurementBound(highAlarmSample
											.build());

							// if we have a clear sample and the slope is
							// negative, we map that sample to the upper
							// bound.
							if (clearAlarmSample != null) {
								alarmConfig
										.setUpperMeasurementBound(clearAlarmSample
												.build());
							}

						}

					}

					// If it's below
					else if (alarmCondition.getConditionValueModifierId()
							.getId().intValue() == OnsetEntityEnums.ConditionValueModifier.BELOW
							.getId()) {

						// If it's a below, populate the low
						// alarm sample and the clear alarm sample (if it
						// exists)

						rawValue = xferFunctionEvaluator.revXfer(
								alarmCondition.getLowLimit(), xferFunctionEvaluator.getParameters());

						lowAlarmSample.setUnsignedSample(rawValue);

						getLogWriter().debug(
								"Result from revXfer based on input of "
										+ (alarmCondition.getLowLimit()
												.doubleValue()) + " = "
										+ rawValue);
						getLogWriter().debug(
								"Low alarm sample: "
										+ lowAlarmSample.getUnsignedSample());

						if (clearAlarmSample != null) {
							clearAlarmSample.setUnsignedSample(xferFunctionEvaluator
									.revXfer(
											alarmCondition.getClearLimit(), xferFunctionEvaluator.getParameters()));
						}

						// If the slope is positive, we map the low sample
						// to the lower measurement bound
						if (xferFunctionEvaluator.isXferPositive(xferFunctionEvaluator.getParameters())) {

							alarmConfig
									.setLowerMeasurementBound(lowAlarmSample
											.build());

							// If it's a below alarm and the slope is
							// positive and there is a clear sample,
							// we map it to the upper measurement bound
							if (clearAlarmSample != null) {
								alarmConfig
										.setUpperMeasurementBound(clearAlarmSample
												.build());

							}
						}

						// if the slope is negative, we map the low sample to
						// the upper bound
						else {

							alarmConfig
									.setUpperMeasurementBound(lowAlarmSample
											.build());

							// If it's a below alarm and the slope is
							// negative and there is a clear sample,
							// we map it to the lower measurement bound
							if (clearAlarmSample != null) {
								alarmConfig
										.setLowerMeasurementBound(clearAlarmSample
												.build());

							}
						}

					}

					// If it's a Outside Range alarm type
					else if (alarmCondition.getConditionValueModifierId()
							.getId().intValue() == OnsetEntityEnums.ConditionValueModifier.OUTSIDERANGE
							.getId()) {

						// Handle the high alarm sample
						rawValue = xferFunctionEvaluator.revXfer(
								alarmCondition.getHighLimit(), xferFunctionEvaluator.getParameters());
						highAlarmSample.setUnsignedSample(rawValue);

						getLogWriter().debug(
								"Result from revXfer based on input of "
										+ (alarmCondition.getHighLimit()
												.doubleValue()) + " = "
										+ rawValue);
						getLogWriter().debug(
								"High alarm sample: "
										+ highAlarmSample.getUnsignedSample());

						// Handle the low alarm sample
						rawValue = xferFunctionEvaluator.revXfer(
								alarmCondition.getLowLimit(), xferFunctionEvaluator.getParameters());
						lowAlarmSample.setUnsignedSample(rawValue);

						getLogWriter().debug(
								"Result from revXfer based on input of "
										+ (alarmCondition.getLowLimit()
												.doubleValue()) + " = "
										+ rawValue);
						getLogWriter().debug(
								"Low alarm sample: "
										+ lowAlarmSample.getUnsignedSample());

						// map to the appropriate measurement bounds,
						// following the same logic as the above or below.
						if (xferFunctionEvaluator.isXferPositive(xferFunctionEvaluator.getParameters())) {

							alarmConfig
									.setUpperMeasurementBound(highAlarmSample
											.build());
							alarmConfig
									.setLowerMeasurementBound(lowAlarmSample
											.build());

						} else {

							alarmConfig
									.setUpperMeasurementBound(lowAlarmSample
											.build());
							alarmConfig
									.setLowerMeasurementBound(highAlarmSample
											.build());

						}

					}

					// Bounds are raw samples because every limit went through revXfer.
					alarmConfig
							.setAlarmBoundsType(AlarmPb.MeasurementType.RAW);

					// while processing above, we need the device sensor.
					alarmConfig
							.setComponentUID(deviceSensor.getUid());
				}
				// other alarms apply to the device itself.
				else {
					// Non-threshold conditions do not depend on slope; this flag has no effect on
					// their type.
					alarmType = detectAlarmType(alarmCondition, true);

					alarmConfig.setComponentUID(alarmPojo.getDeploymentId()
							.getDeviceId().getUid());
				}

				// Set the type and the alarm external ID.
				alarmConfig.setExternalID(alarmPojo.getId().intValue());
				alarmConfig.setAlarmType(alarmType);

				// Each action value is the relay choice plus the CONTACT_HOST number when the host
				// must be contacted. For example, a pulse relay with an email gives PULSE_RELAY
				// plus CONTACT_HOST, and no relay and no message gives 0.
				int triggerRelayChoice = 0;
				int clearRelayChoice = 0;
				boolean clearContactHost = false;
				boolean triggerContactHost = false;

				for (Iterator iter = alarmPojo
						.getActiveAlarmActionsCollection().iterator(); iter
						.hasNext();) {
					AlarmActions alarmAction = (AlarmActions) iter.next();

					if (alarmAction.isTripAction()) {

						// Set once per trip action with the same value each time; with no trip
						// action the trigger hysteresis stays unset.
						if (alarmCondition.getConditionTypeId().getId()
								.intValue() == OnsetEntityEnums.AlarmConditionType.SENSOR_THRESHOLD
								.getId())
							alarmConfig.setTriggerHysteresisCount(alarmCondition
									.getSampleCount());
						else
							alarmConfig.setTriggerHysteresisCount(1);
						// Only the first relay action is used.
						if (triggerRelayChoice == 0) {

							// Non-relay actions return 0, so a later relay action can still fill
							// the choice and its relay UID.
							triggerRelayChoice = getRelayChoice(alarmAction);
							if (triggerRelayChoice > 0)
								alarmConfig.setTriggerRelayUID(alarmAction
										.getDeviceRelayId().getUid());
						}

						// An email or text from any trip action means the host must be contacted;
						// CONTACT_HOST is added once however many there are.
						if (alarmAction.getAlarmActionTypeId().getId()
								.intValue() == OnsetEntityEnums.AlarmActionType.EMAIL.getId()
								|| alarmAction.getAlarmActionTypeId().getId()
										.intValue() == OnsetEntityEnums.AlarmActionType.TEXT_MESSAGE
										.getId()) {
							triggerContactHost = true;
						}

					} else if (alarmAction.isClearAction()) {

						// Only the first relay action is used.
						if (clearRelayChoice == 0) {

							clearRelayChoice = getRelayChoice(alarmAction);
							if (clearRelayChoice > 0)
								alarmConfig.setClearRelayUID(alarmAction
										.getDeviceRelayId().getUid());
						}

						if (alarmAction.getAlarmActionTypeId().getId()
								.intValue() == OnsetEntityEnums.AlarmActionType.EMAIL.getId()
								|| alarmAction.getAlarmActionTypeId().getId()
										.intValue() == OnsetEntityEnums.AlarmActionType.TEXT_MESSAGE
										.getId()) {
							clearContactHost = true;
						}

					}
				}

				// Set the action for trigger and clear, if applicable.
				if (triggerContactHost)
					alarmConfig.setTriggerAction(triggerRelayChoice
							+ CONTACT_HOST_ALARM_ACTION);
				else
					alarmConfig.setTriggerAction(triggerRelayChoice);

				if (clearContactHost)
					alarmConfig.setClearAction(clearRelayChoice
							+ CONTACT_HOST_ALARM_ACTION);
				else
					alarmConfig.setClearAction(clearRelayChoice);

				// Clearing always takes a single sample, whatever the condition type.
				alarmConfig.setClearHysteresisCount(1);

			}
		}

		return alarmConfig.build();

	}

	/**
	 * Returns the proto number of a relay action type, or 0 for any other action type such as
	 * email or text message.
	 */
	private int getRelayChoice(AlarmActions alarmAction) {
		int relayChoice = 0;

		if (alarmAction.getAlarmActionTypeId().getId().intValue() == OnsetEntityEnums.AlarmActionType.ACTIVATE_RELAY
				.getId())
			relayChoice = AlarmPb.AlarmActions.ACTIVATE_RELAY.getNumber();
		else if (alarmAction.getAlarmActionTypeId().getId().intValue() == OnsetEntityEnums.AlarmActionType.DEACTIVATE_RELAY
				.getId())
			relayChoice = AlarmPb.AlarmActions.DEACTIVATE_RELAY.getNumber();
		else if (alarmAction.getAlarmActionTypeId().getId().intValue() == OnsetEntityEnums.AlarmActionType.PULSE_RELAY
				.getId())
			relayChoice = AlarmPb.AlarmActions.PULSE_RELAY.getNumber();
		else if (alarmAction.getAlarmActionTypeId().getId().intValue() == OnsetEntityEnums.AlarmActionType.TOGGLE_RELAY
				.getId())
			relayChoice = AlarmPb.AlarmActions.TOGGLE_RELAY.getNumber();

		return relayChoice;
	}

	/**
	 * Returns null for condition types or modifiers not listed here.
	 */
	private AlarmPb.AlarmType detectAlarmType(AlarmConditions alarmCondition,
			boolean isXferPositive) {

		AlarmPb.AlarmType type = null;

		if (alarmCondition.getConditionTypeId().getId().intValue() == OnsetEntityEnums.AlarmConditionType.SENSOR_THRESHOLD
				.getId()) {

			if (alarmCondition.getConditionValueModifierId().getId().intValue() == OnsetEntityEnums.ConditionValueModifier.ABOVE
					.getId())

				// If it's an above alarm, we take into account whether or not
				// it's a
				// positive xfer function
				type = isXferPositive ? AlarmPb.AlarmType.HIGH_MEASUREMENT_ALARM
						: AlarmPb.AlarmType.LOW_MEASUREMENT_ALARM;

			else if (alarmCondition.getConditionValueModifierId().getId()
					.intValue() == OnsetEntityEnums.ConditionValueModifier.BELOW.getId())
				// If it's a below alarm, we take into account whether or not
				// it's a
				// positive xfer function
				type = isXferPositive ? AlarmPb.AlarmType.LOW_MEASUREMENT_ALARM
						: AlarmPb.AlarmType.HIGH_MEASUREMENT_ALARM;

			else if (alarmCondition.getConditionValueModifierId().getId()
					.intValue() == OnsetEntityEnums.ConditionValueModifier.OUTSIDERANGE.getId())
				type = AlarmPb.AlarmType.OUTSIDE_BOUNDS_ALARM;

		} else if (alarmCondition.getConditionTypeId().getId().intValue() == OnsetEntityEnums.AlarmConditionType.BATTERY_LOW
				.getId()) {

			type = AlarmPb.AlarmType.COMPONENT_BATTERY_LOW_ALARM;
		} else if (alarmCondition.getConditionTypeId().getId().intValue() == OnsetEntityEnums.AlarmConditionType.MEMORY_LOW
				.getId()) {

			type = AlarmPb.AlarmType.DEVICE_LOW_MEMORY_ALARM;
		} else if (alarmCondition.getConditionTypeId().getId().intValue() == OnsetEntityEnums.AlarmConditionType.SENSOR_FAILURE
				.getId()) {

			type = AlarmPb.AlarmType.COMPONENT_ERROR_ALARM;
		}

		return type;

	}

	/**
	 * Maps proto alarm types back to condition types; the high and low measurement alarms both give
	 * sensor threshold, and any type not listed gives null.
	 */
	private AlarmConditionTypes detectAlarmConditionType(AlarmPb.AlarmType alarmType) {

		AlarmConditionTypes type = null;

		if (alarmType.getNumber() == AlarmPb.AlarmType.COMPONENT_ERROR_ALARM_VALUE) {
			type = new AlarmConditionTypes(
					OnsetEntityEnums.AlarmConditionType.SENSOR_FAILURE.getId());

		} else if (alarmType.getNumber() == AlarmPb.AlarmType.COMPONENT_BATTERY_LOW_ALARM_VALUE) {
			type = new AlarmConditionTypes(
					OnsetEntityEnums.AlarmConditionType.BATTERY_LOW.getId());

		} else if (alarmType.getNumber() == AlarmPb.AlarmType.DEVICE_LOW_MEMORY_ALARM_VALUE) {
			type = new AlarmConditionTypes(
					OnsetEntityEnums.AlarmConditionType.MEMORY_LOW.getId());

		} else if ((alarmType.getNumber() == AlarmPb.AlarmType.HIGH_MEASUREMENT_ALARM_VALUE) || (alarmType.getNumber() == AlarmPb.AlarmType.LOW_MEASUREMENT_ALARM_VALUE)) {
			type = new AlarmConditionTypes(
					OnsetEntityEnums.AlarmConditionType.SENSOR_THRESHOLD.getId());
		}

		return type;

	}

}
