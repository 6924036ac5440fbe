/*
 * Robolectric test of the APM screen: after StandIns.startOnce() it builds the activity, waits for
 * the area text, then checks the pm2.5 and quality labels and that the back button finishes the
 * activity.
 */
package com.garretix.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class APMTest {
	@Test
	public void showsTheAirReportOfTheLocationAndBackCloses() throws Exception {
		StandIns.startOnce();
		final APM apm = Robolectric.buildActivity(APM.class).setup().get();
		// The area text appears only after setup returns, so Wait.until idles the main looper
		// every 20 ms until it matches, and fails after 10 s.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) apm.findViewById(R.id.text_area)).getText().toString().equals("北京");
			}
		});
		assertEquals("pm2.5: 68", ((TextView) apm.findViewById(R.id.text_pm2_5)).getText().toString());
		assertEquals("良", ((TextView) apm.findViewById(R.id.text_quality)).getText().toString());
		apm.findViewById(R.id.pm_back).performClick();
		assertTrue(apm.isFinishing());
	}
}
