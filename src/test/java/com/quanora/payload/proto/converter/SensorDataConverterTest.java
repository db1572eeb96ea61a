package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.ObservationsEtl;
import com.quanora.aurora.entity.OnsetEntityEnums.DataTypes;
import com.quanora.aurora.entity.Sensors;
import com.quanora.aurora.entity.manager.DataTypesFacade;
import com.quanora.payload.TestData;
import com.quanora.payload.proto.DataPb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SensorDataConverterTest {
	private static final long T0 = 946684800000L;
	private final SensorDataConverter converter = new SensorDataConverter(null);
	private Deployments deployment;
	private DeviceSensors deviceSensor;
	private Sensors sensor;

	@Before
	public void setUp() {
		TestData.fillTables();
		deployment = TestData.deployment();
		deviceSensor = deployment.getDeviceId().getDeviceSensorsCollection().get(0);
		sensor = deviceSensor.getSensorId();
	}

	private static DataPb.SensorData.Builder data(int uid, Integer... values) {
		return DataPb.SensorData.newBuilder().setUid(uid).setTime(1000).addAllUnsignedData(Arrays.asList(values));
	}

	private List<ObservationsEtl> convert(DataPb.SensorData.Builder data) throws Exception {
		converter.sensorDataProto2DeploymentsPojo(data.build(), deployment, 600000L);
		return new ArrayList<>(deviceSensor.getObservationsEtlCollection());
	}

	private void assertRejected(DataPb.SensorData.Builder data, String message) {
		try {
			convert(data);
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	/** Job: unsigned data gives one observation a value, an interval apart, and the sensor's last values. */
	@Test
	public void addsUnsignedObservations() throws Exception {
		List<ObservationsEtl> observations = convert(data(3, 100, 200, 300));
		assertEquals(3, observations.size());
		for (int i = 0; i < 3; i++) {
			ObservationsEtl observation = observations.get(i);
			assertEquals(T0 + 1000000 + i * 600000L, observation.getTimestamp());
			assertEquals(Integer.valueOf(100 * (i + 1)), observation.getRawValue());
			assertEquals(100.0 * (i + 1), observation.getReading(), 0);
			assertEquals(DataTypes.NORMAL.getId(), observation.getDataTypeId().getId().intValue());
		}
		assertEquals(300.0, sensor.getLastDataPoint(), 0);
		assertEquals(300, (int) sensor.getRawLastDataPoint());
		assertTrue(sensor.isLastDataPointNeedsXfer());
		assertEquals(T0 + 2200000, sensor.getLastReadingTime().getTime());
	}

	/** Rule: signed data gives readings and SI values and the sensor's last values, as unsigned data does. */
	@Test
	public void addsSignedObservations() throws Exception {
		List<ObservationsEtl> observations = convert(DataPb.SensorData.newBuilder().setUid(3).setTime(1000)
				.addAllSignedData(Arrays.asList(-5, 7)));
		assertEquals(-5.0, observations.get(0).getReading(), 0);
		assertEquals(7.0, observations.get(1).getSiValue(), 0);
		assertEquals(Integer.valueOf(7), observations.get(1).getRawValue());
		assertEquals(7.0, sensor.getLastDataPoint(), 0);
	}

	/** Rule: average statistics float data sets lastDataPointAvg and takes the stored AVG data type. */
	@Test
	public void floatAverageDataSetsLastAverage() throws Exception {
		sensor.setLastDataPoint(7);
		List<ObservationsEtl> observations = convert(data(3).addAllFloatData(Arrays.asList(1.5f, 2.5f))
				.setStatType(DataPb.StatisticsType.AVG));
		assertEquals(2.5, sensor.getLastDataPointAvg(), 0);
		assertEquals(7.0, sensor.getLastDataPoint(), 0);
		assertEquals(2.5, observations.get(1).getReading(), 0);
		assertNull(observations.get(1).getRawValue());
		assertSame(new DataTypesFacade().findById(DataTypes.AVG.getId()), observations.get(0).getDataTypeId());
	}

	/** Rule: a sensor error (dataInfo bit 2) stores the bad sensor value instead of the readings. */
	@Test
	public void sensorErrorGivesBadValue() throws Exception {
		List<ObservationsEtl> observations = convert(data(3, 5).setDataInfo(2));
		double bad = SensorDataConverter.BAD_SENSOR_DATA;
		assertEquals(bad, observations.get(0).getReading(), 0);
		assertEquals(bad, observations.get(0).getSiValue(), 0);
		assertEquals(bad, sensor.getLastDataPoint(), 0);
		assertFalse(sensor.isLastDataPointNeedsXfer());
	}

	/** Rule: unlogged data (dataInfo bit 1) updates the last values only, even for a sensor not yet stored. */
	@Test
	public void unloggedDataAddsNoObservations() throws Exception {
		assertTrue(convert(data(3, 100).setDataInfo(1)).isEmpty());
		assertEquals(100, (int) sensor.getRawLastDataPoint());
		assertTrue(sensor.getLastReadingTime().getTime() > T0 + 1000000);
		deviceSensor.setId(null);
		assertTrue(convert(data(3, 101).setDataInfo(1)).isEmpty());
		assertEquals(101, (int) sensor.getRawLastDataPoint());
	}

	/** Error path: data for an inactive, unknown or not yet stored sensor is rejected. */
	@Test
	public void rejectsDataWithoutStoredActiveSensor() {
		assertRejected(data(99, 1), "no sensor found");
		deviceSensor.setId(null);
		assertRejected(data(3, 1), "data from new sensor");
		deviceSensor.setIsActive(false);
		assertRejected(data(3, 1), "data from inactive sensor");
		assertTrue(deviceSensor.getObservationsEtlCollection().isEmpty());
		assertNull(sensor.getRawLastDataPoint());
	}

	/** Rule: a device sensor key longer than bad.device.sensor.key.length, or one short of it for floats, is skipped. */
	@Test
	public void skipsTooLongDeviceSensorKey() throws Exception {
		sensor.setSerialNumber("20005678-12345678901234");
		assertEquals(1, convert(data(3, 1)).size());
		assertEquals(1, convert(data(3).addFloatData(1f)).size());
		sensor.setSerialNumber("20005678-123456789012345");
		assertEquals(1, convert(data(3, 2)).size());
		assertEquals(2, (int) sensor.getRawLastDataPoint());
	}
}
