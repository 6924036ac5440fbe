/*
 * Stand-in for the fresh-air units (part of the stand-in program, see StandIns): the device cloud's
 * command endpoint (SERVER /klyhservice.json) and state query (CLOUD /tycservice/<mac>), and the unit
 * on the LAN at Shared.LAN+"16", TCP 1200. Units come from stubs/fresh_air_units.txt (MAC and kind);
 * each keeps its speed and mode (both 0, off, at start) from its last command.
 */
package com.ly.smarthome.standin;

import com.garretix.parameter.Shared;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FreshAirUnits {
	/** Units the cloud knows, by MAC: {speed, mode}. */
	public static final Map<String, int[]> cloud = new LinkedHashMap<String, int[]>();
	/** The unit on the LAN: its MAC and {speed, mode}. */
	public static String lanMac = "";
	public static final int[] lan = new int[2];
	/** Status reads the LAN unit has answered, and, while set, what it answers them (a unit in trouble). */
	public static final AtomicInteger lanReads = new AtomicInteger();
	public static volatile String lanTrouble;

	static void install() throws IOException {
		for (String[] row : StandIns.data("fresh_air_units.txt")) {
			if (row[1].equals("cloud")) {
				cloud.put(row[0], new int[2]);
			} else if (row[1].equals("lan")) {
				lanMac = row[0];
			}
		}
		// A command {klyhId|mac, mode, function, ctrlcode}: ctrlcode "s_m" (by mac) or "ssmm" (by klyhId).
		StandIns.http(Shared.SERVER, "/klyhservice.json", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				JSONObject req = new JSONObject(body);
				boolean byId = req.has("klyhId");
				int[] unit = cloud.get(byId ? req.getString("klyhId") : req.optString("mac"));
				if (unit == null) {
					return reason(byId ? "设备ID不存在" : "设备不在线");
				}
				String code = req.getString("ctrlcode");
				String[] parts = code.contains("_") ? code.split("_")
						: new String[] { code.substring(0, 2), code.substring(2, 4) };
				synchronized (unit) {
					unit[0] = Integer.parseInt(parts[0]);
					unit[1] = Integer.parseInt(parts[1]);
				}
				return reason("success");
			}
		});
		StandIns.http(Shared.CLOUD, "/tycservice/", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				int[] unit = cloud.get(path);
				if (unit == null) {
					return reason("设备不在线");
				}
				synchronized (unit) {
					return new JSONObject().put("status", unit[0] + "_" + unit[1]).toString();
				}
			}
		});
		StandIns.tcp(Shared.LAN + "16", 1200, "FF_SmartHome Dragon Server OK", new StandIns.Exchange() {
			public String answer(String command) {
				String cmd = command.trim();
				synchronized (lan) {
					if (cmd.endsWith("Dragon DataStatus")) {
						lanReads.incrementAndGet();
						return lanTrouble != null ? lanTrouble : "FF_SmartHome DragonStatus is " + lan[0] + " " + lan[1] + " 0";
					}
					String[] words = cmd.split(" ");
					String code = words[words.length - 1];
					if (words.length < 2 || !code.matches("\\d{4}")
							|| !(cmd.contains("Dragon RunMode") || words[0].equals(lanMac))) {
						return "FF_SmartHome Dragon Unknown " + cmd;
					}
					lan[0] = Integer.parseInt(code.substring(0, 2));
					lan[1] = Integer.parseInt(code.substring(2, 4));
					return "FF_SmartHome Dragon RunMode " + code + " OK";
				}
			}
		});
	}

	private static String reason(String reason) throws Exception {
		return new JSONObject().put("reason", reason).toString();
	}
}
