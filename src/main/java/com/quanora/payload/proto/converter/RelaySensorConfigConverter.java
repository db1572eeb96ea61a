/*
 * Applies a relay-sensor config record from a station to a DeviceRelays entry on its parent relay
 * module. relaySensorConfigProto2Pojo finds the module by the record's parent uid and takes the
 * relay number from the serial suffix via readRelayNumber. It then finds or creates the relay,
 * marks it active under the record's uid and places it in the module's collection. A relay re-add
 * returns early unless forceFullCopy is set. Otherwise, when no user settings are pending,
 * setRelayDefaultState copies the power-on state and the label is taken from the record.
 */
package com.quanora.payload.proto.converter;

import com.quanora.aurora.entity.Deployments;
import com.quanora.aurora.entity.DeviceModules;
import com.quanora.aurora.entity.DeviceRelays;
import com.quanora.aurora.util.devicemodules.DeviceModuleUtilities;
import com.quanora.aurora.util.relay.RelayUtilities;
import com.quanora.payload.proto.ConfigPb;
import com.quanora.payload.proto.RelayPb;

import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class RelaySensorConfigConverter extends Converter {

	public RelaySensorConfigConverter(Logger logWriter) 
	{
		super(logWriter);
	}

    /**
     * @param forceFullCopy if relay is being re-added, it won't take user's settings, instead pull them from station
     */
	public void relaySensorConfigProto2Pojo(ConfigPb.ConfigRecord configRecord,
                                            Deployments deployment, boolean hasUserSettingsPending,
                                            boolean forceFullCopy) throws Exception {

        // Only PRESENT records are applied; missing, deleted or other statuses leave stored relays
        // untouched.
        if(configRecord.getStatus() != ConfigPb.ComponentStatus.PRESENT)
            return;

		// The power-on state is read before any lookup because both the re-add path and the
		// default-state copy use it.
		ConfigPb.SensorSettings  sensorSettings = configRecord.getSettings().getExtension(ConfigPb.SensorSettings.sensor);
		RelayPb.RelaySensorSettings relaySensorSettings = 
            sensorSettings.getExtension(RelayPb.RelaySensorSettings.relay);
        RelayPb.RelayState incomingDefaultState = relaySensorSettings.getPowerOnState();
		DeviceModules relayModule = null;
		DeviceRelays relay;
		boolean isNewRelay = false;
		int relayNum = 0;
		
		relayModule = DeviceModuleUtilities.findRelayModule(
				deployment.getDeviceId(), configRecord.getParentUID());

		// With no matching module nothing is stored; only the relay uid is logged.
		if(relayModule == null) 
		{
			getLogWriter().error("Cannot find relay module for relay UID " + 
					configRecord.getUid());
			return;
		}
		
		// Guarantees that the add and remove calls below have a collection to work on.
		if(relayModule.getDeviceRelaysCollection() == null) 
		{
			relayModule.setDeviceRelaysCollection(new ArrayList<DeviceRelays>());
		}

		// Without a serial number relayNum stays 0, so the record is matched against relay number
		// 0.
		if(configRecord.hasInfo() && configRecord.getInfo().hasSerialNumber()) {
			relayNum = readRelayNumber(configRecord.getInfo().getSerialNumber());
		} else {
			getLogWriter().error("Couldn't detect relay number for this relaySensor: " + configRecord);
		}
		
        boolean isReactivation = false;
		relay = RelayUtilities.findRelayByNum(relayNum, relayModule);
		if(relay == null) 
		{
			relay = new DeviceRelays();
			isNewRelay = true;
			relay.setDeviceModuleId(relayModule);
			relay.setRelayNumber(relayNum);
			getLogWriter().debug("Reading config for new relay, uid " + configRecord.getUid());
		} 
        else 
        {
			getLogWriter().debug("Reading config for relay, uid " + configRecord.getUid());
			if(relay.getUid() != configRecord.getUid()) {
				// A stored uid of -1 marks a re-add. The device is flagged for change, and
				// set-on-next is seeded from the stored default state before that default can be
				// replaced. Any other mismatch is only logged; the record's uid is taken below
				// either way.
				if(relay.getUid() == -1) { // relay is added back into active collection
                    isReactivation = true;
                    relay.setNotifyDeviceOfChange(true);
                    syncRelayPowerOnState(relay, incomingDefaultState);
                }
				else // UIDs don't match
					getLogWriter().error("DeviceRelay is active, but UIDs do not match: " + 
						relay.getRelayNumber() + ", " + 
						relay.getUid() + "!=" + configRecord.getUid());
			}
		}
		
		relay.setIsActive(true);
		relay.setUid(configRecord.getUid());
		relay.setUpdatedAt(new Date());
		relay.setUpdatedBy(1);
		
		if(!isNewRelay) 
		{
        	// Swaps the first active relay carrying the record's uid for this object. The null
        	// check guards the unboxing of the Integer uid in the comparison. Since this relay's
        	// uid was just set, the entry found may be the relay itself.
        	for(DeviceRelays deviceRelay : relayModule.getActiveDeviceRelaysCollection()) 
			{
			    if(deviceRelay.getUid() != null && deviceRelay.getUid() == configRecord.getUid()) 
				{
					relayModule.getDeviceRelaysCollection().remove(deviceRelay);
					relayModule.getDeviceRelaysCollection().add(relay);
			        break;
			    }
			}
		}
		else
		{			
			// New relays are added to the full collection and stamped as created.
			relayModule.getDeviceRelaysCollection().add(relay);
            relay.setCreatedAt(new Date());
            relay.setCreatedBy(1);
		}

        if(isReactivation)
        {
            // Re-adds stop here unless forceFullCopy is set, leaving state and label as stored so
            // pending user settings can be pushed.
            if(!forceFullCopy)
            {
                getLogWriter().info("Returning on a sensor re-add, so user settings can be applied instead of taking default station settings.");
                return;
            }
            else
            {
                relay.setNotifyDeviceOfChange(false);
                // Affects only the rest of this call, so the station's state and label are copied
                // below.
                hasUserSettingsPending = false;
                getLogWriter().info("Not returning on a sensor re-add. ForceFullCopy is set to true.");
            }
        }

		if(!hasUserSettingsPending) 
		{
            setRelayDefaultState(configRecord, relay, incomingDefaultState);

			if(configRecord.hasHoboInfo() && configRecord.getHoboInfo().hasLabel()) 
			{
				relay.setLabel(configRecord.getHoboInfo().getLabel());
            }
		} 
        else 
        {
            getLogWriter().warn("Not saving default relay state or relay sensor label relay sensor " + 
                    configRecord.getInfo().getSerialNumber() + 
                    ". It has pending user settings.");
        }
		
	}

    /**
     * Copies the relay's stored default state into set-on-next.
     */
    private void syncRelayPowerOnState(DeviceRelays relay, RelayPb.RelayState incomingDefaultState) {
        relay.setSetRelayOnNextTo(relay.getDefaultRelayState());
    }

    /**
     * Maps RELAY_OPENED to OPEN and RELAY_CLOSED to CLOSED; any other incoming value leaves the
     * stored default unchanged.
     */
    private void setRelayDefaultState(ConfigPb.ConfigRecord configRecord, DeviceRelays relay, RelayPb.RelayState incomingDefaultState) {
        DeviceRelays.RelayState defaultState = null;
        if(incomingDefaultState == RelayPb.RelayState.RELAY_OPENED)
        {
            defaultState = DeviceRelays.RelayState.OPEN;
        }
        else if(incomingDefaultState == RelayPb.RelayState.RELAY_CLOSED)
        {
            defaultState = DeviceRelays.RelayState.CLOSED;
        }

        if(defaultState != null) {
            relay.setEnumDefaultRelayState(defaultState);
            getLogWriter().debug("Setting default relay state to " + defaultState);
        }
    }

    /**
     * Example: "X-3" splits into two parts and yields 3. "X-3-1" has three parts and "X-A" fails
     * to parse, so both log an error and yield 0, as does null.
     */
    private Integer readRelayNumber(String serialNumber) {

        if(serialNumber != null) {
			String[] parsedSn = serialNumber.split("-");
			if(parsedSn.length == 2) {
				try {
					return Integer.valueOf(parsedSn[1]);
				} catch (NumberFormatException e) { }
			}
		}

		logWriter.error("Cannot parse relay serial number: " + serialNumber);
        return 0;

	}

}
