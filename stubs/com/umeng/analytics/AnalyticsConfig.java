/* Stand-in for the analytics SDK (only 6.x is served, which lacks these members): an analytics service is not rebuilt; every call does nothing. */
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean encrypt) {
	}
}
