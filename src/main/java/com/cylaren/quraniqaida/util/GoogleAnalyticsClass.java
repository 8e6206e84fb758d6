/*
 * Wraps EasyTracker. Feature events carry category, action and label with no value, plain events
 * go under the "Events" category with no label, and screens call startTracking in onStart and
 * stopTracking in onStop so each screen's visible time is bracketed.
 */
package com.cylaren.quraniqaida.util;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Sends the app's events and screen starts and stops to analytics.
 */
public class GoogleAnalyticsClass {

	public static void logGoogleFeatureEvent(String category, String action, String label, Context context) {
		EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, label, null).build());
	}

	public static void logGoogleEvents(String action, Context context) {
		logGoogleFeatureEvent("Events", action, null, context);
	}

	public static void startTracking(Activity activity) {
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	public static void stopTracking(Activity activity) {
		EasyTracker.getInstance(activity).activityStop(activity);
	}
}
