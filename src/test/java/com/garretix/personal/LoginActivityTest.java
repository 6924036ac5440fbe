package com.garretix.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ly.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Test
	public void launcherRestoresSavedNamePasswordAndRememberBox() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userdata", 0).edit().putString("FANME", "13800000000")
				.putString("FPWD", "123456").putString("isUP", "1").commit();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals("13800000000", ((EditText) login.findViewById(R.id.ed_username)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.ed_password)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.cb)).isChecked());
	}
}
