/*
 * Tests AlarmConfigConverter in both directions. Outbound, an alarm entity from TestData becomes
 * an AlarmPb.AlarmConfig; inbound, a config is applied to a deployment. Each test builds a
 * threshold alarm with the alarm helper and attaches actions with action. It then converts through
 * convert under one of two transfer functions, so raw bounds can be checked in sample units. setUp
 * runs before every test and takes a new deployment, so changes made to one deployment do not
 * reach the next test.
 */
package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.quanora.aurora.entity.AlarmActionTypes;
import com.quanora.aurora.entity.AlarmConditionTypes;
import com.quanora.aurora.entity.AlarmActions;
import com.quanora.aurora.entity.AlarmConditions;
import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceRelays;
import com.quanora.aurora.entity.OnsetEntityEnums.AlarmActionType;
import com.quanora.aurora.entity.OnsetEntityEnums.AlarmConditionType;
import com.quanora.aurora.entity.OnsetEntityEnums.ConditionValueModifier;
import com.quanora.payload.TestData;
import com.quanora.payload.proto.AlarmPb;
import com.quanora.payload.proto.AlarmPb.AlarmType;
import com.quanora.xfer.XferFunctionEvaluator;

import org.junit.Before;
import org.junit.Test;

public class AlarmConfigConverterTest {
	/**
	 * Per the assertions, a limit of 30.0 maps to raw 300 and 25.0 to 250, matching (value - 0) /
	 * 0.1, so larger real values give larger raw samples.
	 */
	private static final XferFunctionEvaluator RISING = new XferFunctionEvaluator(0.1, 0);
	/**
	 * The slope is negative, so 30.0 maps to 200 and 25.0 to 250. Larger real values give smaller
	 * raw samples, which is why the converter swaps upper and lower bounds and flips high and low
	 * alarm types under this function.
	 */
	private static final XferFunctionEvaluator FALLING = new XferFunctionEvaluator(-0.1, 50);
	/**
	 * Built with a null argument; these tests only call its two conversion methods.
	 */
	private final AlarmConfigConverter converter = new AlarmConfigConverter(null);
	private Deployments deployment;

	@Before
	public void setUp() {
		TestData.fillTables();
		deployment = TestData.deployment();
	}

	/**
	 * Builds alarm 60, which becomes the config's external ID. It has a sensor-threshold condition
	 * on serial "20005678-1" and the given modifier and limits. Pass null to leave a limit unset,
	 * as in the no-clear case.
	 */
	private Alarms alarm(ConditionValueModifier modifier, Double low, Double high, Double clear) {
		Alarms alarm = TestData.alarm(60, "Threshold", AlarmConditionType.SENSOR_THRESHOLD, "Sensor Value");
		alarm.setDeploymentId(deployment);
		alarm.setSensorSerialNumber("20005678-1");
		// Only the first active condition is edited; that is the one whose limits, modifier and
		// sample count the converter reads.
		AlarmConditions condition = alarm.getActiveAlarmConditionsCollection().get(0);
		condition.setConditionValueModifierId(TestData.modifier(modifier, modifier.name()));
		condition.setLowLimit(low);
		condition.setHighLimit(high);
		condition.setClearLimit(clear);
		// A sample count of 3 reappears as the trigger hysteresis count in the first test.
		condition.setSampleCount(3);
		return alarm;
	}

	/**
	 * Adds an active action of the given type. onClear 1 puts it on the clear side and 0 on the
	 * trip side. Every action gets a DeviceRelays with relayUid, even email and text actions,
	 * which pass 0.
	 */
	private static void action(Alarms alarm, AlarmActionType type, int onClear, int relayUid) {
		AlarmActions action = new AlarmActions();
		action.setIsActive((short) 1);
		action.setActOnClear((short) onClear);
		AlarmActionTypes actionType = new AlarmActionTypes();
		actionType.setId(type.getId());
		action.setAlarmActionTypeId(actionType);
		action.setDeviceRelayId(new DeviceRelays());
		action.getDeviceRelayId().setUid(relayUid);
		alarm.getAlarmActionsCollection().add(action);
	}

	private AlarmPb.AlarmConfig convert(Alarms alarm, XferFunctionEvaluator xfer) throws Exception {
		return converter.alarmPojo2alarmConfigProto(alarm, xfer);
	}

	/**
	 * Converts once and checks the alarm type and the unsigned raw sample of both bounds; the
	 * caller supplies the expected values.
	 */
	private void assertBounds(Alarms alarm, XferFunctionEvaluator xfer, AlarmType type, int upper, int lower) throws Exception {
		AlarmPb.AlarmConfig config = convert(alarm, xfer);
		assertEquals(type, config.getAlarmType());
		assertEquals(upper, config.getUpperMeasurementBound().getUnsignedSample());
		assertEquals(lower, config.getLowerMeasurementBound().getUnsignedSample());
	}

	/** Job: an above alarm becomes a high raw alarm on its sensor with an email trip action. */
	@Test
	public void convertsAboveAlarmToConfig() throws Exception {
		Alarms alarm = alarm(ConditionValueModifier.ABOVE, null, 30.0, 25.0);
		action(alarm, AlarmActionType.EMAIL, 0, 0);
		// Above 30 with clear 25 under RISING: the high limit gives upper 300 and the clear limit
		// gives lower 250.
		assertBounds(alarm, RISING, AlarmType.HIGH_MEASUREMENT_ALARM, 300, 250);
		AlarmPb.AlarmConfig config = convert(alarm, RISING);
		assertEquals(3, config.getComponentUID());
		assertEquals(60, config.getExternalID());
		assertEquals(AlarmPb.MeasurementType.RAW, config.getAlarmBoundsType());
		// The email action on the trip side yields CONTACT_HOST; with no clear-side action the
		// clear action is 0.
		assertEquals(AlarmPb.AlarmActions.CONTACT_HOST.getNumber(), config.getTriggerAction());
		assertEquals(0, config.getClearAction());
		assertEquals(3, config.getTriggerHysteresisCount());
		// Trigger hysteresis follows the condition's sample count, while clear hysteresis is 1
		// here.
		assertEquals(1, config.getClearHysteresisCount());
	}

	/** Rule: below and outside range map their limits by slope; a falling function swaps bounds and high/low. */
	@Test
	public void mapsBoundsByModifierAndSlope() throws Exception {
		ConditionValueModifier above = ConditionValueModifier.ABOVE;
		ConditionValueModifier below = ConditionValueModifier.BELOW;
		ConditionValueModifier outside = ConditionValueModifier.OUTSIDERANGE;
		// Below 10 with clear 12 under RISING: the low limit gives lower 100 and the clear limit
		// gives upper 120.
		assertBounds(alarm(below, 10.0, null, 12.0), RISING, AlarmType.LOW_MEASUREMENT_ALARM, 120, 100);
		// Outside 10..30 uses both limits directly: upper 300 from 30 and lower 100 from 10.
		assertBounds(alarm(outside, 10.0, 30.0, null), RISING, AlarmType.OUTSIDE_BOUNDS_ALARM, 300, 100);
		// Above 30 under FALLING: 30 maps to 200, now the lower bound, and clear 25 maps to 250,
		// now the upper, so the type becomes LOW.
		assertBounds(alarm(above, null, 30.0, 25.0), FALLING, AlarmType.LOW_MEASUREMENT_ALARM, 250, 200);
		// Below 10 under FALLING: 10 maps to 400 as upper and clear 12 to 380 as lower, and the
		// type becomes HIGH.
		assertBounds(alarm(below, 10.0, null, 12.0), FALLING, AlarmType.HIGH_MEASUREMENT_ALARM, 400, 380);
		assertBounds(alarm(outside, 10.0, 30.0, null), FALLING, AlarmType.OUTSIDE_BOUNDS_ALARM, 400, 200);
		// Without a clear limit only the upper bound is set and the lower bound stays absent.
		AlarmPb.AlarmConfig noClear = convert(alarm(above, null, 30.0, null), RISING);
		assertEquals(300, noClear.getUpperMeasurementBound().getUnsignedSample());
		assertFalse(noClear.hasLowerMeasurementBound());
	}

	/** Rule: the first relay action of each side gives its relay UID; email or text adds CONTACT_HOST. */
	@Test
	public void combinesRelayAndContactHostActions() throws Exception {
		Alarms alarm = alarm(ConditionValueModifier.ABOVE, null, 30.0, null);
		action(alarm, AlarmActionType.TEXT_MESSAGE, 0, 0);
		action(alarm, AlarmActionType.ACTIVATE_RELAY, 0, 9);
		action(alarm, AlarmActionType.DEACTIVATE_RELAY, 0, 19);
		action(alarm, AlarmActionType.PULSE_RELAY, 1, 10);
		action(alarm, AlarmActionType.EMAIL, 1, 0);
		AlarmPb.AlarmConfig config = convert(alarm, RISING);
		// Trip side: the text message adds CONTACT_HOST on top of the activate-relay code. The
		// later deactivate action on the same side is ignored, so the relay UID is 9, not 19.
		assertEquals(1 + 8, config.getTriggerAction());
		assertEquals(9, config.getTriggerRelayUID());
		// Clear side: the pulse-relay code plus CONTACT_HOST from the email action, with relay UID
		// 10.
		assertEquals(3 + 8, config.getClearAction());
		assertEquals(10, config.getClearRelayUID());
		AlarmActionType[] types = { AlarmActionType.DEACTIVATE_RELAY, AlarmActionType.TOGGLE_RELAY };
		// Each relay type alone on the clear side: i=0 gives 2 for deactivate and i=1 gives 4 for
		// toggle.
		for (int i = 0; i < types.length; i++) {
			Alarms relayAlarm = alarm(ConditionValueModifier.ABOVE, null, 30.0, null);
			action(relayAlarm, types[i], 1, 11);
			assertEquals(2 * i + 2, convert(relayAlarm, RISING).getClearAction());
		}
	}

	/** Rule: device alarms get their type and the device uid, trip hysteresis 1 and no bounds. */
	@Test
	public void convertsDeviceAlarms() throws Exception {
		// The first alarm of the TestData deployment is the battery-low device alarm the following
		// assertions expect.
		Alarms battery = deployment.getAlarmsCollection().iterator().next();
		action(battery, AlarmActionType.EMAIL, 0, 0);
		AlarmPb.AlarmConfig config = convert(battery, RISING);
		assertEquals(AlarmType.COMPONENT_BATTERY_LOW_ALARM, config.getAlarmType());
		assertEquals(1, config.getComponentUID());
		assertEquals(1, config.getTriggerHysteresisCount());
		// Device alarms carry no measurement bounds and no bounds type.
		assertFalse(config.hasUpperMeasurementBound() || config.hasLowerMeasurementBound() || config.hasAlarmBoundsType());
		AlarmConditionTypes type = battery.getActiveAlarmConditionsCollection().get(0).getConditionTypeId();
		// Changing the condition type id in place changes the mapped alarm type on the next
		// conversion.
		type.setId(AlarmConditionType.MEMORY_LOW.getId());
		assertEquals(AlarmType.DEVICE_LOW_MEMORY_ALARM, convert(battery, RISING).getAlarmType());
		type.setId(AlarmConditionType.SENSOR_FAILURE.getId());
		assertEquals(AlarmType.COMPONENT_ERROR_ALARM, convert(battery, RISING).getAlarmType());
	}

	/** Rule: an alarm to be deleted gives an empty config; an incoming config only looks its alarm up. */
	@Test
	public void deletedAlarmGivesEmptyConfigAndIncomingConfigChangesNothing() throws Exception {
		Alarms alarm = alarm(ConditionValueModifier.ABOVE, null, 30.0, 25.0);
		alarm.setToBeDeleted(true);
		// An alarm marked for deletion yields the default instance, with every field unset.
		assertEquals(AlarmPb.AlarmConfig.getDefaultInstance(), convert(alarm, RISING));
		Alarms battery = deployment.getAlarmsCollection().iterator().next();
		// The inbound config names alarm 40 with a low-memory type. The next checks show the
		// stored alarm is neither replaced nor retyped.
		converter.alarmConfigProto2Pojo(AlarmPb.AlarmConfig.newBuilder().setAlarmID(40)
				.setAlarmType(AlarmType.DEVICE_LOW_MEMORY_ALARM).build(), deployment, RISING);
		assertSame(battery, deployment.getAlarmsCollection().iterator().next());
		assertEquals(AlarmConditionType.BATTERY_LOW.getId(),
				battery.getActiveAlarmConditionsCollection().get(0).getConditionTypeId().getId().intValue());
	}
}
