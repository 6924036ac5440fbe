/*
 * Asks ConnectivityManager for the active network; null means there is none, and both checks then
 * return false. isWifi also requires the Wi-Fi type, while GetwifiSSID reads WifiManager instead.
 */
package com.garretix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtil {
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The connected Wi-Fi's name without quotes, or "" when there is none. */
	public static String GetwifiSSID(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// The platform reports WifiManager.UNKNOWN_SSID when no network name is available.
		if (info == null || info.getSSID() == null || info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
			return "";
		}
		// The platform wraps names it can decode in double quotes; for example "Home" becomes
		// Home.
		return info.getSSID().replace("\"", "");
	}
}
