/*
 * Logs a user in through LoginActivity, then starts MainActivity with the intent LoginActivity
 * started, and checks its three pages, its radio bar and the user row saved to userdb. logIn is
 * public and static so that UserActivityTest can reuse it.
 */
package com.selrelio.tabuipm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.javabean.User;
import com.garretix.personal.LoginActivity;
import com.lidroid.xutils.DbUtils;
import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void loggedInUserGetsThreeTabsSwitchedByTheRadioBarAndIsSaved() throws Exception {
		// The returned intent carries the userid extra that is compared with the saved row below.
		Intent intent = logIn();

		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Each id is looked up through the activity, so each check passes only if that tab's view
		// is attached by the end of setup.
		assertEquals(3, pager.getAdapter().getCount());
		assertNotNull(main.findViewById(R.id.housegridview));
		assertNotNull(main.findViewById(R.id.lifegridview));
		assertNotNull(main.findViewById(R.id.state));
		// ra_wo_bt selects page 2 and ra_faxian_bt selects page 1; going from 2 back to 1 shows
		// that the bar moves the pager in both directions.
		main.findViewById(R.id.ra_wo_bt).performClick();
		assertEquals(2, pager.getCurrentItem());
		main.findViewById(R.id.ra_faxian_bt).performClick();
		assertEquals(1, pager.getCurrentItem());

		// Opens the same database name the app saves to and reads every User; exactly one row
		// means the log-in saved the user once.
		List<User> users = DbUtils.create(main, "userdb").findAll(User.class);
		assertEquals(1, users.size());
		assertEquals("13800000000", users.get(0).getUsername());
		assertEquals(intent.getStringExtra("userid"), users.get(0).getUserid());
	}

	/** Logs the stand-in server's user in from LoginActivity; returns the intent that starts MainActivity. */
	public static Intent logIn() throws Exception {
		// Called here as well as from other tests' @Before methods, so logIn works from any test
		// class.
		StandIns.startOnce();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.ed_username)).setText("13800000000");
		((EditText) login.findViewById(R.id.ed_password)).setText("123456");
		// The click is expected to finish LoginActivity after it starts its next activity; that
		// intent is taken off the shadow's queue, so a second call would not return it.
		login.findViewById(R.id.login_btn).performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return shadowOf(login).getNextStartedActivity();
	}
}
