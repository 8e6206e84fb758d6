/*
 * Opens the publisher library's InterstitialActivity with fixed app, slot and user extras.
 * loadInterstitial only builds the intent; showInterstitial builds it on first use and starts it,
 * so every later show reuses the same intent and opens a new ad screen.
 */
package com.cylaren.quraniqaida.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvator.publisherlibrary.activity.InterstitialActivity;

/**
 * The full-screen ad: the publisher library's InterstitialActivity, started with this app's ids.
 */
public class InterstitialFullScreenAds {

	private static final String APP_ID = "com.cylaren.quraniqaida";
	private static final String SLOT_ID = "1";
	private static final String USER_ID = "1";

	private final Context mContext;
	private Intent mIntent;

	/** showNow shows the ad as soon as it is created. */
	public InterstitialFullScreenAds(Context context, boolean showNow) {
		mContext = context;
		// With showNow, the ad starts inside the constructor, before the caller holds the object.
		if (showNow)
			showInterstitial();
	}

	/**
	 * The Activity form never shows at once; the caller decides when to call showInterstitial.
	 */
	public InterstitialFullScreenAds(Activity activity) {
		this(activity, false);
	}

	public void loadInterstitial() {
		mIntent = new Intent(mContext, InterstitialActivity.class);
		mIntent.putExtra("appID", APP_ID);
		mIntent.putExtra("slotID", SLOT_ID);
		mIntent.putExtra("user_id", USER_ID);
		// A context that is no activity can start one only in a new task.
		if (!(mContext instanceof Activity))
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public void showInterstitial() {
		if (mIntent == null)
			loadInterstitial();
		mContext.startActivity(mIntent);
	}
}
