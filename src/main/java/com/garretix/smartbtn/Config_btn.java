/*
 * Sends the phone's Wi-Fi password to a smart button over UDP and records the device that answers.
 * Submit starts two threads that share the isSend flag. One repeats udpSmartConfig.startConfig
 * once a second until it times out. The other listens on UDP port 65534 and treats the first 12
 * characters of a reply as the device MAC. Each thread reports its result to handler_msg with a
 * code: 9999 timeout or bad reply, 7777 port unavailable, 5555 repeat device, 8888 new device. For
 * 8888 the handler inserts the name and MAC into the users table and closes the screen.
 */
package com.garretix.smartbtn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.garretix.util.NetUtil;
import com.garretix.util.UDPSmartConfig;
import com.synelix.example.voip.common.utils.ToastUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class Config_btn extends Activity {
	private DBhelper dbhelper;
	private WifiManager wifiMgr;
	private RelativeLayout skin_configbtn_bg, title_layout;
	/**
	 * Set true on submit. Cleared by cancel, back, timeout, the first reply or any handler result,
	 * which ends both worker loops.
	 */
	public Boolean isSend = true;
	private EditText edit_wifi_password, edit_dev_name;
	private TextView show_wifi_name;

	private ProgressDialog progressDialog;

	private Button submit_dev, config_btn_back;

	UDPSmartConfig udpSmartConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_btn_layout);
		dbhelper = new DBhelper(getBaseContext());

		udpSmartConfig = new UDPSmartConfig();
		wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		init_config_btnUI();
		setwifiname();
	}

	@Override
	protected void onResume() {
		Shared.hidBG(skin_configbtn_bg);
		Shared.hidTITLE_BG(title_layout);
		super.onResume();
	}

	public void show_progress() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(onKeyListener);

		progressDialog.show();
	}

	// 监听返回按钮事件
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// The dialog is not cancelable, so back is handled here; clearing isSend ends both
			// worker loops, and closing the socket frees its port and ends a blocked receive.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {

				isSend = false;
				if (udpSocket != null) {
					udpSocket.close();
				}

				if (progressDialog != null) {
					progressDialog.dismiss();

				}

				ToastUtil.showMessage("配置已取消");
			}
			return false;
		}
	};
	/**
	 * Shows the SSID only when a network is connected, it is Wi-Fi and the SSID is non-empty, and
	 * otherwise asks the user to connect to Wi-Fi. It runs once from onCreate.
	 */
	private void setwifiname(){
		if (NetUtil.isNetworkConnected(getApplicationContext())) {
			if (NetUtil.isWifi(getApplicationContext())) {
				if (NetUtil.GetwifiSSID(getApplicationContext()).equals("")) {
					show_wifi_name.setText("请连接WIFI网络");
				} else {
					show_wifi_name.setText(NetUtil.GetwifiSSID(getApplicationContext()));
				}
			}
			else
				show_wifi_name.setText("请连接WIFI网络");
		} else
			show_wifi_name.setText("请连接WIFI网络");
	}
	private void init_config_btnUI() {
		skin_configbtn_bg = (RelativeLayout) findViewById(R.id.skin_configbtn_bg);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		submit_dev = (Button) findViewById(R.id.submit_dev);
		submit_dev.setOnClickListener(clickListener);

		edit_dev_name = (EditText) findViewById(R.id.edit_dev_name);
		edit_wifi_password = (EditText) findViewById(R.id.edit_wifi_password);
		show_wifi_name = (TextView) findViewById(R.id.show_wifi_name);
		config_btn_back = (Button) findViewById(R.id.config_btn_back);
		config_btn_back.setOnClickListener(clickListener);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == config_btn_back) {
				isSend = false;
				if (udpSocket != null) {
					udpSocket.close();
				}
				udpSmartConfig.stopConfig(wifiMgr);
				finish();

			} else if (v == submit_dev) {
				// Both fields must be non-empty before anything is sent; the password is checked
				// first.
				if (edit_wifi_password.getText().toString().equals("")) {
					ToastUtil.showMessage("请输入WIFI密码");
				} else if (edit_dev_name.getText().toString().equals("")) {
					ToastUtil.showMessage("请输入设备名称");
				} else {
					isSend = true;
					show_progress();
					new Thread(runnable_submit).start();
					new Thread(UDPlistenRunnable).start();

				}
			}
		}

	};
	Runnable runnable_submit = new Runnable() {

		@Override
		public void run() {
			// It is decremented after each one-second sleep and the check fires once it drops
			// below 2, so about 39 sends and 39 seconds pass before the timeout (40 minus 39 is
			// 1).
			int count = 40;

			while (isSend) {
				udpSmartConfig.startConfig(wifiMgr,
						edit_wifi_password.getText().toString().trim());

				try {
					Thread.sleep(1000);
					count--;
					if (count < 2) {
						isSend = false;
						// The dialog is dismissed here and again by the 9999 handler case.
						progressDialog.dismiss();

						handler_msg.sendEmptyMessage(9999);

					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

	};

	/**
	 * Shared by the listener thread and every cancel path, which close it to end a blocked
	 * receive.
	 */
	DatagramSocket udpSocket = null;
	private String dev_mac = "", dev_name = "";
	/**
	 * Static, so it outlives this activity. The start value "1" can never equal a 12-character
	 * code, and it is put back to "1" when a save fails so that the same device can be tried
	 * again.
	 */
	public static String lastcmd = "1";

	Runnable UDPlistenRunnable = new Runnable() {
		@Override
		public void run() {
			// Datagrams longer than 1024 bytes are cut to the buffer size.
			byte[] inBuff = new byte[1024];
			DatagramPacket inPacket = new DatagramPacket(inBuff, inBuff.length);
			try {
				// Reuses a socket from an earlier attempt only while it is still open.
				if (udpSocket != null) {
					if (udpSocket.isClosed()) {
						udpSocket = new DatagramSocket(65534);
					}
				} else {
					udpSocket = new DatagramSocket(65534);
				}

			} catch (SocketException e1) {
				handler_msg.sendEmptyMessage(7777);
				return;
			}
			while (isSend) {

				try {
					// A close from a cancel path makes receive throw. The empty catch lets the
					// loop recheck isSend and exit.
					udpSocket.receive(inPacket);

				} catch (Exception e) {

				}
				// A reply that comes after a cancel or a timeout is not taken.
				if (isSend && inPacket.getLength() != 0) {
					isSend = false;

					// 设备回复的前12个字符为MAC地址
					String received = new String(inBuff, 0, inPacket.getLength());
					// For example, a 20-character reply keeps its first 12 characters. A
					// 7-character reply is kept whole, then fails the length check and is reported
					// as 9999.
					String codeString = received.length() >= 12 ? received.substring(0, 12) : received;

					// trim also rejects a 12-character code with leading or trailing spaces.
					if (codeString.trim().length() == 12) {
						isSend = false;
						progressDialog.dismiss();

						if (lastcmd.equals(codeString)) {
							handler_msg.sendEmptyMessage(5555);
						} else {
							dev_mac = codeString;
							// Reads the name now, before the handler clears the field for the 8888
							// case.
							dev_name = edit_dev_name.getText().toString()
									.trim();

							lastcmd = codeString;

							handler_msg.sendEmptyMessage(8888);
						}
					} else {
						handler_msg.sendEmptyMessage(9999);
					}
				}
			}

		}
	};

	/**
	 * Built with the activity on the main thread, so the cases run on the UI thread and may touch
	 * views and the database.
	 */
	Handler handler_msg = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9999:
				isSend = false;
				if (progressDialog != null) {
					progressDialog.dismiss();

				}
				ToastUtil.showMessage("配置超时");
				if (udpSocket != null) {
					udpSocket.close();
				}

				break;
			case 7777:
				isSend = false;
				if (progressDialog != null) {
					progressDialog.dismiss();

				}

				ToastUtil.showMessage("地址被占用");

				break;
			case 8888:

				edit_dev_name.setText("");

				SQLiteDatabase db = dbhelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("names", dev_name);
				values.put("mac", dev_mac);
				// insert returns -1 when the row can't be written, and the screen then stays open
				// with the socket left as it is.
				long result = db.insert("users", null, values);
				if (result == -1) {
					lastcmd = "1";
					ToastUtil.showMessage("设备保存失败");
				} else {
					isSend = false;
					if (progressDialog != null) {
						progressDialog.dismiss();

					}

					ToastUtil.showMessage("配置成功");
					if (udpSocket != null) {
						udpSocket.close();
					}
					finish();
				}

				break;

			case 5555:
				isSend = false;
				if (progressDialog != null) {
					progressDialog.dismiss();

				}
				ToastUtil.showMessage("此设备刚配置过");

				break;

			default:

			}
		}

	};
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no dialog showing stops the smart config, closes the socket and finishes; only
		// the first key event counts, not auto-repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			udpSmartConfig.stopConfig(wifiMgr);
			if (udpSocket != null) {
				udpSocket.close();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
