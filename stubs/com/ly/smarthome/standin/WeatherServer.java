/*
 * Stand-in for the weather service (Shared.WEATHER, part of the stand-in program, see StandIns):
 * GET /9-5?lat=..&lng=.. answers the current weather and air report of the nearest place in
 * stubs/places.txt within half a degree, and 找不到地区! for a location no place is near. The
 * picture link points here too, where no picture is served (the app shows none then).
 */
package com.ly.smarthome.standin;

import com.garretix.parameter.Shared;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public class WeatherServer {
	/** How far (in degrees of latitude and longitude) a location may be from a known place. */
	private static final double NEAR = 0.5;

	static void install() throws IOException {
		final List<String[]> places = StandIns.data("places.txt");
		StandIns.http(Shared.WEATHER, "/9-5", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				double lat = Double.parseDouble(param(query, "lat"));
				double lng = Double.parseDouble(param(query, "lng"));
				String[] found = null;
				double best = NEAR;
				for (String[] p : places) {
					double d = Math.max(Math.abs(Double.parseDouble(p[0]) - lat), Math.abs(Double.parseDouble(p[1]) - lng));
					if (d <= best) {
						best = d;
						found = p;
					}
				}
				if (found == null) {
					return "{\"showapi_res_code\":0,\"showapi_res_body\":{\"ret_code\":-1,\"remark\":\"找不到地区!\"}}";
				}
				JSONObject aqi = new JSONObject().put("area", found[2]).put("quality", found[3]).put("pm2_5", found[4]);
				JSONObject now = new JSONObject().put("aqiDetail", aqi).put("weather", found[5]).put("temperature", found[6])
						.put("weather_pic", Shared.WEATHER + "/weather_pic/" + places.indexOf(found) + ".png");
				return new JSONObject().put("showapi_res_code", 0).put("showapi_res_body", new JSONObject().put("now", now)).toString();
			}
		});
	}

	private static String param(String query, String name) throws IOException {
		for (String kv : query.split("&")) {
			if (kv.startsWith(name + "=")) {
				return java.net.URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}
}
