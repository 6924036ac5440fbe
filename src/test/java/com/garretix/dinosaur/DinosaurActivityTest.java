/*
 * Runs the cloud fresh-air unit screen against FreshAirUnits. The unit ID is typed into a dialog,
 * kept in the KLYH_MAC preferences and shown on the next visit. The mode and power buttons each
 * open a confirm dialog whose positive button sends the command, which the tests observe in the
 * unit's int pair in FreshAirUnits.cloud. The LAN screen's tests reuse setMac.
 */
package com.garretix.dinosaur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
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

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DinosaurActivityTest {
	private DinosaurActivity screen;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
	}

	@Test
	public void savedIdSendsModesAndPowerToTheUnit() throws Exception {
		screen = Robolectric.buildActivity(DinosaurActivity.class).setup().get();
		// With no ID saved yet, the screen reports a failed configuration on start and shows the
		// not-configured label.
		Wait.forToast("恐龙一号配置失败");
		assertEquals("未配置", text(R.id.show_mac_txt));
		setMac(screen, "A1B2C3D4E5F8");
		Wait.forToast("配置成功");

		// the next visit finds the saved ID
		screen = Robolectric.buildActivity(DinosaurActivity.class).setup().get();
		assertEquals("A1B2C3D4E5F8", text(R.id.show_mac_txt));
		final int[] unit = FreshAirUnits.cloud.get("A1B2C3D4E5F8");
		mode(R.id.btn_jinghua_state);
		// Index 0 of the unit holds the speed and index 1 the mode; the purify button leaves 3 and
		// 1.
		waitForUnit(unit, 3, 1);
		mode(R.id.dinosaur_power_btn);
		// Power off sets both values to 0.
		waitForUnit(unit, 0, 0);
		// The latest dialog must end up hidden after the power command.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	@Test
	public void idChecksUnknownIdAndNoId() throws Exception {
		screen = Robolectric.buildActivity(DinosaurActivity.class).setup().get();
		mode(R.id.btn_xinfeng_state);
		Wait.forToast("请配置恐龙一号");
		setMac(screen, "");
		Wait.forToast("配置失败");
		setMac(screen, "A1B2C3D4E5F");
		Wait.forToast("MAC格式错误");
		// Neither an empty ID nor an 11-character ID gets saved.
		assertFalse(screen.getSharedPreferences("KLYH_MAC", 0).contains("klyh_mac"));

		// A well-formed ID that the FreshAirUnits cloud map does not know is accepted locally but
		// refused when a command is sent.
		setMac(screen, "FFFFFFFFFFFF");
		mode(R.id.btn_xinfeng_state);
		Wait.forToast("设备ID不存在");
	}

	/** Types mac into the ID dialog of a fresh-air unit screen (this one or the LAN one) and confirms. */
	static void setMac(android.app.Activity screen, String mac) {
		screen.findViewById(R.id.btn_pz).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.put_dinosaur_mac)).setText(mac);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void mode(int button) {
		screen.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForUnit(final int[] unit, final int speed, final int mode) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// Reads both fields under the array's lock, so a pair written together is seen
				// together.
				synchronized (unit) {
					return unit[0] == speed && unit[1] == mode;
				}
			}
		});
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
