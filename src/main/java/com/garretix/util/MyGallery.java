package com.garretix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A gallery that moves to the next image every few seconds until destroy() is called.
 */
public class MyGallery extends Gallery {
	private static final int INTERVAL = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			setSelection(getSelectedItemPosition() + 1);
			handler.postDelayed(this, INTERVAL);
		}
	};

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler.postDelayed(next, INTERVAL);
	}

	public void destroy() {
		handler.removeCallbacks(next);
	}
}
