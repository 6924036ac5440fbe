/*
 * Lets the user pick a start time and an end time for one device and sends them to the server as a
 * timer task. onCreate captures today's date and the current second, zero-padded, and builds two
 * 24-hour time pickers preset to the current hour and minute. Each picker joins the chosen time
 * with that captured date into openTime or closeTime. The save button starts sa, which posts both
 * times with fixed flags to urls, and hand reports the outcome in a toast. userid and kid come
 * from the extras set by SWActivity.
 */
package com.sellavan.smarthome.xiaok.activity;

import com.garretix.parameter.Shared;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cyrira.HttpUtils_util;
import com.ly.smarthome.R;

import java.util.Calendar;

import org.json.JSONObject;

/**定时任务接收值，并传递到服务器中*/
public class TimerActivity extends Activity {
	/**
	 * These are captured once in onCreate, and later times reuse them even if the date has changed
	 * since.
	 */
	private int hous,minut,year,second;
	private Calendar c;
	private int day;
	private int month;
	private String userid;
	private String url=Shared.XIAOK+"/KOAuthDemeter/KInfo/getKTimerList";
	private String urls=Shared.XIAOK+"/KOAuthDemeter/User/setTimerTask";
	private Dialog startDialog,endDialog;
	private String openTime=null;
	private String closeTime=null;
	private TextView show,show1;
	private Button star,end;
	private String houss,mins;
	private String months,days,seconds;
	private String kid;
	private String result;
	private String resu;
	private Button save,select;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingshi);
		c=Calendar.getInstance();
		hous=c.get(Calendar.HOUR_OF_DAY);
		minut=c.get(Calendar.MINUTE);	
		year=c.get(Calendar.YEAR);//获取当前的年
		month=c.get(Calendar.MONTH);//获取当前的月份
		// Calendar.MONTH counts from zero, so 1 is added; month<9 means the shown month has one
		// digit. Example: month 2 gives "3", padded to "03".
		months=String.valueOf(month+1);
		day=c.get(Calendar.DAY_OF_MONTH);
		second=c.get(Calendar.SECOND);
		if(month<9){
			months="0"+months;
		}
		if(day<10){
			days="0"+day;
		}else{
			days=String.valueOf(day);
		}
		if(second<10){
			seconds="0"+second;
		}else{
			seconds=String.valueOf(second);
		}
		
		System.out.println(year+"-"+months+"-"+days+"-"+seconds);
		star=(Button) findViewById(R.id.strdata);
		end=(Button) findViewById(R.id.enddata);
		save=(Button) findViewById(R.id.save);
		select=(Button) findViewById(R.id.select);
		show=(TextView) findViewById(R.id.showtext);
		show1=(TextView) findViewById(R.id.showtexts);
		Intent in=getIntent();
		userid=in.getStringExtra("userid");
		kid=in.getStringExtra("kid");
		new Thread(run).start();
		star.setOnClickListener(on);
		end.setOnClickListener(on);
		save.setOnClickListener(on);
		select.setOnClickListener(on);
		//注册一个时钟的监听器
		startDialog=new TimePickerDialog(TimerActivity.this, new TimePickerDialog.OnTimeSetListener() {//小时是0--23分钟是0--59
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				
				if(hourOfDay<10){
					houss="0"+hourOfDay;
				}else{
					houss=String.valueOf(hourOfDay);
				}
				if(minute<10){
					mins="0"+minute;
				}else{
					mins=String.valueOf(minute);
				}
				show.setText("开始时间是："+houss+":"+mins);
				System.out.println(year+"-"+months+"-"+days+"-"+seconds);
				openTime=year+"-"+months+"-"+days+"-"+houss+":"+mins+":"+seconds;
				System.out.println(openTime+"...................");
			}
		}, hous, minut, true);
		// Formats the time the same way as startDialog but writes closeTime and show1. houss and
		// mins are shared with the start picker and are used at once.
		endDialog=new TimePickerDialog(TimerActivity.this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if(hourOfDay<10){
					houss="0"+hourOfDay;
				}else{
					houss=String.valueOf(hourOfDay);
				}
				if(minute<10){
					mins="0"+minute;
					
				}else{
					mins=String.valueOf(minute);
				}
				show1.setText("结束时间是："+houss+":"+mins);
				closeTime=year+"-"+months+"-"+days+"-"+houss+":"+mins+":"+seconds;
				System.out.println(closeTime+"??????????????????");
			}
		}, hous, minut, true);
		
	}
	
	View.OnClickListener on=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// select is registered too but has no case here, so its clicks do nothing.
			switch (v.getId()) {
			case R.id.save://储存到服务器中
				
				new Thread(sa).start();
				break;
			case R.id.strdata://点击设置开始时间
				System.out.println("2222222222222");
				startDialog.show();
				break;
			case R.id.enddata://点击设置结束时间
				endDialog.show();
				break;
			}
		}
	};
	Runnable run=new Runnable() {
		
		@Override
		public void run() {
			JSONObject json=new JSONObject();
			try {
				json.put("userid", userid);
				json.put("kid", kid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	//将时间传递到服务器中去
	
	Runnable sa=new Runnable() {
		@Override
		public void run() {
			JSONObject json=new JSONObject();
			try {
				json.put("userid", userid);
				json.put("kid", kid);
				// timerId is fixed at 12, both enable flags are true and repeat is 0. If a time
				// was never picked its field is null, and JSONObject.put with null removes the
				// key, so it is left out of the body.
				json.put("timerId", 12);//定时任务
				json.put("openEnable", true);//标志位置为真
				json.put("openTime", openTime);//开始时间
				json.put("closeEnable", true);//是否允许结束
				json.put("closeTime", closeTime);//结束时间
				json.put("repeat", 0);//是否重复
				HttpUtils_util.getUrls(urls, json, hand, TimerActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	Handler hand=new Handler(){
		
		public void handleMessage(Message msg) {
			
			// Message 1 means the reply is in HttpUtils_util.result: code 0 shows the success
			// toast, any other code the failure toast, and a parse error is only printed. Message
			// 2 shows the request-failed toast.
			if(msg.what==1){
				result=HttpUtils_util.result;
				JSONObject json;
				try {
					json = new JSONObject(result);
					if(json.getInt("result")==0){
							Toast.makeText(TimerActivity.this, "定时成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(TimerActivity.this, "定时失败", Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if(msg.what==2){
				Toast.makeText(TimerActivity.this, "定时请求失败", Toast.LENGTH_LONG).show();
			}
		};
	};
	

}
