/*
 * Creates the "zbbs.db" SQLite database at version 1, holding one users table of names and MAC
 * strings that Config_btn writes device records into. The schema is built only when the database
 * file is first created.
 */
package com.garretix.smartbtn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {
	//指定数据库名称
		public DBhelper(Context context) {
			super(context, "zbbs.db", null, 1);
		}

		/**
		 * The SQLiteOpenHelper constructor with an error handler needs API level 11, so this
		 * annotation suppresses the lint warning.
		 */
		@SuppressLint("NewApi")
		public DBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version, DatabaseErrorHandler errorHandler) {
			super(context, name, factory, version, errorHandler);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// userId is filled in automatically, so an insert only has to supply names and mac.
			String sql = "create table users(userId integer primary key autoincrement," +
					"names varchar(20)," +
					"mac varchar(20)" +
					")";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
		
	
}
