/*
 * Tests RelaySensorConfigConverter.relaySensorConfigProto2Pojo, which maps a relay sensor config
 * record onto a DeviceRelays under the module whose uid equals the record's parent uid. setUp
 * attaches one module with uid 70 to a fresh deployment. record builds a relay with uid 71, a
 * CLOSED power-on state and the label "Pump". storedRelay seeds relay number 3 labelled "Old" with
 * an OPEN default, so the tests can tell which fields a conversion overwrites. convert always
 * sends parent 70 and serial "R-3".
 */
package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceModules;
import com.quanora.aurora.entity.DeviceRelays;
import com.quanora.payload.TestData;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.ConfigPb.ComponentStatus;
import com.quanora.payload.proto.RelayPb;

import org.junit.Before;
import org.junit.Test;

public class RelaySensorConfigConverterTest {
	/**
	 * These are held as boxed Short ordinals so that assertEquals compares them with the Short the
	 * relay returns; an Integer would never be equal.
	 */
	private static final Short OPEN = (short) DeviceRelays.RelayState.OPEN.ordinal();
	private static final Short CLOSED = (short) DeviceRelays.RelayState.CLOSED.ordinal();
	private final RelaySensorConfigConverter converter = new RelaySensorConfigConverter(null);
	private Deployments deployment;
	private DeviceModules module;

	@Before
	public void setUp() {
		TestData.fillTables();
		deployment = TestData.deployment();
		module = new DeviceModules();
		module.setSerialNumber("RM-1");
		// Records must carry this uid as their parent uid to find the module, and parent 99 finds
		// none.
		module.setUid(70);
		deployment.getDeviceId().getDeviceModulesCollection().add(module);
	}

	private static ConfigPb.ConfigRecord record(ComponentStatus status, int parentUid, String serial) {
		ConfigPb.SensorSettings sensorSettings = ConfigPb.SensorSettings.newBuilder().setExtension(RelayPb.RelaySensorSettings.relay,
				RelayPb.RelaySensorSettings.newBuilder().setPowerOnState(RelayPb.RelayState.RELAY_CLOSED).build()).build();
		return ConfigPb.ConfigRecord.newBuilder().setStatus(status).setUid(71).setParentUID(parentUid)
				.setInfo(ConfigPb.ComponentInfo.newBuilder().setSerialNumber(serial))
				.setSettings(ConfigPb.ComponentSettings.newBuilder().setExtension(ConfigPb.SensorSettings.sensor, sensorSettings))
				.setHoboInfo(ConfigPb.ConfigRecord.HoboInfo.newBuilder().setLabel("Pump")).build();
	}

	/**
	 * Number 3 matches the number taken from serial "R-3", so convert updates this relay rather
	 * than adding one. A uid of -1 also leaves the relay inactive.
	 */
	private DeviceRelays storedRelay(int uid) {
		DeviceRelays relay = new DeviceRelays();
		relay.setRelayNumber(3);
		relay.setUid(uid);
		relay.setIsActive(uid > 0);
		relay.setLabel("Old");
		relay.setDefaultRelayState(OPEN);
		module.getDeviceRelaysCollection().add(relay);
		return relay;
	}

	private void convert(boolean pending, boolean force) throws Exception {
		converter.relaySensorConfigProto2Pojo(record(ComponentStatus.PRESENT, 70, "R-3"), deployment, pending, force);
	}

	/** Job: a present relay sensor becomes a new relay of its module with number, uid, label and state. */
	@Test
	public void addsNewRelay() throws Exception {
		convert(false, false);
		assertEquals(1, module.getDeviceRelaysCollection().size());
		DeviceRelays relay = module.getDeviceRelaysCollection().iterator().next();
		assertEquals(3, (int) relay.getRelayNumber());
		assertEquals(71, (int) relay.getUid());
		assertSame(module, relay.getDeviceModuleId());
		assertTrue(relay.isActive());
		assertEquals("Pump", relay.getLabel());
		assertEquals(CLOSED, relay.getDefaultRelayState());
	}

	/** Rule: a relay with the same number is updated in place, not added again. */
	@Test
	public void updatesExistingRelay() throws Exception {
		DeviceRelays relay = storedRelay(71);
		convert(false, false);
		assertEquals(1, module.getDeviceRelaysCollection().size());
		assertSame(relay, module.getDeviceRelaysCollection().iterator().next());
		assertEquals("Pump", relay.getLabel());
		assertEquals(CLOSED, relay.getDefaultRelayState());
	}

	/** Rule: a re-added relay (uid -1) queues its stored default and keeps its settings unless forceFullCopy. */
	@Test
	public void reAddsRelayWithUidMinusOne() throws Exception {
		DeviceRelays relay = storedRelay(-1);
		convert(false, false);
		// The re-added relay is queued to be set to its stored default, OPEN, while its label and
		// default state stay as stored.
		assertEquals(OPEN, relay.getSetRelayOnNextTo());
		assertTrue(relay.isNotifyDeviceOfChange());
		assertEquals(71, (int) relay.getUid());
		assertEquals("Old", relay.getLabel());
		assertEquals(OPEN, relay.getDefaultRelayState());
		// The uid is reset to -1 so the second call is again a re-add, now with forceFullCopy.
		// That call copies the label and state without a notification.
		relay.setUid(-1);
		convert(false, true);
		assertFalse(relay.isNotifyDeviceOfChange());
		assertEquals("Pump", relay.getLabel());
		assertEquals(CLOSED, relay.getDefaultRelayState());
		assertEquals(1, module.getDeviceRelaysCollection().size());
	}

	/** Rule: no relay module, or a status other than PRESENT, changes nothing. */
	@Test
	public void ignoresRecordWithoutModuleOrPresence() throws Exception {
		// Parent uid 99 matches no module and MISSING is not PRESENT, so neither call adds a
		// relay.
		converter.relaySensorConfigProto2Pojo(record(ComponentStatus.PRESENT, 99, "R-3"), deployment, false, false);
		converter.relaySensorConfigProto2Pojo(record(ComponentStatus.MISSING, 70, "R-3"), deployment, false, false);
		assertTrue(module.getDeviceRelaysCollection().isEmpty());
	}

	/** Rule: pending user settings keep default state and label; a serial without one dash gives relay 0. */
	@Test
	public void keepsSettingsWhenUserSettingsPending() throws Exception {
		// "R3" has no dash, giving relay number 0. With user settings pending, the new relay keeps
		// a null label and a null default state.
		converter.relaySensorConfigProto2Pojo(record(ComponentStatus.PRESENT, 70, "R3"), deployment, true, false);
		DeviceRelays relay = module.getDeviceRelaysCollection().iterator().next();
		assertEquals(0, (int) relay.getRelayNumber());
		assertEquals(71, (int) relay.getUid());
		assertNull(relay.getLabel());
		assertNull(relay.getDefaultRelayState());
	}
}
