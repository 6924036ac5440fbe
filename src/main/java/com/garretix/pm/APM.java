package com.garretix.pm;

import android.app.Activity;
import android.os.Bundle;

/**
 * PM2.5 report for the current location.
 */
public class APM extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
