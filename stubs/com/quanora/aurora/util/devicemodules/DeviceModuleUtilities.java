// Stand-in for the web service's DeviceModuleUtilities: module lookup and labels.
package com.quanora.aurora.util.devicemodules;

import com.quanora.aurora.entity.DeviceModules;
import com.quanora.aurora.entity.Devices;

/**
 * Device module helpers.
 */
public class DeviceModuleUtilities {

	/**
	 * A readable label for the module: its serial number.
	 *
	 * @param flag callers pass true; this stand-in does not use it
	 */
	public static String conditionLabel(DeviceModules deviceModule, boolean flag) {
		return deviceModule.getSerialNumber();
	}

	/**
	 * The device's module with the given uid, or null when there is none.
	 */
	public static DeviceModules findRelayModule(Devices device, int parentUid) {
		for (DeviceModules deviceModule : device.getDeviceModulesCollection()) {
			if (Integer.valueOf(parentUid).equals(deviceModule.getUid())) {
				return deviceModule;
			}
		}
		return null;
	}
}
