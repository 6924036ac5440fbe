/*
 * Holds a device's display name and its kid, both plain strings with getters and setters.
 */
package com.javabean;

public class Device {
	private String device_name;
	private String kid;

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}
}
