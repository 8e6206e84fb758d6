/*
 * Shows a centered, title-less dialog with two radio-style options, Arabic and Urdu, for the
 * Qari/Teacher audio language, and stores the choice as the integer preference "languageChoosen"
 * (0 for Arabic, 1 for Urdu). onCreate inflates the layout, sizes the window and views from screen
 * percentages through Scaler, marks the stored choice and wires the clicks. Tapping an option
 * swaps the two radio drawables, saves the value at once and logs an analytics event, but leaves
 * the dialog open. The OK and close images both go through the overridden dismiss, which refuses
 * to close while the stored value is -1 and otherwise plays a zoom-away animation before really
 * dismissing.
 */
package com.cylaren.quraniqaida.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

/**
 * Dialog to choose the language of the Qari/Teacher audio.
 * 
 */
public class LanguagePreferenceDialog extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private Scaler mScaler;

	private TextView mArabicTV,mUrduTV;
	private Drawable mSelectedRadio, mUnSelectedRadio;

	/**
	 * Stays null when the font asset cannot be loaded; setTextSizeAndFont then skips both the
	 * custom font and the scaled text sizes, so the layout's own sizes remain.
	 */
	private Typeface mTypeFace;

	/**
	 * @param context
	 *            Activity of which this dialog is child
	 */
	public LanguagePreferenceDialog(Activity context) {
		super(context);
		mActivity = context;

		mScaler = new Scaler(context, 1920, 1920);

		try {
			mTypeFace = Typeface.createFromAsset(context.getAssets(), "ARNORG.TTF");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window feature requests once content has been set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_language_preference);
		// The window is sized as screen percentages through Scaler, 70 of the width and 72 of the
		// height, so it scales with the display instead of wrapping the layout.
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70F),
				mScaler.getPixelsFromPercentageOfHeight(72F));
		getWindow().setGravity(Gravity.CENTER);

		// The two option views are stored in fields before reAssignDrawables and onClick run,
		// since both read mArabicTV and mUrduTV and would fail on null.
		mArabicTV = (TextView) findViewById(R.id.arabicTextView);
		mUrduTV = (TextView) findViewById(R.id.urduTextView);
		
		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();
	}

	/**
	 * this Method will re assign/reload the resized drawables to imageviews
	 * and mark the currently chosen language
	 */
	private void reAssignDrawables() {
		if (mScaler != null) {
			mScaler.scaleImage(this, R.drawable.warning_ok, R.id.featureOkImageView, (short) 2);
			mScaler.scaleImage(this, R.drawable.dialog_cross, R.id.dialogCloseImageView);
			
			mUnSelectedRadio = mScaler.getDrawable(R.drawable.radio_0);
			mSelectedRadio = mScaler.getDrawable(R.drawable.radio_1);
			// Both options start unselected and the switch then marks the stored choice; for
			// example a stored 1 gives Urdu the filled radio, while -1 or any value other than 0
			// and 1 leaves neither marked.
			mArabicTV.setCompoundDrawablesWithIntrinsicBounds(mUnSelectedRadio, null, null, null);
			mUrduTV.setCompoundDrawablesWithIntrinsicBounds(mUnSelectedRadio, null, null, null);
			
			switch (Utilities.getPreferenceInt(mActivity, "languageChoosen")) {
			case 0:
				mArabicTV.setCompoundDrawablesWithIntrinsicBounds(mSelectedRadio, null, null, null);
				mUrduTV.setCompoundDrawablesWithIntrinsicBounds(mUnSelectedRadio, null, null, null);
				break;

			case 1:
				mArabicTV.setCompoundDrawablesWithIntrinsicBounds(mUnSelectedRadio, null, null, null);
				mUrduTV.setCompoundDrawablesWithIntrinsicBounds(mSelectedRadio, null, null, null);
				break;

			default:
				mArabicTV.setCompoundDrawablesWithIntrinsicBounds(mUnSelectedRadio, null, null, null);
				mUrduTV.setCompoundDrawablesWithIntrinsicBounds(mUnSelectedRadio, null, null, null);
				break;
			}
		}
	}

	/**
	 * this method will set the custom font on all text and set text size in
	 * respect to screen resolution
	 */
	private void setTextSizeAndFont() {

		if (mTypeFace != null) {
			TextView tv = (TextView) findViewById(R.id.languagePreferenceTitleTextView);
			tv.setTypeface(mTypeFace);
			// Sizes are given in raw pixels, 8 percent of the height for the title and 6 percent
			// for each option, so the system font scale does not change them.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(8F));

			tv = (TextView) findViewById(R.id.arabicTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(6F));

			tv = (TextView) findViewById(R.id.urduTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(6F));
			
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
		RelativeLayout.LayoutParams warningTitleTextViewParams = (RelativeLayout.LayoutParams) findViewById(R.id.languagePreferenceTitleTextView)
				.getLayoutParams();
		warningTitleTextViewParams.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(10F), 0,
				mScaler.getPixelsFromPercentageOfHeight(5F));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.featureOkImageView)
				.getLayoutParams();
		params.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(50F), 0, 0);

		// The close image's click listener is registered here rather than in setOnClickLiteners,
		// so removing this line would leave the close image unresponsive.
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
		findViewById(R.id.dialogCloseImageView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(7F),
				mScaler.getPixelsFromPercentageOfHeight(7F), 0);
		
		findViewById(R.id.arabicTextView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(2F),
				 mScaler.getPixelsFromPercentageOfHeight(3F), 0);
		
		findViewById(R.id.urduTextView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(3F),
				 mScaler.getPixelsFromPercentageOfHeight(3F), 0);

		
	}

	/**
	 * this method will set onclick listeners
	 */
	private void setOnClickLiteners() {
		findViewById(R.id.featureOkImageView).setOnClickListener(this);
		findViewById(R.id.arabicTextView).setOnClickListener(this);
		findViewById(R.id.urduTextView).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Option taps save the choice immediately but keep the dialog open; only the OK or close
		// image leads to dismiss.
		switch (view.getId()) {
		case R.id.featureOkImageView:
		case R.id.dialogCloseImageView:
			dismiss();
			break;

		case R.id.arabicTextView:
			mArabicTV.setCompoundDrawablesWithIntrinsicBounds(mSelectedRadio, null, null, null);
			mUrduTV.setCompoundDrawablesWithIntrinsicBounds(mUnSelectedRadio, null, null, null);
			// Saving 0 here is what later lets dismiss close the dialog, since dismiss only blocks
			// while the value is -1.
			Utilities.setPreferencesInteger(mActivity, "languageChoosen", 0);
			
			GoogleAnalyticsClass.logGoogleFeatureEvent("Language Prefernce", "Selected", "Arabic from Screen " + 
			        mActivity.getClass().getName(), mActivity);
			
			break;

		case R.id.urduTextView:
			mArabicTV.setCompoundDrawablesWithIntrinsicBounds(mUnSelectedRadio, null, null, null);
			mUrduTV.setCompoundDrawablesWithIntrinsicBounds(mSelectedRadio, null, null, null);
			Utilities.setPreferencesInteger(mActivity, "languageChoosen", 1);
			GoogleAnalyticsClass.logGoogleFeatureEvent("Language Prefernce", "Selected", "Urdu from Screen" +
			        mActivity.getClass().getName(), mActivity);
			
			break;

		}
	}

	@Override
	public void dismiss() {

		// Both the OK and the close image reach this check: with the preference still -1 a long
		// toast is shown and the dialog stays open; any other value, even one outside 0 and 1,
		// allows closing.
		if(Utilities.getPreferenceInt(mActivity, "languageChoosen") ==-1){
			Toast.makeText(mActivity, "Please choose a prefered Languge For Qari/Teacher Audio!!!", Toast.LENGTH_LONG).show();
		}else{
		    Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_away_center);
		    anim.setAnimationListener(new AnimationListener() {

			    @Override
			    public void onAnimationStart(Animation animation) {}

			    @Override
			    public void onAnimationRepeat(Animation animation) {}

			    @Override
			    public void onAnimationEnd(Animation animation) {
				    // Calls Dialog.dismiss directly; calling this.dismiss would re-enter this
				    // override and start the animation again instead of closing.
				    LanguagePreferenceDialog.super.dismiss();
			    }
		    });
		    // The zoom-away animation plays on the root layout, and the dialog is dismissed when it
		    // ends.
		    findViewById(R.id.parentLayout).startAnimation(anim);
		}
	}
}
