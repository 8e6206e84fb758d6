/*
 * Shows a near full-screen, title-less ad dialog for the paid version whose whole background is a
 * tap target that opens the store listing. onCreate builds the views, sizes them from screen
 * percentages through Scaler and resets the boolean preference "goneplaystore" to false. A
 * background tap sets that flag to true, dismisses at once and launches the store with request
 * code 223; the close image instead plays a zoom-away animation and dismisses when it ends.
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
import android.widget.TextView;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

/**
 * Dialog advertising the upgrade to the paid version.
 * 
 */
public class ProUpgradeAdDialog extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private Scaler mScaler;

	private Typeface mTypeFace;
	/**
	 * Passed in by the caller to pick the background image; every value, including ones outside 0
	 * to 2, yields the same drawable in reAssignDrawables.
	 */
	int mAdNum = 0;

	/**
	 * @param context
	 *            Activity of which this dialog is child
	 */
	public ProUpgradeAdDialog(Activity context,int adNum) {

		super(context);
		mActivity = context;

		mScaler = new Scaler(context, 1920, 1920);
		mAdNum = adNum;
		
		try {
			// On failure mTypeFace stays null, and setTextSizeAndFont then leaves both the fonts
			// and the text sizes as the layout defines them.
			mTypeFace = Typeface.createFromAsset(context.getAssets(), "ARNORG.TTF");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, which is why this line
		// comes first after super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_pro_upgrade_ad);
		// The window takes 90 percent of the width and 92 percent of the height, larger than the
		// 70 by 72 used by LanguagePreferenceDialog.
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(90F),
				mScaler.getPixelsFromPercentageOfHeight(92F));
		getWindow().setGravity(Gravity.CENTER);

		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();
		
		// when this ad is shown the play store gone preference is reset to false
		Utilities.setPreferencesBoolean(mActivity, "goneplaystore", false);
	}

	/**
	 * this Method will re assign/reload the resized drawables to imageviews
	 */
	private void reAssignDrawables() {

		if (mScaler != null) {
			mScaler.scaleImage(this, R.drawable.cross_1, R.id.dialogCloseImageView, (short) 2);
			
			switch (mAdNum) {
            case 0:
            	  findViewById(R.id.parentLayout).setBackgroundResource(R.drawable.qq_inter_1);
                break;
            case 1:
          	    findViewById(R.id.parentLayout).setBackgroundResource(R.drawable.qq_inter_1);
              break;

            case 2:
          	    findViewById(R.id.parentLayout).setBackgroundResource(R.drawable.qq_inter_1);
              break;
            default:
          	    findViewById(R.id.parentLayout).setBackgroundResource(R.drawable.qq_inter_1);

            }
			
		}

	}

	/**
	 * this method will set the custom font on all text and set text size in
	 * respect to screen resolution
	 */
	private void setTextSizeAndFont() {

		if (mTypeFace != null) {
			TextView tv = (TextView) findViewById(R.id.featureTitleTextView);
			tv.setTypeface(mTypeFace);
			// Sizes are in raw pixels, 7 percent of the height for both title and subtitle, so
			// system font scaling does not alter them.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7F));

			tv = (TextView) findViewById(R.id.featureSubTitleTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7F));

		}

	}

	/**
	 * this method will set the layout margins and padding in respect to screen
	 * resolution
	 */
	private void setMarginsAndPadding() {

		/*
		 * WARNING Top Bar Margins
		 */
		RelativeLayout.LayoutParams warningTitleTextViewParams = (RelativeLayout.LayoutParams) findViewById(R.id.featureTitleTextView)
				.getLayoutParams();
		warningTitleTextViewParams.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(25F), 0, 0);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.featureOkImageView)
				.getLayoutParams();
		params.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(48F), 0, 0);

		// Top padding is derived from the height percentage but right padding from the width
		// percentage, unlike LanguagePreferenceDialog, which uses height for both.
		findViewById(R.id.dialogCloseImageView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(5F),
				mScaler.getPixelsFromPercentageOfWidth(5F), 0);

	}

	/**
	 * this method will set onclick listeners
	 */
	private void setOnClickLiteners() {
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
		findViewById(R.id.parentLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.parentLayout:
			// The dialog closes without animation before the store opens; the flag is set before
			// startActivityForResult so it stays true even if the launch throws, and because any
			// exception is swallowed the analytics event is logged only when the launch succeeds.
			dismiss();
			try {
				Utilities.setPreferencesBoolean(mActivity, "goneplaystore", true);
				mActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.cylaren.quraniqaidapaid")), 223);
				GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons", "Button Clicked",
						"upgrade from " + getClass().getName(), mActivity);
			} catch (Exception ex) {
			}
			
			break;
		case R.id.dialogCloseImageView:

			// Unlike a background tap, closing waits for the zoom-away animation on the root
			// layout and dismisses from its end callback.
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
					ProUpgradeAdDialog.this.dismiss();
				}
			});

			findViewById(R.id.parentLayout).startAnimation(anim);

			break;

		}
	}
}
