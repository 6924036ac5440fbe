package com.ly.smarthome;

import android.app.Application;
import android.content.SharedPreferences;

import com.garretix.parameter.Shared;
import com.synelix.example.voip.common.utils.ToastUtil;

/**
 * The app's start: hands ToastUtil its context and loads the saved skin into Shared.
 */
public class SmartHomeApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ToastUtil.init(this);
		SharedPreferences skin = getSharedPreferences("skinmag", MODE_PRIVATE);
		Shared.SKINBG = skin.getString("skin_bg", Shared.SKINBG);
		Shared.SKINTITLE = skin.getString("skin_title", Shared.SKINTITLE);
	}
}
