/*
 * Reuses HouseGridAdapter with five labels and five matching icons, assigned after the base
 * constructor so getView reads these arrays.
 */
package com.garretix.util;

import android.content.Context;

import com.ly.smarthome.R;

/**
 * The life tab's grid.
 */
public class LifeGridAdapter extends HouseGridAdapter {
	public LifeGridAdapter(Context context) {
		super(context);
		img_text = new String[] { "PM2.5查询", "供热报修", "心跳检测", "快递查询", "社区监控" };
		imgs = new int[] { R.drawable.btn_pm_up, R.drawable.gr_up, R.drawable.btn_xt_up, R.drawable.btn_kd_up,
				R.drawable.shequjiankong };
	}
}
