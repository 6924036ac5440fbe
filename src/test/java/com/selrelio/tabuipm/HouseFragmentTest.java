/*
 * Robolectric tests of HouseFragment as MainActivity shows it. Most taps go through tap, which
 * finds a grid item by its label in HouseGridAdapter.img_text, clicks it, idles the looper and
 * returns the started screen's class or null. The tests cover the screens opened, the torch held
 * in the static HouseFragment.camera, the no-network and not-yet-open toasts, the banner gallery
 * with its focus dots, and WebViewAct loading Shared.CLOUD. BusyCamera replaces Camera.open for
 * one test.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garretix.dinosaur.InLineDinosaurActivity;
import com.garretix.parameter.Shared;
import com.garretix.smartbtn.Smart_btn_activity;
import com.garretix.util.HouseGridAdapter;
import com.garretix.util.MyGallery;
import com.garretix.util.MyGridView;
import com.garretix.util.WebViewAct;
import com.ly.smarthome.R;
import com.ly.smarthome.standin.StandIns;
import com.synelix.example.voip.ui.ECAccountChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HouseFragmentTest {
	private MainActivity main;

	@Before
	public void openHouseTab() throws Exception {
		StandIns.startOnce();
		// HouseFragment is the first page of MainActivity's pager, so building MainActivity shows
		// both grids.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void gridOneOpensScreensTogglesTorchAndVideoNeedsNetwork() {
		assertEquals(ECAccountChooseActivity.class.getName(), tap(R.id.housegridview, "视频监控"));
		assertEquals(InLineDinosaurActivity.class.getName(), tap(R.id.housegridview, "智能新风"));
		assertEquals(Smart_btn_activity.class.getName(), tap(R.id.housegridview, "智能开关"));

		// The first tap opens the camera into the static field in torch mode; the second releases
		// that camera and sets the field back to null.
		tap(R.id.housegridview, "手电筒");
		Camera camera = HouseFragment.camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		tap(R.id.housegridview, "手电筒");
		assertTrue(shadowOf(camera).isReleased());
		assertNull(HouseFragment.camera);

		// With no active network the video item shows the no-network toast and starts nothing.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(tap(R.id.housegridview, "视频监控"));
		assertTrue(ShadowToast.showedToast("没有网络,不可用"));
	}

	@Test
	public void labelsNotYetOpenInBothGridsSayComingSoon() {
		// These four labels of the first grid, and every label of the second, must answer with the
		// not-yet-open toast.
		for (String label : new String[] { "智能插座", "停车场", "电梯监控", "智能灯光" }) {
			assertNull(label, tap(R.id.housegridview, label));
			assertTrue(label, ShadowToast.showedToast("暂未开通,敬请期待"));
		}
		MyGridView two = (MyGridView) main.findViewById(R.id.housegridviewtwo);
		// The second grid's labels are read from its adapter, so every label it has is covered.
		for (String label : ((HouseGridAdapter) two.getAdapter()).img_text) {
			assertNull(label, tap(R.id.housegridviewtwo, label));
			assertTrue(label, ShadowToast.showedToast("暂未开通,敬请期待"));
		}
	}

	@Test
	public void bannerScrollsByItselfDotsFollowAndTapOpensWebPage() {
		MyGallery gallery = (MyGallery) main.findViewById(R.id.house_gallery);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.gg_focus_indicator_container);
		assertEquals(3, dots.getChildCount());
		// Each 3 s of looper time moves the gallery on one item, and the lit dot is the position
		// modulo 3; for example step 3 selects position 3 and lights dot 0 again.
		for (int step = 1; step <= 3; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(step, gallery.getSelectedItemPosition());
			for (int i = 0; i < 3; i++) {
				int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
				assertEquals(i == step % 3 ? R.drawable.ic_focus_select : R.drawable.ic_focus, dot);
			}
		}
		// Tapping the selected banner item at position 3 opens WebViewAct.
		gallery.performItemClick(gallery.getSelectedView(), 3, 3);
		assertEquals(WebViewAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The pager tags its pages android:switcher:<pager id>:<index>. Detaching and reattaching
		// page 0 builds its view again, and the dot row must again have three children.
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment house = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		fm.beginTransaction().detach(house).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(house).commit();
		fm.executePendingTransactions();
		assertEquals(3, ((LinearLayout) house.getView().findViewById(R.id.gg_focus_indicator_container)).getChildCount());
	}

	/** A camera that another app holds: opening it throws, as the platform does. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		/**
		 * Every Camera.open in the annotated test now throws, the case of a camera that cannot be
		 * opened.
		 */
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void torchSaysUnavailableWhileAnotherAppHoldsTheCamera() {
		// The torch item then shows the no-flash toast, starts nothing and leaves the static
		// camera null.
		assertNull(tap(R.id.housegridview, "手电筒"));
		assertTrue(ShadowToast.showedToast("没有闪光灯，不可用"));
		assertNull(HouseFragment.camera);
	}

	@Test
	public void webPageLoadsTheAppsPageOnCloudAndKeepsLinksInside() {
		// The page loads Shared.CLOUD, and its WebViewClient keeps links inside the same WebView:
		// shouldOverrideUrlLoading returns true and the link becomes the last loaded URL.
		WebViewAct page = Robolectric.buildActivity(WebViewAct.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.weixin_web);
		assertEquals(Shared.CLOUD, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Shared.CLOUD + "/next.html"));
		assertEquals(Shared.CLOUD + "/next.html", shadowOf(web).getLastLoadedUrl());
	}

	/** Taps the grid item with this label; returns the class of the screen it started, or null. */
	private String tap(int grid, String label) {
		// Resetting first means showedToast after the tap sees only this tap's toasts.
		ShadowToast.reset();
		MyGridView view = (MyGridView) main.findViewById(grid);
		// The position is the label's index in the adapter's img_text; a label that is not in the
		// array gives -1.
		int position = Arrays.asList(((HouseGridAdapter) view.getAdapter()).img_text).indexOf(label);
		view.performItemClick(view.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each tap reports only the
		// screen it started.
		Intent started = shadowOf(main).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}
}
