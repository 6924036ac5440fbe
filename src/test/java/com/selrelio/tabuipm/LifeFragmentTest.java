/*
 * Robolectric tests of MainActivity's life tab: the weather block filled from the location, its
 * hiding when the lookup fails or there is no network, the grid items' clicks, and the banner's
 * focus dots. Each test builds the activity into the main field, and every helper below reads
 * views from that field. The offline helper leaves the shadow ConnectivityManager without an
 * active network for the rest of that test. Static app settings changed here are put back in a
 * finally block so later tests in the same JVM are not affected.
 */
package com.selrelio.tabuipm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrira.HttpUtils_util;
import com.garretix.life.Communitymonitoring;
import com.garretix.life.XinlvmainActivity;
import com.garretix.parameter.Shared;
import com.garretix.pm.APM;
import com.garretix.util.MyGallery;
import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.StandIns;
import com.xiangxm.checkpackage.KdmainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {
	/**
	 * JUnit makes a new instance for each test, so this is null until the test assigns it; calling
	 * any helper before that throws a NullPointerException from findViewById.
	 */
	private MainActivity main;

	@Before
	public void startStandIns() throws Exception {
		// Runs before every test method, so each test has called StandIns.startOnce whether it
		// runs alone or in any order.
		StandIns.startOnce();
	}

	@Test
	public void lifeTabShowsTheWeatherOfTheLocation() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the area text is waited for; the other weather fields are then read without
		// waiting, so they must be set no later than the area.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.text_area).equals("北京");
			}
		});
		assertEquals("pm2.5: 68", text(R.id.text_pm2_5));
		assertEquals("良", text(R.id.text_quality));
		assertEquals("21℃", text(R.id.text_temperature));
		assertEquals("晴", text(R.id.text_weather));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rela_weather).getVisibility());
	}

	@Test
	public void unknownPlaceOrNoNetworkShowsNoWeather() throws Exception {
		// Cleared first so the wait below cannot pass on a result left over from an earlier
		// request.
		HttpUtils_util.result = null;
		// Latitude "0" is a place the weather lookup is expected to reject; the finally block puts
		// 39.953543 back even when an assertion fails.
		Shared.LATITUDE = "0";
		try {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					return HttpUtils_util.result != null && HttpUtils_util.result.contains("找不到地区!");
				}
			});
			// The wait ends when the result field changes, which can be before the view is
			// updated, so the test pauses and then idles the main looper to run work queued on the
			// main thread before it reads the visibility.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, main.findViewById(R.id.rela_weather).getVisibility());
		} finally {
			Shared.LATITUDE = "39.953543";
		}

		// From here on there is no active network; the activity is built again and is expected to
		// show the no-network toast and keep the weather block hidden.
		offline();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		toast("没有网络");
		assertEquals(View.GONE, main.findViewById(R.id.rela_weather).getVisibility());
	}

	@Test
	public void gridLabelsAndBannerDoWhatTheListenerSays() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Expected activity for grid positions 0 to 4; null at position 1 skips the check there.
		// getNextStartedActivity removes the intent it returns, so each check sees only what the
		// click just before it started, provided position 1 starts nothing.
		Class<?>[] opened = { APM.class, null, XinlvmainActivity.class, KdmainActivity.class, Communitymonitoring.class };
		for (int i = 0; i < opened.length; i++) {
			click(i);
			if (opened[i] != null) {
				assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
		}
		toast("暂未开通,敬请期待");
		offline();
		// Offline, position 4 must start nothing: the queue is empty after the loop, so
		// getNextStartedActivity returns null.
		click(4);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		toast("亲，没有网络哦");

		// Selecting gallery item 4 is expected to mark indicator dot 1 as focused and leave dot 0
		// with the plain drawable.
		MyGallery gallery = (MyGallery) main.findViewById(R.id.banner_gallery);
		gallery.setSelection(4);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return dot(1) == R.drawable.ic_focus_select;
			}
		});
		assertEquals(R.drawable.ic_focus, dot(0));
	}

	/**
	 * ShadowToast.showedToast checks every toast shown so far, not just the latest, so an earlier
	 * toast with the same text also satisfies the wait.
	 */
	private void toast(final String text) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/**
	 * The item view comes from the grid's adapter, and the position is passed as the id too;
	 * performItemClick then calls the grid's OnItemClickListener without the grid being laid out
	 * or touched.
	 */
	private void click(int position) {
		GridView grid = (GridView) main.findViewById(R.id.lifegridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/**
	 * Dots are found by view id inside the container, so dot i must carry id i; the result is the
	 * drawable resource id that Robolectric recorded when the drawable was created.
	 */
	private int dot(int i) {
		ImageView dot = (ImageView) main.findViewById(R.id.ll_focus_indicator_container).findViewById(i);
		return shadowOf(dot.getDrawable()).getCreatedFromResId();
	}

	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is what the tests expect the app to treat as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
