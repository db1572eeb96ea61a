/*
 * Runs the library end to end from main and prints what comes back, asserting nothing. It seeds
 * the tables, sends the sample deployment through the version-1 processor and back, and decodes a
 * hand-written upload after first encoding it to EXI with the HOBOlink schema. Finally it
 * round-trips a protobuf config record through the version-2 processor and turns the result into a
 * device sensor attached to the sample deployment.
 */
package com.quanora.payload.example;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceSensors;
import com.quanora.aurora.entity.Observation;
import com.quanora.payload.PayloadFactory;
import com.quanora.payload.TestData;
import com.quanora.payload.exi.ExiHandler;
import com.quanora.payload.interfaces.PayloadProcessor;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.converter.SensorConfigConverter;

import java.util.List;
import java.util.Map;

/**
 * Example of the library's use: a deployment through EXI and back, a logger's EXI upload decoded
 * into observations, and a protobuf config record turned into a device sensor. Run with: mvn -B -q test-compile exec:java
 */
public class PayloadExample {

	/**
	 * Decode returns Object, and the maps and lists are cast to their generic types without any
	 * check.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// Must come first, because deployment() and both decoders look up products, plans and
		// interval types in the seeded tables.
		TestData.fillTables();
		Deployments deployment = TestData.deployment();

		// EXI: the deployment to bytes and back
		PayloadProcessor exi = PayloadFactory.getPayloadFactory(1).getPayloadProcessor();
		byte[] bytes = (byte[]) exi.encode(deployment);
		System.out.println("EXI bytes: " + bytes.length);
		// Decode returns a map keyed by "deployment" and "observations" rather than a single
		// entity.
		Map<String, Object> decoded = (Map<String, Object>) exi.decode(bytes);
		Deployments decodedDeployment = (Deployments) decoded.get("deployment");
		System.out.println("Decoded deployment: timezone " + decodedDeployment.getTimeZone()
				+ ", description " + decodedDeployment.getDescription()
				+ ", device product " + decodedDeployment.getDeviceId().getProductId().getProductCode()
				+ ", comm plan " + decodedDeployment.getDeviceId().getCommPlanId().getPlanNum());
		for (DeviceSensors deviceSensor : decodedDeployment.getDeviceId().getDeviceSensorsCollection()) {
			System.out.println("  device sensor " + deviceSensor.getId() + " (" + deviceSensor.getSensorNotes() + ")");
		}

		// EXI: a logger's upload of a new deployment with two readings, 60 s apart
		String upload = "<Message xmlns=\"http://www.priravio.org/hobolink\"><deployment><deploymentDevices><deploymentDevice>"
				+ "<device><serialNumber>20007001</serialNumber><product><code>" + TestData.STATION_PRODUCT + "</code></product>"
				+ "<commPlan><planNum>" + TestData.PLAN + "</planNum></commPlan></device>"
				+ "<deviceIntervals><deviceInterval><amount>60</amount><intervalType>Logging</intervalType></deviceInterval></deviceIntervals>"
				+ "<deploymentDeviceSensors><deploymentDeviceSensor><sensor><serialNumber>20007002</serialNumber>"
				+ "<subSerialNumber>1</subSerialNumber><product><code>" + TestData.SENSOR_PRODUCT + "</code></product></sensor>"
				+ "<observations><observation><iValue>235</iValue></observation><observation><iValue>12</iValue></observation></observations>"
				+ "</deploymentDeviceSensor></deploymentDeviceSensors><timestampBase>5000</timestampBase></deploymentDevice>"
				+ "</deploymentDevices><timestampBase>1700000000000</timestampBase></deployment></Message>";
		// The upload is plain XML, so it is first encoded to EXI with HOBOlinkSchema.xsd before
		// decode can read it.
		decoded = (Map<String, Object>) exi.decode(new ExiHandler().encodeExi(upload, "HOBOlinkSchema.xsd").toByteArray());
		// The new device keeps the upload's serial number, 20007001.
		System.out.println("Upload decoded: device " + ((Deployments) decoded.get("deployment")).getDeviceId().getSerialNumber());
		// As the EXI tests check, iValues 235 and 12 come out as 23.5 and 24.7. Their times are
		// 1700000000000 + 5000 + 0 and + 60000, that is 1700000005000 and 1700000065000.
		List<Observation> observations = (List<Observation>) decoded.get("observations");
		System.out.println("Observations: " + observations.size());
		for (Observation observation : observations) {
			System.out.println("  " + observation.getSensorId() + " " + observation.getValue() + " "
					+ observation.getUom() + " at " + observation.getTimestamp());
		}

		// PROTO: a sensor config record to bytes, back, and into a device sensor
		ConfigPb.ConfigRecord record = ConfigPb.ConfigRecord.newBuilder()
				.setUid(4)
				.setStatus(ConfigPb.ComponentStatus.PRESENT)
				.setInfo(ConfigPb.ComponentInfo.newBuilder()
						.setSerialNumber("20009999")
						.setModelNumber(TestData.SENSOR_PRODUCT + "-M002")
						.setExtension(ConfigPb.SensorInfo.sensor, ConfigPb.SensorInfo.newBuilder()
								.setType(ConfigPb.SensorType.UNKNOWN_SENSOR).build()))
				.build();
		// Version 2 gives the protobuf processor. Its encode takes a message and returns bytes,
		// and its decode reads bytes only as a ConfigRecord.
		PayloadProcessor proto = PayloadFactory.getPayloadFactory(2).getPayloadProcessor();
		byte[] recordBytes = (byte[]) proto.encode(record);
		System.out.println("Protobuf bytes: " + recordBytes.length);
		// Decode parses with the processor's extension registry, so the SensorInfo extension set
		// above is still readable here.
		ConfigPb.ConfigRecord decodedRecord = (ConfigPb.ConfigRecord) proto.decode(recordBytes);
		// The sensor count printed below is read from the same deployment object that is passed to
		// the converter here.
		DeviceSensors deviceSensor = new SensorConfigConverter(null)
				.sensorConfigProto2Pojo(decodedRecord, deployment, false, false);
		System.out.println("Device sensor: serial " + deviceSensor.getSensorId().getSerialNumber()
				+ ", uid " + deviceSensor.getUid()
				+ ", product " + deviceSensor.getSensorId().getProductId().getProductCode()
				+ ", measures " + deviceSensor.getSensorId().getMeasurementType()
				+ ", sensors on the device: " + deployment.getDeviceId().getDeviceSensorsCollection().size());
	}
}
