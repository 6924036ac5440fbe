/*
 * Runs the me tab: a row of settings entries that open other screens, plus a label showing the
 * signed-in user name. On start it styles the screen and shows Shared.FNAME or a not-logged-in
 * text. It then may log in once more in the background: saved credentials from the userdata
 * preferences are posted to the server's suser.json, and the returned name goes into Shared.FNAME,
 * with message 1212 updating the label on the handler's thread.
 */
package com.selrelio.tabuipm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.garretix.aboutus.AboutUS;
import com.garretix.aboutus.Set_SubmitAct;
import com.garretix.parameter.Shared;
import com.garretix.set.InSetActivity;
import com.garretix.update.UpdateVersion;
import com.garretix.util.GetPostUtil;
import com.umeng.analytics.MobclickAgent;
import com.user.UserActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {
	private View view;
	/**
	 * The application context rather than the activity; every intent below is started with it.
	 */
	private Context meContext;
	private RelativeLayout sys_our, sys_set, sys_ver, sys_advice;
	private RelativeLayout me_msg_rel;
	private LinearLayout skin_me_bg;
	private TextView state;
	private Button userButton;
	private TextView skin_metitle;
	/**
	 * Filled by isOneLog just before the login thread starts and read by meloginrunnable.
	 */
	private String fName = "";
	private String fPwd = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me, container, false);
		meContext = getActivity().getApplicationContext();
		getMeUI();
		return view;
	}

	/**
	 * Posts {fName, pWord} as JSON. A null reply does nothing, and a reply without fName only
	 * prints the exception, leaving the label unchanged.
	 */
	Runnable meloginrunnable = new Runnable() {
		public void run() {
			JSONObject logjsonObject = new JSONObject();
			try {
				logjsonObject.put("fName", fName);
				logjsonObject.put("pWord", fPwd);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String reply = GetPostUtil.sendPost(
					Shared.SERVER+"/suser.json", logjsonObject);
			if (reply != null) {
				try {
					JSONObject fObj = new JSONObject(reply);
					// This local shadows the field and holds the name the server returned, not the
					// one that was sent.
					String fName = fObj.getString("fName");

					// Stored lowercased, e.g. "ABC" becomes "abc", and read again by initFname on
					// later starts.
					Shared.FNAME = fName.toLowerCase();
					mehandler.sendEmptyMessage(1212);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	View.OnClickListener meClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The message row has a listener but performs no action.
			if (v == me_msg_rel) {

			} else if (v == sys_our) {
				Intent intent = new Intent();
				intent.setClass(meContext, AboutUS.class);
				startActivity(intent);
			} else if (v == sys_set) {
				Intent intent = new Intent();
				intent.setClass(meContext, InSetActivity.class);
				startActivity(intent);
			} else if (v == sys_ver) {
				Intent intent = new Intent();
				intent.setClass(meContext, UpdateVersion.class);
				startActivity(intent);
			} else if (v == sys_advice) {
				Intent intent = new Intent();
				intent.setClass(meContext, Set_SubmitAct.class);
				startActivity(intent);
			} else if (v == userButton) {
				Intent intent = new Intent();
				intent.setClass(meContext, UserActivity.class);
				startActivity(intent);
			}
		}
	};
	/**
	 * Bound to the looper of the creating thread, so the label update for 1212 runs there and not
	 * on the login thread.
	 */
	Handler mehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1212:
				state.setText(Shared.FNAME);
				break;
			}
		}
	};

	private void isOneLog() {
		// The login runs only while Shared.ISFIRST is below 2 and increments it each time. From 0,
		// the first two starts log in and later starts skip it.
		if (Shared.ISFIRST < 2) {
			Shared.ISFIRST++;
			SharedPreferences sp = getActivity().getApplicationContext()
					.getSharedPreferences("userdata", Context.MODE_PRIVATE);
			// Reads the stored name under the key FANME. An absent or empty value falls back to
			// "c", and the password does the same.
			if (sp.getString("FANME", "").equals("")) {
				fName = "c";
			} else {
				fName = sp.getString("FANME", "");
			}
			if (sp.getString("FPWD", "").equals("")) {
				fPwd = "c";
			} else {
				fPwd = sp.getString("FPWD", "");
			}
			// The network post runs off the calling thread; its result reaches the UI only through
			// mehandler.
			new Thread(meloginrunnable).start();
		}
	}

	@Override
	public void onResume() {
		Shared.hidBG(skin_me_bg);
		Shared.hidTITLE_BG(skin_metitle);

		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onStart() {
		// The skin is applied here as well as in onResume, so it is already set when the screen
		// first appears.
		Shared.hidBG(skin_me_bg);
		Shared.hidTITLE_BG(skin_metitle);
		// Shows the cached name at once; a successful login later replaces it through message
		// 1212.
		initFname();
		isOneLog();
		super.onStart();
	}

	private void initFname() {
		if (Shared.FNAME.equals("")) {
			state.setText("未登陆");
		} else {
			state.setText(Shared.FNAME);
		}
	}

	private void getMeUI() {
		skin_me_bg = (LinearLayout) view.findViewById(R.id.skin_me_bg);
		skin_metitle = (TextView) view.findViewById(R.id.skin_metitle);
		state = (TextView) view.findViewById(R.id.state);
		userButton = (Button) view.findViewById(R.id.userbutton);
		sys_our = (RelativeLayout) view.findViewById(R.id.sys_our);
		// Drawable alpha runs from 0 to 255, so 80 leaves each row background about 31% opaque.
		sys_our.getBackground().setAlpha(80);
		sys_set = (RelativeLayout) view.findViewById(R.id.sys_set);
		sys_set.getBackground().setAlpha(80);
		sys_ver = (RelativeLayout) view.findViewById(R.id.sys_ver);
		sys_ver.getBackground().setAlpha(80);
		sys_advice = (RelativeLayout) view.findViewById(R.id.sys_advice);
		sys_advice.getBackground().setAlpha(80);

		// One shared listener serves all rows and tells them apart by identity comparison of the
		// clicked view.
		sys_advice.setOnClickListener(meClickListener);
		sys_our.setOnClickListener(meClickListener);
		sys_set.setOnClickListener(meClickListener);
		sys_ver.setOnClickListener(meClickListener);
		userButton.setOnClickListener(meClickListener);
		me_msg_rel = (RelativeLayout) view.findViewById(R.id.me_msg_rel);
		me_msg_rel.getBackground().setAlpha(80);
		me_msg_rel.setOnClickListener(meClickListener);

	}

}
