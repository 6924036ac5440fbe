/*
 * Opens the community monitoring screen and checks two things: its web view was last told to load
 * the fixed page address, and the back button finishes the activity.
 */
package com.garretix.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ly.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunitymonitoringTest {
	@Test
	public void webViewGetsThePageAndBackCloses() {
		Communitymonitoring comm = Robolectric.buildActivity(Communitymonitoring.class).setup().get();
		WebView web = (WebView) comm.findViewById(R.id.wvSearchResult);
		// Robolectric's web view shadow records the last URL passed to it instead of fetching the
		// page.
		assertEquals("http://service.example/mobile/100.html", shadowOf(web).getLastLoadedUrl());
		comm.findViewById(R.id.community_back).performClick();
		assertTrue(comm.isFinishing());
	}
}
