/*
 * Adapter that shows label/value rows in userlist_item, taking the label from an array and the
 * value from a list at the same position.
 */
package com.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ly.smarthome.R;

import java.util.List;

public class ListAdapter extends BaseAdapter {

	Context c;
	LayoutInflater inflater;
	List<String> list;
	String[] titles = null;
	
	
	/**
	 * The row count comes from the list, so the titles array needs at least as many entries;
	 * otherwise getView throws ArrayIndexOutOfBoundsException.
	 */
	public ListAdapter(Context con,String[] title ,List<String> list1) {
		c = con;
		this.titles = title;
		list = list1;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHold hold = null;
		// A recycled row reuses the holder stored in its tag, so findViewById runs only once for
		// each inflated row.
		if (convertview == null) {
			hold = new ViewHold();
			convertview = inflater.inflate(R.layout.userlist_item, null);
			hold.usertitle = (TextView)convertview.findViewById(R.id.usertitle);
			hold.usercontent = (TextView)convertview.findViewById(R.id.usercontent);
			convertview.setTag(hold);
		}else {
			hold = (ViewHold) convertview.getTag();
		}
		
		hold.usertitle.setText(titles[position]);
		hold.usercontent.setText(list.get(position));
		
		return convertview;
	}
	
	public class ViewHold {
		TextView usertitle;
		TextView usercontent;
	}

}
