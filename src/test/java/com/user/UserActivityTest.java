/*
 * Tests UserActivity, which lists eight fields of the user whose id is Shared.USER_ID from userdb.
 * A menu item toasts how many users are saved, and the clear button deletes that user and empties
 * the list. The first test gets its user by logging in through MainActivityTest.logIn, and the
 * last test saves users straight into userdb.
 */
package com.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garretix.parameter.Shared;
import com.javabean.User;
import com.lidroid.xutils.DbUtils;
import com.ly.smarthome.R;
import com.ly.smarthome.standin.StandIns;
import com.selrelio.tabuipm.MainActivity;
import com.selrelio.tabuipm.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
	@Before
	public void startStandIns() throws Exception {
		StandIns.startOnce();
	}

	@Test
	public void loggedInUserIsListedCountedAndCleared() throws Exception {
		// Logging in first saves the user to userdb and sets Shared.USER_ID before UserActivity is
		// built from the intent MainActivity started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.logIn()).setup().get();
		main.findViewById(R.id.userbutton).performClick();
		UserActivity user = Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		ListView list = (ListView) user.findViewById(R.id.userlist);
		// Eight rows for one user: row 0 is the id, row 1 the name and, as the last test shows,
		// row 7 the address; after clear the eight rows remain but each is empty.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(Shared.USER_ID, list.getAdapter().getItem(0));
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.usercontent);
		assertEquals("13800000000", name.getText().toString());
		// The count is shown as a toast; idling the main looper runs work queued on the main
		// thread before the latest toast is read: 1 after log-in, 0 after clear.
		shadowOf(user).clickMenuItem(R.id.useritem);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1个", ShadowToast.getTextOfLatestToast());

		user.findViewById(R.id.clear).performClick();
		assertEquals(8, list.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			assertEquals("", list.getAdapter().getItem(i));
		}
		shadowOf(user).clickMenuItem(R.id.useritem);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0个", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void countBeforeAnyUserIsSavedIsZero() {
		// With no log-in, userdb has no User table, so DbUtils.findAll returns null; the count is
		// still expected to be 0.
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		shadowOf(user).clickMenuItem(R.id.useritem);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0个", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyTheUserOfUserIdIsListedAndCleared() throws Exception {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "userdb");
		// Saves three users; with USER_ID "2" only user 2 must be listed, and clear must delete
		// only that row, leaving name1 and name3 in the order they were saved.
		for (String id : new String[] { "1", "2", "3" }) {
			User u = new User();
			u.setUserid(id);
			u.setUsername("name" + id);
			u.setUseraddress("street " + id);
			db.save(u);
		}
		Shared.USER_ID = "2";
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		ListView list = (ListView) user.findViewById(R.id.userlist);
		assertEquals("2", list.getAdapter().getItem(0));
		assertEquals("name2", list.getAdapter().getItem(1));
		assertEquals("street 2", list.getAdapter().getItem(7));

		user.findViewById(R.id.clear).performClick();
		assertEquals(2, db.findAll(User.class).size());
		assertEquals("name1", db.findAll(User.class).get(0).getUsername());
		assertEquals("name3", db.findAll(User.class).get(1).getUsername());
	}
}
