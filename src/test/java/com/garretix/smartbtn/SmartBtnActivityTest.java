/*
 * Robolectric tests of Smart_btn_activity, the device list with three channel checkboxes and
 * restart, restore and delete buttons. addDevice inserts devices straight into the users table
 * through DBhelper, and the screen is built afterwards so it loads them. The effects of commands
 * are read from the switches and restarts maps of SmartSwitches. confirm accepts the latest alert
 * dialog, and idle or Wait runs the main looper so toasts and replies become visible.
 */
package com.garretix.smartbtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.SmartSwitches;
import com.ly.smarthome.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SmartBtnActivityTest {
	/**
	 * The MAC the tests expect SmartSwitches to answer for; the other MAC used below is expected
	 * to be reported offline.
	 */
	static final String SWITCH = "5ccf7f000001";
	private Smart_btn_activity screen;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
	}

	@Test
	public void leftBoxSwitchesTheChannelAndTappingTheDeviceReadsItBack() throws Exception {
		addDevice("客厅", SWITCH);
		screen = Robolectric.buildActivity(Smart_btn_activity.class).setup().get();
		assertEquals(1, list().getCount());
		// Checking a box sends a command. The stored channel state is a char array: index 0 is
		// left, 1 center and 2 right.
		box(R.id.checkbox_left).performClick();
		Wait.forToast("发送成功");
		assertEquals('1', SmartSwitches.switches.get(SWITCH)[0]);

		// A freshly built screen starts with the box unchecked; only tapping the list row reads
		// the device state back and checks it.
		screen = Robolectric.buildActivity(Smart_btn_activity.class).setup().get();
		assertFalse(box(R.id.checkbox_left).isChecked());
		// Baseline number of shown dialogs, compared again after the read state has been applied
		// to the boxes.
		int dialogs = ShadowDialog.getShownDialogs().size();
		shadowOf(list()).performItemClick(0);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return box(R.id.checkbox_left).isChecked();
			}
		});
		// The center box must mirror index 1 of the device state, whether that is '1' or not.
		assertEquals(SmartSwitches.switches.get(SWITCH)[1] == '1', box(R.id.checkbox_center).isChecked());
		// showing the read state sends no command
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void restartRestoreAndDeleteActOnTheCheckedDevice() throws Exception {
		addDevice("卧室", "5ccf7f0000ff");
		addDevice("客厅", SWITCH);
		screen = Robolectric.buildActivity(Smart_btn_activity.class).setup().get();
		// Row 1 is the second device inserted, so every command below must go to it and not to the
		// first row.
		list().setItemChecked(1, true);
		box(R.id.checkbox_right).performClick();
		Wait.forToast("发送成功");
		assertEquals('1', SmartSwitches.switches.get(SWITCH)[2]);
		// Toasts are reset between commands, so each Wait.forToast waits for a new success toast
		// instead of matching the previous one.
		ShadowToast.reset();
		screen.findViewById(R.id.Restore).performClick();
		Wait.forToast("发送成功");
		// Restore sets all three channels to '0'.
		assertEquals("000", new String(SmartSwitches.switches.get(SWITCH)));
		// The restart count may be absent before the first restart, so null counts as zero when
		// the expected value is worked out.
		Integer before = SmartSwitches.restarts.get(SWITCH);
		ShadowToast.reset();
		screen.findViewById(R.id.re_dev).performClick();
		confirm();
		Wait.forToast("发送成功");
		assertEquals(before == null ? 1 : before + 1, (int) SmartSwitches.restarts.get(SWITCH));

		// Delete removes the checked row and leaves only the first device.
		screen.findViewById(R.id.del_dev_btn).performClick();
		confirm();
		assertEquals(1, list().getCount());
		assertEquals("卧室", list().getItemAtPosition(0));
	}

	@Test
	public void noDeviceAndOfflineDevicePaths() throws Exception {
		// With no device stored, the channel box answers with the add-device prompt and the three
		// buttons with the no-device toast. Restart shows it only after its confirmation dialog is
		// accepted, while delete shows it at once.
		screen = Robolectric.buildActivity(Smart_btn_activity.class).setup().get();
		box(R.id.checkbox_left).performClick();
		idle();
		assertEquals("请添加设备", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.Restore).performClick();
		idle();
		assertEquals("当前没有设备", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		screen.findViewById(R.id.del_dev_btn).performClick();
		idle();
		assertEquals("当前没有设备", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		screen.findViewById(R.id.re_dev).performClick();
		confirm();
		assertEquals("当前没有设备", ShadowToast.getTextOfLatestToast());

		// A device SmartSwitches does not answer for gives the offline toast both for the read on
		// tap and for a channel command.
		addDevice("阳台", "5ccf7f0000ff");
		screen = Robolectric.buildActivity(Smart_btn_activity.class).setup().get();
		shadowOf(list()).performItemClick(0);
		Wait.forToast("设备不在线");
		ShadowToast.reset();
		box(R.id.checkbox_left).performClick();
		Wait.forToast("设备不在线");
	}

	/**
	 * Writes a row with the names and mac columns into the users table of the app's own DBhelper
	 * database.
	 */
	static void addDevice(String name, String mac) {
		ContentValues values = new ContentValues();
		values.put("names", name);
		values.put("mac", mac);
		new DBhelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("users", null, values);
	}

	/**
	 * Accepts the latest alert dialog and lets the main looper run the work that follows.
	 */
	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private ListView list() {
		return (ListView) screen.findViewById(R.id.list_dev);
	}

	private CheckBox box(int id) {
		return (CheckBox) screen.findViewById(id);
	}
}
