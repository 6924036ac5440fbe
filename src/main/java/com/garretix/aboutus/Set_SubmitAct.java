/*
 * Shows a feedback form. getSubmitUI binds a back button, two text fields and a submit button.
 * onResume applies the shared background and title styling and reports to MobclickAgent. The
 * submit click checks the feedback field first, then the contact field, and shows a toast for the
 * first empty one. When both fields are filled, the click does nothing more.
 */
package com.garretix.aboutus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.synelix.example.voip.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: Set_SubmitAct
 * @Description: 意见反馈
 */
public class Set_SubmitAct extends Activity {

	private Button Btn_Submit, adv_back;

	private EditText editText_user, editText_Submit;
	private RelativeLayout title_bg, set_adv_skin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_adv_submit);
		// Views are assigned here so onResume can hand set_adv_skin and title_bg to the Shared
		// styling calls.
		getSubmitUI();

	}

	@Override
	protected void onResume() {
		// 全局背景
		Shared.hidBG(set_adv_skin);
		Shared.hidTITLE_BG(title_bg);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * 控件初始化
	 */
	private void getSubmitUI() {
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		set_adv_skin = (RelativeLayout) findViewById(R.id.set_adv_skin);
		adv_back = (Button) findViewById(R.id.adv_back);
		adv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText_Submit = (EditText) findViewById(R.id.edit_submit);
		editText_user = (EditText) findViewById(R.id.edit_submit2);
		Btn_Submit = (Button) findViewById(R.id.btn_submit);
		Btn_Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compares with "" exactly, so text made only of spaces counts as filled; with
				// both fields empty only the feedback prompt shows.
				if (editText_Submit.getText().toString().equals("")) {
					ToastUtil.showMessage("请输入您的宝贵意见和建议");
				} else if (editText_user.getText().toString().equals("")) {
					ToastUtil.showMessage("请留下您的联系方式");
				}
			}
		});
	}
}
