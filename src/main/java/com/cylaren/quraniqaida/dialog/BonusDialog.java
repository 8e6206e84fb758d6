/*
 * Shows a borderless, centred prompt offering a bonus-lesson quiz; the layout is inflated and then
 * sized, styled and wired in code. The constructor stores the owning activity and the bonus lesson
 * id, and tries to load a font asset. onCreate then configures the window, inflates the layout and
 * runs font, image, spacing and click setup in that order, each step looking up views in the
 * inflated layout. Pressing start launches QuizActivity for a result on the owning activity, then
 * closes the dialog with the same zoom-out animation the close button uses.
 */
package com.cylaren.quraniqaida.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.QuizActivity;
import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.SelectLessonsActivity;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

public class BonusDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * The owning activity, not the dialog, starts the quiz and receives its result.
	 */
	Activity mActivity;
	private Typeface mTypeFace;
	private Scaler mScaler;
	private static final String UNLOCK_BONUS_TITLE = "UNLOCK THIS BONUS LESSON!!";
	private String mBonusText="Start the Bonus Lesson Quiz!!";
	/**
	 * Bonus lesson id, passed to the quiz under the "bonuskey" extra.
	 */
	private int mSelectedBonusLesson;
	

	public BonusDialog(Activity context, int bonusLessonId) {
		super(context);
		mActivity = context;
		mSelectedBonusLesson = bonusLessonId;
		mScaler = new Scaler(context, 1920, 1920);
		try {
			// If loading fails, mTypeFace stays null and setTextSizeAndFont leaves both text views
			// exactly as the layout defines them.
			mTypeFace = Typeface.createFromAsset(context.getAssets(), "ARNORG.TTF");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, because Android rejects feature requests
		// once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_warning);
		// Width and height are passed to Scaler as percentages, 70 and 72. Every size in this
		// class goes through this same Scaler instance.
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70), mScaler.getPixelsFromPercentageOfHeight(72));
		getWindow().setGravity(Gravity.CENTER);
		// These steps call findViewById, so they only work after setContentView has inflated the
		// layout.
		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();
		
		
	}

	private void reAssignDrawables() {
		if (mScaler != null) {
			mScaler.scaleImage(this, R.drawable.dialog_cross, R.id.dialogCloseImageView);
			mScaler.scaleImage(this, R.drawable.dialog_start_quiz, R.id.warnignStartQuizImageView,(short)2);
		}

	}

	private void setTextSizeAndFont() {
		// The title and subtitle text are only set inside this check, so without the font the
		// layout's own strings are shown.
		if (mTypeFace != null) {
			TextView titleView = (TextView) findViewById(R.id.shareTitleTextView);
			titleView.setTypeface(mTypeFace);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7));
			titleView.setText(UNLOCK_BONUS_TITLE);

			TextView subTitleView = (TextView) findViewById(R.id.warningSubTitleTextView);
			subTitleView.setTypeface(mTypeFace);
			subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(5));
			subTitleView.setText(mBonusText);
		}

	}

	private void setMarginsAndPadding() {
		// The cast assumes the title's parent is a RelativeLayout; with any other parent it throws
		// ClassCastException.
		RelativeLayout.LayoutParams warningTitleTextViewParams = (LayoutParams) findViewById(R.id.shareTitleTextView)
				.getLayoutParams();
		warningTitleTextViewParams.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(15), 0, mScaler.getPixelsFromPercentageOfHeight(5));
		int paddingLeftRight = 11;
		TextView subTitleView = (TextView) findViewById(R.id.warningSubTitleTextView);
		subTitleView.setPadding(mScaler.getPixelsFromPercentageOfWidth(paddingLeftRight), 0, mScaler.getPixelsFromPercentageOfWidth(paddingLeftRight), 0);

		RelativeLayout.LayoutParams params = (LayoutParams) findViewById(R.id.warnignStartQuizImageView)
				.getLayoutParams();
		// Only the top margin is set, as a height percentage. Changing params before the first
		// layout pass is enough for the change to take effect.
		params.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(48), 0, 0);

		// Top and right padding both use the height percentage, so the cross is inset by the same
		// number of pixels from both edges.
		findViewById(R.id.dialogCloseImageView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(7), mScaler.getPixelsFromPercentageOfHeight(7),
				0);

	}

	private void setOnClickLiteners() {
		findViewById(R.id.warnignStartQuizImageView).setOnClickListener(this);
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons end in the close animation; only the start button launches the quiz first.
		switch (v.getId()) {
		case R.id.warnignStartQuizImageView:
			Intent intent = new Intent(mActivity, QuizActivity.class);
			intent.putExtra("bonuskey", mSelectedBonusLesson);
			intent.putExtra("justsdf", 1);
			// The request code returns the result to mActivity's onActivityResult, not to this
			// dialog.
			mActivity.startActivityForResult(intent,SelectLessonsActivity.REQUEST_CODE);
			AQuery aq = new AQuery(mActivity);
			Utilities.setStartEndAnimation(aq);
			// falls through so the dialog also closes
			
		case R.id.dialogCloseImageView:
			// Dismissal waits for onAnimationEnd so the zoom-out can finish on screen; dismissing
			// right away would remove the window before the animation plays.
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
					BonusDialog.this.dismiss();
				}
			});
			findViewById(R.id.parentLayout).startAnimation(anim);
			break;
		}

	}

}
