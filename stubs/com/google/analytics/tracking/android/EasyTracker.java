/*
 * Stand-in for the analytics service's tracker (not served by any registry here): nothing is
 * sent anywhere; each hit and each activity start and stop is written to the Android log under
 * the tag "GAV3".
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker {

	private static EasyTracker sInstance;

	/**
	 * The context goes unused here, unlike the real EasyTracker, which reads its settings through
	 * it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null)
			sInstance = new EasyTracker();
		return sInstance;
	}

	public void activityStart(Activity activity) {
		Log.v("activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.v("activityStop " + activity.getClass().getName());
	}

	public void send(Map<String, String> hit) {
		Log.v("send " + hit);
	}
}
