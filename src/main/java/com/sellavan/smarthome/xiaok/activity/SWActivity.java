/*
 * Shows the on/off screen for one device whose Kid and userid arrive as intent extras. onCreate
 * starts a thread that asks stateUrl for the current state, and hand1 handles the reply on the
 * main thread, storing a key in value and setting the button image. Each button click sends value
 * to switchUrl on another thread and flips it between "open" and "close". value and bb are shared
 * between the UI thread and those worker threads, and the timer button forwards userid and kid to
 * TimerActivity.
 */
package com.sellavan.smarthome.xiaok.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrira.HttpUtils_util;
import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**点击小K跳转到小k的开关界面*/

public class SWActivity extends Activity {
	private Button timerButton;
	private Button button;
	private RelativeLayout rela;
	private String kid;
	private String userid;
	private String value=null;
	private String stateUrl=Shared.XIAOK+"/KOAuthDemeter/KInfo/getKState";
	private String switchUrl=Shared.XIAOK+"/KOAuthDemeter/KControl/doSwitchK";
	private String result=null;
	private TextView text;
	private String resus=null;
	/**
	 * Alternates on each switch request and decides whether the worker thread also updates the
	 * button image.
	 */
	private boolean bb=true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open);
		button=(Button) findViewById(R.id.button);
		timerButton=(Button) findViewById(R.id.dingsibutton);
		text=(TextView) findViewById(R.id.metitle);
		rela=(RelativeLayout) findViewById(R.id.rela);
		Intent in=getIntent();
		kid=in.getStringExtra("Kid");
		userid=in.getStringExtra("userid");
		
			// value stays null until hand1 handles this reply, so the switch button does nothing
			// before then.
			new Thread(getrundata).start();
		
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(value==null){
					return;
				}
			
				// The image is chosen from the key about to be sent: key "open" shows the off
				// image and any other key shows the on image.
				if(value.equals("open")){
					button.setBackgroundResource(R.drawable.device_off_btn);
				}else{
					button.setBackgroundResource(R.drawable.device_on_btn);
				}
				new Thread(run).start();
			}
		});
		
		
		timerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extra is stored under lowercase "kid", which is the key TimerActivity reads.
				Intent in=new Intent();
				in.putExtra("userid", userid);
				in.putExtra("kid", kid);
				in.setClass(SWActivity.this, TimerActivity.class);
				startActivity(in);
			}
		});
		
	}
	 
//获取小K传入的参数
	Runnable getrundata=new Runnable() {
		
		@Override
		public void run() {
			try {
				
			
			JSONObject json=new JSONObject();
		
				json.put("userid", userid);
			    json.put("kid", kid);
				
				System.out.println(json+"获取小K传的参数");
				HttpUtils_util.getUrls(stateUrl, json, hand1, SWActivity.this);
			}
			catch (Exception e) {
				e.printStackTrace();
}
		}
	};
	Runnable run=new Runnable() {
		
		@Override
		public void run() {
			JSONObject json=new JSONObject();
			try {
				json.put("userid", userid);
				json.put("key", value);
				json.put("kid", kid);
				System.out.println("点击下button传入的参数"+ json);
				// Nothing is sent while value is "offline". With bb true the key is sent and
				// flipped but the image set by the click is left alone; with bb false the key is
				// sent and flipped, the image is posted back to the UI thread, and bb returns to
				// true. Example: value "open" and bb true sends key "open", then leaves value
				// "close" and bb false.
				if(bb&&(!value.equals("offline"))){
					System.out.println("2222222222222");
					HttpUtils_util.getUrlss(switchUrl, json,SWActivity.this);
					
					if(value.equals("open")){
						value="close";
					}else{
						value="open";
					}
					bb=false;
				}else if((!bb)&&(!value.equals("offline"))){
					System.out.println("333333333333333333");
					HttpUtils_util.getUrlss(switchUrl, json, SWActivity.this);
					if(value.equals("open")){
						value="close";
						button.post(new Runnable(){public void run(){button.setBackgroundResource(R.drawable.device_off_btn);}});
					}else{
						value="open";
						button.post(new Runnable(){public void run(){button.setBackgroundResource(R.drawable.device_on_btn);}});
					}
					bb=true;
				}
				
				
			
	} catch (Exception e) {
		e.printStackTrace();
	}
		}
	};
	
	

	Handler hand1=new Handler(){
		
		public void handleMessage(Message msg) {
		if(msg.what==1){
		try {
				// The reply body is read from the static HttpUtils_util.result after getUrls sends
				// message 1.
				JSONObject json=new JSONObject(HttpUtils_util.result);
				System.out.println(HttpUtils_util.result+"bbbbbbbbbbbbbbb");
				if(json.getInt("result")==0){
					value=json.getString("data");
					System.out.println(value+"第一步");
				}
				// value is set to the opposite of the reported state: "open" stores "close" with
				// the off image, "close" stores "open" with the on image, and anything else shows
				// the offline toast. If the result code is not 0 and value is still null, equals
				// throws and the catch shows the failure toast.
				if(value.equals("open")){
					value="close";
					button.setBackgroundResource(R.drawable.device_off_btn);
				}else if(value.equals("close")){
					value="open";
					button.setBackgroundResource(R.drawable.device_on_btn);
				}else{
				Toast.makeText(SWActivity.this, "小K离线请开启小K", Toast.LENGTH_LONG).show();
				}
			
			
				
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(SWActivity.this, "获取小K状态失败", Toast.LENGTH_LONG).show();
}
		}else if(msg.what==2){
			Toast.makeText(SWActivity.this, "获取小K状态失败", Toast.LENGTH_LONG).show();	
		}
	};
};
public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("MainScreen");
	Shared.hidTITLE_BG(text);
	Shared.hidBG(rela);
}
}
