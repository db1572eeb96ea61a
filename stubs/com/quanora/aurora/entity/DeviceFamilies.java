// Stand-in for the web service's DeviceFamilies entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A family of devices, such as "Smart Sensor".
 */
public class DeviceFamilies {
	private String deviceFamily;

	public DeviceFamilies() {
	}

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}
}
