/*
 * Tests AlarmConverter, which applies AlarmPb.Alarm state reports to an alarm entity, and its
 * value conversion. Each alarm from alarm points at the deployment's first sensor. Every report
 * from report carries component UID 3 and raw sample 305, and is applied with xfer and df.
 * alarmProto2Pojo returns 1 for a report it took, or one it ignored for having no state or for a
 * deleted alarm. It returns 0 for a report no newer than the alarm's stored times.
 */
package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quanora.aurora.entity.AlarmConditions;
import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.OnsetEntityEnums.AlarmConditionType;
import com.quanora.aurora.entity.ScaledSeries;
import com.quanora.payload.TestData;
import com.quanora.payload.proto.AlarmPb;
import com.quanora.payload.proto.AlarmPb.Alarm.AlarmState;
import com.quanora.xfer.XferFunctionEvaluator;
import com.quanora.xfer.precision.DataFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class AlarmConverterTest {
	/**
	 * Base time; the assertions expect alarm dates of T0 plus report time × 1000, e.g. report time
	 * 1000 gives T0 + 1000000 ms.
	 */
	private static final long T0 = 946684800000L;
	private final AlarmConverter converter = new AlarmConverter(null);
	/**
	 * Slope 0.01, so raw 305 becomes 3.05 before unit conversion, scaling and rounding.
	 */
	private final XferFunctionEvaluator xfer = new XferFunctionEvaluator(0.01, 0);
	/**
	 * The "0.00" pattern with US symbols gives formatted values like "37.50" with a dot separator,
	 * whatever the default locale.
	 */
	private final DataFormatter df = new DataFormatter(0, 1, new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)));
	private Deployments deployment;
	private DeviceSensors sensor;

	@Before
	public void setUp() {
		TestData.fillTables();
		deployment = TestData.deployment();
		// Alarms attach this sensor; convertScaleAndRoundValue reads its scaled series, and the
		// sensor-failure test expects it to be found by uid 3.
		sensor = deployment.getDeviceId().getDeviceSensorsCollection().get(0);
	}

	private Alarms alarm(AlarmConditionType type) {
		Alarms alarm = TestData.alarm(50, "Alarm", type, type.name());
		alarm.getActiveAlarmConditionsCollection().get(0).setDeviceSensorId(sensor);
		return alarm;
	}

	/**
	 * Only state and time vary between reports; UID 3 and raw 305 stay fixed.
	 */
	private AlarmPb.Alarm report(AlarmState state, int time) {
		return AlarmPb.Alarm.newBuilder().setState(state).setTime(time).setComponentUID(3)
				.setMeasurementValue(AlarmPb.AlarmSample.newBuilder().setUnsignedSample(305)).build();
	}

	/** Job: a tripped threshold report sets the converted, rounded value, the trip time and a log. */
	@Test
	public void tripsSensorThresholdAlarm() throws Exception {
		Alarms alarm = alarm(AlarmConditionType.SENSOR_THRESHOLD);
		// A new trip report is taken and returns 1. 3.05 comes out as 37.5, and the trip time is
		// T0 + 1000 × 1000 ms.
		assertEquals(1, converter.alarmProto2Pojo(report(AlarmState.TRIPPED, 1000), alarm, deployment, xfer, df));
		AlarmConditions condition = alarm.getActiveAlarmConditionsCollection().get(0);
		assertEquals(37.5, condition.getTrippedValue(), 1e-9);
		assertEquals("37.50", condition.getFormattedTrippedValue());
		assertEquals(Short.valueOf((short) 1), alarm.getIsTripped());
		assertTrue(alarm.isRecentlyTripped());
		assertEquals(new Date(T0 + 1000000), alarm.getTrippedAt());
		// One log entry per report that was taken.
		assertEquals(1, alarm.getAlarmLogsCollection().size());
	}

	/** Rule: a clear resets the trip; reports no newer than the latest stored time are skipped. */
	@Test
	public void clearsAndSkipsReportsAlreadyProcessed() throws Exception {
		Alarms alarm = alarm(AlarmConditionType.SENSOR_THRESHOLD);
		// The trip is set directly, so no log is written for it; only its time matters for the
		// later checks.
		alarm.setIsTripped(true);
		alarm.setTrippedAt(new Date(T0 + 1000000));
		// Clear at time 1000 equals the stored trip time, so it is skipped, returns 0 and leaves
		// clearedAt null.
		assertEquals(0, converter.alarmProto2Pojo(report(AlarmState.CLEARED, 1000), alarm, deployment, xfer, df));
		assertNull(alarm.getClearedAt());
		// Time 2000 is newer, so the clear is taken and clearedAt becomes T0 + 2000000.
		assertEquals(1, converter.alarmProto2Pojo(report(AlarmState.CLEARED, 2000), alarm, deployment, xfer, df));
		assertEquals(Short.valueOf((short) 0), alarm.getIsTripped());
		assertTrue(alarm.isRecentlyCleared());
		assertEquals(new Date(T0 + 2000000), alarm.getClearedAt());
		// A trip at 2000 is no newer than the stored clear time, so it is skipped and the alarm
		// stays cleared.
		assertEquals(0, converter.alarmProto2Pojo(report(AlarmState.TRIPPED, 2000), alarm, deployment, xfer, df));
		assertEquals(Short.valueOf((short) 0), alarm.getIsTripped());
		assertEquals(1, alarm.getAlarmLogsCollection().size());
	}

	/** Rule: US conversion comes before scaling; SI values are not converted and take the SI places. */
	@Test
	public void convertsScalesAndRoundsByUnitSystem() {
		ScaledSeries scaling = new ScaledSeries();
		scaling.setIsActive((short) 1);
		scaling.setMultiplier(2.0);
		scaling.setOffset(1.0);
		// Active series with multiplier 2 and offset 1: the expected 76.0 is 2 × 37.5 + 1, i.e.
		// scaling is applied to the US-converted and rounded value.
		sensor.getScaledSeriesCollection().add(scaling);
		assertEquals(76.0, (Double) converter.convertScaleAndRoundValue(3.05, sensor, df)[0], 1e-9);
		// In SI mode 3.05 is not converted; with scaling type 1 it is mapped from 0..10 onto
		// 100..200, giving 130.5, which SI rounding takes to 131.0.
		deployment.setSI(true);
		scaling.setScalingType(1);
		scaling.setRealLow(0.0);
		scaling.setRealHigh(10.0);
		scaling.setScaledLow(100.0);
		scaling.setScaledHigh(200.0);
		assertEquals(131.0, (Double) converter.convertScaleAndRoundValue(3.05, sensor, df)[0], 1e-9);
	}

	/** Rule: a sensor failure attaches the active device sensor whose uid is the component UID. */
	@Test
	public void sensorFailureAttachesActiveSensor() throws Exception {
		DeviceSensors inactive = new DeviceSensors();
		inactive.setUid(3);
		inactive.setIsActive(false);
		// The inactive sensor shares uid 3 and sits first, so the lookup must skip inactive
		// sensors to reach the original one.
		deployment.getDeviceId().getDeviceSensorsCollection().add(0, inactive);
		Alarms alarm = alarm(AlarmConditionType.SENSOR_FAILURE);
		// With no sensor on the condition, the converter has to find it from the report's
		// component UID.
		alarm.getActiveAlarmConditionsCollection().get(0).setDeviceSensorId(null);
		assertEquals(1, converter.alarmProto2Pojo(report(AlarmState.TRIPPED, 1000), alarm, deployment, xfer, df));
		assertSame(sensor, alarm.getActiveAlarmConditionsCollection().get(0).getDeviceSensorId());
		assertEquals(Short.valueOf((short) 1), alarm.getIsTripped());
	}

	/** Rule: a report without state, or for an alarm to be deleted, returns 1 and changes nothing. */
	@Test
	public void ignoresStatelessReportAndDeletedAlarm() throws Exception {
		Alarms alarm = alarm(AlarmConditionType.SENSOR_THRESHOLD);
		// A report with a time but no state returns 1 without touching the alarm.
		assertEquals(1, converter.alarmProto2Pojo(AlarmPb.Alarm.newBuilder().setTime(1000).build(), alarm, deployment, xfer, df));
		alarm.setToBeDeleted(true);
		assertEquals(1, converter.alarmProto2Pojo(report(AlarmState.TRIPPED, 1000), alarm, deployment, xfer, df));
		// The deleted alarm ignored the trip: no tripped flag, no tripped value, no log.
		assertEquals(Short.valueOf((short) 0), alarm.getIsTripped());
		assertNull(alarm.getActiveAlarmConditionsCollection().get(0).getTrippedValue());
		assertTrue(alarm.getAlarmLogsCollection().isEmpty());
	}
}
