/* Stand-in for the xUtils library (not served by Maven Central): a small working replacement with only the members the app calls. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Keeps beans in SQLite: one table per bean class, one TEXT column per field. */
public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	private static String table(Class<?> type) {
		return "\"" + type.getName().replace('.', '_') + "\"";
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private boolean exists(Class<?> type) {
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?",
				new String[] { type.getName().replace('.', '_') });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public void save(Object entity) throws DbException {
		try {
			StringBuilder columns = new StringBuilder();
			ContentValues values = new ContentValues();
			for (Field f : fields(entity.getClass())) {
				columns.append(columns.length() == 0 ? "" : ",").append('"').append(f.getName()).append("\" TEXT");
				Object v = f.get(entity);
				values.put(f.getName(), v == null ? null : String.valueOf(v));
			}
			db.execSQL("create table if not exists " + table(entity.getClass()) + " (" + columns + ")");
			db.insertOrThrow(table(entity.getClass()), null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		if (!exists(type)) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery("select * from " + table(type), null);
		try {
			while (c.moveToNext()) {
				T bean = type.getDeclaredConstructor().newInstance();
				for (Field f : fields(type)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						// Every column is read back as a string and set straight into the field,
						// so this stub loads only String fields, whereas xUtils converts each
						// column to its field's type.
						f.set(bean, c.getString(i));
					}
				}
				list.add(bean);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public void delete(Class<?> type, WhereBuilder where) throws DbException {
		if (exists(type)) {
			db.delete(table(type), where.getClause(), where.getArgs());
		}
	}
}
