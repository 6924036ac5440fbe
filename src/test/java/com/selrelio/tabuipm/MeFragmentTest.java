/*
 * Checks that the me tab logs in again with the name and password stored in the userdata
 * preferences, shows that name, and that each row opens its own screen.
 */
package com.selrelio.tabuipm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.garretix.aboutus.AboutUS;
import com.garretix.aboutus.Set_SubmitAct;
import com.garretix.parameter.Shared;
import com.garretix.set.InSetActivity;
import com.garretix.update.UpdateVersion;
import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.StandIns;
import com.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
	@Test
	public void meTabLogsInWithTheSavedNameAndOpensItsScreens() throws Exception {
		StandIns.startOnce();
		// An empty FNAME with ISFIRST 1, plus the FANME and FPWD preferences, are what make
		// MainActivity log in on creation; the state label then shows the saved name.
		Shared.FNAME = "";
		Shared.ISFIRST = 1;
		RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).edit()
				.putString("FANME", "13800000000").putString("FPWD", "123456").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView state = (TextView) main.findViewById(R.id.state);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return state.getText().toString().equals("13800000000");
			}
		});

		// rows[i] must open screens[i]; each check takes that click's intent off the queue, so the
		// next check sees only the next click.
		int[] rows = { R.id.sys_our, R.id.sys_set, R.id.sys_ver, R.id.sys_advice, R.id.userbutton };
		Class<?>[] screens = { AboutUS.class, InSetActivity.class, UpdateVersion.class, Set_SubmitAct.class, UserActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
