/*
 * Closes the given activity on request. The constructor registers this receiver on that activity
 * for action com.kewei.handlight, and onReceive finishes the activity when the broadcast carries
 * extra lightoff equal to "off".
 */
package com.garretix.light;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class KwTorchActivityReceiver extends BroadcastReceiver {

	private static final String TAG = "KwTorchActivityReceiver";
	private final Activity mActivity;
	public KwTorchActivityReceiver(Activity activity) {
		mActivity = activity;
		Log.e(TAG, "KwTorchActivityReceiver Activity");
		IntentFilter filter = new IntentFilter("com.kewei.handlight");
		activity.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.kewei.handlight".equals(action)) {
			String param = intent.getStringExtra("lightoff");
			Log.e(TAG, "KwTorchActivityReceiver onReceive" + param);
			// A missing extra or any other value is ignored; the null check runs first, so equals
			// is never called on null.
			if (param != null && param.equals("off")) {
				mActivity.finish();
			}
		}
	}

}
