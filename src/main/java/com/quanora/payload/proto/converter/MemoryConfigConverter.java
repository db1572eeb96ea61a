package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Deployments;
import com.quanora.payload.proto.ConfigPb;

import org.apache.log4j.Logger;

/**
 * Contains methods for converting between POJO and Protobuf representations
 * of memory configurations.
 */
public class MemoryConfigConverter extends Converter {
	
	public MemoryConfigConverter(Logger logWriter) {
		super(logWriter);
	}
	
	/**
	 * Turn a MemoryConfig Protobuf object into a device POJO
	 * @param memoryConfigProto
	 * @param deploymentPojo
	 */
	public void memoryConfigProto2Pojo(ConfigPb.MemoryConfig memoryConfigProto, Deployments deploymentPojo) {
		// Overwrites the device's memory size with the reported value, so the deployment must have
		// a device.
		deploymentPojo.getDeviceId().setMemory(memoryConfigProto.getMemorySize());
		return;
	}

}
