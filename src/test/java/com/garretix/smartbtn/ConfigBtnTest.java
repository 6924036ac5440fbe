/*
 * Robolectric tests of adding a smart switch through Config_btn. onWifi fakes the Wi-Fi state on
 * the shadow ConnectivityManager and WifiManager, and submit fills and sends the form of the
 * screen in config. Results are read from toasts via Wait.forToast, from SmartSwitches, from the
 * device list and from UserDal. The cancel test binds UDP port 65534 itself and expects the next
 * set-up to report the address as in use.
 */
package com.garretix.smartbtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.SmartSwitches;
import com.ly.smarthome.standin.StandIns;

import java.net.DatagramSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ConfigBtnTest {
	/**
	 * The Config_btn that submit acts on; every build, in a test or in openAdd, replaces it.
	 */
	private Config_btn config;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
	}

	@Test
	public void newPlugGetsThePasswordAndASecondSetUpIsNotSavedTwice() throws Exception {
		onWifi("HomeNet");
		ActivityController<Smart_btn_activity> list = Robolectric.buildActivity(Smart_btn_activity.class).setup();
		openAdd(list);
		assertEquals("HomeNet", ((TextView) config.findViewById(R.id.show_wifi_name)).getText().toString());

		// A successful set-up finishes the screen, and SmartSwitches.password records the Wi-Fi
		// password the plug received.
		submit("secret88", "书房");
		Wait.forToast("配置成功");
		assertTrue(config.isFinishing());
		assertEquals("secret88", SmartSwitches.password);

		// Pause and resume make the list reload before the second add. The same plug set up again
		// is rejected as just configured, so the list keeps one device named after the first
		// set-up.
		list.pause().resume();
		openAdd(list);
		submit("secret88", "客厅");
		Wait.forToast("此设备刚配置过");
		config.findViewById(R.id.config_btn_back).performClick();
		assertTrue(config.isFinishing());

		list.pause().resume();
		ListView devices = (ListView) list.get().findViewById(R.id.list_dev);
		assertEquals(1, devices.getCount());
		assertEquals("书房", devices.getItemAtPosition(0));
		// The saved row's MAC must be the one SmartSwitches.plugMac holds, read back through
		// UserDal.
		assertEquals(SmartSwitches.plugMac, new UserDal(config).getUser(0, 20).get(0).getMac());
	}

	@Test
	public void checksTheFieldsAndTheWifi() throws Exception {
		// Before onWifi runs in this test, the form shows the connect-to-Wi-Fi prompt instead of a
		// network name.
		config = Robolectric.buildActivity(Config_btn.class).setup().get();
		assertEquals("请连接WIFI网络", ((TextView) config.findViewById(R.id.show_wifi_name)).getText().toString());

		onWifi("HomeNet");
		// Rebuilt so that the new Wi-Fi state is read at creation; each empty field then gets its
		// own toast.
		config = Robolectric.buildActivity(Config_btn.class).setup().get();
		submit("", "书房");
		assertEquals("请输入WIFI密码", ShadowToast.getTextOfLatestToast());
		submit("secret88", "");
		assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelFreesThePortAndAPortInUseIsReported() throws Exception {
		onWifi("HomeNet");
		// Wi-Fi off: nothing is sent, so no plug answers
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		config = Robolectric.buildActivity(Config_btn.class).setup().get();
		submit("secret88", "阳台");
		// Waits until Config_btn.udpSocket is set, so the back key cancels a set-up that already
		// has its socket.
		Wait.until(() -> config.udpSocket != null);
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Config_btn cancelled = config;
		// Binding port 65534 here succeeds only if the cancel released it. Holding it then makes
		// the next set-up report the address in use, not a timeout, and the finally block frees it
		// for later tests.
		DatagramSocket other = new DatagramSocket(65534);
		try {
			config = Robolectric.buildActivity(Config_btn.class).setup().get();
			submit("secret88", "阳台");
			Wait.forToast("地址被占用");
			assertFalse(ShadowToast.showedToast("配置超时"));
			assertFalse(cancelled.isFinishing());
		} finally {
			other.close();
		}
	}

	/**
	 * Taps add on the list screen and builds Config_btn from the intent that tap started, storing
	 * it in config.
	 */
	private void openAdd(ActivityController<Smart_btn_activity> list) {
		list.get().findViewById(R.id.add_smart_btn_btn).performClick();
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		config = Robolectric.buildActivity(Config_btn.class, add).setup().get();
	}

	/**
	 * Fills both fields, taps submit and idles the main looper once, which is enough for the
	 * validation toasts; results that come later still need Wait.
	 */
	private void submit(String password, String name) {
		((EditText) config.findViewById(R.id.edit_wifi_password)).setText(password);
		((EditText) config.findViewById(R.id.edit_dev_name)).setText(name);
		config.findViewById(R.id.submit_dev).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Makes the app see an active, connected TYPE_WIFI network, Wi-Fi enabled, and connection info
	 * with the given SSID and a fixed BSSID.
	 */
	private static void onWifi(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		shadowOf(wm).setConnectionInfo(info);
	}
}
