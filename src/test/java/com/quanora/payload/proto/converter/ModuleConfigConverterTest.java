/*
 * Tests ModuleConfigConverter.moduleConfigProto2Pojo, which turns a protobuf module config record
 * into a DeviceModules on the test deployment's device. The helpers info, record and excitation
 * build the protobuf pieces, and convert feeds them to the converter with the shared deployment
 * and uidMap. interval reads a stored interval back by type. setUp takes a new deployment before
 * every test, and JUnit 4 makes a new test instance per test method, so uidMap starts empty each
 * time. Several tests call convert repeatedly, because a later call must find the module an
 * earlier call made.
 */
package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceModuleIntervals;
import com.quanora.aurora.entity.DeviceModules;
import com.quanora.aurora.entity.OnsetEntityEnums.IntervalTypes;
import com.quanora.aurora.entity.OnsetEntityEnums.ModuleCode;
import com.quanora.payload.TestData;
import com.quanora.payload.proto.AnalogPb.AnalogModuleSettings;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.ConfigPb.ComponentStatus;
import com.quanora.payload.proto.ConfigPb.ModuleType;
import com.quanora.payload.proto.SrwModulePb;

import java.math.BigInteger;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class ModuleConfigConverterTest {
	private final ModuleConfigConverter converter = new ModuleConfigConverter(null);
	/**
	 * The converter fills this map with each attached module under its uid, and the tests read it
	 * to see whether a module was registered.
	 */
	private final HashMap<Integer, DeviceModules> uidMap = new HashMap<>();
	private Deployments deployment;

	@Before
	public void setUp() {
		TestData.fillTables();
		deployment = TestData.deployment();
	}

	private static ConfigPb.ModuleInfo info(ModuleType type) {
		return ConfigPb.ModuleInfo.newBuilder().setType(type).build();
	}

	private static ConfigPb.ConfigRecord record(ComponentStatus status, int uid, ConfigPb.ModuleInfo moduleInfo) {
		// One builder serves both intervals. The protobuf setter that takes a builder stores its
		// built value at that moment, so the sample interval keeps 30 and the logging interval
		// gets 600. The tests expect these seconds back as milliseconds, 30000 and 600000.
		ConfigPb.Interval.Builder interval = ConfigPb.Interval.newBuilder();
		return ConfigPb.ConfigRecord.newBuilder().setStatus(status).setUid(uid)
				.setInfo(ConfigPb.ComponentInfo.newBuilder().setSerialNumber("AM-100").setComponentFwVersion("1.5")
						.setComponentHwVersion("B").setComponentPhysicalLocation(4).setExtension(ConfigPb.ModuleInfo.module, moduleInfo))
				.setSettings(ConfigPb.ComponentSettings.newBuilder().setLog(ConfigPb.ComponentSettings.LogSettings.newBuilder()
						.setSampleInterval(interval.setInterval(30)).setLoggingInterval(interval.setInterval(600))))
				.build();
	}

	/**
	 * The type must be a defined enum number, because forNumber returns null for others and the
	 * protobuf setter rejects null. In the tests, 2 gives useExcitation 1 with the 250 ms warm-up,
	 * 1 gives useExcitation 1 with 0 ms, and 0 turns excitation off.
	 */
	private static ConfigPb.ModuleSettings excitation(int type) {
		return ConfigPb.ModuleSettings.newBuilder().setExtension(AnalogModuleSettings.analog, AnalogModuleSettings.newBuilder()
				.setExcitationType(AnalogModuleSettings.ExcitationType.forNumber(type)).setExcitationWarmUpTimeInMS(250).build()).build();
	}

	/**
	 * Always sends a PRESENT record and passes the same ModuleInfo both inside the record and as
	 * its own argument. pending and force become the converter's last two arguments.
	 */
	private DeviceModules convert(ModuleType type, int uid, int excitation, boolean pending, boolean force) {
		ConfigPb.ModuleInfo moduleInfo = info(type);
		return converter.moduleConfigProto2Pojo(record(ComponentStatus.PRESENT, uid, moduleInfo), moduleInfo,
				excitation(excitation), deployment, uidMap, pending, force);
	}

	/**
	 * Matches on the interval type id and returns -1 when none matches, so a missing interval
	 * fails against the expected milliseconds.
	 */
	private static long interval(DeviceModules module, IntervalTypes type) {
		for (DeviceModuleIntervals interval : module.getDeviceModuleIntervalsCollection()) {
			if (interval.getIntervalTypeId().getId() == type.getId()) {
				return interval.getAmount().longValue();
			}
		}
		return -1;
	}

	/** Job: a new analog module is added with its identity, excitation and intervals. */
	@Test
	public void addsNewAnalogModule() {
		DeviceModules module = convert(ModuleType.ANALOG, 21, 2, false, false);
		assertTrue(deployment.getDeviceId().getDeviceModulesCollection().contains(module));
		assertSame(module, uidMap.get(21));
		assertEquals(21, (int) module.getUid());
		assertEquals("AM-100", module.getSerialNumber());
		assertEquals("1.5", module.getFirmwareVersion());
		assertEquals("B", module.getHardwareVersion());
		assertEquals(4, module.getSlotNumber());
		assertEquals(ModuleCode.Analog.getId(), module.getModuleId().getId().intValue());
		assertTrue(module.isActive());
		assertEquals(1, module.getUseExcitation());
		assertEquals(250, module.getExcitationMillis());
		assertEquals(600000L, interval(module, IntervalTypes.LOGGING));
		assertEquals(30000L, interval(module, IntervalTypes.SAMPLING));
	}

	/** Rule: excitation types 1 and 0 update a found module; pending user settings keep its settings. */
	@Test
	public void appliesExcitationTypesUnlessUserSettingsPending() {
		DeviceModules module = convert(ModuleType.ANALOG, 21, 2, false, false);
		// The uid is again 21, so the module made above is found through uidMap and returned
		// instead of a second one.
		assertSame(module, convert(ModuleType.ANALOG, 21, 1, false, false));
		assertEquals(1, module.getUseExcitation());
		assertEquals(0, module.getExcitationMillis());
		convert(ModuleType.ANALOG, 21, 0, false, false);
		assertEquals(0, module.getUseExcitation());
		// Marks the first interval so the next call shows whether intervals are rewritten.
		module.getDeviceModuleIntervalsCollection().iterator().next().setAmount(BigInteger.ONE);
		// A new uid with user settings pending still finds the one module and takes uid 22. It
		// leaves excitation at 0 and the marked interval at 1, and the device keeps one module
		// with its two intervals.
		convert(ModuleType.ANALOG, 22, 2, true, false);
		assertEquals(22, (int) module.getUid());
		assertEquals(0, module.getUseExcitation());
		assertEquals(BigInteger.ONE, module.getDeviceModuleIntervalsCollection().iterator().next().getAmount());
		assertEquals(1, deployment.getDeviceId().getDeviceModulesCollection().size());
		assertEquals(2, module.getDeviceModuleIntervalsCollection().size());
	}

	/** Rule: a wireless module takes its secondary firmware and its MAC address as hex. */
	@Test
	public void readsWirelessModuleInfo() {
		// The MAC bytes 0x0A, 0x1B and 0xFF are expected back as uppercase hex pairs joined by
		// colons, 0A:1B:FF.
		ConfigPb.ModuleInfo moduleInfo = ConfigPb.ModuleInfo.newBuilder().setType(ModuleType.WIRELESS)
				.setExtension(SrwModulePb.SrwModuleInfo.srw, SrwModulePb.SrwModuleInfo.newBuilder().setSecondaryFwVersion("3.2")
						.setMacAddress(ByteString.copyFrom(new byte[] { 0x0A, 0x1B, (byte) 0xFF })).build()).build();
		DeviceModules module = converter.moduleConfigProto2Pojo(record(ComponentStatus.PRESENT, 23, moduleInfo),
				moduleInfo, ConfigPb.ModuleSettings.getDefaultInstance(), deployment, uidMap, false, false);
		assertEquals("3.2", module.getSecondaryFwVersion());
		assertEquals("0A:1B:FF", module.getMacAddress());
		assertSame(module, uidMap.get(23));
	}

	/** Rule: missing or deleted modules give null and change nothing. */
	@Test
	public void skipsMissingAndDeletedModules() {
		for (ComponentStatus status : new ComponentStatus[] { ComponentStatus.MISSING,
				ComponentStatus.DELETED }) {
			assertNull(converter.moduleConfigProto2Pojo(record(status, 21, info(ModuleType.ANALOG)),
					info(ModuleType.ANALOG), excitation(2), deployment, uidMap, false, false));
		}
		assertTrue(deployment.getDeviceId().getDeviceModulesCollection().isEmpty());
		assertTrue(uidMap.isEmpty());
	}

	/** Rule: a re-added module (uid -1) is flagged and reactivated, keeping settings unless forceFullCopy. */
	@Test
	public void reAddsModuleWithUidMinusOne() {
		DeviceModules module = convert(ModuleType.ANALOG, 21, 2, false, false);
		// Uid -1 marks the stored module as being re-added, and the inactive interval shows
		// whether reactivation reaches the intervals.
		module.setUid(-1);
		module.getDeviceModuleIntervalsCollection().iterator().next().setIsActive(false);
		assertSame(module, convert(ModuleType.ANALOG, 24, 0, false, false));
		assertTrue(module.isNotifyDeviceOfChange());
		assertEquals(24, (int) module.getUid());
		assertTrue(module.getDeviceModuleIntervalsCollection().iterator().next().isActive());
		// Excitation type 0 was sent, but useExcitation stays 1 because the stored settings win
		// without forceFullCopy.
		assertEquals(1, module.getUseExcitation());
		module.setUid(-1);
		// With force true the same re-add copies the record's settings, so excitation goes to 0
		// and no device notification is flagged.
		convert(ModuleType.ANALOG, 24, 0, false, true);
		assertFalse(module.isNotifyDeviceOfChange());
		assertEquals(0, module.getUseExcitation());
	}

	/** Rule: a module type without a module code leaves the module unset and unattached. */
	@Test
	public void leavesModuleWithoutCodeUnset() {
		// MODBUS has no module code, so the converter returns a module but sets no uid and neither
		// attaches nor registers it.
		DeviceModules module = convert(ModuleType.MODBUS, 25, 2, false, false);
		assertNull(module.getUid());
		assertTrue(deployment.getDeviceId().getDeviceModulesCollection().isEmpty());
		assertTrue(uidMap.isEmpty());
	}
}
