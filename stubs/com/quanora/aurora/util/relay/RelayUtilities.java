// Stand-in for the web service's RelayUtilities: relay lookup.
package com.quanora.aurora.util.relay;

import com.quanora.aurora.entity.DeviceModules;
import com.quanora.aurora.entity.DeviceRelays;

/**
 * Relay helpers.
 */
public class RelayUtilities {

	/**
	 * The module's relay with the given relay number, or null when there is none.
	 */
	public static DeviceRelays findRelayByNum(int relayNumber, DeviceModules deviceModule) {
		for (DeviceRelays relay : deviceModule.getDeviceRelaysCollection()) {
			if (Integer.valueOf(relayNumber).equals(relay.getRelayNumber())) {
				return relay;
			}
		}
		return null;
	}
}
