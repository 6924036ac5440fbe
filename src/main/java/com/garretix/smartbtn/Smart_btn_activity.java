/*
 * Shows the switch devices stored in the local database as a list and sends control commands for
 * the selected device to the server. getSQL reads the device rows into three parallel arrays, and
 * the list's checked position indexes those arrays to pick a MAC. The checkbox and button handlers
 * fill the one shared jsonObject on the UI thread, then start a worker thread that posts it and
 * reports back to handler by message code. Tapping a row instead starts a status read, whose reply
 * sets the left and center boxes. Deleting a device, or coming back to the screen, reloads the
 * list.
 */
package com.garretix.smartbtn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.garretix.util.GetPostUtil;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Smart_btn_activity extends Activity {

	private LinearLayout btn_layout;
	private RelativeLayout skin_smart_btn_bg, title_rela;
	private Button add_smart_btn_btn, re_dev, Restore,btn_back;
	private Button del_dev_btn;
	private TextView show_switch_clas;
	private CheckBox checkBox_left, checkBox_center, checkBox_right;
	/**
	 * Parallel lists filled by getSQL, where index i in each list describes the same stored
	 * device.
	 */
	public ArrayList<String> arraylist_name;
	public ArrayList<String> arraylist_mac;
	public ArrayList<Integer> arraList_id;
	/**
	 * Opened for writing only when a device is deleted; reads go through UserDal.
	 */
	private DBhelper dbhelper;
	/**
	 * Array copies of the lists above, rebuilt on each getSQL call; the list view's checked
	 * position indexes them, so they must keep the adapter's length and order.
	 */
	public String[] gg_name = null;
	public String[] gg_mac = null;
	public Integer[] gg_id = null;
	public ListView list_dev;
	/**
	 * MAC used by the status read; it is set on the UI thread just before runnable_reader starts.
	 */
	public String seemac = "";

	Runnable runnable_reader = new Runnable() {

		@Override
		public void run() 
		{
			// Blocking network call, so this runs on a worker thread, and every UI change goes
			// through handler.
			String reply = GetPostUtil.sendGetswtich(Shared.SERVER+"/wifi/switch/", seemac);
			if (reply.indexOf("设备不在线") != -1) 
			{
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10088);// 设备不在线
			}
			if (reply.indexOf("success") != -1) 
			{
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10089);// 发送成功
			}
			// An empty reply is treated as a failed send.
			if (reply.equals("")) 
			{
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10087);// 发送失败
			}

			// reason 首位表示左键状态，末位表示中键状态
			JSONObject jsonobject;
			try 
			{
				// A reply that is not JSON, such as the plain offline text, throws here and is
				// only logged, so the boxes keep their current state.
				jsonobject = new JSONObject(reply);
				String reason = jsonobject.getString("reason");
				// Example: reason "10" posts 11 and then 20, which checks the left box and clears
				// the center one; each state message is followed by 10086 to close any spinner.
				if (reason.startsWith("1")) 
				{
					handler.sendEmptyMessage(11);
					handler.sendEmptyMessage(10086);
				} else
				{
					handler.sendEmptyMessage(10);
					handler.sendEmptyMessage(10086);
				}
				if (reason.endsWith("1")) 
				{
					handler.sendEmptyMessage(21);
					handler.sendEmptyMessage(10086);
				} else 
				{
					handler.sendEmptyMessage(20);
					handler.sendEmptyMessage(10086);
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	};

	/** Set while the handler shows a state read from the device, so the box listeners send nothing. */
	private boolean showingState;

	/**
	 * Created when the activity is built, so messages sent from worker threads are handled on that
	 * thread, where views may be changed. Codes 10, 11, 20 and 21 set box states, 10086 closes the
	 * spinner, and 10087 to 10089 show the result toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// setChecked calls the box listeners at once, so the flag must be set before the
			// switch and cleared after it; without it, a state read from the device would be sent
			// back as a new command.
			showingState = true;
			switch (msg.what) {
			case 11:
				checkBox_left.setChecked(true);
				break;
			case 10:
				checkBox_left.setChecked(false);
				break;
			case 21:
				checkBox_center.setChecked(true);
				break;
			case 20:
				checkBox_center.setChecked(false);
				break;
			case 10086:
				// The status read and the restart and restore commands never open a spinner, so
				// this can be null or a dialog left from an earlier command.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 10087:
				ToastUtil.showMessage("发送失败");
				break;
			case 10088:
				ToastUtil.showMessage("设备不在线");
				break;
			case 10089:
				ToastUtil.showMessage("发送成功");
				break;
			}
			showingState = false;
		}
	};

	/**
	 * Posts whatever jsonObject holds when the thread runs, and the left box listener fills it
	 * first. The three reply checks are separate ifs, and each match closes the spinner before its
	 * toast.
	 */
	Runnable runnable_btn_left = new Runnable() {

		@Override
		public void run() {
			String reply = GetPostUtil.sendPost(
					Shared.SERVER+"/wifi/switch.json", jsonObject);
			if (reply.indexOf("设备不在线") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10088);// 设备不在线
			}
			if (reply.indexOf("success") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10089);// 发送成功
			}
			if (reply.equals("")) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10087);// 发送失败
			}

		}
	};

	/**
	 * Same request and reply handling as runnable_btn_left, started by the center box with
	 * ctrlcode 2_1 or 2_0.
	 */
	Runnable runnable_btn_center = new Runnable() {
		@Override
		public void run() {
			String reply = GetPostUtil.sendPost(
					Shared.SERVER+"/wifi/switch.json", jsonObject);
			if (reply.indexOf("设备不在线") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10088);// 设备不在线
			}
			if (reply.indexOf("success") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10089);// 发送成功
			}
			if (reply.equals("")) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10087);// 发送失败
			}

		}
	};

	/**
	 * Same request and reply handling, started by the right box with ctrlcode 3_1 or 3_0.
	 */
	Runnable runnable_btn_right = new Runnable() {
		@Override
		public void run() {
			String reply = GetPostUtil.sendPost(
					Shared.SERVER+"/wifi/switch.json", jsonObject);
			if (reply.indexOf("设备不在线") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10088);// 设备不在线
			}
			if (reply.indexOf("success") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10089);// 发送成功
			}
			if (reply.equals("")) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10087);// 发送失败
			}
		}
	};

	/**
	 * Started by re_dev_dialog once it has set function 2, with empty mode and ctrlcode.
	 */
	Runnable re_devRunnable = new Runnable() {
		
		@Override
		public void run() {
			String reply = GetPostUtil.sendPost(
					Shared.SERVER+"/wifi/switch.json", jsonObject);
			if (reply.indexOf("设备不在线") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10088);// 设备不在线
			}
			if (reply.indexOf("success") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10089);// 发送成功
			}
			if (reply.equals("")) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10087);// 发送失败
			}
		}
	};

	/**
	 * Started by the Restore button once it has set function 4, with empty mode and ctrlcode.
	 */
	Runnable Restore_runnable = new Runnable() {
		
		@Override
		public void run() {
			String reply = GetPostUtil.sendPost(
					Shared.SERVER+"/wifi/switch.json", jsonObject);
			if (reply.indexOf("设备不在线") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10088);// 设备不在线
			}
			if (reply.indexOf("success") != -1) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10089);// 发送成功
			}
			if (reply.equals("")) {
				handler.sendEmptyMessage(10086);// 消失对话框
				handler.sendEmptyMessage(10087);// 发送失败
			}
		}
	};

	/**
	 * jsonObject must exist before any listener can fire, and init_smart_btn_ui must find list_dev
	 * before getSQL sets its adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_btn_layout);
		dbhelper = new DBhelper(getBaseContext());
		jsonObject = new JSONObject();
		init_smart_btn_ui();
		getSQL();
	}

	/**
	 * Rebuilds the device lists, the arrays and the list adapter from the database. It runs from
	 * onCreate, onResume and after a delete, and each run replaces the earlier data. Any
	 * exception, including one from the database, ends in a single failure toast.
	 */
	private void getSQL() {
		arraylist_name = new ArrayList<String>();
		arraylist_mac = new ArrayList<String>();
		arraList_id = new ArrayList<Integer>();
		try {

			UserDal dalObj = new UserDal(getBaseContext());
			List<Users> u = dalObj.getUser(0, 20);
			List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			for (Users users : u) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("userId", users.getUserId());
				item.put("names", users.getNames());
				String dev_list_name = users.getNames();
				String dev_list_mac = users.getMac();
				Integer list_id = users.getUserId();
				item.put("mac", users.getMac());
				data.add(item);
				arraylist_name.add(dev_list_name);
				arraylist_mac.add(dev_list_mac);
				arraList_id.add(list_id);
			}

			// All three arrays get the length of their list, so for a given index they stay in
			// step with the adapter built from gg_name.
			gg_name = new String[arraylist_name.size()];
			gg_mac = new String[arraylist_mac.size()];
			gg_id = new Integer[arraList_id.size()];
			for (int i = 0; i < arraylist_name.size(); i++) {
				gg_name[i] = arraylist_name.get(i);
			}
			for (int i = 0; i < arraylist_mac.size(); i++) {
				gg_mac[i] = arraylist_mac.get(i);
			}
			for (int i = 0; i < arraList_id.size(); i++) {
				gg_id[i] = arraList_id.get(i);
			}

			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					this, R.layout.single_selection_list_item, gg_name);

			list_dev.setAdapter(arrayAdapter);
			// Preselects row 0 so that getCheckedItemPosition points at the first device before
			// the user taps any row.
			list_dev.setItemChecked(0, true);

			list_dev.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					// Reads the MAC at the list's checked position, not at the position argument.
					seemac= gg_mac[list_dev.getCheckedItemPosition()];
					new Thread(runnable_reader).start();
				}

			});

		} 
		catch (Exception e1) {
			ToastUtil.showMessage("查询失败！");
		}
	}


	/**
	 * Blocking spinner that cannot be cancelled; it stays up until handler receives 10086. Each
	 * call puts a new dialog into progressDialog.
	 */
	public void show_progress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	ProgressDialog progressDialog;

	/**
	 * Asks before deleting the checked device. On confirm, it removes the users row whose userId
	 * equals gg_id at the checked position, then getSQL reloads so the arrays match the table
	 * again.
	 */
	public void show_mode_one_dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要删除选中的设备？").setCancelable(false)
				.setPositiveButton("是的", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						SQLiteDatabase db = dbhelper.getWritableDatabase();
						db.delete("users", "userId =?",
								new String[] { gg_id[list_dev
										.getCheckedItemPosition()].toString() });
						getSQL();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * Asks before sending the restart command (function 2) for the checked device; with no devices
	 * it only shows a toast.
	 */
	public void re_dev_dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要重启选中的设备？").setCancelable(false)
				.setPositiveButton("是的", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (arraylist_name.size() == 0) {
							ToastUtil.showMessage("当前没有设备");
						}else
						{
							try {
								// All four keys are written on every command, so no value from an
								// earlier command stays in the shared object.
								jsonObject.put("mac", gg_mac[list_dev.getCheckedItemPosition()]);
								jsonObject.put("mode", "");
								jsonObject.put("function", "2");
								jsonObject.put("ctrlcode", "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							new Thread(re_devRunnable).start();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}


	/**
	 * Shared by re_dev and Restore, which it tells apart by reference.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == re_dev) 
			{
				re_dev_dialog();
			}
			else if (v == Restore) 
			{
				if (arraylist_name.size() == 0) 
				{
					ToastUtil.showMessage("当前没有设备");
				}else
				{
					try {
						jsonObject.put("mac", gg_mac[list_dev.getCheckedItemPosition()]);
						jsonObject.put("mode", "");
						jsonObject.put("function", "4");
						jsonObject.put("ctrlcode", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new Thread(Restore_runnable).start();
				}
			}
		}
	};

	/**
	 * One request body reused by every command; it is written on the UI thread and read by the
	 * worker thread started right after.
	 */
	JSONObject jsonObject;
	
	/**
	 * Finds the views and wires the listeners, so it must run after setContentView.
	 */
	@SuppressWarnings("deprecation")
	private void init_smart_btn_ui() {
		skin_smart_btn_bg = (RelativeLayout) findViewById(R.id.skin_smart_btn_bg);
		title_rela = (RelativeLayout) findViewById(R.id.title_rela);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		re_dev = (Button) findViewById(R.id.re_dev);
		re_dev.setOnClickListener(clickListener);
		Restore = (Button) findViewById(R.id.Restore);
		Restore.setOnClickListener(clickListener);

		show_switch_clas = (TextView) findViewById(R.id.show_txt);
		list_dev = (ListView) findViewById(R.id.list_dev);
		checkBox_left = (CheckBox) findViewById(R.id.checkbox_left);
		checkBox_center = (CheckBox) findViewById(R.id.checkbox_center);
		checkBox_right = (CheckBox) findViewById(R.id.checkbox_right);
		btn_layout = (LinearLayout)findViewById(R.id.btn_layout);
		del_dev_btn = (Button) findViewById(R.id.del_dev_btn);
		add_smart_btn_btn = (Button) findViewById(R.id.add_smart_btn_btn);

		// Sends ctrlcode 1_1 when checked and 1_0 when cleared; the digit before the underscore is
		// 1 for left, 2 for center and 3 for right.
		checkBox_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ignores changes made by handler while it shows a status read.
				if (showingState) {
					return;
				}
				// With no devices the box still changes state, but nothing is sent.
				if (arraylist_name.size() == 0) {
					ToastUtil.showMessage("请添加设备");
				} else {
					if (checkBox_left.isChecked()) {
						show_progress();
						try {
							jsonObject.put("mac",
									gg_mac[list_dev.getCheckedItemPosition()]
											.trim());
							jsonObject.put("mode", "1");
							jsonObject.put("function", "");
							jsonObject.put("ctrlcode", "1_1");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						new Thread(runnable_btn_left).start();
					} else 
					{
						try 
						{
							show_progress();
							jsonObject.put("mac",
									gg_mac[list_dev.getCheckedItemPosition()]
											.trim());
							jsonObject.put("mode", "1");
							jsonObject.put("function", "");
							jsonObject.put("ctrlcode", "1_0");
							new Thread(runnable_btn_left).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		checkBox_center.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (showingState) {
					return;
				}
				if (arraylist_name.size() == 0) {
					ToastUtil.showMessage("请添加设备");
				} else {
					if (checkBox_center.isChecked()) {
						try {
							show_progress();
							jsonObject.put("mac",
									gg_mac[list_dev.getCheckedItemPosition()]
											.trim());
							jsonObject.put("mode", "1");
							jsonObject.put("function", "");
							jsonObject.put("ctrlcode", "2_1");
							new Thread(runnable_btn_center).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						try {
							show_progress();
							jsonObject.put("mac",
									gg_mac[list_dev.getCheckedItemPosition()]
											.trim());
							jsonObject.put("mode", "1");
							jsonObject.put("function", "");
							jsonObject.put("ctrlcode", "2_0");
							new Thread(runnable_btn_center).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		// handler never sets this box, so unlike the other two it has no showingState check; it
		// sends 3_1 or 3_0.
		checkBox_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (arraylist_name.size() == 0) {
					ToastUtil.showMessage("请添加设备");
				} else {
					if (checkBox_right.isChecked()) {
						try {
							show_progress();
							jsonObject.put("mac",
									gg_mac[list_dev.getCheckedItemPosition()]
											.trim());
							jsonObject.put("mode", "1");
							jsonObject.put("function", "");
							jsonObject.put("ctrlcode", "3_1");
							new Thread(runnable_btn_right).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						try {
							show_progress();
							jsonObject.put("mac",
									gg_mac[list_dev.getCheckedItemPosition()]
											.trim());
							jsonObject.put("mode", "1");
							jsonObject.put("function", "");
							jsonObject.put("ctrlcode", "3_0");
							new Thread(runnable_btn_right).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});

		// Opens Config_btn; when the user comes back, onResume reloads the list.
		add_smart_btn_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Smart_btn_activity.this, Config_btn.class);
				startActivity(intent);
			}
		});
		del_dev_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards the dialog, which indexes gg_id at the checked position.
				if (arraylist_name.size() == 0) {
					ToastUtil.showMessage("当前没有设备");
				} else {
					show_mode_one_dialog();
				}
			}
		});
	}

	/**
	 * Reloads the list every time the screen returns, for example after Config_btn, and starts the
	 * Umeng session that onPause ends.
	 */
	@Override
	protected void onResume() {
		Shared.hidBG(skin_smart_btn_bg);
		Shared.hidTITLE_BG(title_rela);
		getSQL();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
