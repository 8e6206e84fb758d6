/*
 * Builds one page of lesson stars: the page is chosen by setNumOfLessons and holds lessons
 * mBaseNum+1 to mBaseNum+(mNumOfLessons%8)+1, split into an upper row (the first four) and a lower
 * row. Each star's image reflects whether the lesson is pro-only, unlocked, bonus-locked or
 * locked. A tap starts a jelly animation and a sound; the fragment is the animation's listener,
 * and when the animation ends it opens QaidaActivity, a pro preview, a bonus dialog or a warning.
 * setContext and setNumOfLessons must be called before the view is created; after recreation the
 * fragment restores its counts from the saved Bundle instead.
 */
package com.cylaren.quraniqaida.customView.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.QaidaActivity;
import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.SelectLessonsActivity;
import com.cylaren.quraniqaida.dialog.BonusDialog;
import com.cylaren.quraniqaida.dialog.ProLessonSnapShotPreviewDialog;
import com.cylaren.quraniqaida.dialog.WarningDialog;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

public class LessonFragment extends Fragment implements Animation.AnimationListener {
	private Activity mActivity;
	private Scaler mScaler;
	protected View mClickedView;
	private Drawable mStarProOnlyImageDrawable;
	private int mNumOfLessons = 0;
	/**
	 * mBaseNum is the lesson number just before this page's first star, and mNumOfLessonsUnlocked
	 * is the highest unlocked lesson.
	 */
	private int mBaseNum = 0, mNumOfLessonsUnlocked = 1;
	private Drawable mStarLockedImageDrawable;
	private Drawable mStarUnlockedImageDrawable;
	private Drawable mStarBonusLockedImageDrawable;
	private Typeface mTypeFace;
	private static final String[] BONUSTEXT = {
			"to complete quiz # 5-8, but consecutive three should be cleared with 5/5 correct. For example (5-6-7, 6-7-8)",
			"To unlock chapter no.14, user has to complete quiz # 9-12, but consecutive three should be cleared with 5/5 correct. For Example (9-10-11, 10-11-12)",  };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container there is nothing to attach to, so no view is built.
		if (container == null) {
			return null;
		}
		// After recreation the fields set by setContext are lost; if they cannot be rebuilt, the
		// fragment shows no view.
		if (mScaler == null || mActivity == null) {
			boolean result = reinitializeAllVariables(savedInstanceState);
			if (!result) {
				return null;
			}
		}

		mStarUnlockedImageDrawable = mScaler.getDrawable(R.drawable.star1);
		mStarLockedImageDrawable = mScaler.getDrawable(R.drawable.star3);
		mStarBonusLockedImageDrawable = mScaler.getDrawable(R.drawable.bonus_star);
		mStarProOnlyImageDrawable = mScaler.getDrawable(R.drawable.pro_star);
		try {
			// If the font fails to load, mTypeFace stays null and the labels use the default
			// typeface.
			mTypeFace = Typeface.createFromAsset(mActivity.getAssets(), "ARNORG.TTF");
		} catch (Exception e) {
		}

		LinearLayout parentLayout = (LinearLayout) inflater.inflate(R.layout.fragement_lesson, container, false);
		LinearLayout aboveLayout = (LinearLayout) parentLayout.findViewById(R.id.lessonRowAboveLinearLayout) ;
		LinearLayout belowLayout = (LinearLayout) parentLayout.findViewById(R.id.lessonRowBelowLinearLayout) ;
		// Builds mNumOfLessons%8+1 stars, highest first. For example, with mNumOfLessons 19,
		// mBaseNum is 16 and viewNum runs from 3 to 0, giving lessons 20 to 17, all in the upper
		// row.
		for(int viewNum=mNumOfLessons%8; viewNum>=0; viewNum--){
			if(viewNum<4)
				aboveLayout.addView(createNewViewAndADD(viewNum));
			else
				belowLayout.addView(createNewViewAndADD(viewNum));
		}

		// createNewViewAndADD stores mNumOfLessonsUnlocked under this key just before this read.
		int numOfLessonsUnlocked = Utilities.getPreferenceInt(mActivity, "nooflessons");
		// Milestone flags are only ever set to true here, never cleared.
		if (numOfLessonsUnlocked >= 5)
			Utilities.setPreferencesBoolean(mActivity, "unlockfive", true);
		if (numOfLessonsUnlocked >= 10)
			Utilities.setPreferencesBoolean(mActivity, "unlockten", true);
		if (numOfLessonsUnlocked >= 15)
			Utilities.setPreferencesBoolean(mActivity, "unlockFive", true);
		if (numOfLessonsUnlocked >= 20)
			Utilities.setPreferencesBoolean(mActivity, "unlocktwenty", true);

		return parentLayout;
	}

	private FrameLayout createNewViewAndADD(int viewNum) {
		FrameLayout lessonFrame = new FrameLayout(mActivity);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.weight =1;
		lessonFrame.setLayoutParams(p);
		lessonFrame.setPadding(0, mScaler.getPixelsFromPercentageOfHeight(1.4f), 0, 0);
		// For example, mBaseNum 8 with viewNum 0 gives lesson 9. The number is also the frame id,
		// which animationCompleted reads back as the lesson.
		int lessonNum = mBaseNum + viewNum + 1;

		lessonFrame.setId(lessonNum);

		ImageView img = new ImageView(mActivity);
		// Check order matters: a lesson above 23 always gets the pro star even if unlocked;
		// otherwise unlocked wins, then 13 to 23 get the bonus-lock star, and the rest get the
		// plain lock.
		if (lessonNum > 23)
			img.setImageDrawable(mStarProOnlyImageDrawable);
		else if (lessonNum <= mNumOfLessonsUnlocked)
			img.setImageDrawable(mStarUnlockedImageDrawable);
		else if (lessonNum > 12)
			img.setImageDrawable(mStarBonusLockedImageDrawable);
		else
			img.setImageDrawable(mStarLockedImageDrawable);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		lessonFrame.addView(img, params);

		TextView tv = new TextView(mActivity);
		tv.setPadding(0, mScaler.getPixelsFromPercentageOfHeight(1.3f), 0, 0);
		tv.setShadowLayer(mScaler.getDpFromPercentageOfWidth(5), mScaler.getDpFromPercentageOfWidth(5), mScaler.getDpFromPercentageOfWidth(4), Color.BLACK);
		tv.setText("Lesson\n" + lessonNum);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(4.7f));
		tv.setGravity(Gravity.CENTER);
		if (mTypeFace != null)
			tv.setTypeface(mTypeFace);
		tv.setTextColor(Color.WHITE);

		lessonFrame.addView(tv, params);

		lessonFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Saved because onAnimationEnd receives only the animation; animationCompleted
				// reads the lesson number from this view's id.
				mClickedView = view;
				try {
					Animation mAnim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.jelly);
					mAnim1.setAnimationListener(LessonFragment.this);

					// If loading or starting the animation fails, no end callback arrives, so the
					// tap only plays the sound.
					view.startAnimation(mAnim1);
				} catch (Exception e) {
				}
				Utilities.playWaterSound(mActivity);
			}
		});
		// Runs once per star, writing the same value each time.
		Utilities.setPreferencesInteger(mActivity, "nooflessons", mNumOfLessonsUnlocked);
		// The system click sound is off; the tap plays the water sound instead.
		lessonFrame.setSoundEffectsEnabled(false);
		return lessonFrame;
	}

	private void animationCompleted() {
		int id = mClickedView.getId();
		// From seven unlocked lessons onward, every tap, even on a locked star, first requires an
		// active network connection.
		if (mNumOfLessonsUnlocked >= 7) {
			ConnectivityManager connMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnected()) {
				new AlertDialog.Builder(mActivity).setTitle("Internet Access Not Avaliable")
						.setMessage("This Applicaiton needs internet to download latest audios. Would you like to turn on the internet?")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
								startActivityForResult(intent, 123);
							}
						}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Declining or cancelling the dialog closes the host activity.
								mActivity.finish();
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								mActivity.finish();
							}
						}).show();
				return;
			}
		}
		// Unlocked lessons open QaidaActivity with the lesson number, using the lesson list's
		// request code.
		if (id <= mNumOfLessonsUnlocked) {
			Intent intent = new Intent(mActivity, QaidaActivity.class);
			intent.putExtra("curentLesson_key", id);
			startActivityForResult(intent, SelectLessonsActivity.REQUEST_CODE);
			AQuery aq = new AQuery(mActivity);
			Utilities.setStartEndAnimation(aq);
		} else {
			// Worked cases for a locked lesson: any id above 23 shows the pro preview. With 12
			// unlocked, tapping 13 shows the bonus dialog, while tapping 15 shows a warning for
			// lesson 13 with the bonus flag set. With 5 unlocked, tapping 14 or 8 shows a warning
			// for lesson 5 with the flag cleared.
			if (id > 23) {
				ProLessonSnapShotPreviewDialog proSnapshot = new ProLessonSnapShotPreviewDialog(mActivity, id);
				proSnapshot.show();
				GoogleAnalyticsClass.logGoogleFeatureEvent("Pro Lesson Button", "Clicked", "Lesson Number ="+id, mActivity);
			} else if (id > 12 && mNumOfLessonsUnlocked >= 12) {
				if (id == mNumOfLessonsUnlocked + 1) {
					BonusDialog bonusDialog = new BonusDialog(mActivity, id);
					bonusDialog.show();
				}
				else {
					WarningDialog warning = new WarningDialog(mActivity, mNumOfLessonsUnlocked + 1, 1, true);
					warning.show();
				}
			} else {
				WarningDialog warning = new WarningDialog(mActivity, mNumOfLessonsUnlocked, 1, false);
				warning.show();
			}

		}
	}

	public int getNumOfLessons() {
		return mNumOfLessons;
	}

	public void setNumOfLessons(int numberOfLessons, int lessonsUnlocked) {
		this.mNumOfLessons = numberOfLessons;
		// Rounds down to a multiple of 8; for example, 19 gives 16.
		mBaseNum = numberOfLessons - (numberOfLessons % 8);
		mNumOfLessonsUnlocked = lessonsUnlocked;
	}

	public void setContext(Activity mActivity, Scaler scaler) {
		mScaler = scaler;
		this.mActivity = mActivity;
	}

	/**
	 * Navigation is deferred until the jelly animation finishes.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		animationCompleted();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	protected Object view;

	/**
	 * The Bundle keys are shared by onSaveInstanceState and reinitializeAllVariables.
	 */
	private static final String NUM_OF_LESSON = "lessons";

	private static final String NUM_OF_UNLOCKED = "unlockedKEY";

	private boolean reinitializeAllVariables(Bundle savedInstanceState) {
		// A default of -1 marks a missing value; it makes the method return false, so onCreateView
		// returns null.
		setNumOfLessons(savedInstanceState.getInt(NUM_OF_LESSON, -1), savedInstanceState.getInt(NUM_OF_UNLOCKED, -1));
		setContext(getActivity(), new Scaler(getActivity(), 1920, 1280));
		return (mScaler != null && mActivity != null && mNumOfLessons != -1 && mNumOfLessonsUnlocked != -1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These two counts are enough for reinitializeAllVariables to rebuild the page after
		// recreation.
		outState.putInt(NUM_OF_LESSON, mNumOfLessons);
		outState.putInt(NUM_OF_UNLOCKED, mNumOfLessonsUnlocked);
	}
}
