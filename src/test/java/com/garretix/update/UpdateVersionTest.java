/*
 * Robolectric tests of UpdateVersion's version check. The @Before method sets the versionCode
 * entry of AppServer.upgrade and builds the screen. Tapping the version row shows a
 * ProgressDialog; then either an offer dialog for a newer version appears, whose positive button
 * starts an ACTION_VIEW intent for the download link, or a latest-version toast. With no active
 * network only a no-network toast is shown.
 */
package com.garretix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.garretix.parameter.Shared;
import com.ly.smarthome.R;
import com.ly.smarthome.Wait;
import com.ly.smarthome.standin.AppServer;
import com.ly.smarthome.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {
	private UpdateVersion update;

	@Before
	public void open() throws Exception {
		StandIns.startOnce();
		// versionCode 2 counts as newer than the installed app; the second test sets 1, which
		// counts as the same version.
		AppServer.upgrade.put("versionCode", "2");
		update = Robolectric.buildActivity(UpdateVersion.class).setup().get();
	}

	@Test
	public void showsOwnVersionAndOffersTheNewerOnesLink() throws Exception {
		assertEquals("当前版本：1.0", ((TextView) update.findViewById(R.id.show_version_txt)).getText().toString());
		update.findViewById(R.id.rela_version).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// ProgressDialog is a subclass of AlertDialog, so the wait ends only once a later alert
		// that is not a progress dialog has been shown.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog is dismissed before the offer shows; the offer's message is the
		// download link under Shared.SERVER.
		assertFalse(progress.isShowing());
		assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
		String link = Shared.SERVER + "/smarthome-1.1.apk";
		assertEquals(link, shadowOf(offer).getMessage().toString());
		// Accepting the offer hands the link to the system as a VIEW intent.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(link, download.getDataString());

		update.findViewById(R.id.update_back).performClick();
		assertTrue(update.isFinishing());
	}

	@Test
	public void sameVersionIsTheLatestAndOfflineSaysSo() throws Exception {
		AppServer.upgrade.put("versionCode", "1");
		update.findViewById(R.id.rela_version).performClick();
		Wait.forToast("已是最新版本");
		// When the app is already up to date no offer follows, so the latest alert is still the
		// progress dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		ConnectivityManager cm = (ConnectivityManager) update.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection: the check shows the no-network
		// toast and leaves the latest dialog hidden.
		shadowOf(cm).setActiveNetworkInfo(null);
		update.findViewById(R.id.rela_version).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
