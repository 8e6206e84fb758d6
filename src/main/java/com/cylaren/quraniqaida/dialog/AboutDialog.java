/*
 * Shows a title-less about box with a transparent window background, sized to 70% of screen width
 * and 72% of height. Font sizes, paddings and images are all worked out by Scaler from screen
 * percentages. onCreate sets up the window and layout first, then applies fonts, backgrounds,
 * padding and click listeners, and each of these looks up views in that layout. A tap on an icon
 * opens a web link from mDarLinks, starts an email chooser for one of two support addresses, opens
 * a market page, or plays a zoom animation and then dismisses the dialog.
 */
package com.cylaren.quraniqaida.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.util.Scaler;

public class AboutDialog extends Dialog implements View.OnClickListener {

	/**
	 * Turns percentages of the screen into pixel sizes and scales the drawables. It is built once
	 * in the constructor and is used by every layout helper.
	 */
	private Scaler mScaler;

	/**
	 * Held so that links, the email chooser and the animation can be started from the owning
	 * activity, since startActivityForResult needs an Activity.
	 */
	Activity mActivity;

	/**
	 * Stays null if the font asset fails to load, and then setTextSizeAndFont leaves the labels
	 * untouched.
	 */
	private Typeface mTypeFace;

	/**
	 * Passed with the email chooser, so any result comes back to the owning activity's
	 * onActivityResult, not to this dialog.
	 */
	private final int mRequestCode = 10;

	private final String MORE_APP_LINK = "https://play.google.com/store/search?q=example + publisher";

	/**
	 * onClick reads indices 0, 2, 3 and 4 for the first group of icons and 5, 7, 8 and 9 for the
	 * second; MORE_APP_LINK fills both 4 and 9.
	 */
	private String mDarLinks[] = { "http://www.publisher.example", "",
			"https://twitter.com/ExamplePublisher",
			"https://www.facebook.com/example.publisher", MORE_APP_LINK,
			"http://www.developer.example", "", "https://twitter.com/ExampleDeveloper",
			"https://www.facebook.com/example.developer", MORE_APP_LINK };

	private String mDtechSupport = "support@developer.example";

	private String mDarSupport = "support@publisher.example";

	/**
	 * setupEmailClient compares only against this tag, so any other value, DarEmailTag included,
	 * picks mDarSupport.
	 */
	private final int DTechEmailTag = 6;

	private final int DarEmailTag = 1;

	public AboutDialog(Activity act) {
		super(act);
		mActivity = act;

		// Scaling Object to set the View params and paddings as per the devise
		// screen size
		mScaler = new Scaler(act, 1920, 1920);
		
		// A failed font load is only logged; the dialog still opens with the layout's default
		// font.
		try {
			mTypeFace = Typeface.createFromAsset(act.getAssets(), "ARNORG.TTF");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Making a Dialog with no title
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The window background is made transparent so only the layout's own drawn frame shows
		// around the content.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// setContentView comes after requestFeature, since the platform rejects window feature
		// requests once content has been added.
		setContentView(R.layout.dialog_about_layout);

		// Show that CUSTOM layout dialog as pop up.
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70.0f),
				mScaler.getPixelsFromPercentageOfHeight(72.0f));
		getWindow().setGravity(Gravity.CENTER);

		// These helpers all call findViewById, so they have to run after setContentView or the
		// lookups return null.
		setTextSizeAndFont();

		reAssignDrawables();

		setMarginsAndPadding();

		setOnClickLiteners();
	}

	@SuppressLint("NewApi")
	private void reAssignDrawables() {
		if (mScaler == null)
			return;

		// setBackground only exists from API 16, so older devices use setBackgroundDrawable; the
		// NewApi suppression above covers this guarded call.
		if (Build.VERSION.SDK_INT < 16) {
			findViewById(R.id.darussalamPublisherButtons)
					.setBackgroundDrawable(mScaler
							.getDrawable(R.drawable.about_tab1));
			findViewById(R.id.dTechButtons)
					.setBackgroundDrawable(mScaler
							.getDrawable(R.drawable.about_tab2));
		} else {
			findViewById(R.id.darussalamPublisherButtons)
					.setBackground(mScaler.getDrawable(R.drawable.about_tab1));
			findViewById(R.id.dTechButtons)
					.setBackground(mScaler.getDrawable(R.drawable.about_tab2));
		}

		// Each call scales the given drawable and sets it on the view with the given id inside
		// this dialog.
		mScaler.scaleImage(this, R.drawable.dialog_cross,
				R.id.dialogCloseImageView);
		
		mScaler.scaleImage(this, R.drawable.about_tab3,
				R.id.purchaseImageView);
		
		mScaler.scaleImage(this, R.drawable.about_twitter,
				R.id.darussalamPublisherTwitterImageView);

		mScaler.scaleImage(this, R.drawable.about_com,
				R.id.darussalamPublisherWebsiteImageView);

		mScaler.scaleImage(this, R.drawable.about_apps_text,
				R.id.darussalamPublisherAppsImageView);

		mScaler.scaleImage(this, R.drawable.about_facebook,
				R.id.darussalamPublisherFacebookImageView);

		mScaler.scaleImage(this, R.drawable.about_mail,
				R.id.darussalamPublisherMailImageView);

		mScaler.scaleImage(this, R.drawable.about_mail,
				R.id.dTechMailImageView);

		mScaler.scaleImage(this, R.drawable.about_twitter,
				R.id.dTechTwitterImageView);

		mScaler.scaleImage(this, R.drawable.about_com, R.id.dTechWebsiteImageView);

		mScaler.scaleImage(this, R.drawable.about_apps_text,
				R.id.dTechAppsImageView);

		mScaler.scaleImage(this, R.drawable.about_facebook,
				R.id.dTechFacebookImageView);

	}

	// Method to set and scale the Font and Text Size
	private void setTextSizeAndFont() {
		// Text sizes are set only inside this check, so when the font is missing the labels keep
		// both their layout font and their layout size.
		if (mTypeFace != null) {
			TextView tv = (TextView) findViewById(R.id.aboutTitleTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mScaler.getPixelsFromPercentageOfHeight(5.0f));
			tv = (TextView) findViewById(R.id.versionTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mScaler.getPixelsFromPercentageOfHeight(3.0f) - 1);
			tv = (TextView) findViewById(R.id.copyRightTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mScaler.getPixelsFromPercentageOfHeight(3.0f) - 1);
		}
	}

	private void setMarginsAndPadding() {

		findViewById(R.id.aboutTitleTextView)
				.setPadding(
						0,
						mScaler.getPixelsFromPercentageOfHeight(7.0f),
						0,
						mScaler.getPixelsFromPercentageOfHeight(1.0f));

		findViewById(R.id.dialogCloseImageView).setPadding(0,
				mScaler.getPixelsFromPercentageOfHeight(7.0f),
				mScaler.getPixelsFromPercentageOfHeight(7.0f), 0);

		findViewById(R.id.darussalamPublisherButtons).setPadding(0,
				mScaler.getPixelsFromPercentageOfHeight(10.0f), 0, 0);

		findViewById(R.id.dTechButtons).setPadding(0,
				mScaler.getPixelsFromPercentageOfHeight(10.0f), 0, 0);

		findViewById(R.id.copyRightTextView).setPadding(
				mScaler.getPixelsFromPercentageOfHeight(5.0f), 0,
				mScaler.getPixelsFromPercentageOfHeight(5.0f),
				mScaler.getPixelsFromPercentageOfHeight(3.0f));

	}

	/**
	 * Twelve views send their taps to onClick, and the button containers get no listener of their
	 * own.
	 */
	private void setOnClickLiteners() {
		findViewById(R.id.darussalamPublisherWebsiteImageView)
				.setOnClickListener(this);

		findViewById(R.id.darussalamPublisherMailImageView).setOnClickListener(
				this);

		findViewById(R.id.darussalamPublisherTwitterImageView)
				.setOnClickListener(this);

		findViewById(R.id.darussalamPublisherFacebookImageView)
				.setOnClickListener(this);

		findViewById(R.id.darussalamPublisherAppsImageView)
				.setOnClickListener(this);

		findViewById(R.id.dTechWebsiteImageView).setOnClickListener(this);

		findViewById(R.id.dTechMailImageView).setOnClickListener(this);

		findViewById(R.id.dTechTwitterImageView).setOnClickListener(this);

		findViewById(R.id.dTechFacebookImageView).setOnClickListener(this);

		findViewById(R.id.dTechAppsImageView).setOnClickListener(this);
		
		findViewById(R.id.purchaseImageView).setOnClickListener(this);

		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogCloseImageView:
			// dismiss waits for onAnimationEnd so the zoom plays to the end; dismissing right away
			// would remove the view while it is still animating.
			Animation anim = AnimationUtils.loadAnimation(mActivity,
					R.anim.zoom_away_center);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					 dismiss();
				}
			});

			// The animation runs on the root layout, so the whole dialog content zooms away
			// together.
			findViewById(R.id.parentLayout).startAnimation(anim);
			break;

		case R.id.darussalamPublisherTwitterImageView:
			openLinkInBrowser(mActivity, mDarLinks[2]);
			break;

		case R.id.darussalamPublisherMailImageView:
			setupEmailClient(DarEmailTag);
			break;

		case R.id.darussalamPublisherWebsiteImageView:
			openLinkInBrowser(mActivity, mDarLinks[0]);
			break;

		case R.id.darussalamPublisherFacebookImageView:
			openLinkInBrowser(mActivity, mDarLinks[3]);
			break;

		case R.id.darussalamPublisherAppsImageView:
			openLinkInBrowser(mActivity, mDarLinks[4]);
			break;

		case R.id.dTechTwitterImageView:
			openLinkInBrowser(mActivity, mDarLinks[7]);
			break;

		case R.id.dTechMailImageView:
			setupEmailClient(DTechEmailTag);
			break;

		case R.id.dTechWebsiteImageView:
			openLinkInBrowser(mActivity, mDarLinks[5]);
			break;

		case R.id.dTechFacebookImageView:
			openLinkInBrowser(mActivity, mDarLinks[8]);
			break;

		case R.id.dTechAppsImageView:
			openLinkInBrowser(mActivity, mDarLinks[9]);
			break;
		
		case R.id.purchaseImageView:
			// Any failure to open the market URI, for example when no app can handle it, is
			// swallowed and the tap does nothing.
			try {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cylaren.quraniqaidapaid")));
			} catch (Exception e) {
			}
			break;


		}

	}

	/**
	 * Hands the URI to whatever app handles ACTION_VIEW for it; no exception is caught here.
	 */
	private void openLinkInBrowser(Activity act, String link) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	private void setupEmailClient(int emailTag) {

		// Defaults to the first support address and changes it only for DTechEmailTag.
		String email = mDarSupport;

		if (emailTag == DTechEmailTag) {
			email = mDtechSupport;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		intent.putExtra(Intent.EXTRA_SUBJECT, "Support");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		// The chooser lets the user pick a mail app; if no activity can take it, a short toast
		// shows the contact-us error string and nothing is sent.
		try {
			mActivity.startActivityForResult(
					Intent.createChooser(intent, "Please Send an Email"),
					mRequestCode);

		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getContext(),
					mActivity.getString(R.string.contactus_error),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
