/*
 * An Activity, not a Dialog, that shows eight instruction images as swipeable pages. onCreate adds
 * one ImageView per drawable to a HorizontalPager and makes the pager the whole content view. It
 * then registers a listener that logs each page switch.
 */
package com.cylaren.quraniqaida.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.customView.adapter.HorizontalPager;

public class InstructionsDialog extends Activity {

	Activity mActivity;
	
	/**
	 * Pages follow this array's order; adding a drawable here adds a page.
	 */
	private int[] mImageIds = new int[] { R.drawable.ins1, R.drawable.ins2, R.drawable.ins3, R.drawable.ins4, R.drawable.ins5, R.drawable.ins6,
			R.drawable.ins7,R.drawable.ins8 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HorizontalPager realViewSwitcher = new HorizontalPager(getApplicationContext());
		for (int i = 0; i < mImageIds.length; i++) {
			ImageView imgView = new ImageView(getApplicationContext());
			imgView.setImageResource(mImageIds[i]);
			realViewSwitcher.addView(imgView);

		}
		setContentView(realViewSwitcher);
		// The listener field is initialised when the activity is constructed, so it is already
		// non-null when onCreate registers it.
		realViewSwitcher.setOnScreenSwitchListener(onScreenSwitchListener);
	}

	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {

		@Override
		public void onScreenSwitched(final int screen) {
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}

	};
	
	
}
