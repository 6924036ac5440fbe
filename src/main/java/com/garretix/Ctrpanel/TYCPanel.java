/*
 * Drives a panel of on/off switches for one remote device over HTTP, with the device identified by
 * the fixed mac_adr. On start it shows a spinner and, if a network is available, fetches a status
 * string on a worker thread. It then hands that string to the UI thread, which sets the first
 * sixteen switches from its characters. Each switch change or button press writes mac, mode,
 * function and ctrlcode into the shared jsonObject on the UI thread, then starts a thread that
 * posts a snapshot of it. Views must be looked up before listeners are attached, and the JSON
 * buffer must exist before anything can send.
 */
package com.garretix.Ctrpanel;

import com.garretix.parameter.Shared;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.ly.smarthome.R;
import com.garretix.util.GetPostUtil;
import com.garretix.util.NetUtil;
import com.garretix.util.SwitchBtn;
import com.synelix.example.voip.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TYCPanel extends Activity {
	/**
	 * First row: light11..light18 take status positions 0..7 and send ctrlcodes 1..8.
	 */
	public SwitchBtn light11_switch;
	public SwitchBtn light12_switch;
	public SwitchBtn light13_switch;
	public SwitchBtn light14_switch;
	public SwitchBtn light15_switch;
	public SwitchBtn light16_switch;
	public SwitchBtn light17_switch;
	public SwitchBtn light18_switch;

	/**
	 * Second row: light21..light28 take status positions 16 minus 8 onward, that is 8..15, and
	 * send ctrlcodes 9..16.
	 */
	public SwitchBtn light21_switch;
	public SwitchBtn light22_switch;
	public SwitchBtn light23_switch;
	public SwitchBtn light24_switch;
	public SwitchBtn light25_switch;
	public SwitchBtn light26_switch;
	public SwitchBtn light27_switch;
	public SwitchBtn light28_switch;

	public SwitchBtn light31_switch;
	public SwitchBtn light32_switch;
	public SwitchBtn light33_switch;
	public SwitchBtn light34_switch;
	public SwitchBtn light35_switch;
	public SwitchBtn light36_switch;
	public SwitchBtn light37_switch;
	public SwitchBtn light38_switch;
	/**
	 * Sends a timed on-then-off pair of commands rather than a single toggle.
	 */
	private Button btn_opd;
	private Button panel_back;
	private RelativeLayout panellayout_title;
	/**
	 * Sent as the "mac" field of every posted command and passed to the status GET, so both
	 * directions address the same device.
	 */
	private String mac_adr = "050000000011";
	/**
	 * Shared command buffer, written only from UI-thread callbacks. Every writer puts the same
	 * four keys, so each put replaces the previous command instead of adding keys, and the object
	 * holds just the latest command.
	 */
	JSONObject jsonObject;
	/**
	 * Replaced by a new instance on every showDialog call; whoever dismisses it acts on the most
	 * recent one.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Written by the status thread before it posts message 2, and read by handler in case 2.
	 */
	private String statess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.typanellayout);

		// getCPanelUI must come before switchSetClick, because the listeners are attached to the
		// switch fields it fills. jsonObject is created before get_state, so it exists before any
		// listener or handler can write to it.
		getCPanelUI();
		switchSetClick();
		jsonObject = new JSONObject();
		get_state();
	}

	// Each post thread gets its own copy of jsonObject, made on the UI thread when it is started,
	// so a switch changed before the thread sends cannot change its command.
	Runnable runnable() {
		final String command = jsonObject.toString();
		return new Runnable() {
			@Override
			public void run() {
				// The worker rebuilds a JSONObject from the captured text. A JSONException is only
				// printed, and that command is then not sent.
				try {
					GetPostUtil.sendPost(Shared.VENDOR+"/tycservice.json",
							new JSONObject(command));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	/**
	 * Runs on a worker thread. It GETs the status for mac_adr and expects JSON with a string field
	 * "status". A reply that does not parse, or that lacks the key, makes getString or the
	 * constructor throw JSONException, which is reported as message 1. A good reply is stored in
	 * statess and reported as message 2. The dialog is dismissed after either message is queued.
	 */
	Runnable runnable_reader_state = new Runnable() {
		@Override
		public void run() {
			String reply = GetPostUtil.sendGetswtich(
					Shared.VENDOR+"/tycservice/", mac_adr);
			// This local shadows the field, so the shared command buffer is never touched from
			// this thread.
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(reply);
				statess = jsonObject.getString("status");
				// statess is assigned before the message is queued, so it is already set when case
				// 2 runs on the UI thread.
				handler.sendEmptyMessage(2);
			} catch (JSONException e) {
				handler.sendEmptyMessage(1);
				e.printStackTrace();
			}
			progressDialog.dismiss();
		}
	};
	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the main looper, where touching views is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The status GET returned something that could not be read as JSON with a "status"
				// string.
				ToastUtil.showMessage("设备不在线");
				break;
			// Maps the status string one character per switch: '1' checks the switch, and any
			// other character unchecks it. For example, "1000000000000001" checks light11 and
			// light28 and unchecks the other fourteen.
			case 2:
				// statess must hold at least 16 characters, because indices 0 through 15 are read
				// unconditionally.
				if (statess.charAt(0) == '1') {
					light11_switch.setChecked(true);
				} else {
					light11_switch.setChecked(false);
				}
				if (statess.charAt(1) == '1') {
					light12_switch.setChecked(true);
				} else {
					light12_switch.setChecked(false);
				}
				if (statess.charAt(2) == '1') {
					light13_switch.setChecked(true);
				} else {
					light13_switch.setChecked(false);
				}
				if (statess.charAt(3) == '1') {
					light14_switch.setChecked(true);
				} else {
					light14_switch.setChecked(false);
				}
				if (statess.charAt(4) == '1') {
					light15_switch.setChecked(true);
				} else {
					light15_switch.setChecked(false);
				}
				if (statess.charAt(5) == '1') {
					light16_switch.setChecked(true);
				} else {
					light16_switch.setChecked(false);
				}
				if (statess.charAt(6) == '1') {
					light17_switch.setChecked(true);
				} else {
					light17_switch.setChecked(false);
				}
				if (statess.charAt(7) == '1') {
					light18_switch.setChecked(true);
				} else {
					light18_switch.setChecked(false);
				}
				// Index 8 starts the second row, so light2N reads position N+7; light21 reads 8
				// and light28 reads 15.
				if (statess.charAt(8) == '1') {
					light21_switch.setChecked(true);
				} else {
					light21_switch.setChecked(false);
				}
				if (statess.charAt(9) == '1') {
					light22_switch.setChecked(true);
				} else {
					light22_switch.setChecked(false);
				}
				if (statess.charAt(10) == '1') {
					light23_switch.setChecked(true);
				} else {
					light23_switch.setChecked(false);
				}
				if (statess.charAt(11) == '1') {
					light24_switch.setChecked(true);
				} else {
					light24_switch.setChecked(false);
				}
				if (statess.charAt(12) == '1') {
					light25_switch.setChecked(true);
				} else {
					light25_switch.setChecked(false);
				}
				if (statess.charAt(13) == '1') {
					light26_switch.setChecked(true);
				} else {
					light26_switch.setChecked(false);
				}
				if (statess.charAt(14) == '1') {
					light27_switch.setChecked(true);
				} else {
					light27_switch.setChecked(false);
				}
				if (statess.charAt(15) == '1') {
					light28_switch.setChecked(true);
				} else {
					light28_switch.setChecked(false);
				}
				break;
			}
		}
	};

	/**
	 * Shows the spinner first, so progressDialog is non-null for both the worker's dismiss and the
	 * offline branch below.
	 */
	private void get_state() {
		showDialog();
		// 判断网络是否可用
		if (NetUtil.isNetworkConnected(this.getApplicationContext())) {
			new Thread(runnable_reader_state).start();// 读取开关状态线程
		} else {
			// Without a network no thread is started, so the dialog has to be closed here.
			progressDialog.dismiss();
			ToastUtil.showMessage("没有网络不可使用");
		}
	}

	/**
	 * Builds a new spinner dialog on each call and stores it in progressDialog, replacing any
	 * earlier reference.
	 */
	private void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("初始化中...");
		progressDialog.show();
	}

	private void getCPanelUI() {
		// Both buttons share cpanelClickListener, which tells them apart by reference.
		btn_opd = (Button) findViewById(R.id.btn_opd);
		btn_opd.setOnClickListener(cpanelClickListener);
		panellayout_title = (RelativeLayout) findViewById(R.id.panellayout_title);
		// Drawable alpha runs from 0 to 255, so 30 leaves the title background at about 12 percent
		// opacity.
		panellayout_title.getBackground().setAlpha(30);
		panel_back = (Button) findViewById(R.id.panel_back);
		panel_back.setOnClickListener(cpanelClickListener);

		// These lookups fill the fields that switchSetClick and handler dereference, which is why
		// this method runs first in onCreate.
		light11_switch = (SwitchBtn) findViewById(R.id.light11_switch);
		light12_switch = (SwitchBtn) findViewById(R.id.light12_switch);
		light13_switch = (SwitchBtn) findViewById(R.id.light13_switch);
		light14_switch = (SwitchBtn) findViewById(R.id.light14_switch);
		light15_switch = (SwitchBtn) findViewById(R.id.light15_switch);
		light16_switch = (SwitchBtn) findViewById(R.id.light16_switch);
		light17_switch = (SwitchBtn) findViewById(R.id.light17_switch);
		light18_switch = (SwitchBtn) findViewById(R.id.light18_switch);
		light21_switch = (SwitchBtn) findViewById(R.id.light21_switch);
		light22_switch = (SwitchBtn) findViewById(R.id.light22_switch);
		light23_switch = (SwitchBtn) findViewById(R.id.light23_switch);
		light24_switch = (SwitchBtn) findViewById(R.id.light24_switch);
		light25_switch = (SwitchBtn) findViewById(R.id.light25_switch);
		light26_switch = (SwitchBtn) findViewById(R.id.light26_switch);
		light27_switch = (SwitchBtn) findViewById(R.id.light27_switch);
		light28_switch = (SwitchBtn) findViewById(R.id.light28_switch);
		light31_switch = (SwitchBtn) findViewById(R.id.light31_switch);
		light32_switch = (SwitchBtn) findViewById(R.id.light32_switch);
		light33_switch = (SwitchBtn) findViewById(R.id.light33_switch);
		light34_switch = (SwitchBtn) findViewById(R.id.light34_switch);
		light35_switch = (SwitchBtn) findViewById(R.id.light35_switch);
		light36_switch = (SwitchBtn) findViewById(R.id.light36_switch);
		light37_switch = (SwitchBtn) findViewById(R.id.light37_switch);
		light38_switch = (SwitchBtn) findViewById(R.id.light38_switch);
	}
	/**
	 * Handles the back and pulse buttons. Any other view passed in is ignored.
	 */
	OnClickListener cpanelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compares view references, not ids, so only the exact button instances found in
			// getCPanelUI match.
			if (v == panel_back) {
				TYCPanel.this.finish();
			} else if (v == btn_opd) {
				try {
					// Same four-key layout as every switch command. Only ctrlcode changes, here to
					// "8_1".
					jsonObject.put("mac", mac_adr);
					jsonObject.put("mode", "1");
					jsonObject.put("function", "");
					jsonObject.put("ctrlcode", "8_1");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The thread snapshots the "8_1" command now. The delayed message then rewrites
				// the buffer to "8_0" a second later and sends that, so one press gives an on
				// command followed by an off command.
				new Thread(runnable()).start();// 开关路由 发送post请求

				// 一秒后发送关闭指令
				handler2.sendEmptyMessageDelayed(156, 1000);
			}
		}
	};
	/**
	 * Also created on the main thread. Message 156 arrives about 1000 ms after a btn_opd press and
	 * sends the matching off command for ctrlcode 8.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 156:
				try {
					jsonObject.put("mac", mac_adr);
					jsonObject.put("mode", "1");
					jsonObject.put("function", "");
					jsonObject.put("ctrlcode", "8_0");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// runnable() copies the buffer with "8_0" before the thread starts, so a later
				// switch change cannot alter this send.
				new Thread(runnable()).start();// 开关路由 发送post请求
				break;
			}
		}
	};

	/**
	 * Attaches one listener per switch. Each listener fills the shared buffer with "<n>_1" when
	 * the switch is checked, or "<n>_0" when it is not, and posts it on a new thread.
	 */
	private void switchSetClick() {
		light11_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Reads the switch's own current state instead of the isChecked argument;
						// both describe the state after the change.
						if (light11_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								// ctrlcode is "<index>_<state>". Here index 1 is light11 and state
								// 1 means on.
								jsonObject.put("ctrlcode", "1_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {

							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "1_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Each change starts its own thread, so two quick toggles give two
							// posts that may arrive in either order.
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light12_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light12_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "2_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "2_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light13_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light13_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "3_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "3_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light14_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light14_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "4_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "4_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light15_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light15_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "5_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "5_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light16_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light16_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "6_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "6_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light17_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light17_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "7_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "7_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light18_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// light18 uses ctrlcode 8, the same index that btn_opd pulses, so this
						// switch and the button send commands with the same ctrlcode index.
						if (light18_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "8_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "8_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		// The second row continues the numbering: light2N sends ctrlcode N+8, so light21 sends
		// "9_x".
		light21_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light21_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "9_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "9_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		// light22 maps to ctrlcode 10, which is 2 + 8.
		light22_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light22_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "10_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "10_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light23_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light23_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "11_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "11_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light24_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light24_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "12_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "12_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light25_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light25_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "13_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "13_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light26_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light26_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "14_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "14_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light27_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light27_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "15_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "15_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		// light28 sends ctrlcode 16, the highest index sent by any switch, matching status
		// position 15 read in handler.
		light28_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light28_switch.isChecked()) {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "16_1");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						} else {
							try {
								jsonObject.put("mac", mac_adr);
								jsonObject.put("mode", "1");
								jsonObject.put("function", "");
								jsonObject.put("ctrlcode", "16_0");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(runnable()).start();// 开关路由 发送post请求
						}
					}
				});
		light31_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light31_switch.isChecked()) {

						} else {

						}
					}
				});
		light32_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light32_switch.isChecked()) {

						} else {

						}
					}
				});
		light33_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light33_switch.isChecked()) {

						} else {

						}
					}
				});
		light34_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light34_switch.isChecked()) {

						} else {

						}
					}
				});
		light35_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light35_switch.isChecked()) {

						} else {

						}
					}
				});
		light36_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light36_switch.isChecked()) {

						} else {

						}
					}
				});
		light37_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light37_switch.isChecked()) {

						} else {

						}
					}
				});
		light38_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (light38_switch.isChecked()) {

						} else {

						}
					}
				});
	}
}
