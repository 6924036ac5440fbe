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
	public Object getItem(int arg0) {
 		return list.get(arg0);//返回指定位置的条目
	}

	@Override
	public long getItemId(int arg0) {
 		return arg0;//返回指定位置的条目的ID
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
 		ViewHold vh;
		if(arg1==null){
			
			vh = new ViewHold();
			arg1 = lay.inflate(R.layout.xiaok_list, null);//xml文件生成一个view对象
			vh.textview = (TextView) arg1.findViewById(R.id.name);
			arg1.setTag(vh);
		}else{
			vh = (ViewHold) arg1.getTag();
		}
		
		Device d = list.get(arg0);
		vh.textview.setText(d.getDevice_name());
		
		return arg1;

	}
	public class ViewHold{
		TextView textview;
	}

}
