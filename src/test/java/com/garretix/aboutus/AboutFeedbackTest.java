/*
 * Opens the about screen and the feedback screen in turn; the back button finishes each one.
 * Pressing submit on the feedback screen checks the text field first and the contact next, and
 * each refusal appears as a toast.
 */
package com.garretix.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ly.smarthome.R;
import com.ly.smarthome.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {
	@Test
	public void aboutClosesAndFeedbackAsksForTextThenContact() throws Exception {
		StandIns.startOnce();
		AboutUS about = Robolectric.buildActivity(AboutUS.class).setup().get();
		about.findViewById(R.id.about_back).performClick();
		assertTrue(about.isFinishing());

		Set_SubmitAct advice = Robolectric.buildActivity(Set_SubmitAct.class).setup().get();
		advice.findViewById(R.id.btn_submit).performClick();
		// The toast is read only after the main looper has run what the click queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入您的宝贵意见和建议", ShadowToast.getTextOfLatestToast());
		((EditText) advice.findViewById(R.id.edit_submit)).setText("很好用");
		advice.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请留下您的联系方式", ShadowToast.getTextOfLatestToast());
		advice.findViewById(R.id.adv_back).performClick();
		assertTrue(advice.isFinishing());
	}
}
