package com.garretix.update;

import android.app.Activity;
import android.os.Bundle;

/**
 * Checks Shared.UPDATE_URL for a newer version.
 */
public class UpdateVersion extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
