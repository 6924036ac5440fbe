package com.garretix.util;

import android.content.Context;

import com.ly.smarthome.R;

/**
 * The house tab's second grid: the services not yet open.
 */
public class HouseGridAdaptertwo extends HouseGridAdapter {
	public HouseGridAdaptertwo(Context context) {
		super(context);
		img_text = new String[] { "智能空调", "智能电视", "燃气报警", "更多" };
		imgs = new int[] { R.drawable.konglong2, R.drawable.video_icon, R.drawable.net_warn_icon, R.drawable.more };
	}
}
