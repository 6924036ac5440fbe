/*
 * Binds a device list to rows of R.layout.xiaok_list and puts each device name into the row's
 * TextView. list is public, and the activity assigns it and calls notifyDataSetChanged, so the
 * adapter reads the caller's list directly. getView reuses recycled rows through a ViewHold stored
 * as the view tag, which avoids repeated findViewById calls.
 */
package com.sellavan.smarthome.xiaok.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.javabean.Device;
import com.ly.smarthome.R;

import java.util.List;

public class UserAdapter extends BaseAdapter {
	public List<Device>list = null;
	private LayoutInflater lay;//将xml布局转换成View
	private Context c;
	public UserAdapter (Context context,List<Device> li){
		list = li;
		c = context;
		lay = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
 		return list.size();//这个表示返回的listView中的条目数
	}

	@Override
	public Object getItem(int position) {
 		return list.get(position);//返回指定位置的条目
	}

	@Override
	public long getItemId(int position) {
 		return position;//返回指定位置的条目的ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 		ViewHold vh;
		if(convertView==null){
			
			vh = new ViewHold();
			// Inflating with a null parent means layout parameters set on the row's root element
			// are not applied.
			convertView = lay.inflate(R.layout.xiaok_list, null);//xml文件生成一个view对象
			vh.textview = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(vh);
		}else{
			vh = (ViewHold) convertView.getTag();
		}
		
		Device d = list.get(position);
		vh.textview.setText(d.getDevice_name());
		
		return convertView;

	}
	/**
	 * Caches the row's name TextView and is stored as the row view's tag.
	 */
	public class ViewHold{
		TextView textview;
	}

}
