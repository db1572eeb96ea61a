/*
 * Turns a module config record reported by a station into a DeviceModules entity on the
 * deployment's device, creating, reactivating or updating it as needed. moduleConfigProto2Pojo
 * matches the record by serial number, resolves the Modules row through getModuleId and
 * ModulesFacade, copies identity and firmware fields, and records OBUS, analog and wireless
 * modules in the caller's uid map. Unless the module is a re-add without forceFullCopy, or user
 * settings are pending, it then copies excitation settings and hands logging config to
 * LoggingConfigConverter. Module additions are logged as events whose time comes from the record
 * when it passes a threshold, and from the clock otherwise.
 */
package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceModuleIntervals;
import com.quanora.aurora.entity.DeviceModules;
import com.quanora.aurora.entity.Modules;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.aurora.entity.manager.ModulesFacade;
import com.quanora.aurora.util.devicemodules.DeviceModuleUtilities;
import com.quanora.aurora.util.event.EventUtilities;
import com.quanora.payload.proto.AnalogPb;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.SrwModulePb;
import com.quanora.util.datatype.ByteUtilities;
import com.quanora.util.date.DateUtilities;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.persistence.NoResultException;

import org.apache.log4j.Logger;

public class ModuleConfigConverter extends Converter {

	public ModuleConfigConverter(Logger logWriter) {
		super(logWriter);
	}
	
	/**
     * @param forceFullCopy if module is being re-added, it won't take user's settings, instead pull them from station
	 * @return the device module built from the config record, or null if the module is missing or deleted
	 */
	public DeviceModules moduleConfigProto2Pojo(ConfigPb.ConfigRecord configRecord,
			ConfigPb.ModuleInfo moduleInfo, ConfigPb.ModuleSettings moduleSettings, 
			Deployments deployment, HashMap<Integer, DeviceModules> moduleUidMap,
                                                boolean hasUserSettingsPending, boolean forceFullCopy) {		
		
		// Missing or deleted modules yield null before any lookup, so the stored row is neither
		// updated nor deactivated here.
		if(configRecord.getStatus() == ConfigPb.ComponentStatus.MISSING ||
				configRecord.getStatus() == ConfigPb.ComponentStatus.DELETED)
			// module doesn't exist anymore, we leave it in db for now
			return null;
		
		boolean found = false;
		DeviceModules deviceModule = null;
		ConfigPb.ComponentInfo componentInfo = configRecord.getInfo();
		
		// looking for module with this serial number
		for(DeviceModules dm : deployment.getDeviceId().getDeviceModulesCollection()) {
			// The first module on the device with the same serial number is reused; the match
			// ignores uid, which is reconciled below.
			if(dm.getSerialNumber().equals(configRecord.getInfo().getSerialNumber())) {
				deviceModule = dm;
				found = true;
				break;
			}
		}
        boolean isReactivation = false;
		// Three cases follow. No match builds a fresh entity that is only attached to the device
		// further down. A match with stored uid -1 is a re-add. Any other uid mismatch is logged
		// and overwritten. Example: stored uid -1 and record uid 7 set isReactivation, reactivate
		// every interval and log an addition event now, so the block for new modules later does
		// not log it again.
		if(!found) {
			// didn't find, this is a new module
			deviceModule = new DeviceModules();
		} else if(deviceModule.getUid() != configRecord.getUid()) {

            getLogWriter().info("deviceModule UID mistmatch -- deviceModule " + deviceModule.getUid() + 
                    "; configRecord " + configRecord.getUid());

			if(deviceModule.getUid() == -1) { 
                isReactivation = true;
                deviceModule.setNotifyDeviceOfChange(true);
                for(DeviceModuleIntervals deviceModuleInterval: deviceModule.getDeviceModuleIntervalsCollection())
                    deviceModuleInterval.setIsActive(true);
                logModuleAdditionEvent(configRecord, deviceModule, deployment);
            } else { // UIDs don't match
				getLogWriter().error("DeviceModule is active, but UIDs do not match: " + 
						deviceModule.getSerialNumber() + ", " + 
						deviceModule.getUid() + "!=" + configRecord.getUid());
				getLogWriter().error("Updating DB to use config record's uid for now. "+configRecord.getUid());
				// The record's uid wins here. It is set again after the Modules lookup, but this
				// assignment also holds if that lookup fails.
				deviceModule.setUid(configRecord.getUid());
			}
		}

		// Types without a mapping give -1. If findById then throws NoResultException, the catch
		// below logs it and everything after the lookup is skipped, so a new entity comes back
		// unattached to the device and absent from the uid map.
		int moduleId = getModuleId(moduleInfo);
		ModulesFacade modulesFacade = new ModulesFacade();
		try {
			Modules module = modulesFacade.findById(moduleId);			
			deviceModule.setUid(configRecord.getUid());
			deviceModule.setIsActive(true);
			deviceModule.setSerialNumber(componentInfo.getSerialNumber());
			deviceModule.setModuleId(module);
			deviceModule.setDeviceId(deployment.getDeviceId());
			deviceModule.setUpdateDate(new Date());
            setSlotNumber(configRecord, deviceModule);
            // Must run before setFirmwareVersion, since it compares the incoming version with the
            // value still stored.
            logFirmwareInfo(configRecord.getInfo(), deviceModule);
			deviceModule.setFirmwareVersion(componentInfo.getComponentFwVersion());

			if(moduleInfo.getType() == ConfigPb.ModuleType.WIRELESS) {
				// Secondary firmware is always taken from the wireless extension. The MAC is
				// written, colon-separated, only when the record carries one, so an absent MAC
				// keeps the stored value.
				SrwModulePb.SrwModuleInfo srwInfo = moduleInfo.getExtension(SrwModulePb.SrwModuleInfo.srw);
				deviceModule.setSecondaryFwVersion(srwInfo.getSecondaryFwVersion());
				if(srwInfo.hasMacAddress()) {
					deviceModule.setMacAddress(ByteUtilities.bytesToHexString(
							srwInfo.getMacAddress().toByteArray(), ':'));
				}
			}
			
			deviceModule.setHardwareVersion(componentInfo.getComponentHwVersion());
			switch(moduleInfo.getType()) {
			case OBUS:
			case ANALOG:
			case WIRELESS:
				// add this to the module map
				moduleUidMap.put(configRecord.getUid(), deviceModule);
				break;
			default:
				break;
			}
			// end the processing for module if it is a re-add
            if(isReactivation)
            {
                // On a re-add the method returns here, after identity and firmware are refreshed
                // but before excitation and logging config are touched, so settings the user
                // queued can still be pushed to the device.
                if(!forceFullCopy)
                {
                    getLogWriter().info("Returning on a module re-add, so user settings can be applied instead of taking default station settings.");
                    return deviceModule;
                }
                else
                {
                    deviceModule.setNotifyDeviceOfChange(false);
                    // This only changes the parameter for the rest of this call. Excitation and
                    // logging config are then copied from the station even if user settings were
                    // pending.
                    hasUserSettingsPending = false;
                    getLogWriter().info("Not returning on a module re-add. ForceFullCopy is set to true.");
                }
            }

            // Only new modules get a creation date, a cleared upgrade flag, a place in the
            // device's collection and an addition event; reactivated ones were logged when
            // detected.
            if(!found) 
			{
				deviceModule.setCreationDate(new Date());
				deviceModule.setUserWantsToUpgrade(false);
				deployment.getDeviceId().getDeviceModulesCollection().add(deviceModule);
                logModuleAdditionEvent(configRecord, deviceModule, deployment);
            }

			// For analog modules, we set the excitation to sensible values, for now
			if(moduleInfo.getType() == ConfigPb.ModuleType.ANALOG && !hasUserSettingsPending) {
				AnalogPb.AnalogModuleSettings analogModuleSettings = 
					moduleSettings.getExtension(AnalogPb.AnalogModuleSettings.analog);
				// On with warm-up takes the station's warm-up time. Any other number leaves the
				// stored values as they are.
				if(analogModuleSettings.getExcitationType().getNumber() == AnalogPb.AnalogModuleSettings.ExcitationType.EXCITATION_OFF_VALUE) {
					deviceModule.setUseExcitation((short)0);
					deviceModule.setExcitationMillis(0);
				} else if(analogModuleSettings.getExcitationType().getNumber() == AnalogPb.AnalogModuleSettings.ExcitationType.EXCITATION_ON_WITH_WARM_UP_VALUE) {
					deviceModule.setUseExcitation((short)1);
					deviceModule.setExcitationMillis(analogModuleSettings.getExcitationWarmUpTimeInMS());
				} else if(analogModuleSettings.getExcitationType().getNumber() == AnalogPb.AnalogModuleSettings.ExcitationType.EXCITATION_ON_VALUE) {
					deviceModule.setUseExcitation((short)1);
					deviceModule.setExcitationMillis(0);
				}
			}

			switch(moduleInfo.getType()) {
			case OBUS:
			case ANALOG:
			case WIRELESS:
				if(!hasUserSettingsPending) {
					// Logging config is copied only for the same three types as the uid map. It is
					// skipped while user settings are pending so they are not overwritten.
					LoggingConfigConverter loggingConfigConverter = new LoggingConfigConverter(logWriter);
					loggingConfigConverter.loggingConfigProto2ModIntPojo(configRecord, deviceModule);
				} else {
					getLogWriter().warn("Not saving logging config for module " + 
							componentInfo.getSerialNumber() + ". It has pending user settings.");
				}
			default:
				break;
			}

		}
		catch (NoResultException nre) {
			getLogWriter().error("Encountered an unsupported module: " + moduleInfo.getType().name());
		}


		// Reached both after success and after an unsupported type; only the early status check
		// returns null.
		return deviceModule;

	}

    private void logFirmwareInfo(ConfigPb.ComponentInfo componentInfo, DeviceModules deviceModule) {

        // Only logs differences; it changes no fields.
        if (componentInfo == null)
            return;

        if(componentInfo.hasComponentFwVersion() 
                && deviceModule.getFirmwareVersion() != null) 
        {
            // Versions are compared as numbers, so "1.50" and "1.5" count as equal, and
            // Double.parseDouble throws NumberFormatException for a non-numeric string. A module
            // without a stored version is skipped, as is every new module.
            double componentFwVersionNumber = Double.parseDouble(componentInfo.getComponentFwVersion());
            double deviceModuleFirmwareVersionNumber = Double.parseDouble(deviceModule.getFirmwareVersion());
            if(componentFwVersionNumber != deviceModuleFirmwareVersionNumber) // note that we can do this since fw is stored as decimal value
            {
                getLogWriter().info(
                        "There is a FW version mismatch. Updating db from " + 
                        deviceModule.getFirmwareVersion() + 
                        " to station reported version of " + componentInfo.getComponentFwVersion());
            }
        }
        // The module info is read again from the component info's extension, independent of the
        // moduleInfo the caller holds.
        ConfigPb.ModuleInfo moduleInfo = componentInfo.getExtension(ConfigPb.ModuleInfo.module);
        if(moduleInfo.getType() == ConfigPb.ModuleType.WIRELESS) 
        {
            SrwModulePb.SrwModuleInfo srwInfo = moduleInfo.getExtension(SrwModulePb.SrwModuleInfo.srw);
            if(srwInfo.hasSecondaryFwVersion() 
                    && deviceModule.getSecondaryFwVersion() != null) 
            {
                double srwFwVersionNumber = Double.parseDouble(srwInfo.getSecondaryFwVersion());
                double deviceModuleSecFwVersionNumber = Double.parseDouble(deviceModule.getSecondaryFwVersion());
                if(srwFwVersionNumber != deviceModuleSecFwVersionNumber) {
                    getLogWriter().info(
                            "There is an SRW secondary FW version mismatch. Updating db from " + 
                            deviceModule.getSecondaryFwVersion() + 
                            " to station reported version of " + srwInfo.getSecondaryFwVersion());
                }
            }

        }

    }

    private void logModuleAdditionEvent(ConfigPb.ConfigRecord configRecord, 
            DeviceModules deviceModule, Deployments deployment) 
    {
        long eventTime;
        // A record with no time, or with a time at or below 400000000, makes the event use the
        // current clock instead.
        if(configRecord.hasTime() && configRecord.getTime() > 400000000L)
            eventTime = DateUtilities.convertSecsSince2000ToMillisSince1970(configRecord.getTime());
        else
            eventTime = Calendar.getInstance().getTimeInMillis();

        EventUtilities.log(EventUtilities.EventType.MODULE_ADDED,
                DeviceModuleUtilities.conditionLabel(deviceModule, true),
                deployment,
                eventTime);
    }

    private void setSlotNumber(ConfigPb.ConfigRecord configRecord, DeviceModules deviceModule) {

        // Without a physical location the slot is left as stored, which for a new module means
        // unset. The int is narrowed to short, so values outside -32768..32767 wrap.
        if(configRecord.hasInfo() && configRecord.getInfo().hasComponentPhysicalLocation())
        {
            short slotNum = (short)configRecord.getInfo().getComponentPhysicalLocation();
            getLogWriter().debug("Setting slot number to: " + slotNum);
            deviceModule.setSlotNumber(slotNum);
        }
        else
        {
            getLogWriter().error("Component physical location (slot number) is not available " +
                    "in module config record.");
        }
    }

    private int getModuleId(ConfigPb.ModuleInfo moduleInfo) {
		
        // -1 is returned for MODBUS, SDI12, UNKNOWN, WIRELESS_NODE and any type not listed; each
        // branch also logs the type at info level.
        int moduleId = -1;

		if(moduleInfo.getType() == ConfigPb.ModuleType.MODBUS) {
			// handle Modbus
			logWriter.info("ConfigType is MODBUS");
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.ANALOG) {	
			// handle Analog
			logWriter.info("ConfigType is ANALOG");
			moduleId = OnsetEntityEnums.ModuleCode.Analog.getId();
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.CELL_MODEM) {
			// handle CellModem
			logWriter.info("ConfigType is CELL_MODEM, setting to GSMUDP in DB.");
			// CELL_MODEM records are stored under the GSM3G module code.
			moduleId = OnsetEntityEnums.ModuleCode.GSM3G.getId();
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.ETHERNET_MODULE) {
			// handle Ethernet Module
			logWriter.info("ConfigType is ETHERNET_MODULE");
			moduleId = OnsetEntityEnums.ModuleCode.Ethernet.getId();
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.LCD) {
			// handle LCD
			logWriter.info("ConfigType is LCD");
            moduleId = OnsetEntityEnums.ModuleCode.LCD.getId();
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.OBUS) {
			// handle OBus
			logWriter.info("ConfigType is OBUS");
            moduleId = OnsetEntityEnums.ModuleCode.OBUS.getId();
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.RELAY) {
			// handle Relay
			logWriter.info("ConfigType is RELAY");
            moduleId = OnsetEntityEnums.ModuleCode.Relay.getId();
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.SDI12) {
			// handle SDI-12
			logWriter.info("ConfigType is SDI12");
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.UNKNOWN) {
			// handle Unknown
			logWriter.info("ConfigType is UNKNOWN");
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.WIFI_MODULE) {
			// handle WiFi Module
			logWriter.info("ConfigType is WIFI_MODULE");
            moduleId = OnsetEntityEnums.ModuleCode.WiFi.getId();
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.WIRELESS) {
			// handle wireless
			logWriter.info("ConfigType is WIRELESS");
			moduleId = OnsetEntityEnums.ModuleCode.WIRELESS.getId();
		} else if(moduleInfo.getType() == ConfigPb.ModuleType.WIRELESS_NODE) {
			// handle Wireless Node
			logWriter.info("ConfigType is WIRELESS_NODE");
		}

        return moduleId;
	}


}
