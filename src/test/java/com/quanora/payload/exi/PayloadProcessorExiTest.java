/*
 * Drives the version-1 processor through its decode rules, using the seeded tables. A stored
 * deployment round-trips as an update, and a new deployment built with the XMLBeans message types
 * yields a device, sensors and timed observations. An update without intervals falls back to the
 * stored logging interval, and each listed bad input raises its exception. Messages are written to
 * XML by XMLHandler and encoded to EXI by ExiHandler before decode. Two tests call
 * DeploymentConverter directly and check the XML elements it writes.
 */
package com.quanora.payload.exi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quanora.aurora.entity.Alarms;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.Devices;
import com.quanora.aurora.entity.Observation;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.aurora.entity.manager.CommPlansFacade;
import com.quanora.aurora.entity.manager.DeviceSensorsFacade;
import com.quanora.aurora.entity.manager.ProductsFacade;
import com.quanora.aurora.util.alarm.AlarmUtilities;
import com.quanora.payload.PayloadFactory;
import com.quanora.payload.TestData;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;
import com.quanora.payload.interfaces.PayloadProcessor;
import com.quanora.payload.xml.XMLHandler;
import com.quanora.payload.xml.converter.DeploymentConverter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;
import org.priravio.hobolink.Alarm;
import org.priravio.hobolink.DeploymentDevice;
import org.priravio.hobolink.DeploymentDeviceSensor;
import org.priravio.hobolink.Device;
import org.priravio.hobolink.DeviceInterval;
import org.priravio.hobolink.IntervalTypeEnum;
import org.priravio.hobolink.MessageDocument;
import org.priravio.hobolink.Observations;
import org.priravio.hobolink.Sensor;

public class PayloadProcessorExiTest {
	/**
	 * Deployment and device timestamp bases. Observation times build on their sum, 1700000005000.
	 */
	private static final long BASE = 1700000000000L;
	private static final long OFFSET = 5000L;

	/**
	 * JUnit 4 builds a new test instance for each test method, so each test gets its own processor
	 * from the factory.
	 */
	private final PayloadProcessor exi = PayloadFactory.getPayloadFactory(1).getPayloadProcessor();

	/**
	 * Runs once before the tests, because decode looks up products, plans and device sensors in
	 * these tables.
	 */
	@BeforeClass
	public static void fill() {
		TestData.fillTables();
	}

	/**
	 * A message with no ids at all. It holds station 20007001 on plan 100, logging every 60, and
	 * one sensor 20007002 with sub-serial 1 of the given product and two readings.
	 */
	private static MessageDocument newDeployment(String sensorProduct) {
		MessageDocument doc = MessageDocument.Factory.newInstance();
		org.priravio.hobolink.Deployment deployment = doc.addNewMessage().addNewDeployment();
		deployment.setTimestampBase(BASE);
		DeploymentDevice deploymentDevice = deployment.addNewDeploymentDevices().addNewDeploymentDevice();
		deploymentDevice.setTimestampBase(OFFSET);
		Device device = deploymentDevice.addNewDevice();
		device.setSerialNumber("20007001");
		device.addNewProduct().setCode(TestData.STATION_PRODUCT);
		device.addNewCommPlan().setPlanNum(TestData.PLAN);
		DeviceInterval interval = deploymentDevice.addNewDeviceIntervals().addNewDeviceInterval();
		interval.setAmount(60);
		interval.setIntervalType(IntervalTypeEnum.LOGGING);
		DeploymentDeviceSensor deploymentDeviceSensor = deploymentDevice.addNewDeploymentDeviceSensors().addNewDeploymentDeviceSensor();
		Sensor sensor = deploymentDeviceSensor.addNewSensor();
		sensor.setSerialNumber("20007002");
		// Decode joins serial and sub-serial as 20007002-1.
		sensor.setSubSerialNumber("1");
		sensor.addNewProduct().setCode(sensorProduct);
		Observations observations = deploymentDeviceSensor.addNewObservations();
		// newDeploymentDecodes expects 23.5 and then 24.7 from these two values, and 24.7 is 23.5
		// plus 1.2.
		observations.addNewObservation().setIValue(235);
		observations.addNewObservation().setIValue(12);
		return doc;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> decode(MessageDocument doc) {
		String xml = new XMLHandler().createMessageXml(doc);
		return (Map<String, Object>) exi.decode(new ExiHandler().encodeExi(xml, "HOBOlinkSchema.xsd").toByteArray());
	}

	/** Job: a stored deployment encodes to bytes that decode takes back as an update (its id marks it). */
	@Test
	@SuppressWarnings("unchecked")
	public void storedDeploymentRoundTrip() {
		Map<String, Object> decoded = (Map<String, Object>) exi.decode((byte[]) exi.encode(TestData.deployment()));
		Deployments deployment = (Deployments) decoded.get("deployment");
		assertEquals("Europe/Paris", deployment.getTimeZone());
		assertEquals("Roof station", deployment.getDescription());
		// The activation time set in TestData does not survive the round trip.
		assertNull(deployment.getActivateAt());
		Devices device = deployment.getDeviceId();
		// assertSame: decode resolves product and plan to the facades' own row objects.
		assertSame(new ProductsFacade().findByProductCode(TestData.STATION_PRODUCT), device.getProductId());
		assertSame(new CommPlansFacade().findByPlanNum(TestData.PLAN), device.getCommPlanId());
		assertEquals(1, device.getDeviceSensorsCollection().size());
		DeviceSensors deviceSensor = device.getDeviceSensorsCollection().get(0);
		assertSame(new DeviceSensorsFacade().findById(TestData.DEVICE_SENSOR_ID), deviceSensor);
		assertEquals("North wall", deviceSensor.getSensorNotes());
		// A stored deployment carries no readings, so the observation list is present but empty.
		assertTrue(((List<Observation>) decoded.get("observations")).isEmpty());
		// Null input gives null output on both paths.
		assertNull(exi.encode(null));
		assertNull(exi.decode(null));
	}

	/** A new deployment yields its device, sensors and observations. */
	@Test
	@SuppressWarnings("unchecked")
	public void newDeploymentDecodes() {
		// End of contract must fall between these two instants. Each is the clock plus 7 days and
		// 12 months, read once before decode and once after it.
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.DAY_OF_YEAR, 7);
		earliest.add(Calendar.MONTH, 12);
		MessageDocument doc = newDeployment(TestData.SENSOR_PRODUCT);
		// A stored sensor listed after the new one joins it.
		doc.getMessage().getDeployment().getDeploymentDevices().getDeploymentDeviceArray(0).getDeploymentDeviceSensors()
				.addNewDeploymentDeviceSensor().setId(TestData.DEVICE_SENSOR_ID);
		Map<String, Object> decoded = decode(doc);
		Calendar latest = Calendar.getInstance();
		latest.add(Calendar.DAY_OF_YEAR, 7);
		latest.add(Calendar.MONTH, 12);

		Deployments deployment = (Deployments) decoded.get("deployment");
		// A new deployment that gives no time zone gets UTC and an activation time.
		assertEquals("UTC", deployment.getTimeZone());
		assertNotNull(deployment.getActivateAt());
		Devices device = deployment.getDeviceId();
		assertEquals("20007001", device.getSerialNumber());
		assertEquals(TestData.STATION_PRODUCT, device.getProductId().getProductCode());
		assertSame(new CommPlansFacade().findByPlanNum(TestData.PLAN), device.getCommPlanId());
		assertTrue(device.getEndOfContract() >= earliest.getTimeInMillis());
		assertTrue(device.getEndOfContract() <= latest.getTimeInMillis());
		DeviceSensors deviceSensor = device.getDeviceSensorsCollection().get(0);
		assertEquals("20007002-1", deviceSensor.getSensorId().getSerialNumber());
		assertEquals(TestData.SENSOR_PRODUCT, deviceSensor.getSensorId().getProductId().getProductCode());
		assertEquals(24.7, deviceSensor.getSensorId().getLastDataPoint(), 1e-9);
		// The stored sensor, listed second in the message, is second in the list and is the stored
		// object itself.
		assertSame(new DeviceSensorsFacade().findById(TestData.DEVICE_SENSOR_ID), device.getDeviceSensorsCollection().get(1));

		List<Observation> observations = (List<Observation>) decoded.get("observations");
		assertEquals(2, observations.size());
		double[] values = {23.5, 24.7};
		for (int i = 0; i < 2; i++) {
			Observation observation = observations.get(i);
			assertEquals("Temperature", observation.getMeasurementType());
			assertEquals("°C", observation.getUom());
			// The sensor id joins the device serial and the sensor serial with a colon.
			assertEquals("20007001:20007002-1", observation.getSensorId());
			// With BASE 1700000000000 and OFFSET 5000, i = 0 and 1 give 1700000005000 and
			// 1700000065000, so the amount 60 counts seconds.
			assertEquals(Long.valueOf(BASE + OFFSET + i * 60000L), observation.getTimestamp());
			assertEquals(values[i], observation.getValue(), 1e-9);
		}
	}

	/**
	 * Rule: an update with readings but no logging interval or device times them by the stored logging interval,
	 * and its sensor reaches the deployment; an interval sent with its amount alone is taken too.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void updateTakesStoredLoggingInterval() {
		MessageDocument doc = MessageDocument.Factory.newInstance();
		org.priravio.hobolink.Deployment deployment = doc.addNewMessage().addNewDeployment();
		// The deployment, its device entry and its sensor all carry stored ids (1, 1 and 5), and
		// no interval is sent.
		deployment.setId(TestData.DEPLOYMENT_ID);
		deployment.setTimestampBase(BASE);
		DeploymentDevice deploymentDevice = deployment.addNewDeploymentDevices().addNewDeploymentDevice();
		deploymentDevice.setId(TestData.DEPLOYMENT_ID);
		DeploymentDeviceSensor deploymentDeviceSensor = deploymentDevice.addNewDeploymentDeviceSensors().addNewDeploymentDeviceSensor();
		deploymentDeviceSensor.setId(TestData.DEVICE_SENSOR_ID);
		deploymentDeviceSensor.addNewObservations().addNewObservation().setIValue(235);
		deploymentDeviceSensor.getObservations().addNewObservation().setIValue(12);
		// The first pass decodes without intervals. The second decodes after a connection interval
		// and an amount-only interval (id 21, amount 900) were added at the end of the first pass.
		// Both passes must still time the readings 600 s apart. The intervals added at the end of
		// the second pass are never decoded.
		for (int pass = 0; pass < 2; pass++) {
			Map<String, Object> decoded = decode(doc);
			// The second reading falls one stored 600000 ms logging interval after BASE.
			assertEquals(Long.valueOf(BASE + 600000L), ((List<Observation>) decoded.get("observations")).get(1).getTimestamp());
			assertSame(new DeviceSensorsFacade().findById(TestData.DEVICE_SENSOR_ID),
					((Deployments) decoded.get("deployment")).getDeviceId().getDeviceSensorsCollection().get(0));
			DeviceInterval connection = deploymentDevice.addNewDeviceIntervals().addNewDeviceInterval();
			connection.setAmount(300);
			connection.setIntervalType(IntervalTypeEnum.CONNECTION);
			DeviceInterval amountOnly = deploymentDevice.getDeviceIntervals().addNewDeviceInterval();
			amountOnly.setId(21);
			amountOnly.setAmount(900);
		}
	}

	/** Rule: a device without active sensors still writes its deployment's active flag and label. */
	@Test
	public void deviceWithoutSensorsWritesActiveAndLabel() {
		Deployments deployment = TestData.deployment();
		deployment.getDeviceId().getDeviceSensorsCollection().clear();
		// Converts straight to XMLBeans without EXI, so only the written element is checked.
		DeploymentDevice element = new DeploymentConverter().deploymentPojo2DeploymentElement(deployment,
				MessageDocument.Factory.newInstance().addNewMessage().addNewDeployment()).getDeploymentDevices().getDeploymentDeviceArray(0);
		// isActive is 1, and the label is taken from the deployment description.
		assertEquals(1, element.getIsActive());
		assertEquals("Roof station", element.getLabel());
	}

	/** Error paths of decode: unknown device sensor id, unknown deployment id, new device without product, unknown sensor product code. */
	@Test
	public void decodeErrors() {
		Deployments stored = TestData.deployment();
		// No device sensor is stored with id 9101, so decoding the encoded deployment must reject
		// it.
		stored.getDeviceId().getDeviceSensorsCollection().get(0).setId(9101);
		byte[] bytes = (byte[]) exi.encode(stored);
		try {
			exi.decode(bytes);
			fail("unknown device sensor id");
		} catch (OnsetInvalidIdentifierException expected) {
		}
		Deployments unknown = TestData.deployment();
		// An unknown deployment id, with its intervals cleared, so no logging interval is sent
		// either.
		unknown.setId(9102);
		unknown.getDeploymentIntervalsCollection().clear();
		try {
			exi.decode(exi.encode(unknown));
			fail("update of an unknown deployment without a logging interval");
		} catch (OnsetInvalidIdentifierException expected) {
		}
		MessageDocument noProduct = newDeployment(TestData.SENSOR_PRODUCT);
		// Removes the product element from the new device.
		noProduct.getMessage().getDeployment().getDeploymentDevices().getDeploymentDeviceArray(0).getDevice().unsetProduct();
		try {
			decode(noProduct);
			fail("new device without product");
		} catch (OnsetRequiredElementsException expected) {
		}
		try {
			decode(newDeployment("NO-SUCH-PRODUCT"));
			fail("unknown sensor product code");
		} catch (OnsetInvalidIdentifierException expected) {
		}
	}

	/** A device alarm writes its logs, a sensor value alarm sits under its sensor only. */
	@Test
	public void alarmsInEncodedXml() {
		Deployments deployment = TestData.deployment();
		Alarms battery = deployment.getAlarmsCollection().iterator().next();
		// Tripping the battery alarm and logging the trip gives it one log entry at BASE.
		battery.setIsTripped(true);
		battery.setTrippedAt(new Date(BASE));
		AlarmUtilities.createAlarmLogTripEntry(battery, deployment, Logger.getLogger(getClass()), false);
		// A sensor-value alarm, 9150, whose condition is also attached to the device sensor.
		Alarms hot = TestData.alarm(9150, "Too hot", OnsetEntityEnums.AlarmConditionType.SENSOR_THRESHOLD, "Sensor Value");
		hot.setDeploymentId(deployment);
		deployment.getAlarmsCollection().add(hot);
		deployment.getDeviceId().getDeviceSensorsCollection().get(0).getAlarmConditionsCollection()
				.addAll(hot.getAlarmConditionsCollection());

		MessageDocument doc = MessageDocument.Factory.newInstance();
		new DeploymentConverter().deploymentPojo2DeploymentElement(deployment, doc.addNewMessage().addNewDeployment());
		XMLHandler handler = new XMLHandler();
		// The document is written to XML text and parsed back, so the checks read the parsed form.
		DeploymentDevice deploymentDevice = handler.parseXml2Beans(handler.createMessageXml(doc))
				.getDeployment().getDeploymentDevices().getDeploymentDeviceArray(0);

		Alarm[] deviceAlarms = deploymentDevice.getAlarms().getAlarmArray();
		// Only the battery alarm sits at device level. Alarm 9150 does not appear there as well.
		assertEquals(1, deviceAlarms.length);
		assertEquals(40, deviceAlarms[0].getId());
		assertEquals(1, deviceAlarms[0].getAlarmLogs().sizeOfAlarmLogArray());
		assertEquals(BASE, deviceAlarms[0].getAlarmLogs().getAlarmLogArray(0).getAlarmAt());
		Alarm[] sensorAlarms = deploymentDevice.getDeploymentDeviceSensors().getDeploymentDeviceSensorArray(0)
				.getAlarms().getAlarmArray();
		assertEquals(1, sensorAlarms.length);
		assertEquals(9150, sensorAlarms[0].getId());
		// Alarm 9150 was never tripped, so it has no log element.
		assertFalse(sensorAlarms[0].isSetAlarmLogs());
	}
}
