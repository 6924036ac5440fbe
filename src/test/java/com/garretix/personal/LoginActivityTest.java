/*
 * Drives the login screen against the StandIns app server. The saved name, password and remember
 * flag in the userdata preferences are restored when the app's launch intent opens the screen. A
 * right password starts MainActivity with the user's name and ID and fills Shared. The remember
 * box decides whether the password and flag stay saved. Empty fields are refused at once with
 * toasts; a wrong password is refused after the server replies.
 */
package com.garretix.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garretix.parameter.Shared;
import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.StandIns;
import com.selrelio.tabuipm.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity login;

	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
	}

	@Test
	public void launcherRestoresSavedNamePasswordAndRememberBox() {
		Application app = RuntimeEnvironment.getApplication();
		// Keys FANME, FPWD and isUP hold the name, password and remember flag; "1" means
		// remembered.
		app.getSharedPreferences("userdata", 0).edit().putString("FANME", "13800000000")
				.putString("FPWD", "123456").putString("isUP", "1").commit();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launcher activity must be LoginActivity.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals("13800000000", text(R.id.ed_username));
		assertEquals("123456", text(R.id.ed_password));
		assertTrue(((CheckBox) login.findViewById(R.id.cb)).isChecked());
	}

	@Test
	public void rightPasswordOpensMainTabsWithTheUserAndRemembersIt() throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
		logIn("13800000000", "123456");
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("13800000000", main.getStringExtra("username"));
		// The user ID passed on must equal the one the login stored in Shared.USER_ID.
		assertEquals(Shared.USER_ID, main.getStringExtra("userid"));
		assertEquals("13800000000", Shared.FNAME);
		assertEquals("1", login.getSharedPreferences("userdata", 0).getString("isUP", ""));

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.cb)).setChecked(false);
		logIn("13800000000", "123456");
		assertEquals("", login.getSharedPreferences("userdata", 0).getString("FPWD", ""));
		assertEquals("", login.getSharedPreferences("userdata", 0).getString("isUP", ""));
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	@Test
	public void wrongPasswordOrEmptyFieldsAreRefused() throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn("", "123456");
		// Empty-field checks happen on the click itself, so the toast is there once the looper is
		// idled. The wrong password needs the server reply, hence the wait.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		logIn("13800000000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		logIn("13800000000", "wrong");
		Wait.forToast("密码或用户名错误");
		// No activity is started after a refused login.
		assertNull(shadowOf(login).getNextStartedActivity());

		// Tapped twice before the first reply: each request closes its own dialog.
		login.findViewById(R.id.login_btn).performClick();
		login.findViewById(R.id.login_btn).performClick();
		// Passes only when every dialog shown so far is hidden.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog.isShowing()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	private void logIn(String name, String password) {
		((EditText) login.findViewById(R.id.ed_username)).setText(name);
		((EditText) login.findViewById(R.id.ed_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Idles the main looper so work posted by the click has run before the test checks toasts
		// or preferences.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}
}
