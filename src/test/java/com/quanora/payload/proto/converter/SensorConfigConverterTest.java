/*
 * Tests SensorConfigConverter.sensorConfigProto2Pojo, which turns a sensor config record into a
 * DeviceSensors on the deployment's device, reusing one already there under the same serial. The
 * TestData deployment starts with one sensor, serial 20005678-1, which reusesFoundSensor matches.
 * record returns an unbuilt builder so a test can change the status before convert builds it. It
 * always sets enabled false to show which sensor types honour that flag.
 */
package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.payload.TestData;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.ConfigPb.SensorType;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SensorConfigConverterTest {
	private final SensorConfigConverter converter = new SensorConfigConverter(null);
	private Deployments deployment;
	private List<DeviceSensors> sensors;

	@Before
	public void setUp() {
		TestData.fillTables();
		deployment = TestData.deployment();
		sensors = deployment.getDeviceId().getDeviceSensorsCollection();
	}

	private static ConfigPb.ConfigRecord.Builder record(int uid, String serial, String model, SensorType type) {
		return ConfigPb.ConfigRecord.newBuilder().setStatus(ConfigPb.ComponentStatus.PRESENT).setUid(uid)
				.setInfo(ConfigPb.ComponentInfo.newBuilder().setSerialNumber(serial).setModelNumber(model)
						.setExtension(ConfigPb.SensorInfo.sensor, ConfigPb.SensorInfo.newBuilder().setType(type).build()))
				.setSettings(ConfigPb.ComponentSettings.newBuilder().setEnabled(false));
	}

	private DeviceSensors convert(ConfigPb.ConfigRecord.Builder record) throws Exception {
		return converter.sensorConfigProto2Pojo(record.build(), deployment, false, false);
	}

	/** Job: a new sensor is added to the device with its product, measurement type and uid, logging. */
	@Test
	public void addsNewSensor() throws Exception {
		// Serial 20007001 has no dash suffix and is stored as 20007001-1. A non-analog sensor
		// takes its channel from the uid, 12, and logs even though enabled is false.
		DeviceSensors deviceSensor = convert(record(12, "20007001", "S-TMB-M002", SensorType.UNKNOWN_SENSOR));
		assertEquals(2, sensors.size());
		assertSame(deviceSensor, sensors.get(1));
		assertEquals("20007001-1", deviceSensor.getSensorId().getSerialNumber());
		assertEquals(TestData.SENSOR_PRODUCT, deviceSensor.getSensorId().getProductId().getProductCode());
		assertEquals("Temperature", deviceSensor.getSensorId().getMeasurementType());
		assertEquals(12, (int) deviceSensor.getUid());
		assertEquals(12, deviceSensor.getChannelNumber());
		assertTrue(deviceSensor.isActive());
		assertTrue(deviceSensor.isLogging());
	}

	/** Rule: a sensor already on the device under the adjusted serial is reused and takes the record's uid. */
	@Test
	public void reusesFoundSensor() throws Exception {
		DeviceSensors stored = sensors.get(0);
		stored.setIsActive(false);
		// Serial 20005678-1 matches the stored sensor, so no sensor is added and the inactive one
		// is turned back on with uid 4.
		assertSame(stored, convert(record(4, "20005678-1", "S-TMB-M002", SensorType.UNKNOWN_SENSOR)));
		assertEquals(1, sensors.size());
		assertEquals(4, (int) stored.getUid());
		assertTrue(stored.isActive());
		assertTrue(stored.isLogging());
	}

	/** Rule: an analog sensor takes its channel from the serial's last digit and logging from enabled. */
	@Test
	public void analogSensorTakesChannelAndEnabledFlag() throws Exception {
		// An analog serial ending in -2 keeps its serial and gets channel 2, and enabled false
		// switches logging off.
		DeviceSensors deviceSensor = convert(record(13, "20007777-2", "S-TMB-M002", SensorType.ANALOG_SENSOR));
		assertEquals(2, deviceSensor.getChannelNumber());
		assertEquals("20007777-2", deviceSensor.getSensorId().getSerialNumber());
		assertFalse(deviceSensor.isLogging());
	}

	/** Error path: an unknown product aborts the record; a status other than PRESENT gives null. */
	@Test
	public void rejectsUnknownProductAndAbsentSensor() throws Exception {
		// Model X-NONE-1 maps to no product in TestData, and the thrown message must name it.
		try {
			convert(record(14, "20007002", "X-NONE-1", SensorType.UNKNOWN_SENSOR));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("X-NONE"));
		}
		assertNull(convert(record(15, "20007003", "S-TMB-M002", SensorType.UNKNOWN_SENSOR)
				.setStatus(ConfigPb.ComponentStatus.MISSING)));
		// Neither the failed record nor the MISSING record added a sensor.
		assertEquals(1, sensors.size());
	}
}
