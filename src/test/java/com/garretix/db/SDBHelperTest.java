package com.garretix.db;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SDBHelperTest {
	@Test
	public void dbFolderIsMadeOnMountedExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(SDBHelper.DB_DIR);
		assertTrue(dir.isDirectory());
		assertTrue(dir.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertTrue(dir.getPath().endsWith("zhDbData" + File.separator + "com.garretix.db"));
	}
}
