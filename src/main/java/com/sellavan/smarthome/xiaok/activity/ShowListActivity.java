/*
 * Lists the user's devices and opens SWActivity for the one tapped. onCreate starts run1, which
 * stores an access token in Shared.access_token and posts message 5. hand then starts run3 to
 * request the list from url. On message 1 with result code 0 it starts run2, which parses the
 * stored reply into Device objects and sends them back as message 3 for UserAdapter to show. Mycon
 * counts down one hour and then fetches the token once more.
 */
package com.sellavan.smarthome.xiaok.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrira.HttpUtils_util;
import com.javabean.Device;
import com.javabean.TestOauthLogin;
import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**显示出所有的小K的列表*/
public class ShowListActivity extends Activity {
	private ListView li;
	private RelativeLayout rela;
	private String result;
	private TextView text;
	private String url=Shared.XIAOK+"/KOAuthDemeter/User/getKList";
	private String userid="YOUR_USER_ID";
	/**
	 * The same list object is handed to UserAdapter, so entries added here are exactly what the
	 * rows show.
	 */
	private List<Device> list=new ArrayList<Device>();
	private UserAdapter u=null;
	private Mycon my;
	private String kid;
	private String value="";
	private boolean ff=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaok);
		li=(ListView) findViewById(R.id.list);
		text=(TextView) findViewById(R.id.title);
		rela=(RelativeLayout) findViewById(R.id.rela);
		new Thread(run1).start();
		// 60*60*1000 = 3,600,000 ms, one hour, ticking every 1000 ms; onDestroy cancels it.
		my=new Mycon(60*60*1000, 1000);
		my.start();
		u=new UserAdapter(this, list);
		li.setAdapter(u);
		li.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list directly, because the adapter maps rows one to one. The
				// extra key is "Kid", which SWActivity reads.
				kid=list.get(position).getKid();
				Intent intent=new Intent();
				Bundle b=new Bundle();
				b.putString("Kid", kid);
				b.putString("userid", userid);
				intent.putExtras(b);
				intent.setClass(ShowListActivity.this, SWActivity.class);
				startActivity(intent);
			}
		});
	}
	Handler hand=new Handler(){
		
		public void handleMessage(Message msg) {
			if(msg.what==3){//当数据不为空的时候
				// Entries are appended, not replaced, so each message 3 adds rows after the
				// existing ones.
				list.addAll((List<Device>) msg.obj);
				if(list!=null&&list.size()!=0){
				u.list=list;
				u.notifyDataSetChanged();//当数据变化的时候动态的刷新数据
				}
			}else if(msg.what==1){
				// The reply is kept in result so run2 can parse it off the UI thread.
				result=HttpUtils_util.result;
				JSONObject json;
				try {
					json = new JSONObject(result);
					System.out.println(json+"vvvvvvvvvvvvvv");
					if(json.getInt("result")==0){
						
						new Thread(run2).start();
					}else{
						Toast.makeText(ShowListActivity.this, "请求失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}else if(msg.what==5){
					// Message 5 comes from run1, and the list is requested only when a token was
					// stored.
					if(Shared.access_token!=null){
						new Thread(run3).start();
					}else{
						Toast.makeText(ShowListActivity.this, "获得小K权限失败", Toast.LENGTH_LONG).show();
					}
			}
		};
	};

	Runnable run3=new Runnable() {
		
		@Override
		public void run() {
				
				JSONObject json=new JSONObject();
				try {
						// The body holds only the userid field; the reply comes back to hand.
						json.put("userid", userid);
						
						HttpUtils_util.getUrls(url, json, hand, ShowListActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		};
			
		
		
		Runnable run1=new Runnable() {
			
			@Override
			public void run() {
				Shared.access_token=TestOauthLogin.getAccessToken(Shared.XIAOK_PHONE, Shared.XIAOK_PASSWORD);
				System.out.println("222222222"+(Shared.access_token!=null));
				// msg.obj carries the token, but hand checks Shared.access_token instead.
				Message msg=hand.obtainMessage();
				msg.obj=Shared.access_token;
				msg.what=5;
				hand.sendMessage(msg);
				
			}
		};	
		Runnable runs=new Runnable() {
			
			@Override
			public void run() {
				// Refreshes the shared token without posting to hand, so the list is not reloaded.
				Shared.access_token=TestOauthLogin.getAccessToken(Shared.XIAOK_PHONE, Shared.XIAOK_PASSWORD);
				
			}
		};
		
		Runnable run2=new Runnable() {
		
			@Override
			public void run() {
				try {
					JSONObject json=new JSONObject(result);
					System.out.println(result+"gggggggggggggggg");
					// Each element must have string fields device_name and kid. A missing key
					// throws, and the catch drops the whole batch, so no message 3 is sent.
					JSONArray jsonarray=json.getJSONArray("datalist");
					List<Device> got=new ArrayList<Device>();
					for(int i=0;i<jsonarray.length();i++){
						Device d=new Device();
						JSONObject json1=jsonarray.getJSONObject(i);
						d.setDevice_name(json1.getString("device_name"));
						d.setKid(json1.getString("kid"));
						got.add(d);
						System.out.println(got+"shi--------------------");
					}
					
					Message m=hand.obtainMessage();
					m.what=3;
					m.obj=got;
					hand.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}
		};
		
		class Mycon extends CountDownTimer{

			public Mycon(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onFinish() {
				// Runs once when the hour is up, and the timer is not restarted.
				new Thread(runs).start();
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				System.out.println((millisUntilFinished/1000)+"dididididi");
			}
			
		}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		my.cancel();
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		Shared.hidTITLE_BG(text);
		Shared.hidBG(rela);
	}
}
