package com.synelix.example.voip.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages; the application hands it its context at start.
 */
public class ToastUtil {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void showMessage(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
