/*
 * Shows a sign-in form and, when "remember" was ticked last time, prefills it from the "userdata"
 * preferences. It posts the trimmed name and password as JSON to the server's user endpoint
 * through HttpUtils_util. The reply arrives on the handler, which reads the shared static
 * HttpUtils_util.result and judges it by length alone. A long enough reply is parsed by the run
 * Runnable. When the returned name matches the typed one, run stores the id and lower-cased name
 * in Shared, starts MainActivity with the profile fields as extras, and closes this screen.
 */
package com.garretix.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrira.HttpUtils_util;
import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.garretix.util.NetUtil;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.selrelio.tabuipm.MainActivity;

import org.json.JSONObject;

@SuppressLint("DefaultLocale") 
public class LoginActivity extends Activity{
	private CheckBox cbCheckBox;
	private Context logincontext;
	private EditText ed_username,ed_password;
	private Button login_btn;
	private TextView regist_textview;
	/**
	 * Copy of the server reply, kept so that run can parse it after the handler has classified it.
	 */
	private String result =null;
	private String userid=null;
	private String username=null;
	private String userpassword=null;
	private String useremail=null;
	private String userbirthday=null;
	private String userqq=null;
	private String usertelepone=null;
	private String useraddress=null;
	private SharedPreferences preferences = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlayout);	
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
    	AnalyticsConfig.enableEncrypt(true);
		logincontext = this;
		getLoginUI();
	}
	@Override
	protected void onStart() {
		// The keys "FANME", "FPWD" and "isUP" must match the ones written by the click listener.
		// onStart relies on getLoginUI having run in onCreate, because it writes into the widgets
		// looked up there.
		preferences = getApplicationContext().getSharedPreferences("userdata", MODE_PRIVATE);
		if(!preferences.getString("FANME", "").equals("")){
			ed_username.setText(preferences.getString("FANME", ""));
		}
		if(!preferences.getString("FPWD", "").equals("")){
			ed_password.setText(preferences.getString("FPWD", ""));
		}
		// Any non-empty isUP value ticks the box; only a missing or empty value leaves it
		// unticked.
		if(preferences.getString("isUP", "").equals("")){
			cbCheckBox.setChecked(false);
		}else{
			cbCheckBox.setChecked(true);
		}
		super.onStart();
	}
	private void getLoginUI() {
		regist_textview =(TextView)findViewById(R.id.regist_textview);
		regist_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳到注册页面
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this,RegistActivity.class);
				LoginActivity.this.startActivity(intent);

			}
		});
		
		cbCheckBox=(CheckBox)findViewById(R.id.cb);
		ed_username =(EditText)findViewById(R.id.ed_username);
		ed_username.requestFocus();
		ed_password =(EditText)findViewById(R.id.ed_password);
		// Both fields request focus in turn, and the later call wins, so the password field starts
		// focused.
		ed_password.requestFocus();
		login_btn = (Button)findViewById(R.id.login_btn);
		login_btn.setOnClickListener(loginClickListener);
		
	}

	View.OnClickListener loginClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The listener is only attached to login_btn, but the check keeps it inert for any
			// other view.
			if(v == login_btn){
				if(NetUtil.isNetworkConnected(logincontext)){
					if(ed_username.getText().toString().trim().equals("")){
						ToastUtil.showMessage("请输入用户名");
					}else if(ed_password.getText().toString().trim().equals("")){
						ToastUtil.showMessage("请输入密码");
					}else{
						SharedPreferences sp = getApplicationContext().getSharedPreferences("userdata",Context.MODE_PRIVATE);
						SharedPreferences.Editor speditor = sp.edit();
						// Ticked stores all three keys, committing each separately. Unticked
						// removes all three, so the next onStart leaves the fields as the layout
						// defines them.
						if(cbCheckBox.isChecked()){
							speditor.putString("FANME", ed_username.getText().toString().trim()).commit();
							speditor.putString("FPWD", ed_password.getText().toString().trim()).commit();
							speditor.putString("isUP", "1").commit();
						}else{
							speditor.remove("FANME").remove("FPWD").remove("isUP").commit();
						}
						JSONObject logjsonObject = new JSONObject();
						try {
							logjsonObject.put("fName", ed_username.getText().toString().trim());
							logjsonObject.put("pWord", ed_password.getText().toString().trim());
							// The handler below treats message what 1 as a reply to read from
							// HttpUtils_util.result and what 2 as a failed request.
							HttpUtils_util.getUrl(Shared.SERVER+"/suser.json", logjsonObject, handler, LoginActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					ToastUtil.showMessage("没有网络");
				}
			}
		}
	};
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				try {
					// A null shared result is shown as a timeout.
					if(HttpUtils_util.result == null){
						ToastUtil.showMessage("登陆超时，请重试");
					}else{
						result = HttpUtils_util.result;
						// Length alone decides the outcome. A reply of exactly 4 characters means
						// wrong credentials, 0 to 3 characters (including an empty reply) means
						// timeout, and 5 or more is parsed as a user object.
						if(result.length()==4){
							ToastUtil.showMessage("密码或用户名错误");
						}else if(result.length() < 4){
							ToastUtil.showMessage("登陆超时，请重试");
						}else{
							// Called directly rather than posted, so parsing and navigation happen
							// inside this handleMessage call.
							run.run();
						}
					}
				} catch (Exception e) {
				}
			}else if(msg.what==2){
				ToastUtil.showMessage("请求失败");
			}
		};
	};
	
	Runnable run = new Runnable() {
		
		@Override
		@SuppressLint({ "NewApi", "DefaultLocale" })
		public void run() {
			JSONObject jsonObject;
			try {
				// Every getString throws if its key is missing, which lands in the catch and shows
				// the failure toast. Shared.USER_ID is assigned before the later keys are read, so
				// it stays set even when a later key is absent.
				jsonObject = new JSONObject(result);
				username= jsonObject.getString("fName");
				Shared.USER_ID=jsonObject.getString("id");
				userid = Shared.USER_ID;
				userpassword= jsonObject.getString("pWord");
				useremail= jsonObject.getString("email");
				userbirthday= jsonObject.getString("birthday");
				userqq= jsonObject.getString("qq");
				usertelepone= jsonObject.getString("telephone");
				useraddress= jsonObject.getString("address");
				// Case-insensitive check, so typing "ABC" against a returned "abc" passes and
				// FNAME becomes "abc". A mismatch does nothing at all, with no toast and no
				// navigation.
				if(ed_username.getText().toString().trim().equalsIgnoreCase(username)){
					Shared.FNAME=username.toLowerCase();
					Intent intent = new Intent();
					Bundle b=new Bundle();
					b.putString("userid",userid);
					b.putString("username",username);
					b.putString("userpassword",userpassword);
					b.putString("useremail",useremail);
					b.putString("userbirthday",userbirthday);
					b.putString("userqq",userqq);
					b.putString("usertelepone",usertelepone);
					b.putString("useraddress",useraddress);
					intent.putExtras(b);
					intent.setClass(logincontext, MainActivity.class);
					LoginActivity.this.startActivity(intent);
					// Finishing removes the login screen, so Back from MainActivity does not
					// return here.
					LoginActivity.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showMessage("请求失败");
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A first Back press opens the home screen instead of closing this activity. Returning
		// true consumes the event; repeated key events go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				LoginActivity.this.startActivity(i);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics pause and resume calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
