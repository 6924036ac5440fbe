/*
 * Feeds generated camera preview frames into the heart-rate screen through the shadow of the
 * camera in its private camera field, advancing the system clock 50 ms per frame. Frames with luma
 * around 150 and chroma v of 180, pulsing at 1.2 Hz, must give a rate between 60 and 84. Frames
 * with luma 70 and chroma 128 must leave the hint text unchanged.
 */
package com.garretix.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.TextView;

import com.ly.smarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XinlvmainActivityTest {
	private XinlvmainActivity xinlv;
	private Camera camera;

	@Before
	public void openScreen() {
		xinlv = Robolectric.buildActivity(XinlvmainActivity.class).setup().get();
		camera = ReflectionHelpers.getField(xinlv, "camera");
	}

	@Test
	public void fingerFramesGiveAPlausibleRateAndBackCloses() {
		feed(150, 180, 11);
		int bpm = Integer.parseInt(text());
		// 1.2 Hz × 60 = 72 beats a minute; the assertion accepts 60 to 84 around that.
		assertTrue("bpm " + bpm, bpm >= 60 && bpm <= 84);
		xinlv.findViewById(R.id.xinlv_back).performClick();
		assertTrue(xinlv.isFinishing());
	}

	@Test
	public void framesWithoutAFingerCountNothing() {
		String hint = text();
		feed(70, 128, 11);
		assertEquals(hint, text());
		// a finger put on after 6 s of dark frames: no reading until it has been on for 10 s
		feed(70, 128, 6);
		feed(150, 180, 8);
		assertEquals(hint, text());
		feed(150, 180, 3);
		assertTrue(text().matches("\\d+"));
	}

	/** Feeds 20 frames a second, luma around y pulsing at 72 beats a minute, chroma v. */
	private void feed(int y, int v, int seconds) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int pixels = size.width * size.height;
		// The frame holds pixels bytes of luma followed by pixels/2 bytes of chroma; the chroma
		// half alternates v and 128.
		byte[] frame = new byte[pixels * 3 / 2];
		for (int i = pixels; i < frame.length; i += 2) {
			frame[i] = (byte) v;
			frame[i + 1] = (byte) 128;
		}
		for (int n = 0; n < seconds * 20; n++) {
			// Luma swings ±10 around y. At 20 frames a second, n/20 is the time in seconds, so the
			// sine repeats every 1/1.2 s.
			Arrays.fill(frame, 0, pixels, (byte) (y + 10 * Math.sin(2 * Math.PI * 1.2 * n / 20)));
			shadowOf(camera).invokePreviewCallback(frame);
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		}
	}

	private String text() {
		return ((TextView) xinlv.findViewById(R.id.text)).getText().toString();
	}
}
