/*
 * Shows the end-of-quiz congratulations popup, with buttons for the next lesson, the lesson list,
 * replaying the quiz and closing. Before building the view, onCreate loads user 1 from the DAO
 * session and counts that user's Score rows as the number of unlocked lessons. That count and the
 * selected lesson id together choose the subtitle text and decide whether the next-lesson button
 * advances. Font, image sizing, spacing and click wiring run after the layout is inflated, and
 * closing plays a zoom-out before dismissing.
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
import android.widget.Toast;

import com.cylaren.quraniqaida.QaidaActivity;
import com.cylaren.quraniqaida.QuizActivity;
import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.SelectLessonsActivity;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.db.Users;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

import java.util.List;

public class CongratulationsDialog extends Dialog implements android.view.View.OnClickListener {

	Activity mActivity;
	private Typeface mTypeFace;
	private Scaler mScaler;
	/**
	 * Fixed user id; nothing here changes it, so scores are always read for user 1.
	 */
	private long mCurrentUserID = 1;
	private int mSelectedLessonId;
	/**
	 * Replaced in onCreate by the user's score count; the initial 1 only holds until then.
	 */
	private int mNumOfUnlockedLessons =1;
	
	public CongratulationsDialog(Activity activity, int selectedId) {
		super(activity);
		mActivity = activity;
		mScaler = new Scaler(activity, 1920, 1920);
		mSelectedLessonId = selectedId;
		try {
			mTypeFace = Typeface.createFromAsset(activity.getAssets(), "ARNORG.TTF");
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
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70), mScaler.getPixelsFromPercentageOfHeight(72));
		getWindow().setGravity(Gravity.CENTER);
		// The next line reads the loaded user's score list directly, so a user row with id 1 has
		// to exist.
		Users user = DaoManager.getSession(mActivity).getUsersDao().load(mCurrentUserID);
		List<Score> userScores = user.getUserScores();
		// Example: a user with five Score rows gets 5 unlocked lessons.
		mNumOfUnlockedLessons = userScores.size();
		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();
		
		// Lesson 12 gets its own message and hides the next button. Otherwise a lesson below the
		// unlocked count, such as 3 with 5 unlocked, gets the cleared message, and any other
		// lesson keeps the layout's subtitle text.
		if(mSelectedLessonId==12){
			((TextView) findViewById(R.id.conratulationsSubTitleTextView)).setText("You have Cleared all QUIZES!!");
			// INVISIBLE rather than GONE keeps the button's space, so views placed relative to it
			// do not shift.
			findViewById(R.id.nextLessonImageView).setVisibility(View.INVISIBLE);
		}else if(mSelectedLessonId< mNumOfUnlockedLessons){
			((TextView) findViewById(R.id.conratulationsSubTitleTextView)).setText("You have Cleared the QUIZ!");	
		}
		
	}

	private void reAssignDrawables() {
		if (mScaler != null) {
			mScaler.scaleImage(this, R.drawable.dialog_cross, R.id.dialogCloseImageView);
			mScaler.scaleImage(this, R.drawable.dialog_lessons, R.id.returnLessonImageView,(short)2);
			mScaler.scaleImage(this, R.drawable.dialog_next_lesson, R.id.nextLessonImageView,(short)2);
			mScaler.scaleImage(this, R.drawable.dialog_replay, R.id.replayQuizImageView,(short)2);
		}

	}

	private void setTextSizeAndFont() {
		if (mTypeFace != null) {
			TextView titleView = (TextView) findViewById(R.id.congratulationsTitleTextView);
			titleView.setTypeface(mTypeFace);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(8));
			TextView subTitleView = (TextView) findViewById(R.id.conratulationsSubTitleTextView);
			subTitleView.setTypeface(mTypeFace);
			subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(6));
		}

	}

	private void setMarginsAndPadding() {
		findViewById(R.id.congratulationsTitleTextView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(24), 0, mScaler.getPixelsFromPercentageOfHeight(1));
		RelativeLayout.LayoutParams params = (LayoutParams) findViewById(R.id.nextLessonImageView).getLayoutParams();
		// Side margins are width percentages and the top margin a height percentage; only the
		// next-lesson button's params are changed here.
		params.setMargins(mScaler.getPixelsFromPercentageOfWidth(3), mScaler.getPixelsFromPercentageOfHeight(50), mScaler.getPixelsFromPercentageOfWidth(3), 0);
		findViewById(R.id.dialogCloseImageView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(7), mScaler.getPixelsFromPercentageOfHeight(7), 0);
		

	}

	private void setOnClickLiteners() {
		findViewById(R.id.nextLessonImageView).setOnClickListener(this);
		findViewById(R.id.returnLessonImageView).setOnClickListener(this);
		findViewById(R.id.replayQuizImageView).setOnClickListener(this);
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.nextLessonImageView:
			// Advances only when the lesson id is below 23 and below the unlocked count. With 5
			// unlocked, lesson 3 opens lesson 4, while lesson 5 fails the check and shows the
			// toast instead.
			if ((mSelectedLessonId < 23) && (mSelectedLessonId <mNumOfUnlockedLessons)) {
				intent = new Intent(mActivity, QaidaActivity.class);
				intent.putExtra("curentLesson_key", mSelectedLessonId + 1);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing QaidaActivity in the task and
				// finishes the activities above it, instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(intent);
				 // Stores true under the "QQuizReplay" preference key, only after the next lesson
				 // has been launched.
				 Utilities.setPreferencesBoolean(mActivity, "QQuizReplay",true);
			} else {
				Toast.makeText(mActivity, "You Have Completed ALL the LESSONS!!!!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.returnLessonImageView:
			intent = new Intent(mActivity, SelectLessonsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent);

			break;
		case R.id.replayQuizImageView:
			// Restarts the quiz for the same lesson id under "curentLesson_key". Neither this
			// branch nor the two above dismiss the dialog.
			intent = new Intent(mActivity, QuizActivity.class);
			intent.putExtra("curentLesson_key", mSelectedLessonId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent);

			break;
		case R.id.dialogCloseImageView:
			// Dismissal is deferred to onAnimationEnd so the zoom-out is visible before the window
			// goes away.
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_away_center);
			anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					CongratulationsDialog.this.dismiss();
				}
			});
			findViewById(R.id.parentLayout).startAnimation(anim);
			break;

		}

	}

}
