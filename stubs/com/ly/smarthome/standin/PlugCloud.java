/*
 * Stand-in for the plug cloud at Shared.XIAOK (part of the stand-in program, see StandIns): hands
 * out access tokens for the accounts in stubs/plug-accounts.txt, lists each account's plugs from
 * stubs/plugs.txt, reports and switches their state and takes timer tasks. Every call but the token
 * needs the header "Authorization: Bearer <token>" (401 otherwise); StandIns.Route does not see
 * headers, so this part runs its own server.
 */
package com.ly.smarthome.standin;

import com.garretix.parameter.Shared;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlugCloud {
	/** Each plug's state by kid: open, close or offline. */
	public static final Map<String, String> states = new ConcurrentHashMap<String, String>();
	/** The latest timer task accepted for each plug, by kid. */
	public static final Map<String, JSONObject> timers = new ConcurrentHashMap<String, JSONObject>();
	private static final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> owners = new LinkedHashMap<String, String>();
	private static final Map<String, String> names = new LinkedHashMap<String, String>();

	static void install() throws IOException {
		for (String[] row : StandIns.data("plug-accounts.txt")) {
			passwords.put(row[0], row[1]);
		}
		for (String[] row : StandIns.data("plugs.txt")) {
			owners.put(row[1], row[0]);
			states.put(row[1], row[2]);
			names.put(row[1], row[3]);
		}
		URI uri = URI.create(Shared.XIAOK);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 0);
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String reply;
				int code = 200;
				try {
					reply = answer(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Authorization"),
							new JSONObject(StandIns.read(ex.getRequestBody())));
				} catch (JSONException e) {
					reply = e.toString();
					code = 400;
				}
				if (reply == null) {
					reply = "";
					code = 401;
				}
				byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(code, bytes.length > 0 ? bytes.length : -1);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		};
		for (String action : new String[] { "User/getAccessToken", "User/getKList", "KInfo/getKState", "KControl/doSwitchK",
				"User/setTimerTask" }) {
			server.createContext("/KOAuthDemeter/" + action, handler);
		}
		server.start();
	}

	/** The reply to one call, or null when the account or token is refused. */
	private static String answer(String path, String auth, JSONObject req) throws JSONException {
		if (path.endsWith("/getAccessToken")) {
			String phone = req.optString("phone");
			if (!passwords.containsKey(phone) || !passwords.get(phone).equals(req.optString("password"))) {
				return null;
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, phone);
			return new JSONObject().put("access_token", token).toString();
		}
		String owner = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
		if (owner == null) {
			return null;
		}
		if (path.endsWith("/getKList")) {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> plug : owners.entrySet()) {
				if (plug.getValue().equals(owner)) {
					list.put(new JSONObject().put("device_name", names.get(plug.getKey())).put("kid", plug.getKey()));
				}
			}
			return new JSONObject().put("result", 0).put("datalist", list).toString();
		}
		String kid = req.optString("kid");
		if (!owner.equals(owners.get(kid))) {
			return "{\"result\":1,\"data\":\"no such plug\"}";
		}
		if (path.endsWith("/getKState")) {
			return new JSONObject().put("result", 0).put("data", states.get(kid)).toString();
		}
		if (path.endsWith("/doSwitchK")) {
			String key = req.optString("key");
			if (states.get(kid).equals("offline") || !(key.equals("open") || key.equals("close"))) {
				return "{\"result\":1}";
			}
			states.put(kid, key);
			return "{\"result\":0}";
		}
		if (req.optString("openTime").isEmpty() || req.optString("closeTime").isEmpty()) {
			return "{\"result\":1}";
		}
		timers.put(kid, req);
		return "{\"result\":0}";
	}
}
