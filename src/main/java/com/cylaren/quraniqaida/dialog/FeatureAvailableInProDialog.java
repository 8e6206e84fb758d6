/*
 * Shows a centred popup saying a feature needs the paid app, with an upgrade image and a close
 * cross. As in the other dialogs, the constructor prepares Scaler and the font, and onCreate sizes
 * everything by percentages after inflating the layout. The upgrade button dismisses at once and
 * opens the paid app's store page through a market: URI, logging an analytics event only if that
 * launch succeeds. The cross plays a zoom-out and dismisses when the animation ends.
 */
package com.cylaren.quraniqaida.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;

public class FeatureAvailableInProDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Used to start the store intent and load the close animation.
	 */
	private Activity mActivity;
	private Typeface mTypeFace;
	private Scaler mScaler;

	public FeatureAvailableInProDialog(Activity context) {
		super(context);
		mActivity = context;
		mScaler = new Scaler(context, 1920, 1920);
		try {
			// If loading fails, mTypeFace stays null and both text views keep the layout's font
			// and size.
			mTypeFace = Typeface.createFromAsset(context.getAssets(), "ARNORG.TTF");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_feature_not_available);
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70), mScaler.getPixelsFromPercentageOfHeight(72));
		getWindow().setGravity(Gravity.CENTER);
		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();

	}

	private void reAssignDrawables() {
		if (mScaler != null) {
			mScaler.scaleImage(this, R.drawable.home_purchase, R.id.featureOkImageView,(short)2);
			mScaler.scaleImage(this, R.drawable.dialog_cross, R.id.dialogCloseImageView);
		}

	}

	private void setTextSizeAndFont() {
		if (mTypeFace != null) {
			TextView titleView = (TextView) findViewById(R.id.featureTitleTextView);
			titleView.setTypeface(mTypeFace);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7));
			TextView subTitleView = (TextView) findViewById(R.id.featureSubTitleTextView);
			subTitleView.setTypeface(mTypeFace);
			subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7));

		}

	}

	private void setMarginsAndPadding() {
		RelativeLayout.LayoutParams warningTitleTextViewParams = (LayoutParams) findViewById(R.id.featureTitleTextView).getLayoutParams();
		warningTitleTextViewParams.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(25), 0, 0);
		RelativeLayout.LayoutParams params = (LayoutParams) findViewById(R.id.featureOkImageView).getLayoutParams();
		params.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(48), 0, 0);
		
		// The close listener is attached here rather than in setOnClickLiteners, so both methods
		// must run for both buttons to respond.
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
		findViewById(R.id.dialogCloseImageView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(7), mScaler.getPixelsFromPercentageOfHeight(7),
				0);
	}

	private void setOnClickLiteners() {
		findViewById(R.id.featureOkImageView).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.featureOkImageView:
			// Dismissing first means the dialog closes even when no app can handle the store link.
			dismiss();
			String pckName= "com.cylaren.quraniqaidapaid";
			try {
				// If no installed app handles the market: scheme, startActivity throws
				// ActivityNotFoundException. The empty catch absorbs it, and the analytics call
				// below is skipped.
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pckName)));
				// getClass().getName() puts this dialog's fully qualified class name into the
				// event label.
				GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons", "Button Clicked", "upgrade from "+getClass().getName(), mActivity);
			} catch (Exception e) {
			}

			break;
		case R.id.dialogCloseImageView:
			// The close cross zooms out first; dismiss runs in onAnimationEnd so the animation can
			// finish.
			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_away_center);
			anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					FeatureAvailableInProDialog.this.dismiss();
				}
			});
			findViewById(R.id.parentLayout).startAnimation(anim);
			break;

		}

	}

}
