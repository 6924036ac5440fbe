/*
 * Builds the activity that the package's launcher intent names, passing it that intent. It then
 * prints the activity's decor view tree to standard output, one indented line for each view with
 * an app resource id.
 */
package com.ly.smarthome;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ly.smarthome.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start: starts the stand-in program, then the app from its launcher entry, and prints
 * what the first screen shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandIns.startOnce();
		Application app = RuntimeEnvironment.getApplication();
		// The start screen is taken from the package manager, not named here, so it follows
		// whatever the manifest marks as the launcher entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("== " + screen.getClass().getName());
		print(screen.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		// Ids above 0x7f000000 belong to the app's own package, so unnamed and framework views
		// print nothing, but their children are still walked below.
		if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
			String line = indent + v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")";
			if (v instanceof TextView) {
				TextView t = (TextView) v;
				// Text views add their text and any hint; compound buttons such as check boxes add
				// [x] or [ ] for their checked state.
				line += " \"" + t.getText() + "\"" + (t.getHint() != null ? " hint \"" + t.getHint() + "\"" : "");
			}
			if (v instanceof CompoundButton) {
				line += ((CompoundButton) v).isChecked() ? " [x]" : " [ ]";
			}
			System.out.println(line);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
