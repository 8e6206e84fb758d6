/*
 * Builds a banner AdView in code, adds it to the given layout and then requests an ad, so the view
 * is in place before its ad arrives; each call adds another banner.
 */
package com.cylaren.quraniqaida.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts the banner ad into a screen's banner layout.
 */
public class AdsIntegratedClass {

	private static final String BANNER_AD_UNIT_ID = "quraniqaida-banner";

	public static void setupAds(LinearLayout layout, Activity activity) {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(BANNER_AD_UNIT_ID);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
