package com.garretix.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's page on Shared.CLOUD.
 */
public class WebViewAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
