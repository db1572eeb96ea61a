/*
 * Tests LoggingConfigConverter. loggingConfigProto2DepIntPojo turns a record's log settings into
 * deployment intervals. loggingConfigProto2ModIntPojo turns them into device module intervals and
 * statistics flags. record builds a record where a null argument leaves that setting unset. module
 * wraps a module id in a DeviceModules. depAmounts and modAmounts key interval amounts by interval
 * type id so checks do not depend on collection order; intervals arrive in seconds and are stored
 * in ms.
 */
package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.quanora.aurora.entity.DeploymentIntervals;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceModuleIntervals;
import com.quanora.aurora.entity.DeviceModules;
import com.quanora.aurora.entity.Modules;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.payload.TestData;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.ObusPb;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoggingConfigConverterTest {
	/**
	 * Interval type ids used as keys in the amount maps.
	 */
	private static final int SAMPLING = OnsetEntityEnums.IntervalTypes.SAMPLING.getId();
	private static final int LOGGING = OnsetEntityEnums.IntervalTypes.LOGGING.getId();
	private final LoggingConfigConverter converter = new LoggingConfigConverter(null);

	@BeforeClass
	public static void fill() {
		TestData.fillTables();
	}

	private static ConfigPb.ConfigRecord record(Integer sample, Integer logging, Integer stats, ConfigPb.ModuleSettings module) {
		ConfigPb.ComponentSettings.LogSettings.Builder log = ConfigPb.ComponentSettings.LogSettings.newBuilder();
		if (sample != null) {
			log.setSampleInterval(ConfigPb.Interval.newBuilder().setInterval(sample));
		}
		if (logging != null) {
			log.setLoggingInterval(ConfigPb.Interval.newBuilder().setInterval(logging));
		}
		if (stats != null) {
			log.setStatisticsTypes(stats);
		}
		ConfigPb.ComponentSettings.Builder settings = ConfigPb.ComponentSettings.newBuilder().setLog(log);
		if (module != null) {
			// The module extension is only added when given; OBUS sampling is read from it instead
			// of the log's sample interval.
			settings.setExtension(ConfigPb.ModuleSettings.module, module);
		}
		return ConfigPb.ConfigRecord.newBuilder().setSettings(settings).build();
	}

	private static DeviceModules module(OnsetEntityEnums.ModuleCode code) {
		Modules module = new Modules();
		module.setId(code.getId());
		DeviceModules deviceModule = new DeviceModules();
		deviceModule.setModuleId(module);
		return deviceModule;
	}

	/**
	 * Keyed by type id, so a duplicate type would keep only one amount; the tests check collection
	 * sizes separately.
	 */
	private static Map<Integer, Long> depAmounts(Deployments deployment) {
		Map<Integer, Long> amounts = new HashMap<>();
		for (DeploymentIntervals interval : deployment.getDeploymentIntervalsCollection()) {
			amounts.put(interval.getIntervalTypeId().getId(), interval.getAmount());
		}
		return amounts;
	}

	private static Map<Integer, BigInteger> modAmounts(DeviceModules deviceModule) {
		Map<Integer, BigInteger> amounts = new HashMap<>();
		for (DeviceModuleIntervals interval : deviceModule.getDeviceModuleIntervalsCollection()) {
			amounts.put(interval.getIntervalTypeId().getId(), interval.getAmount());
		}
		return amounts;
	}

	/** Job: sample and logging intervals become SAMPLING and LOGGING deployment intervals in ms. */
	@Test
	public void deploymentIntervals() {
		Deployments deployment = new Deployments();
		// A deployment with no intervals gets two: 10 s as 10000 ms SAMPLING and 600 s as 600000
		// ms LOGGING, each pointing back to the deployment.
		converter.loggingConfigProto2DepIntPojo(record(10, 600, null, null), deployment);
		assertEquals(2, deployment.getDeploymentIntervalsCollection().size());
		assertEquals(Long.valueOf(10000L), depAmounts(deployment).get(SAMPLING));
		assertEquals(Long.valueOf(600000L), depAmounts(deployment).get(LOGGING));
		for (DeploymentIntervals interval : deployment.getDeploymentIntervalsCollection()) {
			assertSame(deployment, interval.getDeploymentId());
		}
	}

	/** Rule: existing deployment intervals are updated in place; a type absent from the config is left alone. */
	@Test
	public void deploymentIntervalsUpdate() {
		Deployments deployment = TestData.deployment();
		// The TestData deployment's first interval; the assertions show it is the one taking the
		// logging amount.
		DeploymentIntervals stored = deployment.getDeploymentIntervalsCollection().iterator().next();
		converter.loggingConfigProto2DepIntPojo(record(10, 600, null, null), deployment);
		converter.loggingConfigProto2DepIntPojo(record(20, 300, null, null), deployment);
		// Two conversions still leave two intervals, and the stored one now holds 300 s as 300000
		// ms, so updates happen in place.
		assertEquals(2, deployment.getDeploymentIntervalsCollection().size());
		assertEquals(300000L, stored.getAmount());
		assertEquals(Long.valueOf(20000L), depAmounts(deployment).get(SAMPLING));
		// With no sample interval, SAMPLING keeps 20000 while LOGGING moves to 900000.
		converter.loggingConfigProto2DepIntPojo(record(null, 900, null, null), deployment);
		assertEquals(Long.valueOf(20000L), depAmounts(deployment).get(SAMPLING));
		assertEquals(900000L, stored.getAmount());
	}

	/** Job: an Analog module gets LOGGING and SAMPLING module intervals from the log settings. */
	@Test
	public void analogModuleIntervals() {
		DeviceModules analog = module(OnsetEntityEnums.ModuleCode.Analog);
		converter.loggingConfigProto2ModIntPojo(record(10, 600, null, null), analog);
		assertEquals(BigInteger.valueOf(600000L), modAmounts(analog).get(LOGGING));
		assertEquals(BigInteger.valueOf(10000L), modAmounts(analog).get(SAMPLING));
		converter.loggingConfigProto2ModIntPojo(record(30, 1200, null, null), analog);
		// The second call replaces both amounts instead of adding intervals.
		assertEquals(2, analog.getDeviceModuleIntervalsCollection().size());
		assertEquals(BigInteger.valueOf(1200000L), modAmounts(analog).get(LOGGING));
		assertEquals(BigInteger.valueOf(30000L), modAmounts(analog).get(SAMPLING));
	}

	/** Rule: OBUS sampling comes from its module extension, other modules get -1, and a sample interval alone sets nothing. */
	@Test
	public void moduleSamplingSources() {
		ConfigPb.ModuleSettings obusSettings = ConfigPb.ModuleSettings.newBuilder().setExtension(ObusPb.ObusModuleSettings.obus,
				ObusPb.ObusModuleSettings.newBuilder().setObusSamplingInterval(ConfigPb.Interval.newBuilder().setInterval(30)).build()).build();
		DeviceModules obus = module(OnsetEntityEnums.ModuleCode.OBUS);
		// For OBUS the 30 s extension interval wins over the log's 10 s sample interval.
		converter.loggingConfigProto2ModIntPojo(record(10, 600, null, obusSettings), obus);
		assertEquals(BigInteger.valueOf(30000L), modAmounts(obus).get(SAMPLING));
		DeviceModules relay = module(OnsetEntityEnums.ModuleCode.Relay);
		converter.loggingConfigProto2ModIntPojo(record(10, 600, null, null), relay);
		// A relay module gets -1 for sampling but the normal logging amount.
		assertEquals(BigInteger.valueOf(-1), modAmounts(relay).get(SAMPLING));
		assertEquals(BigInteger.valueOf(600000L), modAmounts(relay).get(LOGGING));
		DeviceModules sampleOnly = module(OnsetEntityEnums.ModuleCode.Analog);
		// Without a logging interval nothing is added, even though a sample interval is present.
		converter.loggingConfigProto2ModIntPojo(record(10, null, null, null), sampleOnly);
		assertEquals(0, sampleOnly.getDeviceModuleIntervalsCollection().size());
	}

	/** Rule: statistics bits 1, 2, 4, 8 switch min, max, avg, std dev; no statistics clears all. */
	@Test
	public void statistics() {
		DeviceModules deviceModule = module(OnsetEntityEnums.ModuleCode.Analog);
		// 5 is binary 0101, bits 1 and 4, so min and avg are on: "1010".
		converter.loggingConfigProto2ModIntPojo(record(10, 600, 5, null), deviceModule);
		assertEquals("1010", "" + deviceModule.getStatMin() + deviceModule.getStatMax() + deviceModule.getStatAvg() + deviceModule.getStatStdDev());
		// 0x1A has bits 2, 8 and 16; max and std dev turn on, the earlier flags turn off, and bit
		// 16 affects none of the four.
		converter.loggingConfigProto2ModIntPojo(record(10, 600, 0x1A, null), deviceModule);
		assertEquals("0101", "" + deviceModule.getStatMin() + deviceModule.getStatMax() + deviceModule.getStatAvg() + deviceModule.getStatStdDev());
		// With no statistics field all four flags are cleared.
		converter.loggingConfigProto2ModIntPojo(record(10, 600, null, null), deviceModule);
		assertEquals("0000", "" + deviceModule.getStatMin() + deviceModule.getStatMax() + deviceModule.getStatAvg() + deviceModule.getStatStdDev());
	}
}
