/*
 * Holds one row of the users table as UserDal reads it: the numeric userId, the device's names and
 * its mac.
 */
package com.garretix.smartbtn;

public class Users {
	private Integer userId;
	private String names;
	private String mac;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
