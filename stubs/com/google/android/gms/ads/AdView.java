/*
 * Stand-in for the ad service's banner view (not served by any registry here): no ad is fetched;
 * loading shows a plain grey placeholder of the banner's size and reports it loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	private AdSize mAdSize = AdSize.BANNER;
	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		removeAllViews();
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Ad");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(Color.LTGRAY);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mAdSize.getWidth(), getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mAdSize.getHeight(), getResources().getDisplayMetrics());
		addView(placeholder, new LayoutParams(width, height, Gravity.CENTER));
		// Here onAdLoaded comes before loadAd returns, and a missing unit id passes unchecked. The
		// real AdView reports loading later and throws when no unit id is set.
		if (mAdListener != null)
			mAdListener.onAdLoaded();
	}
}
