/*
 * Shows the current user's stored profile as eight label/value rows read from the local "userdb"
 * database through xUtils DbUtils. init must run before the adapter is built, because it fills
 * lists, which the adapter reads. The clear button deletes that user's record and swaps in a
 * second adapter with blank values. The options menu shows how many user records remain.
 */
package com.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.javabean.User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ly.smarthome.R;
import com.garretix.parameter.Shared;
import com.synelix.example.voip.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends Activity {

	private ListView list;
	private Button clear;
	/**
	 * The labels are in row order and must match the order in which init appends the values.
	 */
	private String[] titles = {"用户id:","用户名:","密码:","邮箱:","用户生日:","用户QQ:","用户电话:","用户地址:"};
	/**
	 * A separate label array backs the blank adapter that is shown after clearing.
	 */
	private String[] titlesCopy = {"用户id:","用户名:","密码:","邮箱:","用户生日:","用户QQ:","用户电话:","用户地址:"};
	private List<String> lists = new ArrayList<String>();
	private List<String> listsCopy = new ArrayList<String>();
	private ListAdapter listadapter = null;
	
	private DbUtils db = null;
	private User currentUser = null;
	
	private String userid,username,userpassword,useremail,userbirthday,userqq,usertelepone,
	useraddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlist);
		
		init();
		listadapter = new ListAdapter(UserActivity.this, titles, lists);
		list.setAdapter(listadapter);
		
		clear.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// Deletes every record whose userid equals Shared.USER_ID.
				db.delete(User.class, WhereBuilder.b("userid", "=", Shared.USER_ID));
				List<User> listinfo = db.findAll(User.class);
				// The blank values are rebuilt only when findAll returns a list. With a null
				// result, listsCopy keeps its previous content, which is empty on the first clear,
				// so no rows show.
				if (listinfo != null) {
					listsCopy.clear();
					for (int i = 0; i < titlesCopy.length; i++) {
						listsCopy.add("");
					}
				}
				// The adapter is replaced rather than clearing lists, so the original lists stays
				// untouched.
				ListAdapter listadapterCopy = new ListAdapter(UserActivity.this, titlesCopy, listsCopy);
				list.setAdapter(listadapterCopy);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public void init() {
		list = (ListView)findViewById(R.id.userlist);
		clear = (Button)findViewById(R.id.clear);
		
		db = DbUtils.create(this, "userdb");
		try {
			List<User> listinfo = db.findAll(User.class);
			// With a null result, lists stays empty and no rows show. If no record matches, eight
			// nulls are added and the rows show blank values. If several records match, the last
			// one wins.
			if (listinfo != null) {
				for (int i = 0; i < listinfo.size(); i++) {
					currentUser = listinfo.get(i);
					if (currentUser.getUserid().equals(Shared.USER_ID)) {
						userid = currentUser.getUserid();
						username = currentUser.getUsername();
						userpassword = currentUser.getUserpassword();
						useremail = currentUser.getUseremail();
						userbirthday = currentUser.getUserbirthday();
						userqq = currentUser.getUserqq();
						usertelepone = currentUser.getUsertelepone();
						useraddress = currentUser.getUseraddress();
					}
				}
				lists.add(userid);
				lists.add(username);
				lists.add(userpassword);
				lists.add(useremail);
				lists.add(userbirthday);
				lists.add(userqq);
				lists.add(usertelepone);
				lists.add(useraddress);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.userchacun, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.useritem:
			try {
				List<User> listinfo = db.findAll(User.class);
				// A null result is counted as zero users.
				ToastUtil.showMessage((listinfo == null ? 0 : listinfo.size())+"个");
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		return true;
	}

}
