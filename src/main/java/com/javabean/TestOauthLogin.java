package com.javabean;

/**
 * Gets an access token from the plug cloud.
 */
public class TestOauthLogin {
	public static String getAccessToken(String phone, String password) {
		return null;
	}
}
