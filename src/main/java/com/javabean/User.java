/*
 * Holds the account fields that MainActivity copies from LoginActivity's extras and saves to the
 * userdb database through xUtils DbUtils. Every field is a String, which is null when that extra
 * was absent.
 */
package com.javabean;

public class User {
	/**
	 * MainActivity deletes rows with this value before saving, so that path keeps at most one row
	 * per userid.
	 */
	private String userid;
	private String username;
	private String userpassword;
	private String useremail;
	private String userbirthday;
	private String userqq;
	private String usertelepone;
	private String useraddress;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpassword() {
		return userpassword;
	}

	public void setUserpassword(String userpassword) {
		this.userpassword = userpassword;
	}

	public String getUseremail() {
		return useremail;
	}

	public void setUseremail(String useremail) {
		this.useremail = useremail;
	}

	public String getUserbirthday() {
		return userbirthday;
	}

	public void setUserbirthday(String userbirthday) {
		this.userbirthday = userbirthday;
	}

	public String getUserqq() {
		return userqq;
	}

	public void setUserqq(String userqq) {
		this.userqq = userqq;
	}

	public String getUsertelepone() {
		return usertelepone;
	}

	public void setUsertelepone(String usertelepone) {
		this.usertelepone = usertelepone;
	}

	public String getUseraddress() {
		return useraddress;
	}

	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}
}
