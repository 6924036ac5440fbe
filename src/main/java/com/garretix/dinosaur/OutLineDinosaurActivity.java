/*
 * Runs a control screen for a LAN device. A worker thread sends the status request over TCP to
 * Shared.LAN plus "16" on port 1200 and stores the raw reply in reszt1. dinHandler then turns the
 * end of that reply into the mode label and the speed spinner position. The mode buttons, the
 * power button and the spinner build a command from dev_mac_adr and a four-digit code. The command
 * goes out through the static OutlineTcpSocket.cmding, followed by a status re-read after two
 * seconds and closing of the progress dialog after four. dev_mac_adr comes from the KLYH_MAC
 * preferences and is loaded before any command can be sent.
 */
package com.garretix.dinosaur;

import com.garretix.parameter.Shared;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.garretix.util.NetUtil;
import com.garretix.util.OutlineTcpSocket;
import com.synelix.example.voip.common.utils.ToastUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class OutLineDinosaurActivity extends Activity {
	private Context dinosaurContext;
	private TextView show_mode_state;
	private Button dinosaur_power_btn;
	private TextView show_mac_txt;
	private Button btn_pz;
	private Button btn_auto_state;
	private Button btn_hunfeng_state;
	private Button btn_jinghua_state;
	private Button btn_sleep_state;
	private Button btn_xinfeng_state;
	private LinearLayout btn_list_layout;
	private Button dinosaur_back;
	private RelativeLayout dinosaurlayout_title;
	/**
	 * Set by dinosaurClickListener to one of six literal labels, then read by show_mode_dialog on
	 * the UI thread and by subimt_cmd_Runnable on a worker thread.
	 */
	private String mode_tag = "";// 记录模式
	private String mode_sleep_cmd = "0103";// 睡眠
	private String mode_auto_cmd = "0300";// 自动
	private String mode_xinfeng_cmd = "0202";// 新风
	private String mode_hunfeng_cmd = "0204";// 混风
	private String mode_jinghua_cmd = "0301";// 净化
	private String dev_mac_adr = "";// 设备MAC地址
	private String sendCMD = "";// 发送的指令

	/**
	 * The leading space separates the code from the MAC when appended, so a MAC of "A1B2C3D4E5F6"
	 * plus sxinfengmd gives "A1B2C3D4E5F6 0202".
	 */
	private String sxinfengmd = " 0202";
	private String jinghuamd = " 0301";
	private String sleepmd = " 0103";
	private String hunfengmd = " 0204";
	private String automd = " 0300";
	private String stopmd = " 0000";
	private String online = " 0505";
	ProgressDialog progressDialog;

	/**
	 * reszt1 keeps the last raw status reply, and the value "gg" marks that no usable reply is
	 * held.
	 */
	private String readline = "FF_SmartHome Dragon DataStatus";// 读取数据的指令
	private String reszt1 = "gg";

	private Spinner sp_fengsu;
	/**
	 * Message 111 sends whatever this holds. The spinner listener replaces it with the MAC plus a
	 * code whose first two digits are the speed and last two the mode.
	 */
	private String NOW_STATE = "FF_SmartHome Dragon RunMode 0202";
	/**
	 * Counts spinner callbacks still to be skipped: while it is below 1, the next callback only
	 * increments it.
	 */
	private int isFirst = 0;

	JSONObject jsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outlinedinosaurlayout);
		dinosaurContext = OutLineDinosaurActivity.this;
		jsonObject = new JSONObject();
		getDinosaurUI();
		loading_Mac();
		// Closes any progress dialog still open five seconds after the screen starts.
		dinHandler.sendEmptyMessageDelayed(555, 5 * 1000);
		// loading_Mac has already run at this point, so dev_mac_adr is set before the first status
		// read and before any button can send.
		getState();
	}

	private void getState() {
		if (NetUtil.isNetworkConnected(dinosaurContext)) {
			new Thread(readrunnable).start();
		} else {
			ToastUtil.showMessage("没有连接到WIFI");
		}

	}

	Runnable readrunnable = new Runnable() {

		@Override
		public void run() {

			// Blocks until the reply arrives or an exception sets reszt1 to "gg", which is why
			// this runs off the UI thread.
			sendMsgone(Shared.LAN+"16", 1200, readline);
			// When no reply came, nothing is posted and no further read is scheduled.
			if (!reszt1.equals("gg")) {
				// A reply that contains "FF_SmartHome DragonStatus is 160 0" (busy) reads again two
				// seconds later, through message 800. Any other reply is handed to the UI thread as
				// message 6.
				if (reszt1.indexOf("FF_SmartHome DragonStatus is 160 0") == -1) {
					dinHandler.sendEmptyMessage(6);
				} else {
					dinHandler.sendEmptyMessageDelayed(800, 2000);
				}
			}

		}
	};

	/**
	 * Opens one connection per call and discards the first read, up to 1024 bytes, sent on
	 * connect. It then writes str with no line terminator and keeps a single read of the answer. A
	 * read of zero or -1 bytes leaves reszt1 holding its previous value.
	 */
	public void sendMsgone(String ip, int port, String str) {
		InputStream inSocket;
		try {

			// This blocks on connect and read, so it only runs on the worker thread started by
			// getState. On any exception, reszt1 goes back to "gg", so that an earlier reply is not
			// shown again.
			Socket socket = new Socket(ip, port);
			inSocket = socket.getInputStream();
			byte[] resp = new byte[1024];
			inSocket.read(resp);

			// 2、建立写入socket输出流，并写数据
			BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			wr.write(str);// 发送数据
			wr.flush();

			// 3、建立读取socket输输流，并读数据
			InputStream is = socket.getInputStream();
			byte[] b = new byte[1024];
			// Only what this one read returns is kept, so a reply that is longer than 1024 bytes
			// or arrives in pieces is cut to the first part.
			int len = is.read(b);
			if (len > 0) {
				String retSt = new String(b, 0, len);
				reszt1 = retSt;
			}

			wr.close();
			socket.close();

		} catch (UnknownHostException e) {
			reszt1 = "gg";
			e.printStackTrace();
		} catch (IOException e) {
			reszt1 = "gg";
			e.printStackTrace();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so every case here runs on the
	 * UI thread and may touch views.
	 */
	Handler dinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				// Sets the static cmding before start(), the same order as subimt_cmd_Runnable,
				// and closes the progress dialog four seconds later.
				OutlineTcpSocket dinosaurState = new OutlineTcpSocket(0);
				OutlineTcpSocket.cmding = NOW_STATE;
				dinosaurState.start();
				dinHandler.sendEmptyMessageDelayed(7, 4000);
				break;
			// 处理关闭对话框
			case 7:
				if (progressDialog != null) {

					progressDialog.dismiss();
					progressDialog.dismiss();
					progressDialog.dismiss();
				}
				break;
			case 369:
				ToastUtil.showMessage("设备ID不存在");
				break;
			case 741:
				show_progress();
				dinHandler.sendEmptyMessageDelayed(7, 4000);
				break;
			case 800:
				// Message 800 re-reads the device status after a mode change or a busy reply.
				getState();
				break;
			case 555:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 6:
				if (!reszt1.equals("gg") && reszt1.length() >= 5) {
					// The mode digit is the two characters ending one before the end, trimmed. The
					// fan speed is the single character five from the end, so a reply shorter than
					// five characters is ignored. If a reply ends in "3 1 2", the mode is "1" (净化)
					// and the speed is "3", which selects spinner index 2.
					String remode = reszt1.substring(reszt1.length() - 3, reszt1.length() - 1).trim();

					if (remode.equals("4")) {
						show_mode_state.setTextColor(Color.WHITE);
						show_mode_state.setText("混风");
					} else if (remode.equals("3")) {
						show_mode_state.setTextColor(Color.WHITE);
						show_mode_state.setText("睡眠");
					} else if (remode.equals("2")) {
						show_mode_state.setTextColor(Color.WHITE);
						show_mode_state.setText("新风");
					} else if (remode.equals("1")) {
						show_mode_state.setTextColor(Color.WHITE);
						show_mode_state.setText("净化");
					} else if (remode.equals("0")) {
						show_mode_state.setTextColor(Color.RED);
						show_mode_state.setText("已关机");
					}
					// Only "1", "2" and "3" move the spinner, to positions 0, 1 and 2. Any other
					// character leaves the current selection.
					String refengsu = reszt1.substring(reszt1.length() - 5, reszt1.length() - 4).trim();
					int shown = sp_fengsu.getSelectedItemPosition();
					if (refengsu.equals("3")) {
						// A changed selection here reaches the spinner's item listener the same
						// way a user choice does, so isFirst is reset below to have it skipped.
						sp_fengsu.setSelection(2);
					} else if (refengsu.equals("2")) {
						sp_fengsu.setSelection(1);
					} else if (refengsu.equals("1")) {
						sp_fengsu.setSelection(0);
					}
					// If the spinner did not change, isFirst is left alone, so the user's next
					// real choice is still sent.
					if (sp_fengsu.getSelectedItemPosition() != shown) {
						isFirst = 0;
					}

				}
				break;
			default:
				break;
			}
		}
	};

	private void setonline() {
		// Uses the same order as message 111: set the shared static command, then start a new
		// OutlineTcpSocket.
		OutlineTcpSocket dinosaurState = new OutlineTcpSocket(0);
		OutlineTcpSocket.cmding = online;
		dinosaurState.start();
	}

	private void loading_Mac() {
		String shar_klyh_mac = this.getSharedPreferences("KLYH_MAC", MODE_PRIVATE).getString("klyh_mac", "");
		// An empty string has length 0, so this branch is taken only for an empty stored value.
		// Any non-empty value is used as it is, whatever its length.
		if (shar_klyh_mac.equals("") && shar_klyh_mac.length() != 12) {
			ToastUtil.showMessage("恐龙一号配置失败");
			show_mac_txt.setText("未配置");
			dev_mac_adr = "888888888888";
		} else {
			dev_mac_adr = shar_klyh_mac;
			show_mac_txt.setText(shar_klyh_mac);
		}
	}

	private void getDinosaurUI() {
		sp_fengsu = (Spinner) findViewById(R.id.sp_fengsu);
		sp_fengsu.getBackground().setAlpha(100);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.fengsu, R.layout.sp_span);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_fengsu.setAdapter(adapter);
		sp_fengsu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 首次回调来自适配器初始化，跳过. A selection made by a status reply (message 6) is
				// skipped the same way.
				if (isFirst < 1) {
					isFirst++;
				} else {
					String nowstxt = show_mode_state.getText().toString().trim();
					// With an ArrayAdapter the id equals the position, so ids 0, 1 and 2 give
					// speed digits 01, 02 and 03. For example, position 1 while the label shows 混风
					// gives MAC plus " 0204".
					if (id == 0) {
						if (nowstxt.equals("睡眠")) {
							ToastUtil.showMessage("当前模式不可调速");
							// Sleep mode refuses a speed change and puts the spinner back on the
							// first entry.
							sp_fengsu.setSelection(0);
						} else {
							if (nowstxt.equals("新风")) {

								NOW_STATE = dev_mac_adr + " 0102";
							} else if (nowstxt.equals("混风")) {
								NOW_STATE = dev_mac_adr + " 0104";
							} else if (nowstxt.equals("净化")) {
								NOW_STATE = dev_mac_adr + " 0101";
							}
							// When the label is none of the three modes, such as 已关机, NOW_STATE
							// keeps its previous value and is still sent.
							if (NetUtil.isNetworkConnected(dinosaurContext)) {
								show_progress();
								dinHandler.sendEmptyMessage(111);
							} else {
								ToastUtil.showMessage("没有网络");
							}

						}
					} else if (id == 1) {
						if (nowstxt.equals("睡眠")) {
							ToastUtil.showMessage("当前模式不可调速");
							sp_fengsu.setSelection(0);
						} else {
							if (nowstxt.equals("新风")) {
								NOW_STATE = dev_mac_adr + " 0202";
							} else if (nowstxt.equals("混风")) {
								NOW_STATE = dev_mac_adr + " 0204";
							} else if (nowstxt.equals("净化")) {
								NOW_STATE = dev_mac_adr + " 0201";
							}
							if (NetUtil.isNetworkConnected(dinosaurContext)) {
								show_progress();
								dinHandler.sendEmptyMessage(111);
							} else {
								ToastUtil.showMessage("没有网络");
							}
						}
					} else if (id == 2) {
						if (nowstxt.equals("睡眠")) {
							// Unlike the other two branches, this one also posts message 7 to
							// close the progress dialog.
							dinHandler.sendEmptyMessage(7);
							ToastUtil.showMessage("当前模式不可调速");
							sp_fengsu.setSelection(0);
						} else {
							if (nowstxt.equals("新风")) {

								NOW_STATE = dev_mac_adr + " 0302";
							} else if (nowstxt.equals("混风")) {
								NOW_STATE = dev_mac_adr + " 0304";
							} else if (nowstxt.equals("净化")) {
								NOW_STATE = dev_mac_adr + " 0301";
							}
							if (NetUtil.isNetworkConnected(dinosaurContext)) {
								show_progress();
								dinHandler.sendEmptyMessage(111);
							} else {
								ToastUtil.showMessage("没有网络");
							}
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Binds the remaining views and routes every button to the one dinosaurClickListener,
		// which tells them apart by reference.
		show_mode_state = (TextView) findViewById(R.id.show_mode_state);
		dinosaur_power_btn = (Button) findViewById(R.id.dinosaur_power_btn);
		dinosaur_power_btn.setOnClickListener(dinosaurClickListener);

		show_mac_txt = (TextView) findViewById(R.id.show_mac_txt);
		btn_pz = (Button) findViewById(R.id.btn_pz);
		btn_pz.setOnClickListener(dinosaurClickListener);
		btn_auto_state = (Button) findViewById(R.id.btn_auto_state);
		btn_hunfeng_state = (Button) findViewById(R.id.btn_hunfeng_state);

		btn_jinghua_state = (Button) findViewById(R.id.btn_jinghua_state);
		btn_sleep_state = (Button) findViewById(R.id.btn_sleep_state);
		btn_xinfeng_state = (Button) findViewById(R.id.btn_xinfeng_state);

		btn_auto_state.setOnClickListener(dinosaurClickListener);
		btn_hunfeng_state.setOnClickListener(dinosaurClickListener);
		btn_jinghua_state.setOnClickListener(dinosaurClickListener);
		btn_sleep_state.setOnClickListener(dinosaurClickListener);
		btn_xinfeng_state.setOnClickListener(dinosaurClickListener);
		btn_list_layout = (LinearLayout) findViewById(R.id.btn_list_layout);

		dinosaur_back = (Button) findViewById(R.id.dinosaur_back);
		dinosaur_back.setOnClickListener(dinosaurClickListener);

		dinosaurlayout_title = (RelativeLayout) findViewById(R.id.dinosaurlayout_title);
		// The title background is made mostly transparent, as the spinner background is above.
		dinosaurlayout_title.getBackground().setAlpha(30);

	}

	View.OnClickListener dinosaurClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Mode and power buttons only record mode_tag and ask for confirmation; nothing is
			// sent until the dialog is confirmed.
			if (v == dinosaur_back) {
				OutLineDinosaurActivity.this.finish();
			} else if (v == btn_auto_state) {
				mode_tag = "自动";
				show_mode_dialog();
			} else if (v == btn_hunfeng_state) {
				mode_tag = "混风";
				show_mode_dialog();
			} else if (v == btn_jinghua_state) {
				mode_tag = "净化";
				show_mode_dialog();
			} else if (v == btn_sleep_state) {
				mode_tag = "睡眠";
				show_mode_dialog();
			} else if (v == btn_xinfeng_state) {
				mode_tag = "新风";
				show_mode_dialog();
			} else if (v == btn_pz) {
				Set_mac_Dialog mac_Dialog = new Set_mac_Dialog(OutLineDinosaurActivity.this);
				mac_Dialog.setTitle("请输入MAC地址");
				mac_Dialog.show();
			} else if (v == dinosaur_power_btn) {
				mode_tag = "关机";
				show_mode_dialog();
			}
		}
	};

	/**
	 * Edits the stored MAC. The positive button validates and saves the value, and the negative
	 * button closes without changes.
	 */
	public class Set_mac_Dialog extends AlertDialog {
		private EditText editText;

		public Set_mac_Dialog(Context context) {
			super(context);
			View view = getLayoutInflater().inflate(R.layout.set_dinosaur_mac, null);
			editText = (EditText) view.findViewById(R.id.put_dinosaur_mac);
			setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (editText.getText().toString().trim().equals("")) {
						ToastUtil.showMessage("配置失败");
					} else {
						// Only a trimmed length of exactly 12 is accepted. The value is stored
						// under KLYH_MAC/klyh_mac, which loading_Mac reads on the next start.
						// dev_mac_adr is updated at once, so the next command uses it. The label
						// shows the untrimmed text.
						if (editText.getText().toString().trim().length() != 12) {
							ToastUtil.showMessage("MAC格式错误");
						} else {
							SharedPreferences preferences = OutLineDinosaurActivity.this.getSharedPreferences("KLYH_MAC", MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("klyh_mac", editText.getText().toString().trim()).commit();
							ToastUtil.showMessage("配置成功");
							dev_mac_adr = editText.getText().toString().trim();
							show_mac_txt.setText(editText.getText().toString());
						}
					}

				}
			});
			setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			setView(view);
		}
	}

	/**
	 * Non-cancelable confirmation for the mode in mode_tag. Touching outside or pressing back
	 * cannot close it, so only the two buttons decide.
	 */
	public void show_mode_dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要切换到" + mode_tag + "模式?").setCancelable(false)
				.setPositiveButton("是的", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// An empty dev_mac_adr stops here with a prompt and sends nothing.
						if (dev_mac_adr.equals("")) {
							ToastUtil.showMessage("请配置恐龙一号");
						} else {
							// == matches because mode_tag is only assigned these same string
							// literals, which Java interns. A tag outside these six sends nothing.
							if (mode_tag == "睡眠") {
								send_mode_cmd();
							} else if (mode_tag == "自动") {
								send_mode_cmd();
							} else if (mode_tag == "新风") {
								send_mode_cmd();
							} else if (mode_tag == "混风") {
								send_mode_cmd();
							} else if (mode_tag == "净化") {
								send_mode_cmd();
							} else if (mode_tag == "关机") {
								send_mode_cmd();
							}
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();

	}

	private void send_mode_cmd() {
		// Checks the network before showing the progress dialog and starting the worker, so an
		// offline tap leaves only a toast.
		if (NetUtil.isNetworkConnected(getApplicationContext())) {
			show_progress();
			new Thread(subimt_cmd_Runnable).start();
		} else {
			ToastUtil.showMessage("没有网络,操作失败！");
		}

	}

	// 提交命令
	Runnable subimt_cmd_Runnable = new Runnable() {
		@Override
		public void run() {
			// Maps the label to its code, so "关机" gives MAC plus " 0000" and "自动" gives MAC plus "
			// 0300".
			if (mode_tag == "睡眠") {
				OutlineTcpSocket.cmding = dev_mac_adr + sleepmd;
			} else if (mode_tag == "自动") {
				OutlineTcpSocket.cmding = dev_mac_adr + automd;
			} else if (mode_tag == "新风") {
				OutlineTcpSocket.cmding = dev_mac_adr + sxinfengmd;
			} else if (mode_tag == "混风") {
				OutlineTcpSocket.cmding = dev_mac_adr + hunfengmd;
			} else if (mode_tag == "净化") {
				OutlineTcpSocket.cmding = dev_mac_adr + jinghuamd;
			} else if (mode_tag == "关机") {
				OutlineTcpSocket.cmding = dev_mac_adr + stopmd;
			}
			// cmding is static and shared with message 111 and setonline, so it is assigned
			// immediately before each start.
			OutlineTcpSocket dinosaurRequest = new OutlineTcpSocket(0);
			dinosaurRequest.start();

			// Status is re-read after two seconds through message 800, and that read schedules its
			// own retry on a busy reply. The progress dialog closes after four seconds.
			dinHandler.sendEmptyMessageDelayed(7, 4000);
			dinHandler.sendEmptyMessageDelayed(800, 2000);
		}
	};

	public void show_progress() {
		// Each call creates a new dialog and closes the one before, so messages 7 and 555, which
		// dismiss the most recent one, leave none open.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
