/*
 * Builds the house tab. It inflates the layout and tries to open the device camera so a toggle can
 * turn the flash torch on and off. Four buttons share one click listener, which launches other
 * activities or checks the network. The camera handle is a static field that is opened in
 * onCreateView and switched off and released in onDestroy, so every torch click between those two
 * calls acts on the same instance.
 */
package com.selrelio.tabuipm;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ly.smarthome.R;
import com.garretix.dinosaur.InLineDinosaurActivity;
import com.garretix.light.ChinaLightACT;
import com.garretix.smartbtn.Smart_btn_activity;
import com.garretix.util.NetUtil;
import com.synelix.example.voip.common.utils.ToastUtil;

public class BHouseFragment extends Fragment{
	
	private Context housecontext;
	private TextView housetitle;
	private Button outlinedis,nanchang;
	private View view;
	private ToggleButton toggleButton;
	private ImageButton switch_btn,smart_konglong_btn;
	public static Camera camera = null;

	@Override 
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.houselayout, container, false);
		// The application context is only the source for Intents and for the network check; the
		// fragment's own startActivity does the launching.
		housecontext = getActivity().getApplicationContext();
		getHouseUI();
		return view;
	}
	
	private void getHouseUI() {
		// If Camera.open throws, for example when the camera is busy, absent or not permitted, the
		// exception is dropped and camera keeps its previous value; the toggle handler below then
		// does nothing while it is null.
		try{
			camera = Camera.open();
		}catch(Exception e){
		}
		toggleButton = (ToggleButton)view.findViewById(R.id.lightbutton);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (camera != null) {
					Camera.Parameters mparameters = camera.getParameters();
					// isChecked already reports the new state when onClick runs, so a checked
					// toggle means torch on and an unchecked one means off.
					if (toggleButton.isChecked()) {
						mparameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					}else {
						mparameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					camera.setParameters(mparameters);
				}
			}
		});
		outlinedis = (Button)view.findViewById(R.id.outlinedis);
		outlinedis.setOnClickListener(houseClickListener);
		nanchang = (Button)view.findViewById(R.id.nanchang);
		nanchang.setOnClickListener(houseClickListener);
		// setAlpha works on a 0–255 scale, so 80 leaves the background about 31% opaque (80/255 ≈
		// 0.31).
		nanchang.getBackground().setAlpha(80);
		
		housetitle = (TextView)view.findViewById(R.id.housetitle);
		housetitle.getBackground().setAlpha(80);
		
		switch_btn = (ImageButton)view.findViewById(R.id.switch_btn);
		smart_konglong_btn = (ImageButton)view.findViewById(R.id.smart_konglong_btn);
		switch_btn.setOnClickListener(houseClickListener);
		smart_konglong_btn.setOnClickListener(houseClickListener);
	}
	
	View.OnClickListener houseClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Views are matched by reference against the fields set in getHouseUI. outlinedis only
			// shows a toast when there is no network and otherwise does nothing.
			if (v == switch_btn) {
				Intent intent = new Intent();
				intent.setClass(housecontext, Smart_btn_activity.class);
				startActivity(intent);
			}else if (v == smart_konglong_btn) {
				Intent intent = new Intent();
				intent.setClass(housecontext, InLineDinosaurActivity.class);
				startActivity(intent);
			}else if (v == nanchang) {
				Intent intent = new Intent();
				intent.setClass(housecontext, ChinaLightACT.class);
				startActivity(intent);
			}else if (v == outlinedis) {
				if (!NetUtil.isNetworkConnected(housecontext)) {
					ToastUtil.showMessage("没有网络,不可用");
				}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flash is set off before the camera is released, and the static field is cleared
		// afterwards so later toggle clicks skip the released camera.
		if (camera != null) {
			Camera.Parameters mparParameters = camera.getParameters();
			mparParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(mparParameters);
			camera.release();
			camera = null;
		}
	}

}
