/*
 * Checks the frames the light screen sends to two LAN units, whose received frames Lamps.frames
 * keeps under Shared.LAN plus "2" and "3". Each click or scheduled step must add exactly one
 * 28-byte frame, with the lamp number at byte 13 and the level at byte 26. expect waits for the
 * count and checks the newest frame. Timed steps are driven by advancing the main looper.
 */
package com.garretix.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garretix.parameter.Shared;
import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.Lamps;
import com.ly.smarthome.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChinaLightACTTest {
	private List<byte[]> two;
	private List<byte[]> three;

	@Test
	public void switchesSequenceAndHeartbeatSendFramesToTheTwoUnits() throws Exception {
		StandIns.startOnce();
		two = Lamps.frames.get(Shared.LAN + "2");
		three = Lamps.frames.get(Shared.LAN + "3");
		// Both lists are cleared first because the frame counts below start from 1.
		two.clear();
		three.clear();
		ActivityController<ChinaLightACT> controller = Robolectric.buildActivity(ChinaLightACT.class).setup();
		ChinaLightACT screen = controller.get();

		screen.findViewById(R.id.demo_sw).performClick();
		expect(two, 1, 8, 100);
		screen.findViewById(R.id.demo_sw).performClick();
		expect(two, 2, 8, 0);

		// switch5 on: lamp 27 at once, then 26, 22 and 20 on unit 3 and lamp 8 on unit 2
		screen.findViewById(R.id.sw5).performClick();
		expect(three, 1, 27, 100);
		int[] lamps = { 26, 22, 20 };
		// Delays between steps: lamp 26 after 500 ms, lamp 22 after another 500, lamp 20 after
		// 1000 more, then lamp 8 on unit 2 after a further 1000.
		long[] after = { 500, 500, 1000 };
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(after[i]));
			expect(three, i + 2, lamps[i], 100);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		expect(two, 3, 8, 100);

		// the heartbeat switches lamp 22 (switch3) off
		screen.findViewById(R.id.thred_light).performClick();
		expect(three, 5, 22, 0);

		// two switches toggled at once: each lamp gets its own command
		screen.findViewById(R.id.sw2).performClick();
		screen.findViewById(R.id.sw3).performClick();
		// sw2 and sw3 each add a frame, so unit 3 reaches 7 frames: frame 6 (index 5) turns lamp
		// 20 off and frame 7 turns lamp 22 back on.
		expect(three, 7, 22, 100);
		assertEquals(20, three.get(5)[13]);
		assertEquals(0, three.get(5)[26]);
		controller.pause().stop();
	}

	private void expect(final List<byte[]> unit, final int frames, int lamp, int level) throws Exception {
		Wait.until(() -> unit.size() >= frames);
		byte[] frame = unit.get(frames - 1);
		assertEquals(28, frame.length);
		assertEquals(lamp, frame[13]);
		assertEquals(level, frame[26]);
		// Checking the exact count catches extra frames sent alongside the expected one.
		assertEquals(frames, unit.size());
	}
}
