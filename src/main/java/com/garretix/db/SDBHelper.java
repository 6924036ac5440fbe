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
		// Blocks class loading, polling every 500 ms until storage is mounted. An interrupt stops
		// the wait, and mkdirs is still attempted.
		while (true) {
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			} else
				break;
		}

		File destDir = new File(DB_DIR);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}

}
