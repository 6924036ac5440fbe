/* Stand-in for the cloud video-call client's entry screen that shows the monitoring camera: a video service and its camera are not rebuilt; this is a plain screen that says so. */
package com.synelix.example.voip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ECAccountChooseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("视频监控");
		setContentView(text);
	}
}
