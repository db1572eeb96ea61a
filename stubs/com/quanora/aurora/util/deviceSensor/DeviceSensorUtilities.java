// Stand-in for the web service's DeviceSensorUtilities: device sensor labels.
package com.quanora.aurora.util.deviceSensor;

import com.quanora.aurora.entity.DeviceSensors;

/**
 * Device sensor helpers.
 */
public class DeviceSensorUtilities {

	/**
	 * The sensor's notes, or dflt when it has none.
	 */
	public static String conditionLabel(DeviceSensors deviceSensor, String dflt) {
		return deviceSensor.getSensorNotes() != null ? deviceSensor.getSensorNotes() : dflt;
	}

	/**
	 * The serial number of the device sensor's sensor.
	 */
	public static String identifierText(DeviceSensors deviceSensor) {
		return deviceSensor.getSensorId().getSerialNumber();
	}
}
