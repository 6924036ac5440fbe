/*
 * Stand-in for the lamps (part of the stand-in program, see StandIns): the lamp controller at
 * Shared.LAN+"18" TCP 1200 (three groups of eight lamps), the two UDP lamp units at Shared.LAN+"2"
 * and Shared.LAN+"3" port 6688 (they record every frame they get) and the lamp panels of the VENDOR
 * cloud (16 switches each; the panels and their switches at start are in stubs/lamppanels.txt).
 */
package com.ly.smarthome.standin;

import com.garretix.parameter.Shared;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Lamps {
	/** The controller's lamps: controller[group][channel] (1-3, 1-8) is 1 on, 0 off. */
	public static final int[][] controller = new int[4][9];
	/** While set, the controller answers every command with this text (a controller in trouble). */
	public static volatile String trouble;
	/** Frames received by the UDP lamp units, by unit address (Shared.LAN+"2", Shared.LAN+"3"). */
	public static final Map<String, List<byte[]>> frames = new ConcurrentHashMap<String, List<byte[]>>();
	/** The VENDOR cloud's lamp panels by MAC: 16 switches, '1' on, '0' off. */
	public static final Map<String, StringBuffer> panels = new ConcurrentHashMap<String, StringBuffer>();

	static void install() throws IOException {
		StandIns.tcp(Shared.LAN + "18", 1200, "FF_SmartHome Lamp Server Ready", new StandIns.Exchange() {
			public String answer(String command) {
				if (trouble != null) {
					return trouble;
				}
				String[] w = command.trim().split("\\s+");
				try {
					int group = Integer.parseInt(w[4]);
					if (w[1].equals("Lamp_Control") && w.length == 7) {
						controller[group][Integer.parseInt(w[5])] = Integer.parseInt(w[6]) == 1 ? 1 : 0;
						return command.trim();
					} else if (w[1].equals("Lamp_DataStatus") && w.length == 5) {
						StringBuilder reply = new StringBuilder(command.trim());
						for (int c = 1; c <= 8; c++) {
							reply.append(' ').append(controller[group][c]);
						}
						return reply.toString();
					}
				} catch (RuntimeException e) {
					// not a lamp command
				}
				return "FF_SmartHome Lamp Server ERROR";
			}
		});

		for (final String unit : new String[] { Shared.LAN + "2", Shared.LAN + "3" }) {
			frames.put(unit, Collections.synchronizedList(new ArrayList<byte[]>()));
			StandIns.udp(unit, 6688, new StandIns.Datagrams() {
				public void received(DatagramSocket socket, DatagramPacket p) {
					frames.get(unit).add(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength()));
				}
			});
		}

		for (String[] row : StandIns.data("lamppanels.txt")) {
			panels.put(row[0], new StringBuffer(row[1]));
		}
		StandIns.http(Shared.VENDOR, "/tycservice/", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				StringBuffer panel = panels.get(path);
				return panel == null ? "设备不在线" : new JSONObject().put("status", panel.toString()).toString();
			}
		});
		StandIns.http(Shared.VENDOR, "/tycservice.json", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				JSONObject req = new JSONObject(body);
				StringBuffer panel = panels.get(req.optString("mac"));
				if (panel == null) {
					return "设备不在线";
				}
				// ctrlcode "n_1" switches switch n (1-16) on, "n_0" off
				String[] code = req.getString("ctrlcode").split("_");
				panel.setCharAt(Integer.parseInt(code[0]) - 1, code[1].equals("1") ? '1' : '0');
				return "{\"reason\":\"success\"}";
			}
		});
	}
}
