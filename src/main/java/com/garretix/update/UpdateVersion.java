/*
 * Compares the installed versionCode with the one published at Shared.UPDATE_URL. onCreate reads
 * the package's versionCode and name. A tap on rela_version shows the progress dialog and fetches
 * the JSON on a worker thread, which passes the reply string to updatehandler on the main thread.
 * The handler always dismisses the dialog first, then either offers the download link or shows a
 * toast.
 */
package com.garretix.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrira.Progressdia;
import com.garretix.parameter.Shared;
import com.garretix.util.GetPostUtil;
import com.garretix.util.NetUtil;
import com.ly.smarthome.R;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新: shows this app's version and checks Shared.UPDATE_URL
 * ({"versionCode","versionName","url"}) for a newer version.
 */
public class UpdateVersion extends Activity {
	private RelativeLayout update_bg, updatelayout_title, rela_version;
	private Button update_back;
	private TextView show_version_txt;
	/**
	 * This stays 0 when the package lookup fails, so any published versionCode above 0 then counts
	 * as newer.
	 */
	private int versionCode;
	private Progressdia progressdia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatelayout);
		// This must follow setContentView, because it looks the views up in that layout. It also
		// sets show_version_txt, which the version text below needs.
		getUpdateUI();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			show_version_txt.setText("当前版本：" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		Shared.hidBG(update_bg);
		Shared.hidTITLE_BG(updatelayout_title);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	View.OnClickListener updateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == update_back) {
				finish();
			} else if (v == rela_version) {
				// Without a network, no thread is started and no dialog is shown.
				if (NetUtil.isNetworkConnected(UpdateVersion.this)) {
					progressdia.showProgressDialog();
					new Thread(updaterunnable).start();
				} else {
					ToastUtil.showMessage("没有网络");
				}
			}
		}
	};

	Runnable updaterunnable = new Runnable() {
		public void run() {
			String reply = GetPostUtil.sendGetUrl(Shared.UPDATE_URL);
			updatehandler.sendMessage(updatehandler.obtainMessage(1, reply));
		}
	};

	Handler updatehandler = new Handler() {
		public void handleMessage(Message msg) {
			progressdia.dismissProgressDialog();
			try {
				// An empty reply, which GetPostUtil returns on failure, or a reply missing a key
				// throws JSONException and shows the failure toast. For example, with 5 installed,
				// a published 6 opens the dialog, while a published 5 or less shows the up-to-date
				// toast.
				JSONObject vObj = new JSONObject((String) msg.obj);
				if (vObj.getInt("versionCode") > versionCode) {
					showNewVersion(vObj.getString("versionName"), vObj.getString("url"));
				} else {
					ToastUtil.showMessage("已是最新版本");
				}
			} catch (JSONException e) {
				ToastUtil.showMessage("检查更新失败");
			}
		}
	};

	private void showNewVersion(String name, final String url) {
		new AlertDialog.Builder(this).setTitle("发现新版本 " + name).setMessage(url)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_VIEW hands the link to an app that handles that URL; nothing is
						// downloaded by this activity.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("取消", null).show();
	}

	private void getUpdateUI() {
		update_bg = (RelativeLayout) findViewById(R.id.update_bg);
		updatelayout_title = (RelativeLayout) findViewById(R.id.updatelayout_title);
		update_back = (Button) findViewById(R.id.update_back);
		update_back.setOnClickListener(updateListener);
		show_version_txt = (TextView) findViewById(R.id.show_version_txt);
		rela_version = (RelativeLayout) findViewById(R.id.rela_version);
		rela_version.setOnClickListener(updateListener);
		progressdia = new Progressdia(this);
	}
}
