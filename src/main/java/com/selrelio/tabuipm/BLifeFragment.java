/*
 * Builds the life tab. It inflates the layout, fades the title background and routes three image
 * buttons through one listener, which starts a different activity for each. It also creates a
 * KwTorchActivityReceiver bound to the host activity whenever the view is created.
 */
package com.selrelio.tabuipm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ly.smarthome.R;
import com.garretix.life.XinlvmainActivity;
import com.garretix.light.KwTorchActivityReceiver;
import com.garretix.pm.APM;
import com.xiangxm.checkpackage.KdmainActivity;

public class BLifeFragment extends Fragment{
	
	private View view;
	public TextView lifetitle;
	private ImageButton smart_pm_btn,smart_kd_btn,smart_xt_btn;
	private Context lifecontext;

	/**
	 * Tag for the debug log line written in onCreateView.
	 */
	private static final String TAG = "KwTorchActivity jdoe";
	private static final boolean DBG = true;
	private KwTorchActivityReceiver mKwTorchActivityReceiver;
	private boolean callback = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		Log.d(TAG, "onCreate!");
		// A fresh receiver is made each time the view is recreated, for example after the fragment
		// returns from the back stack.
		mKwTorchActivityReceiver = new KwTorchActivityReceiver(getActivity());
		view = inflater.inflate(R.layout.lifelayout, container, false);
		// Here the host activity itself, not the application context, is the source for the
		// Intents.
		lifecontext = getActivity();
		getLifeUI();
		return view;
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void getLifeUI() {
		smart_kd_btn = (ImageButton)view.findViewById(R.id.smart_kd_btn);
		smart_kd_btn.setOnClickListener(lifeClickListener);
		smart_xt_btn = (ImageButton)view.findViewById(R.id.smart_xt_btn);
		smart_xt_btn.setOnClickListener(lifeClickListener);
		lifetitle = (TextView)view.findViewById(R.id.lifetitle);
		// An alpha of 80 out of 255 leaves the title background roughly 31% opaque.
		lifetitle.getBackground().setAlpha(80);
		
		smart_pm_btn = (ImageButton)view.findViewById(R.id.smart_pm_btn);
		smart_pm_btn.setOnClickListener(lifeClickListener);
	}
	
	View.OnClickListener lifeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Matching is by reference, so a view not stored in one of the three fields falls
			// through and nothing happens.
			if (v == smart_pm_btn) {
				Intent intent = new Intent();
				intent.setClass(lifecontext,APM.class);
				startActivity(intent);
			}else if (v == smart_kd_btn) {
				Intent intent = new Intent();
				intent.setClass(lifecontext, KdmainActivity.class);
				startActivity(intent);
			}else if (v == smart_xt_btn) {
				Intent intent = new Intent();
				intent.setClass(lifecontext, XinlvmainActivity.class);
				startActivity(intent);
			}
		}
	};
}
