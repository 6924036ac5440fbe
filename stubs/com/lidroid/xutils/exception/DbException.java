/* Stand-in for the xUtils library (not served by Maven Central): a small working replacement with only the members the app calls. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
