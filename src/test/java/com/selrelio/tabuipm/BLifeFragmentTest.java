/*
 * Robolectric tests of BLifeFragment added by tag on top of MainActivity. Each of three buttons
 * must start its screen, and the handlight broadcast must finish the activity only when its
 * lightoff extra is off. torch sends that broadcast and idles the main looper, so the receiver has
 * run before the assertions.
 */
package com.selrelio.tabuipm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garretix.life.XinlvmainActivity;
import com.garretix.pm.APM;
import com.ly.smarthome.R;
import com.ly.smarthome.standin.StandIns;
import com.xiangxm.checkpackage.KdmainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BLifeFragmentTest {
	private MainActivity main;

	@Before
	public void showAlternateLifeTab() throws Exception {
		StandIns.startOnce();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tag lets the test look up the buttons in this fragment's own view.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BLifeFragment(), "blife").commit();
		main.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void buttonsOpenPmParcelAndHeartRate() {
		int[] buttons = { R.id.smart_pm_btn, R.id.smart_kd_btn, R.id.smart_xt_btn };
		Class<?>[] opened = { APM.class, KdmainActivity.class, XinlvmainActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// Buttons and expected screens are paired by index in the two arrays.
			main.getSupportFragmentManager().findFragmentByTag("blife").getView().findViewById(buttons[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void torchBroadcastFinishesTheActivityOnlyForOff() {
		// Both a missing extra and on must leave the activity running.
		torch(null);
		torch("on");
		assertFalse(main.isFinishing());
		torch("off");
		assertTrue(main.isFinishing());
	}

	private void torch(String lightoff) {
		Intent intent = new Intent("com.kewei.handlight");
		// With null the extra is left out entirely, which is different from an empty value.
		if (lightoff != null) {
			intent.putExtra("lightoff", lightoff);
		}
		main.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
