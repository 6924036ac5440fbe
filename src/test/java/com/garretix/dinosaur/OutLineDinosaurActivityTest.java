package com.garretix.dinosaur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.FreshAirUnits;
import com.ly.smarthome.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OutLineDinosaurActivityTest {
	private OutLineDinosaurActivity screen;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
		// the spinner reports a changed selection after layout, as on a device (not on every setSelection)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void plainSpinners() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void macThenModeAndSpeedReachTheLanUnitAndItsStatusComesBack() throws Exception {
		screen = Robolectric.buildActivity(OutLineDinosaurActivity.class).setup().get();
		Wait.forToast("恐龙一号配置失败");
		assertEquals("未配置", text(R.id.show_mac_txt));
		DinosaurActivityTest.setMac(screen, FreshAirUnits.lanMac);
		Wait.forToast("配置成功");
		assertEquals(FreshAirUnits.lanMac, text(R.id.show_mac_txt));

		mode(R.id.btn_xinfeng_state, new int[] { 2, 2 });
		waitFor("新风", 1);

		((Spinner) screen.findViewById(R.id.sp_fengsu)).setSelection(2);
		waitForUnit(new int[] { 3, 2 });

		// a new visit reads the unit's status
		screen = Robolectric.buildActivity(OutLineDinosaurActivity.class).setup().get();
		waitFor("新风", 2);
	}

	@Test
	public void macChecksAndNoSpeedChangeInSleepMode() throws Exception {
		screen = Robolectric.buildActivity(OutLineDinosaurActivity.class).setup().get();
		DinosaurActivityTest.setMac(screen, "");
		Wait.forToast("配置失败");
		DinosaurActivityTest.setMac(screen, "0C1D2E3F4A5");
		Wait.forToast("MAC格式错误");
		assertEquals("", screen.getSharedPreferences("KLYH_MAC", 0).getString("klyh_mac", ""));

		DinosaurActivityTest.setMac(screen, FreshAirUnits.lanMac);
		mode(R.id.btn_sleep_state, new int[] { 1, 3 });
		waitFor("睡眠", 0);
		((Spinner) screen.findViewById(R.id.sp_fengsu)).setSelection(2);
		Wait.forToast("当前模式不可调速");
		waitFor("睡眠", 0);
		assertArrayEquals(new int[] { 1, 3 }, FreshAirUnits.lan);
	}

	/** Presses a mode button and confirms; once the unit has it, the screen re-reads the status 2 s later. */
	private void mode(int button, int[] unit) throws Exception {
		screen.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForUnit(unit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void waitForUnit(final int[] unit) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (FreshAirUnits.lan) {
					return FreshAirUnits.lan[0] == unit[0] && FreshAirUnits.lan[1] == unit[1];
				}
			}
		});
	}

	private void waitFor(final String mode, final int speed) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return mode.equals(text(R.id.show_mode_state))
						&& ((Spinner) screen.findViewById(R.id.sp_fengsu)).getSelectedItemPosition() == speed;
			}
		});
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
