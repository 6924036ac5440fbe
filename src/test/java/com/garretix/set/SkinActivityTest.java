/*
 * Robolectric tests of skin selection. The first goes from InSetActivity into SkinActivity and
 * picks a background image and a title colour. It then checks the previews, the skinmag
 * preferences, InSetActivity after pause and resume, and AboutUS after the application's onCreate
 * runs again with the static fields reset. The second clicks every choice and checks that
 * Shared.hidBG and Shared.hidTITLE_BG paint new views the same as SkinActivity's previews, both
 * read through skin().
 */
package com.garretix.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.garretix.aboutus.AboutUS;
import com.garretix.parameter.Shared;
import com.ly.smarthome.R;
import com.ly.smarthome.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {
	/**
	 * Sets the static skin fields to fixed starting values, so each test begins from the same skin
	 * whatever ran earlier.
	 */
	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
		Shared.SKINBG = "huise";
		Shared.SKINTITLE = "green";
	}

	@Test
	public void chosenSkinShowsAtOnceIsSavedAppliedOnResumeAndBackAfterRestart() throws Exception {
		ActivityController<InSetActivity> inset = Robolectric.buildActivity(InSetActivity.class).setup();
		inset.get().findViewById(R.id.set_skin).performClick();
		// SkinActivity is built from the intent the set_skin button actually started, so the test
		// follows the real path from the settings screen.
		SkinActivity skin = Robolectric.buildActivity(SkinActivity.class, shadowOf(inset.get()).getNextStartedActivity()).setup().get();

		skin.findViewById(R.id.imageView4).performClick();
		assertEquals(R.drawable.wp4, skin(skin.findViewById(R.id.skin_skin_line)));
		assertEquals(R.drawable.color3, skin(skin.findViewById(R.id.skin_title)));
		// A title choice made after a background choice must leave the background preview
		// unchanged.
		skin.findViewById(R.id.btn8).performClick();
		assertEquals(R.drawable.color8, skin(skin.findViewById(R.id.skin_title)));
		assertEquals(R.drawable.wp4, skin(skin.findViewById(R.id.skin_skin_line)));
		SharedPreferences saved = skin.getSharedPreferences("skinmag", 0);
		assertEquals("wp4", saved.getString("skin_bg", ""));
		assertEquals("color8", saved.getString("skin_title", ""));

		// Pause and resume, without recreating the activity, must be enough for the settings
		// screen to show the new skin.
		inset.pause().resume();
		assertEquals(R.drawable.wp4, skin(inset.get().findViewById(R.id.inset_bg)));
		assertEquals(R.drawable.color8, skin(inset.get().findViewById(R.id.inset_title)));

		// With the static fields back at their defaults, AboutUS can show wp4 and color8 only if
		// the application's startup reloads them from the saved preferences.
		Shared.SKINBG = "huise";
		Shared.SKINTITLE = "green";
		RuntimeEnvironment.getApplication().onCreate();
		AboutUS about = Robolectric.buildActivity(AboutUS.class).setup().get();
		assertEquals(R.drawable.wp4, skin(about.findViewById(R.id.skin_about_bg)));
		assertEquals(R.drawable.color8, skin(about.findViewById(R.id.aboutlayout_title)));
	}

	@Test
	public void everySkinChoiceIsShownAlikeByTheOtherScreens() {
		SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
		int[] choices = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5,
				R.id.imageView6, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8 };
		for (int id : choices) {
			skin.findViewById(id).performClick();
			// New views have no background of their own, so whatever they show comes from the two
			// Shared helpers alone.
			View bg = new View(skin), title = new View(skin);
			Shared.hidBG(bg);
			Shared.hidTITLE_BG(title);
			assertEquals(skin(skin.findViewById(R.id.skin_skin_line)), skin(bg));
			assertEquals(skin(skin.findViewById(R.id.skin_title)), skin(title));
		}
	}

	/** The resource a view's background came from (a colour's value for colours). */
	private static int skin(View v) {
		Drawable d = v.getBackground();
		return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : shadowOf(d).getCreatedFromResId();
	}
}
