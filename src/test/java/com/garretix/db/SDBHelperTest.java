/*
 * Checks where SDBHelper puts its database folder. With external storage mounted, the folder named
 * in DB_DIR exists under the external storage directory. With storage unmounted, loading the class
 * must finish within five seconds.
 */
package com.garretix.db;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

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

	@Test
	public void loadingWhileStorageIsUnmountedDoesNotWait() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// a fresh copy of the class, so its static block runs now
		final String name = SDBHelper.class.getName();
		// Reads SDBHelper's .class resource so the loader below can define a second, separate copy
		// of the class.
		final byte[] code = getClass().getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
		final ClassLoader fresh = new ClassLoader(getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				// Only SDBHelper is redefined; every other name goes to the parent, so the copy
				// links against the same dependencies.
				return n.equals(name) ? defineClass(n, code, 0, code.length) : super.loadClass(n, resolve);
			}
		};
		// Initializing on a pool thread lets get(5, SECONDS) fail the test with a timeout if the
		// static block blocks instead of returning.
		ForkJoinPool.commonPool().submit(() -> Class.forName(name, true, fresh)).get(5, TimeUnit.SECONDS);
	}
}
