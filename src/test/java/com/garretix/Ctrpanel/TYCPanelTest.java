/*
 * Drives the panel screen against the Lamps service, which keeps a 16-character on/off string for
 * this panel's MAC in Lamps.panels. Each test seeds or removes that string, builds the activity,
 * and waits until the switch widgets or the shared string match. switchOf finds a switch by
 * reflection on a public field whose name is built from group and channel. switches() reads all
 * sixteen switches into the same 0/1 form, so the widgets and the string can be compared directly.
 */
package com.garretix.Ctrpanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garretix.util.SwitchBtn;
import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.Lamps;
import com.ly.smarthome.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TYCPanelTest {
	private static final String MAC = "050000000011";
	private TYCPanel panel;
	/**
	 * This is the live buffer held by Lamps, so writes the screen causes show up here. The offline
	 * test puts this same object back after removing it.
	 */
	private StringBuffer lamps;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
		lamps = Lamps.panels.get(MAC);
	}

	@Test
	public void panelStateFillsSixteenSwitchesAndSwitchesAndPulseSetThePanel() throws Exception {
		lamps.replace(0, 16, "1000000001000011");
		panel = Robolectric.buildActivity(TYCPanel.class).setup().get();
		Wait.until(() -> switches().equals("1000000001000011"));

		switchOf(1, 3).performClick();
		Wait.until(() -> lamps.toString().equals("1010000001000011"));
		switchOf(1, 1).performClick();
		Wait.until(() -> lamps.toString().equals("0010000001000011"));

		// The pulse button raises lamp 8 (index 7); once the main looper is advanced a second, it
		// drops it again.
		panel.findViewById(R.id.btn_opd).performClick();
		Wait.until(() -> lamps.charAt(7) == '1');
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Wait.until(() -> lamps.charAt(7) == '0');

		// switches toggled one right after another each send their own command
		for (int c = 4; c <= 8; c++) {
			switchOf(1, c).performClick();
		}
		Wait.until(() -> lamps.toString().equals("0011111101000011"));
	}

	@Test
	public void panelTheCloudDoesNotKnowIsOffline() throws Exception {
		Lamps.panels.remove(MAC);
		try {
			panel = Robolectric.buildActivity(TYCPanel.class).setup().get();
			Wait.forToast("设备不在线");
			assertEquals("0000000000000000", switches());
		} finally {
			Lamps.panels.put(MAC, lamps);
		}
	}

	private SwitchBtn switchOf(int group, int channel) throws Exception {
		return (SwitchBtn) TYCPanel.class.getField("light" + group + channel + "_switch").get(panel);
	}

	private String switches() throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			// Indexes 0..7 map to group 1, channels 1..8, and 8..15 map to group 2. For example, i
			// = 9 gives 9/8+1 = 2 and 9%8+1 = 2, so light22_switch.
			s.append(switchOf(i / 8 + 1, i % 8 + 1).isChecked() ? '1' : '0');
		}
		return s.toString();
	}
}
