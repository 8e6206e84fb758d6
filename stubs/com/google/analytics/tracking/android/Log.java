/*
 * Stand-in for the analytics service's logger (not served by any registry here): writes to the
 * Android log under the tag "GAV3".
 */
package com.google.analytics.tracking.android;

public class Log {

	public static void v(String message) {
		android.util.Log.v("GAV3", message);
	}
}
