package com.garretix.db;

import android.os.Environment;

import java.io.File;

public class SDBHelper {
	/**
	 * Resolves to <external storage>/zhDbData/com.garretix.db.
	 */
	public static final String DB_DIR = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator + "zhDbData"
			+ File.separator
			+ SDBHelper.class.getPackage().getName();

	static {
		// Makes the folder when storage is mounted at class loading; it does not wait for storage.
		String sdStatus = Environment.getExternalStorageState();
		File destDir = new File(DB_DIR);
		if (sdStatus.equals(Environment.MEDIA_MOUNTED) && !destDir.exists()) {
			destDir.mkdirs();
		}
	}

}
