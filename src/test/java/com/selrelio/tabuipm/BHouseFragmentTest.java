/*
 * Robolectric test of BHouseFragment hosted in a plain FragmentActivity. The light button switches
 * the torch of the static BHouseFragment.camera, three buttons start their screens, and the
 * outline button refuses when there is no network. click taps a view, idles the looper and returns
 * the class name of the activity it started, or null.
 */
package com.selrelio.tabuipm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.garretix.dinosaur.InLineDinosaurActivity;
import com.garretix.light.ChinaLightACT;
import com.garretix.smartbtn.Smart_btn_activity;
import com.ly.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BHouseFragmentTest {
	private FragmentActivity host;

	@Test
	public void torchToggleAndButtonsOpenLampsSwitchAndFreshAir() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BHouseFragment()).commit();
		// executePendingTransactions applies the commit at once, so the fragment's views exist
		// before findViewById.
		host.getSupportFragmentManager().executePendingTransactions();

		// Two taps on the same static camera switch the flash mode, first to torch and then back
		// to off.
		host.findViewById(R.id.lightbutton).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, BHouseFragment.camera.getParameters().getFlashMode());
		host.findViewById(R.id.lightbutton).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, BHouseFragment.camera.getParameters().getFlashMode());

		assertEquals(ChinaLightACT.class.getName(), click(R.id.nanchang));
		assertEquals(Smart_btn_activity.class.getName(), click(R.id.switch_btn));
		assertEquals(InLineDinosaurActivity.class.getName(), click(R.id.smart_konglong_btn));

		// Once the active network is removed, the outline button shows the no-network toast and
		// starts nothing.
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(click(R.id.outlinedis));
		assertTrue(ShadowToast.showedToast("没有网络,不可用"));
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reports only what this
	 * tap started.
	 */
	private String click(int id) {
		host.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(host).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}
}
