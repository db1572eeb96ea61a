/*
 * Converts device intervals between the entity and the protobuf message, where the message holds
 * seconds and the entity holds milliseconds. Reading a message first runs validateDeviceInterval,
 * then copies the amount and maps the interval type through IntervalTypeConverter. A true
 * createOrModify flag builds a complete new record, which needs both amount and type. A false flag
 * builds an update that needs only the amount.
 */
package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.DeploymentIntervals;
import com.quanora.aurora.entity.IntervalTypes;
import com.quanora.payload.exceptions.OnsetInvalidIdentifierException;
import com.quanora.payload.exceptions.OnsetRequiredElementsException;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.converter.util.ConverterUtil;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Contains methods for converting between POJO and Protobuf representations
 * of device intervals.  The POJO will be stored in a collection in Devices.
 * <p>
 * Note: Device intervals are not intended to be granular.  For that, see
 * Device Module Intervals.
 * </p>
 */
public class DeviceIntervalConverter extends Converter {
	
	public DeviceIntervalConverter(Logger logWriter) {
		super(logWriter);
	}
	
	/**
	 * Turn DeviceInterval POJO into a Device Interval Protobuf object.
	 * @param deviceIntervalPojo
	 * @param deviceIntervalProtoBuilder
	 * @return
	 */
	public ConfigPb.Interval.Builder deviceIntervalPojo2DeviceIntervalProto(DeploymentIntervals deviceIntervalPojo, ConfigPb.Interval.Builder deviceIntervalProtoBuilder) {
		// Integer division truncates milliseconds to whole seconds, so 90500 ms goes out as 90.
		deviceIntervalProtoBuilder.setInterval((int)(deviceIntervalPojo.getAmount()/1000));
		deviceIntervalProtoBuilder.setIntervalType(ConverterUtil.determineIntervalType(deviceIntervalPojo.getIntervalTypeId()));
		
		return deviceIntervalProtoBuilder;
	}
	
	/**
	 * Turn DeviceInterval Protobuf object into a Device Interval POJO.
	 * @param deviceIntervalProto
	 * @return
	 */
	public DeploymentIntervals deviceIntervalProto2DeviceIntervalPojo(ConfigPb.Interval deviceIntervalProto, boolean createOrModify) {
		IntervalTypeConverter intTypeConverter = new IntervalTypeConverter(getLogWriter());
		
		DeploymentIntervals deviceIntervalPojo = new DeploymentIntervals();

		if (createOrModify) {
			
			try {
				// Create mode needs both type and amount and throws OnsetRequiredElementsException
				// before any field is set.
				validateDeviceInterval(deviceIntervalProto, true);
			} catch (OnsetRequiredElementsException oree) {
				throw oree;
			}
			
			// Multiplying by a long keeps large second counts from overflowing int, so 300 becomes
			// 300000 ms.
			deviceIntervalPojo.setAmount(deviceIntervalProto.getInterval() * 1000L);
			deviceIntervalPojo.setIsActive(true);
			deviceIntervalPojo.setCreatedAt(new Date());
			deviceIntervalPojo.setCreatedBy(1);
			deviceIntervalPojo.setUpdatedAt(new Date());
			deviceIntervalPojo.setUpdatedBy(1);
			
			// The check is on hasInterval, but validation in create mode already required the type
			// too, so the type is always mapped here.
			if (deviceIntervalProto.hasInterval()) {
				ConfigPb.IntervalType intervalTypeProto = deviceIntervalProto.getIntervalType();
					
				IntervalTypes intervalTypePojo = null;
				try {
					// Only the CALL and LOGGING types map, to "Connection" and "Logging". Any
					// other type throws OnsetInvalidIdentifierException to the caller.
					intervalTypePojo = intTypeConverter.intervalTypeProto2IntervalTypePojo(intervalTypeProto);
				} catch (OnsetInvalidIdentifierException oiie) {
					throw oiie;
				}
				
				deviceIntervalPojo.setIntervalTypeId(intervalTypePojo);				
			}
		} else {
			try {
				// Update mode sets no creation fields or active flag, so the result holds only the
				// changed amount and audit values.
				validateDeviceInterval(deviceIntervalProto, false);
			} catch (OnsetRequiredElementsException oree) {
				throw oree;
			}
			
			deviceIntervalPojo.setAmount(deviceIntervalProto.getInterval() * 1000L);
			deviceIntervalPojo.setUpdatedAt(new Date());
			deviceIntervalPojo.setUpdatedBy(1);
			
			// The type is optional on update, and when it is absent intervalTypeId stays unset.
			if (deviceIntervalProto.hasIntervalType()) {
				ConfigPb.IntervalType intervalTypeProto = deviceIntervalProto.getIntervalType();
					
				IntervalTypes intervalTypePojo = null;
				try {
					intervalTypePojo = intTypeConverter.intervalTypeProto2IntervalTypePojo(intervalTypeProto);
				} catch (OnsetInvalidIdentifierException oiie) {
					throw oiie;
				}
				
				deviceIntervalPojo.setIntervalTypeId(intervalTypePojo);
			}
		}
		
		return deviceIntervalPojo;
	}
	
	/**
	 * Unpack device interval and test its completeness
	 * @param deviceInterval
	 */
	public void validateDeviceInterval(ConfigPb.Interval deviceInterval, boolean createOrModify) {
		// A true flag applies the stricter rule for new intervals.
		if (createOrModify) {
			if (!deviceInterval.hasIntervalType() || !deviceInterval.hasInterval()) {
				throw new OnsetRequiredElementsException("The interval type and amount are required elements of a new device interval.");
			}
		} else {
			if (!deviceInterval.hasInterval()) {
				throw new OnsetRequiredElementsException("The amount is a required element of an updated device interval.");
			}
		}
	}

}
