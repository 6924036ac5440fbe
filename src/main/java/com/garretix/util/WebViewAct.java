package com.garretix.util;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garretix.parameter.Shared;
import com.ly.smarthome.R;

/**
 * Shows the app's page on Shared.CLOUD; links followed on it open in the same WebView.
 */
public class WebViewAct extends Activity {
	private WebView weixin_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_web);
		weixin_web = (WebView) findViewById(R.id.weixin_web);
		weixin_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		weixin_web.loadUrl(Shared.CLOUD);
	}
}
