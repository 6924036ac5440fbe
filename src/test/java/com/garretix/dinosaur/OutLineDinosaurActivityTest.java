/*
 * Tests the screen that talks to a fresh-air unit over the LAN. It uses the FreshAirUnits.lan pair
 * (index 0 speed, index 1 mode), lanMac, the lanReads counter and the lanTrouble switch. Mode
 * buttons are confirmed, and the test waits for the pair to change and then idles the main looper
 * two seconds for the status re-read. The speed spinner sends its position when its selection
 * changes. The real-spinner property set before each test and the trouble switch are both reset
 * afterwards.
 */
package com.garretix.dinosaur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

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
		// One test sets lanTrouble to alter the unit's replies; clearing it here keeps a failed
		// run from carrying it over.
		FreshAirUnits.lanTrouble = null;
	}

	@Test
	public void macThenModeAndSpeedReachTheLanUnitAndItsStatusComesBack() throws Exception {
		screen = Robolectric.buildActivity(OutLineDinosaurActivity.class).setup().get();
		Wait.forToast("恐龙一号配置失败");
		assertEquals("未配置", text(R.id.show_mac_txt));
		DinosaurActivityTest.setMac(screen, FreshAirUnits.lanMac);
		Wait.forToast("配置成功");
		assertEquals(FreshAirUnits.lanMac, text(R.id.show_mac_txt));

		// The spinner position is one less than the stored speed: {2, 2} shows as position 1, and
		// selecting position 2 sends speed 3.
		mode(R.id.btn_xinfeng_state, new int[] { 2, 2 });
		waitFor("新风", 1);

		((Spinner) screen.findViewById(R.id.sp_fengsu)).setSelection(2);
		waitForUnit(new int[] { 3, 2 });
		// the mode's and the speed's progress dialogs both close
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}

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
		// In sleep mode the spinner change is refused and the pair stays {1, 3}; speed 1 shows as
		// position 0.
		Wait.forToast("当前模式不可调速");
		waitFor("睡眠", 0);
		assertArrayEquals(new int[] { 1, 3 }, FreshAirUnits.lan);
	}

	@Test
	public void busyUnitIsReadAgainAfterAPauseAndAShortReplyIsIgnored() throws Exception {
		set(160, 0);
		// With 160 in the speed slot, the first read is not followed by a second one within 300 ms
		// of real time. Only after the main looper is advanced 2 s does a re-read pick up {1, 2},
		// shown as 新风 at position 0.
		final int reads = FreshAirUnits.lanReads.get();
		screen = Robolectric.buildActivity(OutLineDinosaurActivity.class).setup().get();
		Wait.until(() -> FreshAirUnits.lanReads.get() > reads);
		set(1, 2);
		Thread.sleep(300);
		assertEquals(reads + 1, FreshAirUnits.lanReads.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor("新风", 0);

		// Replies are altered to "OK" for at least two reads on the next visit. The screen must
		// ignore them and still take the ID and a mode afterwards.
		FreshAirUnits.lanTrouble = "OK";
		screen = Robolectric.buildActivity(OutLineDinosaurActivity.class).setup().get();
		Wait.until(() -> FreshAirUnits.lanReads.get() > reads + 2);
		FreshAirUnits.lanTrouble = null;
		DinosaurActivityTest.setMac(screen, FreshAirUnits.lanMac);
		mode(R.id.btn_jinghua_state, new int[] { 3, 1 });
		waitFor("净化", 2);
	}

	@Test
	public void speedReadFromTheUnitIsNotSentBack() throws Exception {
		set(2, 2);
		screen = Robolectric.buildActivity(OutLineDinosaurActivity.class).setup().get();
		DinosaurActivityTest.setMac(screen, FreshAirUnits.lanMac);
		waitFor("新风", 1);
		mode(R.id.btn_auto_state, new int[] { 3, 0 }); // read back as 已关机 at speed 3
		// This is the dialog shown for the auto command. After the status moves the spinner to
		// position 2, no newer dialog may appear, so a spinner change that came from reading does
		// not send a speed command.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor("已关机", 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	private static void set(int speed, int mode) {
		synchronized (FreshAirUnits.lan) {
			FreshAirUnits.lan[0] = speed;
			FreshAirUnits.lan[1] = mode;
		}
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
