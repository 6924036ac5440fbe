/*
 * Collects a phone-number user name and a password typed twice, then checks them locally before
 * posting name and password as JSON to the server's index endpoint through HttpUtils_util. The
 * hand handler reads the shared HttpUtils_util.result. A reply containing the already-exists text
 * is reported as a duplicate; any other reply is parsed as JSON, and the screen closes when the
 * returned fName matches the entered name. A focus listener gives early length warnings while the
 * user types.
 */
package com.garretix.personal;

import com.garretix.parameter.Shared;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyrira.HttpUtils_util;
import com.ly.smarthome.R;
import com.garretix.util.NetUtil;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class RegistActivity extends Activity {
	private Context registContext;
	private Button regist_back,regist_btn;
	private EditText ed_username_regist,ed_password_regist1,ed_password_regist2;
	/**
	 * Kept as a field so that hand can compare the reply against the name that was sent at click
	 * time.
	 */
	private String username;
	private String userpassword,userpassword1;
	private String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registlayout);
		registContext = this;
		intRegistUI();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void intRegistUI() {
		
		ed_password_regist2 =(EditText)findViewById(R.id.ed_password_regist2);
		ed_password_regist1 =(EditText)findViewById(R.id.ed_password_regist1);
		ed_username_regist = (EditText)findViewById(R.id.ed_username_regist);
		regist_btn = (Button)findViewById(R.id.regist_btn);
		regist_btn.setOnClickListener(registClickListener);	
		regist_back = (Button)findViewById(R.id.regist_back);
		regist_back.setOnClickListener(registClickListener);
		// Only the name field and the first password field get focus checks; the repeat field is
		// checked only on submit.
		ed_username_regist.setOnFocusChangeListener(on);
		ed_password_regist1.setOnFocusChangeListener(on);
		
	}

	View.OnClickListener registClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==regist_back){
				RegistActivity.this.finish();
			}else if(v == regist_btn){
				if(NetUtil.isNetworkConnected(registContext)){
					username = ed_username_regist.getText().toString().trim();
					userpassword = ed_password_regist1.getText().toString().trim();
					userpassword1 = ed_password_regist2.getText().toString().trim();
					// Checks run in order and only the first failing one shows a toast. For
					// example, name "123" with passwords "abc" and "abc" gives the phone-number
					// message, not the password-length one.
					if(username.equals("")){
						ToastUtil.showMessage("手机号不能为空");
					}else if(userpassword.equals("")){
						ToastUtil.showMessage("密码不能为空");
					}else if(userpassword1.equals("")){
						ToastUtil.showMessage("请重复密码");
					}else if(username.length() < 11){
						ToastUtil.showMessage("请填写正确的手机号");
					}else if(userpassword.length() < 6){
						ToastUtil.showMessage("密码不能小于6位");
					}else if(!userpassword.equals(userpassword1)){
						ToastUtil.showMessage("两次输入密码不一致");
					}else{
						JSONObject registjsonObject = new JSONObject();
						try {
							registjsonObject.put("fName", username);
							registjsonObject.put("pWord", userpassword);
							// The hand handler receives what 1 for a reply and what 2 for a failed
							// request.
							HttpUtils_util.getUrl(Shared.SERVER+"/index.json", registjsonObject, hand, RegistActivity.this);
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
	public Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				if(HttpUtils_util.result == null){
					ToastUtil.showMessage("注册失败");
				}else{
					result = HttpUtils_util.result;
					// indexOf returns -1 when the already-exists text is absent, and only then is
					// the reply parsed as a user object.
					if(result.indexOf("用户名已经存在")==-1){
						try {
							JSONObject jsonObject=new JSONObject(result);
							String name = jsonObject.getString("fName");
							// When the names differ, nothing is shown and the screen stays open.
							if(username.equalsIgnoreCase(name)){
									ToastUtil.showMessage("注册成功");
									RegistActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showMessage("注册失败");
						}
					}else{
						ToastUtil.showMessage("手机号已存在");
					}
				}
	        }else if(msg.what==2){
	        	ToastUtil.showMessage("注册失败");
	        } 
		};
	};
	public View.OnFocusChangeListener on = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Warnings fire only when focus leaves a field. For example, tabbing out of a
			// 10-character name shows the phone-number message, while focus entering a field shows
			// nothing.
			switch(v.getId()){
			case R.id.ed_username_regist:
				if(!hasFocus){
					if(ed_username_regist.getText().toString().trim().length() < 11){
						ToastUtil.showMessage("请填写正确的手机号");
					}
				}
				break;
			case R.id.ed_password_regist1:
				if(!hasFocus){
					if(ed_password_regist1.getText().toString().trim().length() < 6){
						ToastUtil.showMessage("密码不能小于6位");
					}
				}
				break;
			default:
				break;
		}
		
	}
	};
}
