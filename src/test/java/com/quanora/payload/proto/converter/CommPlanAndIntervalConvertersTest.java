/*
 * Tests four converters: comm plan numbers, interval types, HOBOlink plan assignment and device
 * intervals. Tables are filled once for the class, and tests that change a deployment take a new
 * one from TestData.deployment. The HOBOlink converter reads the current time, so those tests
 * bracket each call with clock or Calendar readings and check ranges rather than exact values.
 */
package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quanora.aurora.entity.CommPlans;
import com.quanora.aurora.entity.DeploymentIntervals;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.Devices;
import com.quanora.aurora.entity.IntervalTypes;
import com.quanora.aurora.entity.manager.CommPlansFacade;
import com.quanora.payload.TestData;
import com.quanora.payload.exceptions.ConverterException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;
import com.quanora.payload.proto.ConfigPb;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommPlanAndIntervalConvertersTest {

	@BeforeClass
	public static void fill() {
		TestData.fillTables();
	}

	/**
	 * Parses the plan number string into the proto's 64-bit plan field; a string that is not a
	 * whole number throws NumberFormatException.
	 */
	private static ConfigPb.HoboLinkConfig plan(String planNum) {
		return ConfigPb.HoboLinkConfig.newBuilder().setPlan(Long.parseLong(planNum)).build();
	}

	/** Job: the plan number string and the 64-bit proto plan map both ways; no plan gives null. */
	@Test
	public void commPlanBothWays() {
		CommPlanConverter converter = new CommPlanConverter(null);
		CommPlans commPlan = new CommPlans();
		// 5000000000 exceeds the int range, so the round trip shows the plan travels as a long.
		commPlan.setPlanNum("5000000000");
		ConfigPb.HoboLinkConfig proto = converter.commPlanPojo2CommPlanProto(commPlan, ConfigPb.HoboLinkConfig.newBuilder()).build();
		assertEquals(5000000000L, proto.getPlan());
		assertEquals("5000000000", converter.commPlanProto2CommPlanPojo(proto).getPlanNum());
		// A config with no plan gives null rather than an empty plan.
		assertNull(converter.commPlanProto2CommPlanPojo(ConfigPb.HoboLinkConfig.getDefaultInstance()));
	}

	/** Job: CALL is a Connection interval and LOGGING a Logging one. */
	@Test
	public void intervalTypes() {
		IntervalTypeConverter converter = new IntervalTypeConverter(null);
		assertEquals("Connection", converter.intervalTypeProto2IntervalTypePojo(ConfigPb.IntervalType.CALL).getIntervalType());
		assertEquals("Logging", converter.intervalTypeProto2IntervalTypePojo(ConfigPb.IntervalType.LOGGING).getIntervalType());
	}

	/** Job: a fixed plan runs from now to 7 days plus its months later. */
	@Test
	public void hobolinkFixedPlan() throws Exception {
		Deployments deployment = TestData.deployment();
		long before = System.currentTimeMillis();
		// Expected end lower limit: now plus 7 days plus 12 months, the 12 being the months this
		// test expects TestData.PLAN to run.
		Calendar low = Calendar.getInstance();
		low.add(Calendar.DAY_OF_YEAR, 7);
		low.add(Calendar.MONTH, 12);
		new HobolinkConfigConverter(null).hobolinkConfigProto2Pojo(plan(TestData.PLAN), deployment);
		long after = System.currentTimeMillis();
		Devices device = deployment.getDeviceId();
		// The plan is looked up from the facade, so assertSame shows the converter attached that
		// stored plan as both current and next.
		CommPlans fixed = new CommPlansFacade().findByPlanNum(TestData.PLAN);
		assertSame(fixed, device.getCommPlanId());
		assertSame(fixed, device.getNextCommPlanId());
		assertTrue(device.getStartOfContract() >= before && device.getStartOfContract() <= after);
		// The end may drift later than low by at most the time the call took, measured by after -
		// before.
		assertTrue(device.getEndOfContract() >= low.getTimeInMillis() && device.getEndOfContract() <= low.getTimeInMillis() + after - before);
	}

	/** Rule: an open-ended plan starts in 7 days and ends at MAX_PLAN_END_DATE; a started contract is kept; an unknown plan fails. */
	@Test
	public void hobolinkPlanRules() throws Exception {
		HobolinkConfigConverter converter = new HobolinkConfigConverter(null);
		Deployments deployment = TestData.deployment();
		// With no current plan, the open-ended plan is applied even though a start of contract is
		// already set.
		deployment.getDeviceId().setCommPlanId(null);
		deployment.getDeviceId().setStartOfContract(1000L);
		// earliest and latest bracket the call, since the start is computed as now plus 7 days.
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.DAY_OF_YEAR, 7);
		converter.hobolinkConfigProto2Pojo(plan(TestData.OPEN_PLAN), deployment);
		Calendar latest = Calendar.getInstance();
		latest.add(Calendar.DAY_OF_YEAR, 7);
		Devices device = deployment.getDeviceId();
		assertEquals(TestData.OPEN_PLAN, device.getCommPlanId().getPlanNum());
		assertTrue(device.getStartOfContract() >= earliest.getTimeInMillis() && device.getStartOfContract() <= latest.getTimeInMillis());
		assertEquals(HobolinkConfigConverter.MAX_PLAN_END_DATE, device.getEndOfContract());

		deployment = TestData.deployment();
		device = deployment.getDeviceId();
		// Here the device keeps TestData.PLAN and a started contract, so the open plan is not
		// applied. The plan, start and end stay as they were, and no next plan is set.
		device.setStartOfContract(1000L);
		converter.hobolinkConfigProto2Pojo(plan(TestData.OPEN_PLAN), deployment);
		assertEquals(TestData.PLAN, device.getCommPlanId().getPlanNum());
		assertNull(device.getNextCommPlanId());
		assertEquals(1000L, device.getStartOfContract());
		assertEquals(0L, device.getEndOfContract());

		deployment = TestData.deployment();
		try {
			// An unknown plan number throws ConverterException and leaves both current and next
			// plan unchanged.
			converter.hobolinkConfigProto2Pojo(plan("12345"), deployment);
			fail("unknown plan accepted");
		} catch (ConverterException ce) {
			assertEquals(TestData.PLAN, deployment.getDeviceId().getCommPlanId().getPlanNum());
			assertNull(deployment.getDeviceId().getNextCommPlanId());
		}
	}

	/** Job: device intervals go from ms to s and back from s to ms with their type. */
	@Test
	public void deviceIntervalBothWays() {
		DeviceIntervalConverter converter = new DeviceIntervalConverter(null);
		DeploymentIntervals pojo = new DeploymentIntervals();
		// 60000 ms is sent as 60 s.
		pojo.setAmount(60000L);
		IntervalTypes logging = new IntervalTypes();
		logging.setIntervalType("Logging");
		pojo.setIntervalTypeId(logging);
		ConfigPb.Interval proto = converter.deviceIntervalPojo2DeviceIntervalProto(pojo, ConfigPb.Interval.newBuilder()).build();
		assertEquals(60, proto.getInterval());
		assertEquals(ConfigPb.IntervalType.LOGGING, proto.getIntervalType());

		// 300 s comes back as 300000 ms; CALL maps to "Connection", and a created interval is
		// active.
		DeploymentIntervals created = converter.deviceIntervalProto2DeviceIntervalPojo(
				ConfigPb.Interval.newBuilder().setInterval(300).setIntervalType(ConfigPb.IntervalType.CALL).build(), true);
		assertEquals(300000L, created.getAmount());
		assertEquals("Connection", created.getIntervalTypeId().getIntervalType());
		assertTrue(created.isActive());
	}

	/** Rule: a new interval needs type and amount, an update only the amount and may leave the type out. */
	@Test
	public void deviceIntervalRequiredElements() {
		DeviceIntervalConverter converter = new DeviceIntervalConverter(null);
		ConfigPb.Interval amountOnly = ConfigPb.Interval.newBuilder().setInterval(120).build();
		ConfigPb.Interval typeOnly = ConfigPb.Interval.newBuilder().setIntervalType(ConfigPb.IntervalType.LOGGING).build();
		// An update may carry only the amount; the type then stays null.
		DeploymentIntervals updated = converter.deviceIntervalProto2DeviceIntervalPojo(amountOnly, false);
		assertEquals(120000L, updated.getAmount());
		assertNull(updated.getIntervalTypeId());
		// Each case must throw OnsetRequiredElementsException: new without type, new without
		// amount, and update without amount.
		for (Object[] bad : new Object[][] {{amountOnly, true}, {typeOnly, true}, {typeOnly, false}}) {
			try {
				converter.deviceIntervalProto2DeviceIntervalPojo((ConfigPb.Interval) bad[0], (Boolean) bad[1]);
				fail("missing element accepted: " + bad[0] + bad[1]);
			} catch (OnsetRequiredElementsException oree) {
				// expected
			}
		}
	}
}
