/*
 * Tests small converters that each apply one part of a device's configuration protos to a
 * deployment's device or build an entity. Every test works on a new TestData deployment, whose
 * device starts with serial "20001234". For cellular and device config the last argument marks
 * pending user settings. When it is true, the user-editable fields (phone number, ICCID, wrap
 * flag) keep their stored values while identity fields are still written.
 */
package com.quanora.payload.proto.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.Devices;
import com.quanora.payload.TestData;
import com.quanora.payload.proto.CellModemPb;
import com.quanora.payload.proto.CommandPb;
import com.quanora.payload.proto.ConfigPb;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigConvertersTest {

	@BeforeClass
	public static void fill() {
		TestData.fillTables();
	}

	/** Job: a session-open response sets the device's serial number and wrap count. */
	@Test
	public void sessionOpenResponse() {
		Deployments deployment = TestData.deployment();
		// Serial number and wrap count are both copied onto the deployment's device.
		new SessionOpenResponseConverter(null).sorProto2DeploymentsPojo(
				CommandPb.SessionOpenResp.newBuilder().setSerialNumber("20007777").setWrapCount(3).build(), deployment);
		assertEquals("20007777", deployment.getDeviceId().getSerialNumber());
		assertEquals(3, deployment.getDeviceId().getWrapCount());
	}

	/** Job: a memory config sets the device's memory size. */
	@Test
	public void memoryConfig() {
		Deployments deployment = TestData.deployment();
		new MemoryConfigConverter(null).memoryConfigProto2Pojo(ConfigPb.MemoryConfig.newBuilder().setMemorySize(4096).build(), deployment);
		assertEquals(4096, deployment.getDeviceId().getMemory());
	}

	/** Job: the model number becomes the product code; without one there is no product. */
	@Test
	public void productFromModelNumber() {
		ProductConverter converter = new ProductConverter(null);
		ConfigPb.ConfigRecord record = ConfigPb.ConfigRecord.newBuilder()
				.setInfo(ConfigPb.ComponentInfo.newBuilder().setModelNumber("RX3003")).build();
		assertEquals("RX3003", converter.productProto2Pojo(record).getProductCode());
		// A record without component info gives null rather than an empty product.
		assertNull(converter.productProto2Pojo(ConfigPb.ConfigRecord.getDefaultInstance()));
	}

	/** Job and rule: phone number and ICCID only without pending user settings, IMEI and IMSI always. */
	@Test
	public void cellularConfig() {
		CellularConfigConverter converter = new CellularConfigConverter(null);
		CellModemPb.CellModemModuleInfo info = CellModemPb.CellModemModuleInfo.newBuilder()
				.setICCID("8901").setIMEI("3520").setIMSI("3101").build();
		CellModemPb.CellModemModuleSettings settings = CellModemPb.CellModemModuleSettings.newBuilder().setPhoneNumber("5551234").build();
		Deployments deployment = TestData.deployment();
		// With no pending user settings all four fields come from the protos.
		converter.cellConfigProto2Pojo(info, settings, deployment, false);
		Devices device = deployment.getDeviceId();
		assertEquals("5551234", device.getCellPhoneNumber());
		assertEquals("8901", device.getIccid());
		assertEquals("3520", device.getImei());
		assertEquals("3101", device.getImsi());

		deployment = TestData.deployment();
		device = deployment.getDeviceId();
		// Values set before the call stand in for user edits that pending settings must protect.
		device.setCellPhoneNumber("5550000");
		device.setIccid("8900");
		converter.cellConfigProto2Pojo(info, settings, deployment, true);
		assertEquals("5550000", device.getCellPhoneNumber());
		assertEquals("8900", device.getIccid());
		assertEquals("3520", device.getImei());
		assertEquals("3101", device.getImsi());
	}

	/** Job and rule: the station's identity and versions overwrite the device, if the record has them; pending user settings keep the wrap flag. */
	@Test
	public void deviceConfig() throws Exception {
		DeviceConfigConverter converter = new DeviceConfigConverter(null);
		ConfigPb.ConfigRecord record = ConfigPb.ConfigRecord.newBuilder().setUid(4)
				.setInfo(ConfigPb.ComponentInfo.newBuilder().setSerialNumber("20004444")
						.setComponentFwVersion("1.20").setComponentHwVersion("B")).build();
		ConfigPb.DeviceSettings wrap = ConfigPb.DeviceSettings.newBuilder().setWrapEnabled(true).build();
		Deployments deployment = TestData.deployment();
		deployment.getDeviceId().setFirmwareVersion("1.10");
		// Without pending settings the wrap flag comes from the settings, and identity and
		// versions from the info block. The device uid comes from the record.
		converter.deviceConfigProto2Pojo(record, wrap, deployment, false);
		Devices device = deployment.getDeviceId();
		assertTrue(deployment.isWrapEnabled());
		assertEquals("20004444", device.getSerialNumber());
		assertEquals("1.20", device.getFirmwareVersion());
		assertEquals("B", device.getHardwareVersion());
		assertEquals(Integer.valueOf(4), device.getUid());

		deployment = TestData.deployment();
		// With pending settings the wrap flag stays false and updatedAt stays null, while firmware
		// and uid are still written.
		converter.deviceConfigProto2Pojo(record, wrap, deployment, true);
		assertFalse(deployment.isWrapEnabled());
		assertNull(deployment.getUpdatedAt());
		assertEquals("1.20", deployment.getDeviceId().getFirmwareVersion());
		assertEquals(Integer.valueOf(4), deployment.getDeviceId().getUid());

		// A record without the info block keeps the device's identity and versions.
		deployment = TestData.deployment();
		deployment.getDeviceId().setFirmwareVersion("1.10");
		// A uid-only record leaves the baseline serial and firmware "1.10" in place; the next call
		// shows a full record still updates afterwards.
		converter.deviceConfigProto2Pojo(ConfigPb.ConfigRecord.newBuilder().setUid(4).build(), wrap, deployment, false);
		assertEquals("20001234", deployment.getDeviceId().getSerialNumber());
		assertEquals("1.10", deployment.getDeviceId().getFirmwareVersion());
		converter.deviceConfigProto2Pojo(record, wrap, deployment, false);
		assertEquals("1.20", deployment.getDeviceId().getFirmwareVersion());
	}
}
