/* Stand-in for the xUtils library (not served by Maven Central): a small working replacement with only the members the app calls. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
