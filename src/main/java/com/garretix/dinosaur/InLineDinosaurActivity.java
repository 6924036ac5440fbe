/*
 * Lets the user keep a list of named devices, each with a 12-character mac, and control the
 * selected one's run mode and fan speed through a cloud service. The device list lives in
 * SharedPreferences "din_dev" as two "_"-joined strings. loading_Mac_name splits them into
 * parallel arrays that feed the spinner, and choosing a spinner row sets dev_mac_adr and reads the
 * device's status. Network calls run on new threads, which report back through integer message
 * codes sent to dinHandler; it updates the views and toasts on the UI thread. The threads and the
 * UI share mode_tag, dev_mac_adr, posit, jsonObject and progressDialog.
 */
package com.garretix.dinosaur;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.garretix.util.GetPostUtil;
import com.garretix.util.NetUtil;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 室内一体机
 */

public class InLineDinosaurActivity extends Activity{
	private Button btn_pz; // 配置按钮
	private Button din_set; //设备删除按钮

	private Button dinosaur_power_btn; // 关机模式
	private Button dinosaur_back; // 返回按钮
	private Button refresh; // 刷新按钮
	private TextView show_mode_state; // 显示当前运行状态
	private TextView show_speed; // 显示风速状态

	private Context dinosaurContext;

	private Button btn_auto_state; // 自动
	private Button btn_hunfeng_state; // 混风
	private Button btn_jinghua_state; // 净化
	private Button btn_sleep_state; // 睡眠
	private Button btn_xinfeng_state; // 新风
	private Button btn_speed;  //风速
	
	ProgressDialog progressDialog;
	
	/**
	 * Status reads also overwrite this (messages 4400–8800), so it holds either the last mode
	 * chosen or the last mode the device reported; sub_speed picks its command from it.
	 */
	private String mode_tag = ""; // 当前操作的模式
	private String last_mode = ""; // mode_tag before the last button, restored when a mode change is cancelled

	/**
	 * Mac of the device selected in the spinner, or "" when none is selected; getState and
	 * show_mode_dialog refuse to send while it is "".
	 */
	private String dev_mac_adr = "";

	// 远程接口递交的json数据体
	JSONObject jsonObject;
	
	private String reszt1 = "gg";
	
	private String NOW_STATE = "FF_SmartHome Dragon RunMode 0202";
	
	/**
	 * Rows come from ls_dev_name, and a row's position also indexes ls_dev_mac, so the two arrays
	 * must stay the same length and order.
	 */
	private Spinner sp_dev_name;
	
	//设备序列号
	public String[] ls_dev_mac ;
	//设备名称
	public String[] ls_dev_name ;
	
	private int isFirst = 0;
	
	private String sdev_name = "";
	private String sdev_mac = "";
	//风速状态，0-2，5表示未选择
	public int posit = 5;
	
	/**
	 * loading_Mac_name must run before getDinosaurUI, because the spinner adapter and its
	 * visibility are built from ls_dev_name.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outlinedinosaurlayout);
		dinosaurContext = this;
		// One object is reused for every command; each send puts the same four keys, so the newest
		// values replace the old ones.
		jsonObject = new JSONObject();
		loading_Mac_name();
		getDinosaurUI();
	}
	

	// 读取当前模式状态的线程
	Runnable readrunnable = new Runnable() {
		// Runs on a worker thread started by getState, which has already shown the progress
		// dialog. It GETs the status for dev_mac_adr and turns the reply into handler messages.
		public void run() {

			String now_state = GetPostUtil.sendGetswtich(Shared.CLOUD+"/tycservice/",dev_mac_adr);
			if (now_state .equals("")) {
			}
			else 
			{
				if (now_state.indexOf("status") != -1) {
					dinHandler.sendEmptyMessage(7);

					try {

						JSONObject json = new JSONObject(now_state);
						String string = json.getString("status");
						
						// The status is read as "speed_mode". For example, "2_1" sends 2 (中速),
						// then 5500 (净化), then 1010.
						String[] ls = string.split("_");
						
						String ke = ls[0];
						String va = ls[1];
						
						// A first part of "160" means the device reports no valid state yet, so
						// the view is left as it was.
						if (ls[0].equals("160")) {
							// 当前状态无效
							dinHandler.sendEmptyMessage(9999);// 正在处理
							dinHandler.sendEmptyMessage(7);// 取消等待框
						} else if (ls[0].equals("0")) {
							// 关机
							dinHandler.sendEmptyMessage(0);
						} else {
							// 风速
							if (ls[0].equals("3")) {
								dinHandler.sendEmptyMessage(3);
							}else if (ls[0].equals("2")) {
								dinHandler.sendEmptyMessage(2);
							}else if (ls[0].endsWith("1")) {
								dinHandler.sendEmptyMessage(1);
							}
							
							// 显示模式
							if (ls[1].equals("0")) {
								// 自动模式
								dinHandler.sendEmptyMessage(4400);
							} else if (ls[1].equals("1")) {
								// 净化模式
								dinHandler.sendEmptyMessage(5500);
							} else if (ls[1].equals("2")) {
								// 新风模式
								dinHandler.sendEmptyMessage(6600);
							} else if (ls[1].equals("3")) {
								// 睡眠模式
								dinHandler.sendEmptyMessage(7700);
							} else if (ls[1].equals("4")) {
								// 混风模式
								dinHandler.sendEmptyMessage(8800);
							}
							
							// Sent only after a non-off, non-160 status has been parsed, as the
							// confirmation toast.
							dinHandler.sendEmptyMessage(1010);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Checked separately from "status", so an offline reply toasts whether or not it
				// also carried a status.
				if (now_state.indexOf("设备不在线") != -1) {
					dinHandler.sendEmptyMessage(7);
					dinHandler.sendEmptyMessage(6);
				}
			}
			// Always reached, so the dialog is dismissed even for an empty reply or a JSON parse
			// failure.
			dinHandler.sendEmptyMessage(7);
			dinHandler.sendEmptyMessage(7);
		}
	};

	// 对控件的监听
	View.OnClickListener dinosaurClickListener = new View.OnClickListener() {

		// The mode buttons only record mode_tag and ask for confirmation. The command is sent from
		// show_mode_dialog once a device is selected; cancelling there puts last_mode back.
		public void onClick(View v) {
			// Saved on every click, including non-mode buttons, so that a cancel in
			// show_mode_dialog can restore it.
			last_mode = mode_tag;
			if (v == dinosaur_back) {
				finish();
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
				
				// Adds a device; a successful save reloads the arrays and rebuilds the spinner.
				Set_mac_Dialog mac_Dialog = new Set_mac_Dialog(
						InLineDinosaurActivity.this);
				mac_Dialog.setTitle("请填写恐龙一号ID");
				mac_Dialog.show();
			} else if (v == dinosaur_power_btn) {
				mode_tag = "关机";
				show_mode_dialog();
			} else if (v == din_set) {
				
				Delet_mac_Dialog delet_mac_Dialog = new Delet_mac_Dialog(
						InLineDinosaurActivity.this);
				delet_mac_Dialog.setTitle("删除设备");
				delet_mac_Dialog.show();
			} 
			else if (v == refresh) {
				
				// Rereads the selected device's status without changing anything.
				getState();
			} 
			else if (v == btn_speed) {
				
				Set_speed_Dialog speed_Dialog = new Set_speed_Dialog(InLineDinosaurActivity.this);
				speed_Dialog.show();
				
			} 
			
		}
	};

	// 发送指令
	Runnable subimt_cmd_Runnable = new Runnable() {

		// Each ctrlcode uses the same "speed_mode" layout the status read parses; for example,
		// sleep sends "1_3", which is low speed and mode 3. Case 8888 then shows the speed each
		// code implies.
		public void run() {
			if (mode_tag == "睡眠") {
				try {
					jsonObject.put("mac", dev_mac_adr);
					jsonObject.put("mode", "1");
					jsonObject.put("function", "");
					jsonObject.put("ctrlcode", "1_3");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (mode_tag == "自动") {
				try {
					jsonObject.put("mac", dev_mac_adr);
					jsonObject.put("mode", "1");
					jsonObject.put("function", "");
					jsonObject.put("ctrlcode", "3_0");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (mode_tag == "新风") {
				try {
					jsonObject.put("mac", dev_mac_adr);
					jsonObject.put("mode", "1");
					jsonObject.put("function", "");
					jsonObject.put("ctrlcode", "2_2");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (mode_tag == "混风") {
				try {
					jsonObject.put("mac", dev_mac_adr);
					jsonObject.put("mode", "1");
					jsonObject.put("function", "");
					jsonObject.put("ctrlcode", "2_4");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (mode_tag == "净化") {
				try {
					jsonObject.put("mac", dev_mac_adr);
					jsonObject.put("mode", "1");
					jsonObject.put("function", "");
					jsonObject.put("ctrlcode", "3_1");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			else if (mode_tag == "关机") {
				try {
					jsonObject.put("mac", dev_mac_adr);
					jsonObject.put("mode", "1");
					jsonObject.put("function", "");
					jsonObject.put("ctrlcode", "0_0");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			// The reply is matched by substring only: "success" gives 8888, and "设备不在线" gives the
			// offline toast.
			String scmd = GetPostUtil.sendPost(Shared.KLYHURL, jsonObject);
			if (scmd.indexOf("success") != -1) {
				dinHandler.sendEmptyMessage(8888);
				dinHandler.sendEmptyMessage(7);// 取消等待框
			}

			if (scmd.indexOf("设备不在线") != -1) {
				dinHandler.sendEmptyMessage(7);// 取消等待框
				dinHandler.sendEmptyMessage(6);// 设备不在线
			}

			// Sent on every outcome, so the dialog does not stay up after a failed or unrecognised
			// reply.
			dinHandler.sendEmptyMessage(7);// 取消等待框

		}
	};

	// 运行模式切换时提醒dialog
	public void show_mode_dialog() {
		// Confirms the change to mode_tag. The dialog cannot be dismissed by back or an outside
		// touch, so either "是的" sends the command (when a device is selected) or "取消" puts
		// last_mode back.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				InLineDinosaurActivity.this);
		builder.setMessage("确定要切换到" + mode_tag + "模式?")
				.setCancelable(false)
				.setPositiveButton("是的",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (!dev_mac_adr.equals("")) {
									// 提交数据
									send_mode_cmd();
								} else {
									ToastUtil.showMessage("请配置恐龙一号");
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mode_tag = last_mode;
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);// 防止点外部消失
		alert.show();
	}

	// 根据返回的状态进行处理
	Handler dinHandler = new Handler() {
		// Created on the UI thread, so it runs there and may touch views. The worker threads reach
		// the UI only through these codes, which are handled in the order they were sent.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Off clears the speed text, because a stopped unit has no speed to show.
			case 0:
				show_mode_state.setText("已关机");
				show_speed.setText("");
				ToastUtil.showMessage("刷新成功");
				break;

			case 1:
				show_speed.setText("低速");
				break;
				
			case 2:
				show_speed.setText("中速");
				break;
				
			case 3:
				show_speed.setText("高速");
				break;
				
			case 369:
				getState();
				break;
				
			// Starts the speed command thread; posit was already set by Set_speed_Dialog before
			// this message is sent.
			case 456789: // 风速
				new Thread(runnable_speed).start();
				
				break;

			case 1010:
				// 通接口正常监测设备运行状态显示
				ToastUtil.showMessage("刷新成功");
				break;

			case 1020: // 自动 风速不可调
				ToastUtil.showMessage("自动模式，不可调速");
				break;
			case 2020: // 睡眠 风速不可调
				ToastUtil.showMessage("睡眠模式，不可调速");
				show_speed.setText("低速");
				break;

			// Cases 4400–8800 keep mode_tag in step with the mode the device reported, so a later
			// speed change sends that mode's codes.
			case 4400:
				// 通接口正常监控设备运行状态显示 自动模式
				mode_tag = "自动";
				show_mode_state.setText("全自动");
				break;

			case 5500:
				mode_tag = "净化";
				// 净化模式
				show_mode_state.setText("净化");

				break;

			case 6600:
				// 通接口正常监控设备运行状态显示 新风模式
				mode_tag = "新风";
				show_mode_state.setText("新风");
				break;

			case 7700:
				// 通接口正常监控设备运行状态显示 睡眠模式
				mode_tag = "睡眠";
				show_mode_state.setText("睡眠");
				break;

			case 8800:
				// 通接口正常监控设备运行状态显示 混风模式
				mode_tag = "混风";
				show_mode_state.setText("混风");
				break;

			// Shows the state implied by the ctrlcode just sent for mode_tag. For example, 新风 sent
			// "2_2", so the speed shows 中速.
			case 8888:
				// 接口提交指令成功
				if (mode_tag == "自动") {
					show_mode_state.setText("全自动");
				}else if (mode_tag == "净化") {
					show_mode_state.setText("净化");
					show_speed.setText("高速");
				}
				else if (mode_tag == "新风") {
					show_speed.setText("中速");
					show_mode_state.setText("新风");
				}
				
				else if (mode_tag == "睡眠") {
					show_speed.setText("低速");
					show_mode_state.setText("睡眠");
				}
				
				else if (mode_tag == "混风") {
					show_speed.setText("中速");
					show_mode_state.setText("混风");
				}

				else if (mode_tag == "关机") {
					show_mode_state.setText("已关机");
					show_speed.setText("");
				}
				break;

			case 9999:
				// 接口忙,指令无效
				ToastUtil.showMessage("正在处理，稍后刷新");
				break;

			case 6:
				// 设备不在线
				ToastUtil.showMessage("设备不在线");
				break;

			// Several senders may post 7 for the same dialog; the null check covers the case where
			// no dialog was ever shown.
			case 7:
				if (progressDialog != null)
					progressDialog.dismiss();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Requires a network and a selected device. The progress dialog is shown before the thread
	 * starts, so the thread's message 7 can close it.
	 */
	private void getState() {
		if (NetUtil.isNetworkConnected(dinosaurContext)) {
			if (dev_mac_adr.equals("")) {
				ToastUtil.showMessage("请添加设备");
			} else {
				show_progress();
				new Thread(readrunnable).start();
			}
		} else {
			ToastUtil.showMessage("没有网络，不可用");
		}
	}

	// 转菊花
	public void show_progress() {
		// Replaces the field on each call, so message 7 dismisses the most recent dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Unlike getState, this does not check dev_mac_adr, because its only caller, show_mode_dialog,
	 * already does.
	 */
	private void send_mode_cmd() {
		if (NetUtil.isNetworkConnected(this.getApplicationContext())) {
			show_progress();
			new Thread(subimt_cmd_Runnable).start();
		} else {
			ToastUtil.showMessage("没有网络,操作失败！");
		}
	}

	/**
	 * Collects a name and a mac and appends them to the stored strings. Its fields are the two
	 * input boxes of the inflated layout.
	 */
	public class Set_mac_Dialog extends AlertDialog {

		private EditText editText;
		private EditText put_dinosaur_name;

		public Set_mac_Dialog(Context context) {
			super(context);

			LayoutInflater factory = getLayoutInflater();
			View macDialogView = factory.inflate(R.layout.set_dinosaur_mac,
					null);
			editText = (EditText) macDialogView.findViewById(R.id.put_dinosaur_mac);
			put_dinosaur_name = (EditText) macDialogView.findViewById(R.id.put_dinosaur_name);

			this.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							// Checks run in order: empty mac, empty name, mac length, then "_".
							// The first failure toasts and nothing is saved.
							if (editText.getText().toString().trim().equals("")) {
								ToastUtil.showMessage("配置失败，mac地址不能未空");
							}else if (put_dinosaur_name.getText().toString().trim().equals("")) {
								ToastUtil.showMessage("配置失败，设备名称不能未空");
							}else if (editText.getText().toString().trim().length() != 12) {
								ToastUtil.showMessage("配置失败，mac格式错误");
							}else if ((put_dinosaur_name.getText().toString() + editText.getText().toString()).contains("_")) {
								// "_" joins the saved values, so it cannot be part of one.
								ToastUtil.showMessage("配置失败，名称和mac不能含有_");
							} 

							else{
								SharedPreferences preferences = getSharedPreferences("din_dev",0);
								SharedPreferences.Editor editor = preferences.edit();
								// Appends to sdev_name and sdev_mac as loading_Mac_name last read
								// them, with "_" before the new value, so "_n1" becomes "_n1_n2".
								editor.putString("dev_name", sdev_name+"_"+put_dinosaur_name.getText().toString().trim()).commit();
								editor.putString("dev_mac", sdev_mac +"_"+editText.getText().toString().trim()).commit();
								ToastUtil.showMessage("配置成功");
								
								// Reloads the arrays and rebuilds the spinner so the new device
								// appears right away.
								loading_Mac_name();
								getDinosaurUI();
								
							}
						}
					});
			this.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 取消
							ToastUtil.showMessage("配置取消");

						}
					});
			this.setView(macDialogView);
		}

	}

	/**
	 * Reports the session's resume and pause to the analytics agent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
				
	/**
	 * Splits the joined strings into parallel arrays. Stored values start with "_", so "_n1_n2"
	 * splits to ["", "n1", "n2"] and gives two entries copied from index 1. Nothing stored gives
	 * [""] and empty arrays. Set_mac_Dialog refuses a name or mac that contains "_", which keeps
	 * the pairing.
	 */
	private void loading_Mac_name() {
		// Mode 0 is Context.MODE_PRIVATE. The raw strings are also kept in sdev_name and sdev_mac,
		// because Set_mac_Dialog appends to them.
		SharedPreferences preferences = getSharedPreferences("din_dev",0);
		sdev_name = preferences.getString("dev_name", "");
		sdev_mac = preferences.getString("dev_mac", "");
		
		String[] list_dev_name = sdev_name.split("_");
		String[] list_dev_mac = sdev_mac.split("_");
		
		// Both arrays are sized from the mac list, one less than the split count to drop the
		// leading "" piece.
		ls_dev_mac = new String[list_dev_mac.length-1];
		ls_dev_name = new String[list_dev_mac.length-1];

		if (list_dev_name.length==1) {
			for (int i = 0; i < list_dev_mac.length-1; i++) {
				ls_dev_mac[i] = list_dev_mac[i];
				ls_dev_name[i] = list_dev_name[i];
			}
		}else {
			for (int i = 0; i < list_dev_mac.length-1; i++) {
				ls_dev_mac[i] = list_dev_mac[i+1];
				ls_dev_name[i] = list_dev_name[i+1];
			}
		}
		
	}
	
	/**
	 * Also runs after each add or delete. Views are looked up again, and a fresh adapter replaces
	 * the spinner's rows.
	 */
	private void getDinosaurUI() {
		
		btn_speed = (Button) this.findViewById(R.id.btn_speed);
		btn_speed.getBackground().setAlpha(100);
		btn_speed.setOnClickListener(dinosaurClickListener);
		
		show_speed = (TextView) this.findViewById(R.id.show_speed);
		
		
		refresh = (Button) this.findViewById(R.id.refresh);
		refresh.setOnClickListener(dinosaurClickListener);
		
		din_set = (Button) this.findViewById(R.id.din_set);
		din_set.setOnClickListener(dinosaurClickListener);
		
		sp_dev_name = (Spinner) findViewById(R.id.sp_dev_name);
		sp_dev_name.getBackground().setAlpha(100);
		
		// With no devices the spinner is hidden and nothing can be selected, so dev_mac_adr stays
		// "".
		if (ls_dev_name.length == 0) {
			sp_dev_name.setVisibility(View.INVISIBLE);
		}else {
			sp_dev_name.setVisibility(View.VISIBLE);
		}
		
		// Adapter rows are the names; the selection callback below maps the same position into
		// ls_dev_mac.
		ArrayAdapter<String> devAdapter = new ArrayAdapter<String>(this,R.layout.sp_span_show_speed, ls_dev_name);
		devAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_dev_name.setAdapter(devAdapter);
		sp_dev_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				
				// Each selection, including the first one after a new adapter is set, retargets
				// commands and triggers a status read.
				dev_mac_adr = ls_dev_mac[position];
				getState();
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		
		show_mode_state = (TextView) this.findViewById(R.id.show_mode_state);
		dinosaur_power_btn = (Button) this.findViewById(R.id.dinosaur_power_btn);
		dinosaur_power_btn.setOnClickListener(dinosaurClickListener);
		btn_pz = (Button) this.findViewById(R.id.btn_pz);
		btn_pz.setOnClickListener(dinosaurClickListener);
		btn_auto_state = (Button) this.findViewById(R.id.btn_auto_state);
		btn_hunfeng_state = (Button) this.findViewById(R.id.btn_hunfeng_state);
		btn_jinghua_state = (Button) this.findViewById(R.id.btn_jinghua_state);
		btn_sleep_state = (Button) this.findViewById(R.id.btn_sleep_state);
		btn_xinfeng_state = (Button) this.findViewById(R.id.btn_xinfeng_state);
		
		btn_auto_state.setOnClickListener(dinosaurClickListener);
		btn_hunfeng_state.setOnClickListener(dinosaurClickListener);
		btn_jinghua_state.setOnClickListener(dinosaurClickListener);
		btn_sleep_state.setOnClickListener(dinosaurClickListener);
		btn_xinfeng_state.setOnClickListener(dinosaurClickListener);
		dinosaur_back = (Button) this.findViewById(R.id.dinosaur_back);
		dinosaur_back.setOnClickListener(dinosaurClickListener);
	}
	
	/**
	 * Lists the device names for single selection, and rewrites both stored strings without the
	 * checked row.
	 */
	public class Delet_mac_Dialog extends AlertDialog {
		private ListView listview_mac;

		public Delet_mac_Dialog(Context context) {
			super(context);
			LayoutInflater inflater = getLayoutInflater();
			View macView = inflater.inflate(R.layout.delet_mac, null);
			listview_mac =  (ListView) macView.findViewById(R.id.listview_mac);
			ArrayAdapter<String> macAdapter = new ArrayAdapter<String>(InLineDinosaurActivity.this,
					R.layout.single_selection_list_item,ls_dev_name);
			listview_mac.setAdapter(macAdapter);
			// Starts with the first row checked, so confirming without choosing removes the first
			// device.
			listview_mac.setItemChecked(0, true);
			
			this.setButton(AlertDialog.BUTTON_POSITIVE, "删除",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (ls_dev_name.length == 0) {
								ToastUtil.showMessage("当前没有可删的设备");
							}else {
								
								SharedPreferences preferences = getSharedPreferences("din_dev",0);
								
								// Joins every other device again, "_" before each value, as
								// Set_mac_Dialog appends them, so only the checked row goes.
								int checked = listview_mac.getCheckedItemPosition();
								sdev_name = "";
								sdev_mac = "";
								// Example: names ["a","b","c"] with row 1 checked give "_a_c", and
								// the macs are rebuilt the same way, so the pairs stay aligned.
								for (int i = 0; i < ls_dev_name.length; i++) {
									if (i != checked) {
										sdev_name += "_" + ls_dev_name[i];
										sdev_mac += "_" + ls_dev_mac[i];
									}
								}
								
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("dev_name", sdev_name).commit();
								editor.putString("dev_mac", sdev_mac).commit();
								
								// The rebuilt spinner selects the first device left; with none
								// left no device is targeted.
								dev_mac_adr = "";
								loading_Mac_name();
								getDinosaurUI();
							}
						}
					});
			this.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 取消
							ToastUtil.showMessage("操作取消");

						}
					});
			this.setView(macView);	
		}
		
		
	}
	
	//风速发送指令给接口
		private void sub_speed() {
			
			// Runs on the runnable_speed thread. Auto and sleep only post their "cannot adjust"
			// toasts, and 关机 or an empty mode_tag match no branch, so nothing is sent.
			if (mode_tag == "自动") {
				dinHandler.sendEmptyMessage(1020);
			}
			else if (mode_tag.equals("净化")) {
				// For adjustable modes the ctrlcode is (posit+1)_mode, where mode is 1 for 净化, 2
				// for 新风 and 4 for 混风. For example, 净化 with posit 0 sends "1_1".
				if (posit == 0) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "1_1");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else if (posit == 1) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "2_1");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else if (posit == 2) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "3_1");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
				
				// On success the speed text is set from posit (0→1 低速, 1→2 中速, 2→3 高速) without
				// rereading the device.
				String scmd = GetPostUtil.sendPost(Shared.KLYHURL, jsonObject);
				if (scmd.indexOf("success") != -1) {
					dinHandler.sendEmptyMessage(7);
					// 跟新状态
					if (posit == 0) {
						dinHandler.sendEmptyMessage(1);
					}else if (posit == 1) {
						dinHandler.sendEmptyMessage(2);
					}else if (posit == 2) {
						dinHandler.sendEmptyMessage(3);
					}
				}
				
				
				
				if (scmd.indexOf("设备不在线") != -1) {
					dinHandler.sendEmptyMessage(7);// 取消等待框
					dinHandler.sendEmptyMessage(6);// 设备不在线
				}
				dinHandler.sendEmptyMessage(7);// 取消等待框
				
			}else if (mode_tag.equals("新风")) {
				
				if (posit == 0) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "1_2");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else if (posit == 1) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "2_2");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else if (posit == 2) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "3_2");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
				String scmd = GetPostUtil.sendPost(Shared.KLYHURL, jsonObject);
				if (scmd.indexOf("success") != -1) {
					dinHandler.sendEmptyMessage(7);
					// 跟新状态
					if (posit == 0) {
						dinHandler.sendEmptyMessage(1);
					}else if (posit == 1) {
						dinHandler.sendEmptyMessage(2);
					}else if (posit == 2) {
						dinHandler.sendEmptyMessage(3);
					}
				}
				
				
				if (scmd.indexOf("设备不在线") != -1) {
					dinHandler.sendEmptyMessage(7);// 取消等待框
					dinHandler.sendEmptyMessage(6);// 设备不在线
				}
				dinHandler.sendEmptyMessage(7);// 取消等待框
				
			}else if (mode_tag.equals("睡眠")) {
				// Shows 低速 as well, matching the "1_3" code that sleep mode sends.
				dinHandler.sendEmptyMessage(2020);
			}
			else if (mode_tag.equals("混风")) {
				
				// For example, 混风 with posit 2 sends "3_4", and on success message 3 shows 高速.
				if (posit == 0) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "1_4");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else if (posit == 1) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "2_4");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else if (posit == 2) {
					try {
						jsonObject.put("mac", dev_mac_adr);
						jsonObject.put("mode", "1");
						jsonObject.put("function", "");
						jsonObject.put("ctrlcode", "3_4");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
				String scmd = GetPostUtil.sendPost(Shared.KLYHURL, jsonObject);
				if (scmd.indexOf("success") != -1) {
					dinHandler.sendEmptyMessage(7);
					// 跟新状态
					if (posit == 0) {
						dinHandler.sendEmptyMessage(1);
					}else if (posit == 1) {
						dinHandler.sendEmptyMessage(2);
					}else if (posit == 2) {
						dinHandler.sendEmptyMessage(3);
					}
				}
				
				
				
				if (scmd.indexOf("设备不在线") != -1) {
					dinHandler.sendEmptyMessage(7);// 取消等待框
					dinHandler.sendEmptyMessage(6);// 设备不在线
				}
				dinHandler.sendEmptyMessage(7);// 取消等待框
			
		}
	}
	
	
	// 风速修改
	Runnable runnable_speed = new Runnable() {
		// Runs sub_speed off the UI thread, because it makes a blocking POST.
		public void run() {

			sub_speed();// 发送指令

		}
	};
	
	/**
	 * Lets the user pick one of three speeds and only records the choice in posit; the command is
	 * sent after 确定 through message 456789.
	 */
	public class Set_speed_Dialog extends AlertDialog {

		private Button btn_ds;
		private Button btn_zs;
		private Button btn_gs;
		private TextView txt_speed;

		public Set_speed_Dialog(Context context) {
			super(context);

			LayoutInflater factory = getLayoutInflater();
			View view_speed = factory.inflate(R.layout.set_speed,
					null);
			
			// Reset on every new dialog so that a speed picked earlier is not reused. 5 marks that
			// nothing has been chosen yet.
			posit = 5;
			
			btn_ds = (Button) view_speed.findViewById(R.id.btn_ds);
			btn_zs = (Button) view_speed.findViewById(R.id.btn_zs);
			btn_gs = (Button) view_speed.findViewById(R.id.btn_gs);
			txt_speed = (TextView) view_speed.findViewById(R.id.txt_speed);
			
			// A local listener, separate from the activity's field of the same name; it handles
			// only the three speed buttons.
			View.OnClickListener dinosaurClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					if (v == btn_ds) {
						txt_speed.setText("低速");
						posit = 0;
					}else if (v == btn_zs) {
						txt_speed.setText("中速");
						posit = 1;
					}else if (v == btn_gs) {
						txt_speed.setText("高速");
						posit = 2;
					}
				}
			};
			btn_ds.setOnClickListener(dinosaurClickListener);
			btn_zs.setOnClickListener(dinosaurClickListener);
			btn_gs.setOnClickListener(dinosaurClickListener);
			
			this.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {	
						// With no speed picked nothing is sent, which keeps sub_speed from running
						// with posit 5, where none of its branches would set a ctrlcode.
						if (posit == 5) {
							ToastUtil.showMessage("没选择风速，操作无效");
						}else {
							dinHandler.sendEmptyMessage(456789);// 风速调节
						}
					}
					});
			
			
			this.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 取消
						}
					});
			this.setView(view_speed);
		}
	}
	
}
