/*
 * Stand-in for the app's own server (part of the stand-in program, see StandIns): log-in and
 * register over an in-memory user store seeded from stubs/users.txt, and the version file
 * stubs/appupgrade.json.
 */
package com.ly.smarthome.standin;

import com.garretix.parameter.Shared;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {
	/** Users by name (lower case), each the JSON the log-in answers. */
	public static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** The version file (read from stubs/appupgrade.json at start); a url beginning with "/" is on this server. */
	public static JSONObject upgrade;

	static void install() throws IOException {
		for (String[] row : StandIns.data("users.txt")) {
			add(row[0], row[1]);
		}
		StandIns.http(Shared.SERVER, "/suser.json", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				JSONObject req = new JSONObject(body);
				JSONObject user = users.get(req.optString("fName").toLowerCase());
				return user != null && user.getString("pWord").equals(req.optString("pWord")) ? user.toString() : "null";
			}
		});
		StandIns.http(Shared.SERVER, "/index.json", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				JSONObject req = new JSONObject(body);
				String name = req.optString("fName").toLowerCase();
				if (name.isEmpty() || users.containsKey(name)) {
					return "{\"reason\":\"用户名已经存在\"}";
				}
				return add(name, req.optString("pWord")).toString();
			}
		});
		try {
			upgrade = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("smarthome.stubs", "stubs"), "appupgrade.json")), "UTF-8"));
			if (upgrade.getString("url").startsWith("/")) {
				upgrade.put("url", Shared.SERVER + upgrade.getString("url"));
			}
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
		StandIns.http(Shared.SERVER, "/appupgrade.json", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				return upgrade.toString();
			}
		});
	}

	private static synchronized JSONObject add(String name, String password) {
		JSONObject user = new JSONObject();
		try {
			user.put("id", String.valueOf(users.size() + 1)).put("fName", name).put("pWord", password)
					.put("email", "").put("birthday", "").put("qq", "").put("telephone", name).put("address", "");
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		users.put(name, user);
		return user;
	}
}
