/*
 * Wraps HttpURLConnection in one private send that all three public calls use. A non-null body
 * makes it a JSON POST and null makes it a GET. Any non-200 status or any exception yields "".
 */
package com.garretix.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for worker threads. Each returns the reply text, or "" on failure.
 */
public class GetPostUtil {
	public static String sendPost(String url, JSONObject json) {
		return send(url, json.toString());
	}

	/**
	 * The mac is appended to url as it is, so url must already end with whatever belongs before
	 * the mac.
	 */
	public static String sendGetswtich(String url, String mac) {
		return send(url + mac, null);
	}

	public static String sendGetUrl(String url) {
		return send(url, null);
	}

	private static String send(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading get five seconds each, so a silent host fails within that
			// time instead of holding the thread.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
