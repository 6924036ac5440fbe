/*
 * Fetches air quality for Shared.LATITUDE and Shared.LONTITUDE on a worker thread and shows the
 * area, PM2.5 and quality text. onCreate builds a timestamp and starts getpm_runnable only when a
 * network is connected. The runnable stores the three values in fields and sends message 130. The
 * handler, created with the activity on the main thread, then copies them into the views. If the
 * reply is empty, names no area, or lacks one of the keys, no message is sent and the views are
 * left unchanged.
 */
package com.garretix.pm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretix.parameter.Shared;
import com.garretix.util.GetPostUtil;
import com.garretix.util.NetUtil;
import com.ly.smarthome.R;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PM2.5 report for the current location.
 */
public class APM extends Activity {
	private Button pm_back;
	private RelativeLayout pm_title_bg;
	private RelativeLayout yhtpm_skin;
	private TextView text_area;
	private TextView text_pm2_5;
	private TextView text_quality;

	/**
	 * The worker thread writes these before it sends message 130, and the handler reads them only
	 * after it receives that message.
	 */
	private String didian = "";
	private String pppm2_5 = "";
	private String kongqizhiliang = "";
	private String timess = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhtpm);
		yhtpm_skin = (RelativeLayout) findViewById(R.id.yhtpm_skin);
		pm_title_bg = (RelativeLayout) findViewById(R.id.pm_title_bg);
		text_area = (TextView) findViewById(R.id.text_area);
		text_pm2_5 = (TextView) findViewById(R.id.text_pm2_5);
		text_quality = (TextView) findViewById(R.id.text_quality);
		pm_back = (Button) findViewById(R.id.pm_back);
		pm_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//请求空气质量时间戳
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		// The pattern gives 14 digits, from year to second, in the device's time zone. The value
		// is sent as showapi_timestamp.
		timess = formatter.format(new Date(System.currentTimeMillis()));
		if (NetUtil.isNetworkConnected(this))
			new Thread(getpm_runnable).start();
		else ToastUtil.showMessage("没有网络");
	}

	// 130: 刷新空气质量界面
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 130) {
				text_area.setText(didian);
				text_pm2_5.setText("pm2.5: " + pppm2_5);
				text_quality.setText(kongqizhiliang);
			}
		};
	};

	Runnable getpm_runnable = new Runnable() {
		@Override
		public void run() {
			String reply = GetPostUtil.sendGetUrl(Shared.WEATHER + "/9-5?from=5&lat=" + Shared.LATITUDE + "&lng="
					+ Shared.LONTITUDE + "&showapi_appid=YOUR_SHOWAPI_APPID&showapi_timestamp=" + timess
					+ "&showapi_sign=YOUR_SHOWAPI_SIGN");
			// GetPostUtil returns "" on any failure, and the area-not-found text is the service's
			// answer for an unknown location. Neither reply is parsed.
			if (!reply.equals("") && reply.indexOf("找不到地区!") == -1) {
				try {
					JSONObject json = new JSONObject(reply);
					JSONObject aqiDetail = json.getJSONObject("showapi_res_body").getJSONObject("now")
							.getJSONObject("aqiDetail");
					didian = aqiDetail.getString("area");
					pppm2_5 = aqiDetail.getString("pm2_5");
					kongqizhiliang = aqiDetail.getString("quality");
					hand.sendEmptyMessage(130);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Shared.hidTITLE_BG(pm_title_bg);
		Shared.hidBG(yhtpm_skin);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
