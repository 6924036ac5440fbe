package com.garretix.life;

import android.app.Activity;
import android.os.Bundle;

/**
 * Heart rate from the camera preview.
 */
public class XinlvmainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
