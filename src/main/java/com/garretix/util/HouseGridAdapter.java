/*
 * Feeds a grid from two parallel arrays, one label and one drawable per position. getCount uses
 * the label count, getItem returns the label, and getView inflates grid_item only when no view is
 * offered for reuse, then fills its icon and text. Subclasses replace both arrays in their
 * constructors.
 */
package com.garretix.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.smarthome.R;

/**
 * The house tab's first grid: one icon and label per item. The fragments compare img_text entries
 * with ==, so the labels are string literals.
 */
public class HouseGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * imgs must be at least as long as img_text, because getView indexes both with the same
	 * position.
	 */
	public String[] img_text = { "视频监控", "智能新风", "智能开关", "手电筒", "智能插座", "停车场", "电梯监控", "智能灯光" };
	public int[] imgs = { R.drawable.spjk, R.drawable.konglong1, R.drawable.smart_btn_up, R.drawable.shoudian,
			R.drawable.switch_up, R.drawable.tingchechang, R.drawable.diantijiankong, R.drawable.light_up };

	public HouseGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return img_text.length;
	}

	@Override
	public Object getItem(int position) {
		return img_text[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_item)).setImageResource(imgs[position]);
		((TextView) convertView.findViewById(R.id.tv_item)).setText(img_text[position]);
		return convertView;
	}
}
