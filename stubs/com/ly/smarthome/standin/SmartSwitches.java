/*
 * Stand-in for the smart switches (part of the stand-in program, see StandIns): the app's server's
 * switch endpoints (SERVER/wifi/switch.json sets a channel, restarts or restores a switch;
 * SERVER/wifi/switch/<mac> reads its channels) over the switches of stubs/smart_switches.txt, and the
 * smart-config plug on UDP 9876 at Shared.BROADCAST: it decodes the Wi-Fi password from the lengths of
 * the datagrams, answers its MAC to port 65534 of the sender and from then on is a known switch.
 */
package com.ly.smarthome.standin;

import com.garretix.parameter.Shared;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmartSwitches {
	/** Channel states of each known switch by MAC: three characters, left, center, right, '1' on. */
	public static final Map<String, char[]> switches = new LinkedHashMap<String, char[]>();
	/** How often each switch was restarted. */
	public static final Map<String, Integer> restarts = new LinkedHashMap<String, Integer>();
	/** The plug's MAC (kind "plug" in the data file), and the Wi-Fi password it last decoded. */
	public static String plugMac;
	public static volatile String password;

	private static final List<Integer> nibbles = new ArrayList<Integer>();
	private static final Map<Integer, byte[]> packs = new LinkedHashMap<Integer, byte[]>();

	static void install() throws IOException {
		for (String[] row : StandIns.data("smart_switches.txt")) {
			if (row[1].equals("plug")) {
				plugMac = row[0];
			} else {
				switches.put(row[0], "000".toCharArray());
			}
		}
		StandIns.http(Shared.SERVER, "/wifi/switch.json", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				JSONObject req = new JSONObject(body);
				String mac = req.optString("mac");
				synchronized (switches) {
					char[] channels = switches.get(mac);
					if (channels == null) {
						return "设备不在线";
					}
					String ctrl = req.optString("ctrlcode");
					if (req.optString("mode").equals("1") && ctrl.matches("[123]_[01]")) {
						channels[ctrl.charAt(0) - '1'] = ctrl.charAt(2);
					} else if (req.optString("function").equals("2")) {
						restarts.put(mac, restarts.containsKey(mac) ? restarts.get(mac) + 1 : 1);
					} else if (req.optString("function").equals("4")) {
						switches.put(mac, "000".toCharArray());
					} else {
						return "{\"reason\":\"unknown command\"}";
					}
				}
				return "{\"reason\":\"success\"}";
			}
		});
		StandIns.http(Shared.SERVER, "/wifi/switch/", new StandIns.Route() {
			public String answer(String method, String path, String query, String body) throws Exception {
				synchronized (switches) {
					char[] channels = switches.get(path);
					if (channels == null) {
						return "设备不在线";
					}
					return new JSONObject().put("result", "success").put("reason", "" + channels[0] + channels[1]).toString();
				}
			}
		});
		StandIns.udp(Shared.BROADCAST, 9876, new StandIns.Datagrams() {
			public void received(DatagramSocket socket, DatagramPacket packet) throws IOException {
				String mac = heard(packet.getLength());
				if (mac != null) {
					byte[] reply = mac.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), 65534));
				}
			}
		});
	}

	/**
	 * One datagram of the set-up: a 1-byte datagram is a pause between packs; otherwise its length
	 * less 2 is a nibble, high first. A pack is [sign*16 + packs-1, index*16 + size, size bytes, CRC-8].
	 * Returns the plug's MAC once every pack of the password arrived intact.
	 */
	private static synchronized String heard(int length) {
		if (length == 1) {
			nibbles.clear();
			return null;
		}
		nibbles.add(length - 2);
		if (nibbles.size() < 4 || nibbles.size() % 2 != 0 || nibbles.size() / 2 < (nibbles.get(3) & 0xf) + 3) {
			return null;
		}
		byte[] pack = new byte[nibbles.size() / 2];
		for (int i = 0; i < pack.length; i++) {
			pack[i] = (byte) (nibbles.get(2 * i) << 4 | nibbles.get(2 * i + 1));
		}
		nibbles.clear();
		if (crc8(pack, pack.length - 1) != (pack[pack.length - 1] & 0xff)) {
			return null;
		}
		int sum = (pack[0] & 0xf) + 1;
		packs.put((pack[1] >> 4) & 0xf, pack);
		if (packs.size() < sum) {
			return null;
		}
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		for (int i = 0; i < sum; i++) {
			byte[] p = packs.get(i);
			if (p == null) {
				return null;
			}
			text.write(p, 2, p.length - 3);
		}
		packs.clear();
		password = new String(text.toByteArray(), StandardCharsets.UTF_8);
		synchronized (switches) {
			if (!switches.containsKey(plugMac)) {
				switches.put(plugMac, "000".toCharArray());
			}
		}
		return plugMac;
	}

	/** CRC-8 as the app's table makes it: least significant bit first, polynomial 0xE0. */
	private static int crc8(byte[] b, int len) {
		int crc = 0;
		for (int i = 0; i < len; i++) {
			crc ^= b[i] & 0xff;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xE0 : crc >> 1;
			}
		}
		return crc;
	}
}
