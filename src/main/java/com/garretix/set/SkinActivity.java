/*
 * Lets the user pick a skin and applies it at once to this screen's title bar and content area.
 * Six preset images each change both the title and the background, while eight buttons change only
 * the title. Every choice is written to the "skinmag" preferences and to the static Shared.SKINBG
 * and SKINTITLE fields, so other screens can read it without reopening the preferences.
 */
package com.garretix.set;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;

public class SkinActivity extends Activity implements View.OnClickListener{
	private RelativeLayout skin_title;
	private LinearLayout skin_skin_line;
	private Button skin_back;
	/**
	 * Opened and given an editor in onCreate, and that single editor is reused by every save.
	 */
	private SharedPreferences skin_preferences;
	private SharedPreferences.Editor skin_editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myskin);
		skin_back=(Button)findViewById(R.id.skin_back);
		skin_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		skin_skin_line = (LinearLayout) findViewById(R.id.skin_skin_line);
		skin_title=(RelativeLayout) findViewById(R.id.skin_title);
		findViewById(R.id.imageView1).setOnClickListener(this);
		findViewById(R.id.imageView2).setOnClickListener(this);
		findViewById(R.id.imageView3).setOnClickListener(this);
		findViewById(R.id.imageView4).setOnClickListener(this);
		findViewById(R.id.imageView5).setOnClickListener(this);
		findViewById(R.id.imageView6).setOnClickListener(this);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		findViewById(R.id.btn3).setOnClickListener(this);
		findViewById(R.id.btn4).setOnClickListener(this);
		findViewById(R.id.btn5).setOnClickListener(this);
		findViewById(R.id.btn6).setOnClickListener(this);
		findViewById(R.id.btn7).setOnClickListener(this);
		findViewById(R.id.btn8).setOnClickListener(this);

		// Keys are skin_bg and skin_title, and each value is a resource name such as "wp3" or
		// "color6", not a resource id.
		skin_preferences = this.getSharedPreferences("skinmag", MODE_PRIVATE);
		skin_editor = skin_preferences.edit();
	}
	/**
	 * commit writes synchronously on the UI thread before the static field changes, so the stored
	 * and in-memory background name match once this returns.
	 */
	private void savebg(String bg){
		skin_editor.putString("skin_bg", bg).commit();
		Shared.SKINBG=bg;
	}
	/**
	 * Same pattern as savebg, for the title-bar resource name under skin_title.
	 */
	private void savetitle(String title){
		skin_editor.putString("skin_title", title).commit();
		Shared.SKINTITLE=title;
	}
	/**
	 * Each branch sets the view first and then stores the matching name. For example, tapping
	 * imageView3 gives skin_bg "wp3" and skin_title "color6". Tapping btn2 after that only
	 * replaces skin_title with "color2", and skin_bg stays "wp3".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			skin_title.setBackgroundResource(R.drawable.color7);
			skin_skin_line.setBackgroundResource(R.drawable.wp1);
			savebg("wp1");savetitle("color7");
			break;
		// Unlike the other presets, this one uses R.color values, so the stored names "huise" and
		// "green" refer to color resources rather than drawables.
		case R.id.imageView2:
			skin_title.setBackgroundResource(R.color.green);
			skin_skin_line.setBackgroundResource(R.color.huise);
			savebg("huise");savetitle("green");
			break;
		case R.id.imageView3:
			skin_title.setBackgroundResource(R.drawable.color6);
			skin_skin_line.setBackgroundResource(R.drawable.wp3);
			savebg("wp3");savetitle("color6");
			break;
		case R.id.imageView4:
			skin_title.setBackgroundResource(R.drawable.color3);
			skin_skin_line.setBackgroundResource(R.drawable.wp4);
			savebg("wp4");savetitle("color3");
			break;
		case R.id.imageView5:
			skin_title.setBackgroundResource(R.drawable.color5);
			skin_skin_line.setBackgroundResource(R.drawable.wp5);
			savebg("wp5");savetitle("color5");
			break;
		case R.id.imageView6:
			skin_title.setBackgroundResource(R.drawable.color1);
			skin_skin_line.setBackgroundResource(R.drawable.wp6);
			savebg("wp6");savetitle("color1");
			break;
		// The btn cases leave the background and skin_bg untouched.
		case R.id.btn1:
			skin_title.setBackgroundResource(R.drawable.color1);
			savetitle("color1");
			break;
		case R.id.btn2:
			skin_title.setBackgroundResource(R.drawable.color2);
			savetitle("color2");
			break;
		case R.id.btn3:
			skin_title.setBackgroundResource(R.drawable.color3);
			savetitle("color3");
			break;
		case R.id.btn4:
			skin_title.setBackgroundResource(R.drawable.color4);
			savetitle("color4");
			break;
		case R.id.btn5:
			skin_title.setBackgroundResource(R.drawable.color5);
			savetitle("color5");
			break;
		case R.id.btn6:
			skin_title.setBackgroundResource(R.drawable.color6);
			savetitle("color6");
			break;
		case R.id.btn7:
			skin_title.setBackgroundResource(R.drawable.color7);
			savetitle("color7");
			break;
		case R.id.btn8:
			skin_title.setBackgroundResource(R.drawable.color8);
			savetitle("color8");
			break;
		}
	}

	/**
	 * Runs after onCreate and on every return, so what Shared reports takes over from the layout's
	 * default backgrounds.
	 */
	protected void onResume() {
		Shared.hidBG(skin_skin_line);
		Shared.hidTITLE_BG(skin_title);

		super.onResume();
	}
}
