/* Stand-in for the separate parcel-tracking module of another package: not rebuilt; this is a plain screen that says so. */
package com.xiangxm.checkpackage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class KdmainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("快递查询");
		setContentView(text);
	}
}
