/*
 * Shows the settings screen, whose back button closes it and whose skin row opens SkinActivity
 * through one shared click listener. onCreate must set the content view before looking up the
 * views. Each resume passes the background and title layouts to Shared, so a skin picked in
 * SkinActivity while this screen was paused is applied on return.
 */
package com.garretix.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置界面
 */
public class InSetActivity extends Activity{
	/**
	 * Set in onCreate before any view has a listener, so the click handler always sees it
	 * non-null.
	 */
	private Context insetContext;

	private RelativeLayout set_skin,inset_bg,inset_title; 
	private Button inset_back;
	/**
	 * Tells the sources apart by comparing the clicked view's reference with the stored fields, so
	 * it only works for views bound in getinsetUI.
	 */
	View.OnClickListener insetListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v==inset_back){
				finish();
			}else if(v==set_skin){
				Intent intent = new Intent();
				intent.setClass(insetContext, SkinActivity.class);
				startActivity(intent);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getinsetUI: findViewById returns null until the layout is set.
		initskin();
		insetContext=this;
		getinsetUI();		
	}
	@Override
	protected void onResume() {
		Shared.hidBG(inset_bg);
		Shared.hidTITLE_BG(inset_title);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	private void initskin(){
		setContentView(R.layout.insetlayout);
	}

	private void getinsetUI() {
		inset_bg = (RelativeLayout) findViewById(R.id.inset_bg);
		inset_title = (RelativeLayout) findViewById(R.id.inset_title);
		inset_back = (Button) findViewById(R.id.inset_back);
		inset_back.setOnClickListener(insetListener);
		set_skin=(RelativeLayout)findViewById(R.id.set_skin);
		// Alpha runs from 0 to 255, so 80 leaves the row background at roughly 31% opacity.
		set_skin.getBackground().setAlpha(80);
		set_skin.setOnClickListener(insetListener);
	}
	

    @Override  
    protected void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);  
    } 


}
