/*
 * Drives CPanel under Robolectric against the servers started by StandIns. Their Lamps.controller
 * table holds lamp states by group and channel, both counted from 1. The first test seeds the
 * table, advances the main looper's clock so each group's timed query runs, and waits for the
 * switches to match; it then clicks three switches and waits for the table to follow. The second
 * test makes the reply short and checks that group 1's switches stay off.
 */
package com.garretix.Ctrpanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garretix.util.SwitchBtn;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.Lamps;
import com.ly.smarthome.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CPanelTest {
	/**
	 * Rows are groups 1 to 3 and columns are channels 1 to 8; for example, LAMPS[1][6] = 1 seeds
	 * controller[2][7].
	 */
	private static final int[][] LAMPS = { { 1, 0, 1, 1, 0, 0, 0, 1 }, { 0, 1, 0, 0, 1, 1, 1, 0 }, { 1, 1, 0, 0, 0, 0, 1, 0 } };
	private CPanel panel;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
	}

	@Test
	public void switchesShowEachGroupsLampsAndSwitchTheControllersLamps() throws Exception {
		for (int g = 0; g < 3; g++) {
			for (int c = 0; c < 8; c++) {
				Lamps.controller[g + 1][c + 1] = LAMPS[g][c];
			}
		}
		panel = Robolectric.buildActivity(CPanel.class).setup().get();
		// the groups are read at once, after 2 s and after 4 s
		for (int g = 0; g < 3; g++) {
			if (g > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			}
			final int group = g;
			Wait.until(() -> switches(group).equals(flags(LAMPS[group])));
		}

		// Each click flips one channel: controller[1][2] and [3][8] start at 0 and [2][7] starts
		// at 1. Checking that [1][1] is still 1 shows that a click leaves the other channels
		// alone.
		switchOf(1, 2).performClick();
		switchOf(3, 8).performClick();
		switchOf(2, 7).performClick();
		Wait.until(() -> Lamps.controller[1][2] == 1 && Lamps.controller[3][8] == 1 && Lamps.controller[2][7] == 0);
		assertEquals(1, Lamps.controller[1][1]);
	}

	@Test
	public void shortReplyLeavesTheSwitchesAsTheyAre() throws Exception {
		// Makes the controller answer "ERROR", which is shorter than the eight lamp flags.
		Lamps.trouble = "ERROR";
		panel = Robolectric.buildActivity(CPanel.class).setup().get();
		// group 1's status query gets the short answer
		Wait.until(() -> "ERROR".equals(ReflectionHelpers.getField(panel, "reszt1")));
		Lamps.trouble = null;
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00000000", switches(0));
	}

	private SwitchBtn switchOf(int group, int channel) throws Exception {
		// Reads the public field by name; for example, group 3, channel 8 gives light38_switch.
		return (SwitchBtn) CPanel.class.getField("light" + group + channel + "_switch").get(panel);
	}

	private String switches(int g) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int c = 1; c <= 8; c++) {
			s.append(switchOf(g + 1, c).isChecked() ? '1' : '0');
		}
		return s.toString();
	}

	private static String flags(int[] lamps) {
		StringBuilder s = new StringBuilder();
		for (int f : lamps) {
			s.append(f);
		}
		return s.toString();
	}
}
