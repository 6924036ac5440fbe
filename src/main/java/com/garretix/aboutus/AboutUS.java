/*
 * Shows the about screen. onCreate inflates the layout and binds views. onResume applies the
 * shared title and background styling and reports the resume to MobclickAgent; onPause reports the
 * pause. The back button finishes the activity.
 */
package com.garretix.aboutus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.umeng.analytics.MobclickAgent;

public class AboutUS extends Activity {

	private Button about_back;

	private RelativeLayout aboutlayout_title, skin_about_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutlayout);
		// Must run here, before onResume, because it assigns the layouts that hidTITLE_BG and
		// hidBG are given there.
		getAboutUI();
	}

	@Override
	protected void onResume() {
		Shared.hidTITLE_BG(aboutlayout_title);
		// 全局背景
		Shared.hidBG(skin_about_bg);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	View.OnClickListener aboutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == about_back) {
				finish();
			}
		}
	};

	/**
	 * 控件初始化
	 */
	private void getAboutUI() {
		skin_about_bg = (RelativeLayout) findViewById(R.id.skin_about_bg);
		aboutlayout_title = (RelativeLayout) findViewById(R.id.aboutlayout_title);
		about_back = (Button) findViewById(R.id.about_back);
		about_back.setOnClickListener(aboutClickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}
