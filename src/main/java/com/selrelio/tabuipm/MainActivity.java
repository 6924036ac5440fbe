/*
 * Hosts the three tab fragments in a CCPCustomViewPager whose adapter returns the same three
 * instances each time, and maps each radio button to a page. saveUser runs in onCreate before the
 * pager and radio bar are looked up.
 */
package com.selrelio.tabuipm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import com.javabean.User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ly.smarthome.R;
import com.synelix.example.voip.view.CCPCustomViewPager;

/**
 * The three tabs (house, life, me) in a pager that doesn't swipe, switched by the radio bar.
 * Saves the user that LoginActivity hands over in its extras, for UserActivity.
 */
public class MainActivity extends FragmentActivity {
	private CCPCustomViewPager pager;
	private RadioGroup radio;
	/**
	 * These are created once per activity and handed out by position, so each tab keeps its own
	 * fragment.
	 */
	private final Fragment[] tabs = { new HouseFragment(), new LifeFragment(), new MeFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		saveUser();
		pager = (CCPCustomViewPager) findViewById(R.id.pager);
		// A limit of two keeps both other tabs alive, so switching tabs doesn't recreate a
		// fragment.
		pager.setOffscreenPageLimit(tabs.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return tabs[position];
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
		});
		radio = (RadioGroup) findViewById(R.id.radio);
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.ra_weixin_bt) {
					// Passing false jumps to the page without the scroll animation.
					pager.setCurrentItem(0, false);
				} else if (checkedId == R.id.ra_faxian_bt) {
					pager.setCurrentItem(1, false);
				} else if (checkedId == R.id.ra_wo_bt) {
					pager.setCurrentItem(2, false);
				}
			}
		});
	}

	private void saveUser() {
		Bundle b = getIntent().getExtras();
		// Without extras or a userid, nothing is written.
		if (b == null || b.getString("userid") == null) {
			return;
		}
		User user = new User();
		user.setUserid(b.getString("userid"));
		user.setUsername(b.getString("username"));
		user.setUserpassword(b.getString("userpassword"));
		user.setUseremail(b.getString("useremail"));
		user.setUserbirthday(b.getString("userbirthday"));
		user.setUserqq(b.getString("userqq"));
		user.setUsertelepone(b.getString("usertelepone"));
		user.setUseraddress(b.getString("useraddress"));
		try {
			DbUtils db = DbUtils.create(this, "userdb");
			// Deleting by userid before saving leaves one row per user instead of a new row each
			// time the same userid arrives.
			db.delete(User.class, WhereBuilder.b("userid", "=", user.getUserid()));
			db.save(user);
		} catch (DbException e) {
			// When the database fails, the user is not saved, but the tabs are still set up.
			e.printStackTrace();
		}
	}
}
