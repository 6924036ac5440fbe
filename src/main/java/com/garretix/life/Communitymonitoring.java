/*
 * Shows a fixed web page inside this activity's WebView, under a back button that finishes the
 * activity. onCreate inflates the layout, looks up the views and posts message 800 to the handler,
 * which installs a WebViewClient and starts the load. onResume applies the Shared title and
 * background helpers and resumes analytics timing, which onPause pauses.
 */
package com.garretix.life;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.umeng.analytics.MobclickAgent;

public class Communitymonitoring extends Activity {
	private Button community_back;
	private RelativeLayout commlayout_title;
	private RelativeLayout skin_comm_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communitymonitoring);
		intcommunity_backUI();
	}
	private void intcommunity_backUI()  {
		skin_comm_bg=(RelativeLayout) findViewById(R.id.skin_comm_bg);
	
		commlayout_title=(RelativeLayout) findViewById(R.id.commlayout_title);
		
		community_back=(Button) findViewById(R.id.community_back);
		community_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		wvResult = (WebView)findViewById(R.id.wvSearchResult);
		// The handler is created on the main thread, so message 800 runs there after onCreate
		// returns. wvResult is assigned just above, so it is set when the case runs.
		handler.sendEmptyMessage(800);
	}
	private WebView wvResult;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 800:
				
				// Loading each requested link into the same view and returning true keeps
				// navigation inside this WebView instead of handing it to another app.
				wvResult.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
				wvResult.loadUrl("http://service."+"example"+"/mobile/"+"100"+".html" );
				
				break;
				
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	// 友盟统计时长
	}

	@Override
	protected void onResume() {
		super.onResume();
		Shared.hidTITLE_BG(commlayout_title);
		Shared.hidBG(skin_comm_bg);
		MobclickAgent.onResume(this);	// 友盟统计时长
	}
	
}
