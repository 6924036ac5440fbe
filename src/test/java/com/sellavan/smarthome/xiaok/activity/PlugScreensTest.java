/*
 * Robolectric tests of the plug screens ShowListActivity, SWActivity and TimerActivity against
 * PlugCloud; the tests read its states and timers maps to confirm what reached the cloud. The
 * @Before method stores an access token in Shared.access_token, so screens opened directly start
 * authorised, and tests that need a missing or refused token overwrite it. ShowListActivity loads
 * the devices of the account whose phone and password are in Shared. A tapped row opens
 * SWActivity, and its timer button opens TimerActivity, each passing the plug id and userid along.
 */
package com.sellavan.smarthome.xiaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garretix.parameter.Shared;
import com.javabean.TestOauthLogin;
import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.PlugCloud;
import com.ly.smarthome.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlugScreensTest {
	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
		// Obtained through TestOauthLogin, so screens built with open() already hold an accepted
		// token.
		Shared.access_token = TestOauthLogin.getAccessToken("13800000000", "YOUR_PASSWORD");
	}

	@Test
	public void listGetsATokenShowsTheAccountsPlugsAndOpensTheTappedOne() throws Exception {
		// An empty token makes the list screen obtain one itself before loading devices.
		Shared.access_token = "";
		ShowListActivity show = Robolectric.buildActivity(ShowListActivity.class).setup().get();
		final ListView list = (ListView) show.findViewById(R.id.list);
		// Rows arrive asynchronously; the account in Shared has three plugs.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("卧室插座", ((com.javabean.Device) list.getAdapter().getItem(1)).getDevice_name());
		// Both the adapter's Device and the row view's name field must show the second plug.
		assertEquals("卧室插座", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent sw = shadowOf(show).getNextStartedActivity();
		assertEquals(SWActivity.class.getName(), sw.getComponent().getClassName());
		assertEquals("K0002", sw.getStringExtra("Kid"));
		assertEquals("YOUR_USER_ID", sw.getStringExtra("userid"));

		// The account comes from the settings.
		String phone = Shared.XIAOK_PHONE, password = Shared.XIAOK_PASSWORD;
		// A second account, restored in finally so later tests keep the usual credentials; its
		// list holds a single plug.
		Shared.XIAOK_PHONE = "13900000000";
		Shared.XIAOK_PASSWORD = "123456";
		try {
			final ListView other = (ListView) Robolectric.buildActivity(ShowListActivity.class).setup().get().findViewById(R.id.list);
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					return other.getAdapter().getCount() == 1;
				}
			});
			assertEquals("书房插座", ((com.javabean.Device) other.getAdapter().getItem(0)).getDevice_name());
		} finally {
			Shared.XIAOK_PHONE = phone;
			Shared.XIAOK_PASSWORD = password;
		}
	}

	@Test
	public void switchShowsThePlugsStateSwitchesItAndOpensTheTimer() throws Exception {
		// The state before the screen loads decides the expected drawable: an open plug shows
		// device_off_btn, any other state device_on_btn.
		final String before = PlugCloud.states.get("K0001");
		SWActivity sw = open(SWActivity.class, "Kid", "K0001");
		final View button = sw.findViewById(R.id.button);
		// The background is set only after the state is fetched; until then it may be null or
		// another drawable, hence the null check.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				int res = button.getBackground() == null ? 0 : shadowOf(button.getBackground()).getCreatedFromResId();
				return res == R.drawable.device_on_btn || res == R.drawable.device_off_btn;
			}
		});
		assertEquals(before.equals("open") ? R.drawable.device_off_btn : R.drawable.device_on_btn,
				shadowOf(button.getBackground()).getCreatedFromResId());
		// The tap must change the plug's state in PlugCloud; the wait ends once it differs from
		// the state before.
		button.performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return !PlugCloud.states.get("K0001").equals(before);
			}
		});
		// The timer screen gets the plug id under the lower-case kid extra, while SWActivity
		// itself reads Kid.
		sw.findViewById(R.id.dingsibutton).performClick();
		Intent timer = shadowOf(sw).getNextStartedActivity();
		assertEquals(TimerActivity.class.getName(), timer.getComponent().getClassName());
		assertEquals("K0001", timer.getStringExtra("kid"));
		assertEquals("YOUR_USER_ID", timer.getStringExtra("userid"));
	}

	@Test
	public void timerWithBothTimesIsSaved() throws Exception {
		TimerActivity timer = open(TimerActivity.class, "kid", "K0002");
		// Picked times are shown zero-padded, so hour 7 and minute 5 appear as 07:05.
		pick(timer, R.id.strdata, 7, 5);
		pick(timer, R.id.enddata, 22, 30);
		assertEquals("开始时间是：07:05", ((TextView) timer.findViewById(R.id.showtext)).getText().toString());
		assertEquals("结束时间是：22:30", ((TextView) timer.findViewById(R.id.showtexts)).getText().toString());
		timer.findViewById(R.id.save).performClick();
		Wait.forToast("定时成功");
		// The saved open and close times carry HH:mm at indices 11 to 15, so only that slice is
		// compared and the part before it is ignored.
		assertEquals("07:05", PlugCloud.timers.get("K0002").getString("openTime").substring(11, 16));
		assertEquals("22:30", PlugCloud.timers.get("K0002").getString("closeTime").substring(11, 16));
	}

	@Test
	public void timerWithoutEndTimeOrTokenIsRefused() throws Exception {
		TimerActivity timer = open(TimerActivity.class, "kid", "K0003");
		// With only a start time picked, saving is refused with the timer-failed toast.
		pick(timer, R.id.strdata, 8, 0);
		timer.findViewById(R.id.save).performClick();
		Wait.forToast("定时失败");
		// An end time is now picked but the token is refused, so the request itself fails and
		// PlugCloud keeps no timer for this plug.
		Shared.access_token = "expired";
		pick(timer, R.id.enddata, 9, 0);
		timer.findViewById(R.id.save).performClick();
		Wait.forToast("定时请求失败");
		assertNull(PlugCloud.timers.get("K0003"));
	}

	@Test
	public void offlinePlugRefusedTokenAndUnreachableCloudAreReported() throws Exception {
		// PlugCloud reports K0003 as offline, and the switch screen says so in a toast.
		open(SWActivity.class, "Kid", "K0003");
		Wait.forToast("小K离线请开启小K");
		// A refused token makes the state read fail, and tapping the button then leaves the plug's
		// state at open.
		Shared.access_token = "expired";
		SWActivity refused = open(SWActivity.class, "Kid", "K0002");
		Wait.forToast("获取小K状态失败");
		refused.findViewById(R.id.button).performClick();
		assertEquals("open", PlugCloud.states.get("K0002"));

		// Shared.XIAOK is pointed at an address the test expects to be unreachable, so the list's
		// token request fails; the old value is restored in finally.
		String cloud = Shared.XIAOK;
		Shared.XIAOK = "http://127.0.0.1:1";
		try {
			Robolectric.buildActivity(ShowListActivity.class).setup();
			Wait.forToast("获得小K权限失败");
		} finally {
			Shared.XIAOK = cloud;
		}
	}

	/**
	 * Builds the screen with the plug id under the given extra name and a fixed userid, the same
	 * extras the list and switch screens pass.
	 */
	private <T extends Activity> T open(Class<T> screen, String kidExtra, String kid) {
		Intent in = new Intent().putExtra(kidExtra, kid).putExtra("userid", "YOUR_USER_ID");
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	/**
	 * Opens the time picker from its button, sets the time and confirms; the positive button's
	 * listener hands the time to the screen and closes the dialog.
	 */
	private void pick(Activity timer, int button, int hour, int minute) {
		timer.findViewById(button).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
	}
}
