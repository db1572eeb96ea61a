package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.Devices;
import com.quanora.payload.proto.ConfigPb;

import org.apache.log4j.Logger;

/**
 * Contains methods for converting between POJO and Protobuf representations
 * of device configurations.  Device configurations store the serial number,
 * firmware and hardware versions, and Unique ID of a device.
 * <p>
 * Note: We do not check to see if we want these new values here, or anywhere
 * (instead we trust the station and thus push whatever values are given to us
 * down the stack.
 * </p>
 */
public class DeviceConfigConverter extends Converter {

	public DeviceConfigConverter(Logger logWriter) {
		super(logWriter);
	}

	/**
	 * Turn the ConfigRecord Protobuf object into a Device POJO.
	 * @param configRecordProto
	 * @param deviceSettingsProto
	 * @param deploymentPojo
	 * @param hasUserSettingsPending
	 */
	public void deviceConfigProto2Pojo(
		ConfigPb.ConfigRecord configRecordProto, 
		ConfigPb.DeviceSettings deviceSettingsProto, 
		Deployments deploymentPojo, 
		boolean hasUserSettingsPending) throws Exception {
		
		// The deployment must carry a device, since every write below goes through it.
		Devices devicePojo = deploymentPojo.getDeviceId();
		
		// The station's wrap setting and the deployment timestamp are applied only while no user
		// settings are pending; otherwise the deployment keeps its current values.
		if (!hasUserSettingsPending) {
			deploymentPojo.setWrapEnabled(deviceSettingsProto.getWrapEnabled());		
			deploymentPojo.setUpdatedAt(new java.util.Date());
		}
		
		if (configRecordProto.hasInfo() && configRecordProto.getInfo().hasComponentFwVersion()) {
			if (deploymentPojo.getDeviceId().getFirmwareVersion() != null) {
				// Both versions must parse as numbers or parseDouble throws before any device
				// field is written. The comparison is numeric, so "1.10" and "1.1" count as equal.
				if (Double.parseDouble(configRecordProto.getInfo().getComponentFwVersion()) != Double.parseDouble(deploymentPojo.getDeviceId().getFirmwareVersion())) {
					getLogWriter().info("There is a FW version mismatch. Updating db from " + deploymentPojo.getDeviceId().getFirmwareVersion() + " to station reported version of " + configRecordProto.getInfo().getComponentFwVersion());
				}
			}
		}

		// The station's values overwrite the device when the record carries its info; a version
		// mismatch above is only logged.
		if (configRecordProto.hasInfo()) {
			devicePojo.setSerialNumber(configRecordProto.getInfo().getSerialNumber());
			devicePojo.setFirmwareVersion(configRecordProto.getInfo().getComponentFwVersion());
			devicePojo.setHardwareVersion(configRecordProto.getInfo().getComponentHwVersion());
		}
		devicePojo.setUid(configRecordProto.getUid());		
		devicePojo.setUpdatedAt(new java.util.Date());
		
		return;
	}
}
