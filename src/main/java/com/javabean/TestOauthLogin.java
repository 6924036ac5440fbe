package com.javabean;

import com.garretix.parameter.Shared;
import com.garretix.util.GetPostUtil;

import org.json.JSONObject;

/**
 * Gets an access token from the plug cloud: posts the account's phone and password as JSON, like the
 * other calls to that cloud, and reads access_token from the reply. Blocking, for worker threads;
 * null when the cloud refuses the account or cannot be reached.
 */
public class TestOauthLogin {
	public static String getAccessToken(String phone, String password) {
		try {
			JSONObject json = new JSONObject();
			json.put("phone", phone);
			json.put("password", password);
			String reply = GetPostUtil.sendPost(Shared.XIAOK + "/KOAuthDemeter/User/getAccessToken", json);
			return new JSONObject(reply).optString("access_token", null);
		} catch (Exception e) {
			return null;
		}
	}
}
