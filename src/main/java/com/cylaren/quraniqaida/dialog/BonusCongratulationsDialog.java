/*
 * Shows a congratulation window after a bonus quiz is cleared, sized as a percentage of the screen
 * through a Scaler. onCreate counts user 1's Score rows into mNumOfUnlockedLessons. It then styles
 * the views, puts the bonus lesson id into the subtitle, and hides the next-lesson and replay
 * buttons, which leaves only returning to the lessons screen or closing.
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
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.SelectLessonsActivity;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.db.Users;
import com.cylaren.quraniqaida.util.Scaler;

import java.util.List;

public class BonusCongratulationsDialog extends Dialog implements View.OnClickListener {

	Activity mActivity;

	private Scaler mScaler;

	private Typeface mTypeFace;

	/**
	 * User id 1 is used for the score lookup in onCreate.
	 */
	private long mCurrentUserID = 1;

	/**
	 * mNumOfUnlockedLessons is overwritten in onCreate with the count of score rows.
	 * mBonusLessonId is only used for the subtitle text.
	 */
	private int mNumOfUnlockedLessons = 1, mBonusLessonId;

	public BonusCongratulationsDialog(Activity context, int selectedId) {
		super(context);
		mActivity = context;
		mScaler = new Scaler(context, 1920, 1920);
		mBonusLessonId = selectedId;
		try {
			mTypeFace = Typeface.createFromAsset(context.getAssets(),
					"ARNORG.TTF");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_congratulations);

		getWindow().setLayout(
				mScaler.getPixelsFromPercentageOfWidth(70),
				mScaler.getPixelsFromPercentageOfHeight(72));

		getWindow().setGravity(Gravity.CENTER);
		
		// Every Score row of the user counts as one unlocked lesson, so three rows set the count
		// to 3.
		Users currentUser = DaoManager.getSession(mActivity).getUsersDao()
				.load(mCurrentUserID);
		List<Score> userScores = currentUser.getUserScores();
		mNumOfUnlockedLessons = userScores.size();
		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();
		((TextView)findViewById(R.id.conratulationsSubTitleTextView)).setText("You have Cleared the BONUS QUIZ "+mBonusLessonId);
		// INVISIBLE keeps the space of both buttons, so the return and close buttons keep their
		// layout positions. Hidden views also get no clicks, so their listeners never fire.
		findViewById(R.id.nextLessonImageView).setVisibility(View.INVISIBLE);
		findViewById(R.id.replayQuizImageView).setVisibility(View.INVISIBLE);
	}

	/**
	 * The close cross is scaled without the (short) 2 argument that the three button images are
	 * given.
	 */
	private void reAssignDrawables() {
		if (mScaler != null) {
			mScaler.scaleImage(this, R.drawable.dialog_cross,
					R.id.dialogCloseImageView);
			mScaler.scaleImage(this, R.drawable.dialog_lessons,
					R.id.returnLessonImageView, (short) 2);
			mScaler.scaleImage(this, R.drawable.dialog_next_lesson,
					R.id.nextLessonImageView, (short) 2);
			mScaler.scaleImage(this, R.drawable.dialog_replay,
					R.id.replayQuizImageView, (short) 2);

		}
	}
	private void setTextSizeAndFont() {
		if (mTypeFace != null) {
			TextView tv;
			tv = (TextView) findViewById(R.id.congratulationsTitleTextView);
			tv.setTypeface(mTypeFace);
			// Title and subtitle sizes are raw pixels at 8% and 6% of the screen height.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mScaler.getPixelsFromPercentageOfHeight(8));

			tv = (TextView) findViewById(R.id.conratulationsSubTitleTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mScaler.getPixelsFromPercentageOfHeight(6));
		}
	}

	private void setMarginsAndPadding() {

		findViewById(R.id.congratulationsTitleTextView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(24), 0, mScaler.getPixelsFromPercentageOfHeight(1));
		
		// The cast must match the parent layout type in dialog_congratulations, or a
		// ClassCastException is thrown. The 50% top margin places the button row halfway down the
		// screen height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.nextLessonImageView)
				.getLayoutParams();
		params.setMargins(mScaler.getPixelsFromPercentageOfWidth(3),
				mScaler.getPixelsFromPercentageOfHeight(50),
				mScaler.getPixelsFromPercentageOfWidth(3), 0);

		findViewById(R.id.dialogCloseImageView).setPadding(
				 0,
				mScaler.getPixelsFromPercentageOfHeight(7),
				mScaler.getPixelsFromPercentageOfHeight(7), 0);
	}

	/**
	 * One shared listener handles all four views; onClick picks the branch from the view id.
	 */
	private void setOnClickLiteners() {
		findViewById(R.id.nextLessonImageView).setOnClickListener(this);
		findViewById(R.id.returnLessonImageView).setOnClickListener(this);
		findViewById(R.id.replayQuizImageView).setOnClickListener(this);
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Opens the lessons screen without dismissing this dialog; only the close button calls
		// dismiss().
		case R.id.returnLessonImageView:
			Intent intent = new Intent(mActivity, SelectLessonsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TOP returns to an existing lesson screen instead of stacking a new one, and
			// REQUEST_CODE is the request code the host activity receives.
			mActivity.startActivityForResult(intent,SelectLessonsActivity.REQUEST_CODE);
			break;

		case R.id.dialogCloseImageView:
			// dismiss() runs in onAnimationEnd, so the window closes only after the zoom-away
			// animation on the parent layout has finished.
			Animation anim = AnimationUtils.loadAnimation(getContext(),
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

			findViewById(R.id.parentLayout).startAnimation(anim);
			break;
		}
	}
}
