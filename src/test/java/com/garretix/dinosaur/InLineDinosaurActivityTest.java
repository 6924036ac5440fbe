/*
 * Exercises the fresh-air screen that keeps a list of named units. addDevice fills the name and
 * MAC dialog, the list is stored in the din_dev preferences as underscore-prefixed strings, and a
 * spinner picks the unit. Mode and speed buttons open confirm dialogs whose commands land in the
 * unit's int pair in FreshAirUnits.cloud (index 0 speed, index 1 mode). Refresh reads the pair
 * back, and the mode and speed labels are compared as text. ok and confirm press the positive
 * button, then idle the main looper so its listener runs before the test continues.
 */
package com.garretix.dinosaur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.FreshAirUnits;
import com.ly.smarthome.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InLineDinosaurActivityTest {
	private InLineDinosaurActivity screen;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
	}

	@Test
	public void addedUnitShowsItsStateTakesModeAndSpeedAndReadsThemBack() throws Exception {
		screen = Robolectric.buildActivity(InLineDinosaurActivity.class).setup().get();
		addDevice("客厅", "A1B2C3D4E5F6");
		Wait.forToast("刷新成功");
		assertEquals("已关机", text(R.id.show_mode_state));

		screen.findViewById(R.id.btn_hunfeng_state).performClick();
		confirm();
		waitForLabels("混风", "中速");
		// Mixed mode at medium speed is stored as {2, 4}; the high-speed pick below changes only
		// index 0, to 3.
		assertArrayEquals(new int[] { 2, 4 }, FreshAirUnits.cloud.get("A1B2C3D4E5F6"));

		screen.findViewById(R.id.btn_speed).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gs).performClick();
		ok((AlertDialog) ShadowDialog.getLatestDialog());
		waitForLabels("混风", "高速");
		assertArrayEquals(new int[] { 3, 4 }, FreshAirUnits.cloud.get("A1B2C3D4E5F6"));

		// a new visit reads the unit's state back from the cloud
		screen = Robolectric.buildActivity(InLineDinosaurActivity.class).setup().get();
		waitForLabels("混风", "高速");
	}

	@Test
	public void deviceDialogChecksAndDeviceListAddDelete() throws Exception {
		screen = Robolectric.buildActivity(InLineDinosaurActivity.class).setup().get();
		screen.findViewById(R.id.refresh).performClick();
		Wait.forToast("请添加设备");
		addDevice("客厅", "");
		Wait.forToast("配置失败，mac地址不能未空");
		addDevice("", "A1B2C3D4E5F6");
		Wait.forToast("配置失败，设备名称不能未空");
		addDevice("客厅", "A1B2C3D4E5F");
		Wait.forToast("配置失败，mac格式错误");
		// After only rejected adds, the device spinner stays invisible.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.sp_dev_name).getVisibility());

		addDevice("客厅", "A1B2C3D4E5F6");
		addDevice("卧室", "A1B2C3D4E5F7");
		SharedPreferences prefs = screen.getSharedPreferences("din_dev", 0);
		// Each name and MAC is appended with a leading underscore, so two adds give "_客厅_卧室".
		assertEquals("_客厅_卧室", prefs.getString("dev_name", ""));
		assertEquals("_A1B2C3D4E5F6_A1B2C3D4E5F7", prefs.getString("dev_mac", ""));

		screen.findViewById(R.id.din_set).performClick();
		AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
		((ListView) delete.findViewById(R.id.listview_mac)).setItemChecked(1, true);
		ok(delete);
		assertEquals("_客厅", prefs.getString("dev_name", ""));
		assertEquals("_A1B2C3D4E5F6", prefs.getString("dev_mac", ""));
		assertEquals(1, ((Spinner) screen.findViewById(R.id.sp_dev_name)).getCount());
		// a name that begins with another's stays whole
		addDevice("客厅北", "A1B2C3D4E5F7");
		screen.findViewById(R.id.din_set).performClick();
		ok((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("_客厅北", prefs.getString("dev_name", ""));
		assertEquals("_A1B2C3D4E5F7", prefs.getString("dev_mac", ""));

		screen.findViewById(R.id.din_set).performClick();
		ok((AlertDialog) ShadowDialog.getLatestDialog());
		// Deleting the last entry leaves empty strings; a further delete reports there is nothing
		// to remove.
		assertEquals("", prefs.getString("dev_mac", ""));
		screen.findViewById(R.id.din_set).performClick();
		ok((AlertDialog) ShadowDialog.getLatestDialog());
		Wait.until(new Callable<Boolean>() { // a late 刷新成功 of the earlier picks may follow it
			public Boolean call() {
				return ShadowToast.showedToast("当前没有可删的设备");
			}
		});
	}

	@Test
	public void statusStringsSetTheLabelsAndSpeedFollowsTheMode() throws Exception {
		int[] unit = FreshAirUnits.cloud.get("A1B2C3D4E5F7");
		set(unit, 160, 0);
		screen = Robolectric.buildActivity(InLineDinosaurActivity.class).setup().get();
		addDevice("卧室", "A1B2C3D4E5F7");
		Wait.forToast("正在处理，稍后刷新");

		set(unit, 1, 3);
		refresh();
		waitForLabels("睡眠", "低速");
		speed(R.id.btn_ds);
		Wait.forToast("睡眠模式，不可调速");

		set(unit, 3, 0);
		refresh();
		waitForLabels("全自动", "高速");
		speed(R.id.btn_ds);
		Wait.forToast("自动模式，不可调速");

		set(unit, 2, 1);
		refresh();
		waitForLabels("净化", "中速");
		speed(0);
		Wait.forToast("没选择风速，操作无效");
		screen.findViewById(R.id.btn_hunfeng_state).performClick(); // a mode change called off
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		speed(R.id.btn_ds);
		waitForLabels("净化", "低速");
		assertArrayEquals(new int[] { 1, 1 }, unit);
	}

	@Test
	public void unknownUnitIsOfflineAndNoDeviceIsRefused() throws Exception {
		screen = Robolectric.buildActivity(InLineDinosaurActivity.class).setup().get();
		screen.findViewById(R.id.btn_xinfeng_state).performClick();
		confirm();
		Wait.forToast("请配置恐龙一号");

		addDevice("阳台", "FFFFFFFFFFFF");
		// The cloud map does not know this ID, so the unit is offline. The toast is reset so the
		// second offline toast is shown to come from the mode command.
		Wait.forToast("设备不在线");
		ShadowToast.reset();
		screen.findViewById(R.id.btn_xinfeng_state).performClick();
		confirm();
		Wait.forToast("设备不在线");
		// No mode label is filled for an offline unit.
		assertEquals("", text(R.id.show_mode_state));
	}

	private void addDevice(String name, String mac) {
		screen.findViewById(R.id.btn_pz).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.put_dinosaur_name)).setText(name);
		((EditText) dialog.findViewById(R.id.put_dinosaur_mac)).setText(mac);
		ok(dialog);
	}

	private void speed(int button) {
		screen.findViewById(R.id.btn_speed).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// A button of 0 means pressing OK without picking a speed, which the screen refuses with a
		// toast.
		if (button != 0) {
			dialog.findViewById(button).performClick();
		}
		ok(dialog);
	}

	private void refresh() {
		// Clears recorded toasts so an earlier one cannot satisfy the next check.
		ShadowToast.reset();
		screen.findViewById(R.id.refresh).performClick();
	}

	private static void set(int[] unit, int speed, int mode) {
		// Both fields change under the array's lock, so a reader holding the same lock sees both
		// new values together.
		synchronized (unit) {
			unit[0] = speed;
			unit[1] = mode;
		}
	}

	private void confirm() {
		ok(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Presses the dialog's positive button; its listener runs on the main looper. */
	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForLabels(final String mode, final String speed) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return mode.equals(text(R.id.show_mode_state)) && speed.equals(text(R.id.show_speed));
			}
		});
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
