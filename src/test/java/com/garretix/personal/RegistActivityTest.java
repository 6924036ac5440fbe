/*
 * Tests registration. Each test opens the register screen from the login screen's register link,
 * using the intent the login screen started, then fills the phone number and both passwords and
 * presses register. A new number must be added to AppServer.users and close the screen. Mismatched
 * passwords are refused at once, and a number the server already knows is refused after its reply.
 */
package com.garretix.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.AppServer;
import com.ly.smarthome.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private RegistActivity regist;

	@Before
	public void open() throws Exception {
		StandIns.startOnce();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.regist_textview).performClick();
		// The screen is built from the exact intent the register link started, so any extras that
		// intent carries reach it.
		regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	@Test
	public void newPhoneIsRegisteredAndTheScreenCloses() throws Exception {
		fill("13900000001", "abcdef", "abcdef");
		Wait.forToast("注册成功");
		assertTrue(regist.isFinishing());
		assertTrue(AppServer.users.containsKey("13900000001"));
	}

	@Test
	public void takenPhoneAndMismatchedPasswordsAreRefused() throws Exception {
		fill("13900000002", "abcdef", "abcdeg");
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		// 13800000000 is the number the login tests sign in with, so the server already has it.
		fill("13800000000", "abcdef", "abcdef");
		Wait.forToast("手机号已存在");
		assertFalse(regist.isFinishing());
	}

	private void fill(String phone, String password, String again) {
		((EditText) regist.findViewById(R.id.ed_username_regist)).setText(phone);
		((EditText) regist.findViewById(R.id.ed_password_regist1)).setText(password);
		((EditText) regist.findViewById(R.id.ed_password_regist2)).setText(again);
		regist.findViewById(R.id.regist_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
