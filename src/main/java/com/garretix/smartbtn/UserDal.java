package com.garretix.smartbtn;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the configured devices from the users table of DBhelper's database.
 */
public class UserDal {
	private DBhelper helper;

	public UserDal(Context context) {
		helper = new DBhelper(context);
	}

	/** Up to count devices, skipping the first offset, in the order they were added. */
	public List<Users> getUser(int offset, int count) {
		List<Users> list = new ArrayList<Users>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select userId, names, mac from users order by userId limit ? offset ?",
				new String[] { String.valueOf(count), String.valueOf(offset) });
		while (cursor.moveToNext()) {
			Users users = new Users();
			users.setUserId(cursor.getInt(0));
			users.setNames(cursor.getString(1));
			users.setMac(cursor.getString(2));
			list.add(users);
		}
		cursor.close();
		db.close();
		return list;
	}
}
