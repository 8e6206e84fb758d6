/*
 * Runs the home screen: it scales the four button images by screen height, wires each button
 * through AQuery to buttonClicked, and shows the banner ad unless a share is still in force. A tap
 * stores the view in mClickedView, starts the jelly animation with this activity as its listener,
 * and plays the water sound. onAnimationEnd then calls animationCompleted, which reads
 * mClickedView to pick the action, so every action waits for its animation to end. onStart and
 * onStop bracket analytics tracking for the screen.
 */
package com.cylaren.quraniqaida;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.dialog.FeatureAvailableInProDialog;
import com.cylaren.quraniqaida.dialog.SettingsDialog;
import com.cylaren.quraniqaida.dialog.WarningIcsAndroidDialog;
import com.cylaren.quraniqaida.util.AdsIntegratedClass;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

/**
 * Home screen: lessons, "My Qaida", settings and upgrade. Each button's action runs after its
 * jelly animation ends.
 */
public class MainScreenActivity extends Activity implements Animation.AnimationListener {

	private AQuery mAQ;
	private Scaler mScaler;
	private View mClickedView;
	/**
	 * Sent as the "justsdf" extra when a lesson opens; nothing here changes it from 1.
	 */
	private int mCurrentUserID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);
		mAQ = new AQuery(this);
		// Art is drawn for a 1920 by 1920 base, and basis 2 on the calls below scales each image
		// by screen height over 1920, so on a 1080-pixel-high screen a 300-pixel image becomes
		// about 169 pixels.
		mScaler = new Scaler(this, 1920, 1920);
		mScaler.scaleImage(R.drawable.home_quraniqaida, R.id.selectLessonImgBtn, (short) 2);
		mScaler.scaleImage(R.drawable.home_myqaida, R.id.myQaidaImgBtn, (short) 2);
		mScaler.scaleImage(R.drawable.home_settings, R.id.settingsImgBtn, (short) 2);
		mScaler.scaleImage(R.drawable.home_purchase, R.id.upgradeImgBtn, (short) 2);
		// AQuery calls the method named "buttonClicked" by reflection, so renaming that method
		// breaks all four buttons; system click sounds are off because buttonClicked plays its own
		// sound.
		mAQ.id(R.id.selectLessonImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.myQaidaImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.settingsImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.upgradeImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		// Must run before the preference check below, so an expired share is cleared first and the
		// ads come back on this same start.
		removeAdsShareFB(this);
		if (!Utilities.getPreferenceBoolean(this, "facebookshared"))
			AdsIntegratedClass.setupAds((LinearLayout) mAQ.id(R.id.mainBannerLinearLayout).getView(), this);
		// The Arabic font fails on Samsung's Ice Cream Sandwich, so those users are warned.
		if (!Utilities.androidIsNotIcsAndSamsung())
			new WarningIcsAndroidDialog(this).show();
	}

	/**
	 * A share keeps the ads away until the time stored in "expired"; once it has passed,
	 * "facebookshared" is cleared and the ads come back.
	 */
	public static void removeAdsShareFB(Activity activity) {
		if (Utilities.getPreferenceBoolean(activity, "facebookshared")
				&& System.currentTimeMillis() > Utilities.getPreferenceLong(activity, "expired"))
			Utilities.setPreferencesBoolean(activity, "facebookshared", false);
	}

	public void buttonClicked(View view) {
		// Kept for animationCompleted; a second tap before the first animation ends overwrites it.
		mClickedView = view;
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.jelly);
		animation.setAnimationListener(this);
		view.startAnimation(animation);
		Utilities.playWaterSound(this);
	}

	private void animationCompleted() {
		switch (mClickedView.getId()) {
		case R.id.selectLessonImgBtn:
			Intent intent = new Intent(this, SelectLessonsActivity.class);
			intent.putExtra("justsdf", mCurrentUserID);
			startActivity(intent);
			// Called right after startActivity so the slide transition applies to this screen
			// change.
			Utilities.setStartEndAnimation(mAQ);
			break;
		case R.id.myQaidaImgBtn:
			new FeatureAvailableInProDialog(this).show();
			break;
		case R.id.settingsImgBtn:
			new SettingsDialog(this).show();
			break;
		case R.id.upgradeImgBtn:
			// startActivity throws when no activity can handle the market URI; the catch then also
			// skips the analytics event, which is logged only after a successful start.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cylaren.quraniqaidapaid")));
				GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons", "Button Clicked", "upgrade from " + getClass().getName(), this);
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the animation's end triggers the action; the start and repeat callbacks do nothing.
		animationCompleted();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_screen, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsClass.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsClass.stopTracking(this);
	}
}
