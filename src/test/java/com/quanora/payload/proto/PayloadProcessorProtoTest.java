/*
 * Round-trips a config record carrying extensions at several levels through the version-2
 * processor and checks that every extension is still readable after decode. It then checks that
 * null gives null both ways and that a truncated byte array fails with the parse error as its
 * cause.
 */
package com.quanora.payload.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.quanora.payload.PayloadFactory;
import com.quanora.payload.interfaces.PayloadProcessor;
import com.quanora.payload.proto.converter.SensorConfigConverter;
import com.quanora.payload.proto.exceptions.OnsetProtoException;

import java.util.Arrays;

import org.junit.Test;

public class PayloadProcessorProtoTest {
	private final PayloadProcessor processor = PayloadFactory.getPayloadFactory(2).getPayloadProcessor();

	private static ConfigPb.ConfigRecord record() {
		// The extensions nest at several levels: SRW info inside module info inside component
		// info, analog settings inside module settings, and relay settings inside sensor settings.
		// decode finds each one because its file is registered in the processor's registry.
		ConfigPb.ModuleInfo moduleInfo = ConfigPb.ModuleInfo.newBuilder().setType(ConfigPb.ModuleType.ANALOG)
				.setExtension(SrwModulePb.SrwModuleInfo.srw, SrwModulePb.SrwModuleInfo.newBuilder().setSecondaryFwVersion("2.1").build()).build();
		ConfigPb.ComponentInfo info = ConfigPb.ComponentInfo.newBuilder().setSerialNumber("20009999-1")
				.setExtension(ConfigPb.SensorInfo.sensor, ConfigPb.SensorInfo.newBuilder().setType(ConfigPb.SensorType.ANALOG_SENSOR).build())
				.setExtension(ConfigPb.ModuleInfo.module, moduleInfo).build();
		AnalogPb.AnalogModuleSettings analog = AnalogPb.AnalogModuleSettings.newBuilder()
				.setExcitationType(AnalogPb.AnalogModuleSettings.ExcitationType.EXCITATION_ON_WITH_WARM_UP).setExcitationWarmUpTimeInMS(500).build();
		ConfigPb.ComponentSettings settings = ConfigPb.ComponentSettings.newBuilder()
				.setExtension(ConfigPb.ModuleSettings.module, ConfigPb.ModuleSettings.newBuilder().setExtension(AnalogPb.AnalogModuleSettings.analog, analog).build())
				.setExtension(ConfigPb.SensorSettings.sensor, ConfigPb.SensorSettings.newBuilder()
						.setExtension(RelayPb.RelaySensorSettings.relay, RelayPb.RelaySensorSettings.newBuilder().setPowerOnState(RelayPb.RelayState.RELAY_CLOSED).build()).build())
				.build();
		return ConfigPb.ConfigRecord.newBuilder().setInfo(info).setSettings(settings).setUid(9).build();
	}

	/** Job: a config record with nested extensions goes to bytes and back, extensions readable. */
	@Test
	public void encodeThenDecodeKeepsExtensions() {
		byte[] bytes = (byte[]) processor.encode(record());
		ConfigPb.ConfigRecord decoded = (ConfigPb.ConfigRecord) processor.decode(bytes);
		assertTrue(SensorConfigConverter.isAnalogSensor(decoded));
		assertEquals(9, decoded.getUid());
		ConfigPb.ModuleInfo moduleInfo = decoded.getInfo().getExtension(ConfigPb.ModuleInfo.module);
		assertEquals(ConfigPb.ModuleType.ANALOG, moduleInfo.getType());
		assertEquals("2.1", moduleInfo.getExtension(SrwModulePb.SrwModuleInfo.srw).getSecondaryFwVersion());
		AnalogPb.AnalogModuleSettings analog = decoded.getSettings().getExtension(ConfigPb.ModuleSettings.module).getExtension(AnalogPb.AnalogModuleSettings.analog);
		assertEquals(AnalogPb.AnalogModuleSettings.ExcitationType.EXCITATION_ON_WITH_WARM_UP, analog.getExcitationType());
		assertEquals(500, analog.getExcitationWarmUpTimeInMS());
		assertEquals(RelayPb.RelayState.RELAY_CLOSED, decoded.getSettings().getExtension(ConfigPb.SensorSettings.sensor)
				.getExtension(RelayPb.RelaySensorSettings.relay).getPowerOnState());
		// record() builds a new, equal message, so this compares the whole decoded record,
		// extensions included.
		assertEquals(record(), decoded);
	}

	/** Rule: null gives null both ways; bytes that do not parse end in OnsetProtoException. */
	@Test
	public void nullAndTruncatedInput() {
		assertNull(processor.encode(null));
		assertNull(processor.decode(null));
		byte[] bytes = (byte[]) processor.encode(record());
		try {
			// The first three bytes of the encoded record do not form a complete message, so
			// parsing fails inside decode.
			processor.decode(Arrays.copyOf(bytes, 3));
			fail("truncated bytes decoded");
		} catch (OnsetProtoException ope) {
			// decode keeps the protobuf parse error as the cause of the exception it throws.
			assertTrue(ope.getCause() instanceof InvalidProtocolBufferException);
		}
	}
}
