/*
 * Shows a borderless, centered dialog after a failed quiz, with three image buttons: back to the
 * lesson list, replay the quiz, or close. The constructor loads the font and builds a Scaler
 * against a 1920 by 1920 reference. onCreate then inflates the layout and sizes the window, and
 * after that applies the font, image scaling, spacing and click wiring in that order, since each
 * of those steps needs the inflated views. One click handler routes by view id either to an
 * activity launch or to a zoom-out animation that dismisses the dialog when it ends.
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
import com.cylaren.quraniqaida.util.Scaler;

public class QuizFailedDialog extends Dialog implements android.view.View.OnClickListener {

	Activity mActivity;
	private int mSelectedLessonId;
	private Typeface mTypeFace;
	private Scaler mScaler;

	public QuizFailedDialog(Activity context,int selectedId) {
		super(context);
		mActivity = context;
		mSelectedLessonId = selectedId;
		// Built in the constructor rather than in onCreate because every sizing step in onCreate
		// reads from it.
		mScaler = new Scaler(context,1920,1920);
		try {
			// A missing or unreadable font asset is only logged; mTypeFace then stays null and
			// setTextSizeAndFont skips both the font and the text sizes.
			mTypeFace = Typeface.createFromAsset(context.getAssets(),"ARNORG.TTF");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSelectedId(int id) {
		mSelectedLessonId = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// the request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the layout's own artwork shows around the
		// dialog content.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_quiz_failed);
		// The window size comes from the Scaler's 70 percent of width by 72 percent of height
		// values, set after setContentView so the inflated layout fills that box.
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70), mScaler.getPixelsFromPercentageOfHeight(72));
		getWindow().setGravity(Gravity.CENTER);
		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();
	}
	
	private void reAssignDrawables() {
		if(mScaler!=null) {
			
			mScaler.scaleImage(this, R.drawable.dialog_lessons, R.id.returnLessonImageView, (short) 2);
			mScaler.scaleImage(this, R.drawable.dialog_replay, R.id.replayQuizImageView, (short) 2);
			mScaler.scaleImage(this, R.drawable.dialog_cross,  R.id.dialogCloseImageView);
		}
	
	}

	private void setTextSizeAndFont() {
		if(mTypeFace!=null) {
			
			TextView tv = (TextView) findViewById(R.id.quizFailedTitleTextView);
			tv.setTypeface(mTypeFace);
			// Text sizes are given in raw pixels so they follow the Scaler's height values rather
			// than the user's font scale setting.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(8));
		

			tv = (TextView) findViewById(R.id.quizFailedSubTitleTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(11));
		}
	}
	
	private void setMarginsAndPadding() {
		findViewById(R.id.quizFailedTitleTextView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(20), 
				0,mScaler.getPixelsFromPercentageOfHeight(1) );
		
		// The cast holds only while dialogButtonsLayout sits inside a RelativeLayout in the layout
		// file; changing its parent type breaks this line.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.dialogButtonsLayout).getLayoutParams();
		// The existing params object is changed in place, pushing the button row down by 48
		// percent of height from the top of its parent.
		params.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(48), 0, 0);
		
		findViewById(R.id.dialogCloseImageView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(7), 
				mScaler.getPixelsFromPercentageOfHeight(7), 0);
	}
	
	private void setOnClickLiteners() {
		findViewById(R.id.returnLessonImageView).setOnClickListener(this);
		findViewById(R.id.replayQuizImageView).setOnClickListener(this);
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			
		case R.id.returnLessonImageView:
			Intent intent = new Intent(mActivity,SelectLessonsActivity.class);
			// CLEAR_TOP returns to an existing lesson list in the task and finishes the activities
			// above it, rather than stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent);
			break;
		case R.id.replayQuizImageView:
			// Replay relaunches the host activity with its own starting intent, so the quiz
			// restarts with the same extras; CLEAR_TOP clears whatever sits above an existing
			// instance.
			Intent intent2 = mActivity.getIntent();
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent2);
			break;
		case R.id.dialogCloseImageView:
			animateAndDismiss();
			break;
		}
	}
	private void animateAndDismiss() {
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_away_center);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}		
			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissing only once the animation ends keeps the zoom-away visible; dismissing
				// at once would cut it off.
				QuizFailedDialog.this.dismiss();
			}
		});
		findViewById(R.id.parentLayout).startAnimation(anim);
	
	}
	
	
}
