package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.DeploymentIntervals;
import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceModuleIntervals;
import com.quanora.aurora.entity.DeviceModules;
import com.quanora.aurora.entity.IntervalTypes;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.aurora.entity.manager.IntervalTypesFacade;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.ObusPb;

import java.math.BigInteger;

import org.apache.log4j.Logger;

/**
 * Copies logging settings from a config record into deployment intervals, device module intervals
 * and statistic flags.
 */
public class LoggingConfigConverter extends Converter {
	
	public LoggingConfigConverter(Logger logWriter) {
		super(logWriter);
	}

	/**
	 * Turn config record into deployment intervals POJOs, part of Deployment POJO.
	 * @param configRecordProto
	 * @param deploymentPojo
	 */
	public void loggingConfigProto2DepIntPojo(ConfigPb.ConfigRecord configRecordProto, Deployments deploymentPojo) {		
		/*
		 * For each of the intervals named below, we need to see if the incoming
		 * logging system config specifies an interval for that type.  If it does,
		 * we need to turn that interval into a DeploymentIntervals POJO and associate
		 * it with this Deployment POJO's DeploymentIntervals collection if the DeploymentIntervals
		 * POJO isn't already there.  If there is one, we should update the fields in
		 * it instead.
		 */

		if (configRecordProto.getSettings().getLog().hasSampleInterval()) {
			// Sampling and logging are checked separately; a type absent from the config leaves
			// any existing interval of that type untouched.
			setDeploymentInterval(OnsetEntityEnums.IntervalTypes.SAMPLING.getId(), configRecordProto, deploymentPojo);
		}
		
		if (configRecordProto.getSettings().getLog().hasLoggingInterval()) {
			setDeploymentInterval(OnsetEntityEnums.IntervalTypes.LOGGING.getId(), configRecordProto, deploymentPojo);			
		}
	}
	
	/**
	 * Update the deployment interval of the given type, or create it if missing.
	 * @param intervalId
	 * @param configRecordProto
	 * @param deploymentPojo
	 */
	private void setDeploymentInterval(Integer intervalId, ConfigPb.ConfigRecord configRecordProto, Deployments deploymentPojo) {
		DeploymentIntervals depIntervalPojo = null;
		boolean foundInterval = false;
		
		for (DeploymentIntervals deviceInterval : deploymentPojo.getDeploymentIntervalsCollection()) {
			// The first entry with a matching type id is updated in place. intValue avoids
			// comparing Integer references, and every entry must have an interval type.
			if (deviceInterval.getIntervalTypeId().getId().intValue() == intervalId.intValue()) {
				depIntervalPojo = deviceInterval;
				foundInterval = true;
				break;
			}
		}
		
		// New intervals get creation fields here. Their type and collection membership are set
		// below, after the shared fields.
		if (!foundInterval) {
			depIntervalPojo = new DeploymentIntervals();
			depIntervalPojo.setCreatedAt(new java.util.Date());
			depIntervalPojo.setCreatedBy(1);
		}
		
		depIntervalPojo.setDeploymentId(deploymentPojo);
		depIntervalPojo.setIsActive(true);
		// Sampling takes the sample interval and logging the logging interval, in milliseconds.
		ConfigPb.Interval interval = intervalId.intValue() == OnsetEntityEnums.IntervalTypes.SAMPLING.getId()
				? configRecordProto.getSettings().getLog().getSampleInterval()
				: configRecordProto.getSettings().getLog().getLoggingInterval();
		depIntervalPojo.setAmount(interval.getInterval() * 1000L);
		depIntervalPojo.setNightMode(false);
		depIntervalPojo.setUpdatedAt(new java.util.Date());
		depIntervalPojo.setUpdatedBy(1);
		
		if (!foundInterval) {
			IntervalTypesFacade intervalTypesFacade = new IntervalTypesFacade();
			// The type is loaded by id, so intervalId must match a stored interval type.
			IntervalTypes intervalTypePojo = intervalTypesFacade.findById(intervalId);
			depIntervalPojo.setIntervalTypeId(intervalTypePojo);
			deploymentPojo.getDeploymentIntervalsCollection().add(depIntervalPojo);
		}
		
		return;
	}

	/**
	 * Turn config record into device module intervals part of device modules POJO.
	 * @param configRecordProto
	 * @param deviceModulePojo
	 */
	public void loggingConfigProto2ModIntPojo(ConfigPb.ConfigRecord configRecordProto, DeviceModules deviceModulePojo) {
		/*
		 * For each of the intervals named below, we need to see if the incoming
		 * logging system config specifies an interval for that type.  If it does,
		 * we need to turn that interval into a DeviceModuleIntervals POJO and associate
		 * it with this device module POJO if the DeviceModuleIntervals
		 * POJO isn't already there.  If there is one, we should update the fields in
		 * it instead.
		 */

		if (configRecordProto.getSettings().getLog().hasLoggingInterval()) {
			// Both module intervals are written only when a logging interval is present; a sample
			// interval alone sets neither.
			setModuleInterval(OnsetEntityEnums.IntervalTypes.LOGGING.getId(), configRecordProto, deviceModulePojo);
			setModuleInterval(OnsetEntityEnums.IntervalTypes.SAMPLING.getId(), configRecordProto, deviceModulePojo);
		}
		
		// Without statistics types, every stat flag is cleared to 0.
		if (configRecordProto.getSettings().getLog().hasStatisticsTypes()) {
			configureStatistics(configRecordProto.getSettings().getLog().getStatisticsTypes(), deviceModulePojo);	
		} else {
			deviceModulePojo.setStatMin(0);
			deviceModulePojo.setStatMax(0);
			deviceModulePojo.setStatAvg(0);
			deviceModulePojo.setStatStdDev(0);
		}
	}
		
	/**
	 * Each low bit of stats enables one statistic: 0x01 min, 0x02 max, 0x04 average, 0x08 standard
	 * deviation. E.g. 5 sets min and average, and bits above 0x08 are ignored.
	 */
	private void configureStatistics(int stats, DeviceModules deviceModulePojo) {
		/*
		 * Set the map field (in the deviceModulePojo) for mapping which stat types will be supported.
		 */
		if ((stats & 0x01) == 1) {
			deviceModulePojo.setStatMin(1);
		} else {
			deviceModulePojo.setStatMin(0);
		}

		if ((stats & 0x02) == 2) {
			deviceModulePojo.setStatMax(1);
		} else {
			deviceModulePojo.setStatMax(0);
		}
		
		if ((stats & 0x04) == 4) {
			deviceModulePojo.setStatAvg(1);
		} else {
			deviceModulePojo.setStatAvg(0);
		}
		
		if ((stats & 0x08) == 8) {
			deviceModulePojo.setStatStdDev(1);
		} else {
			deviceModulePojo.setStatStdDev(0);
		}
		
		return;
	}
	
	/*
	 * Sets an interval (LOG, SAMPLING).  If the interval does not already exist for 
	 * the device module, it creates one.
	 * @param intervalId
	 * @param configRecordProto
	 * @param deviceModulePojo
	 */
	private void setModuleInterval(int intervalId, ConfigPb.ConfigRecord configRecordProto, DeviceModules deviceModulePojo) {
		DeviceModuleIntervals deviceModuleIntervalPojo = null;
		boolean createNew = true;
		
		/*
		 * Check for an existing deviceModuleInterval for the device module:
		 */
		if((deviceModulePojo.getDeviceModuleIntervalsCollection() != null) && (deviceModulePojo.getDeviceModuleIntervalsCollection().size() > 0)) {
			for (DeviceModuleIntervals dbInterval: deviceModulePojo.getDeviceModuleIntervalsCollection()) {
				if (dbInterval.getIntervalTypeId().getId() == intervalId) {
					deviceModuleIntervalPojo = dbInterval;
					createNew = false;	
					break;
				}
			}
		}
		
		/*
		 * If we didn't have an existing interval for the device module, create a new one:
		 */
		if (createNew) {
			deviceModuleIntervalPojo = new DeviceModuleIntervals();
			deviceModuleIntervalPojo.setCreatedAt(new java.util.Date());
			deviceModuleIntervalPojo.setCreatedBy(1);
		}
		
		/*
		 * We always set basic stuff:
		 */
		deviceModuleIntervalPojo.setDeviceModuleId(deviceModulePojo);
		deviceModuleIntervalPojo.setIsActive(true);
		
		/*
		 * Get the interval specified for this intervalId (SAMPLING, LOGGING):
		 */
		ConfigPb.ComponentSettings componentSettings = configRecordProto.getSettings();
		// Stays -1 for a sampling interval on a module that is neither OBUS nor Analog.
		BigInteger amount = BigInteger.valueOf(-1);
		
		if (intervalId == OnsetEntityEnums.IntervalTypes.SAMPLING.getId()) {
			/*
			 * The OBUS sampling interval is inside a ModuleSettings extension in the
			 * config record - we have to fish it out of there.  The analog module uses
			 * the sample interval of the log settings:
			 */
			if(deviceModulePojo.getModuleId().getId().intValue() == OnsetEntityEnums.ModuleCode.OBUS.getId()) {
				// A missing extension yields protobuf default values, giving an amount of 0.
				ConfigPb.ModuleSettings moduleSettings = componentSettings.getExtension(ConfigPb.ModuleSettings.module);
				ObusPb.ObusModuleSettings obusModuleSettings = moduleSettings.getExtension(ObusPb.ObusModuleSettings.obus);
				amount = BigInteger.valueOf(obusModuleSettings.getObusSamplingInterval().getInterval() * 1000L);
			} else if(deviceModulePojo.getModuleId().getId().intValue() == OnsetEntityEnums.ModuleCode.Analog.getId()) {
				// Casting to long before multiplying keeps the milliseconds out of int range, e.g.
				// 86400 s becomes 86400000 ms.
				amount = BigInteger.valueOf((long) componentSettings.getLog().getSampleInterval().getInterval() * 1000);
			}
		} else if (intervalId == OnsetEntityEnums.IntervalTypes.LOGGING.getId()) {
			// Seconds to milliseconds, e.g. 600 s becomes 600000.
			amount = BigInteger.valueOf(componentSettings.getLog().getLoggingInterval().getInterval() * 1000L);
		}
		
		/*
		 * Once we have the amount, set it in the device module interval:
		 */
		deviceModuleIntervalPojo.setAmount(amount);

		deviceModuleIntervalPojo.setUpdatedAt(new java.util.Date());
		deviceModuleIntervalPojo.setUpdatedBy(1);
		
		if (createNew) {
			IntervalTypesFacade intervalTypesFacade = new IntervalTypesFacade();
			IntervalTypes intervalTypePojo = intervalTypesFacade.findById(intervalId);
			deviceModuleIntervalPojo.setIntervalTypeId(intervalTypePojo);
			deviceModulePojo.setDeviceModuleInterval(deviceModuleIntervalPojo);
		}
		
		return;
	}

}
