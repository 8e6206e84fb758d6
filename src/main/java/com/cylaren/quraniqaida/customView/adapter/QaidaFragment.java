/*
 * Lays out a grid of letter buttons, three rows of mNumOfColumns each, from a list of Letters
 * supplied through setContext. After recreation it rebuilds its context and reloads each letter by
 * id through the DAO session, using ids saved in onSaveInstanceState. A tap animates the frame,
 * moves the selection highlight (a swap between the normal and active drawables, with the selected
 * image held by the host QaidaActivity) and asks that activity to play audio for the frame's id.
 * Its getters expose the built layouts and frames.
 */
package com.cylaren.quraniqaida.customView.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import com.cylaren.quraniqaida.QaidaActivity;
import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Letters;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class QaidaFragment extends Fragment {
	private int mNumOfColumns = 5;
	private List<Letters> mLetters;

	private Activity mActivity;
	private Scaler mScaler;
	private Drawable mImageNormalBG;
	private Drawable mImageActive;
	private QaidaActivity mQaidaActivity;

	private LinearLayout mParentLayout;
	private LinearLayout mFirstLayout;
	private LinearLayout mSecondLayout;
	private LinearLayout mThirdLayout;
	private List<FrameLayout> mLetterFrameList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// fallback in case the activity was destroyed: restore context, scaler
		// and letters from the saved state
		if (mScaler != null && mActivity != null) {

		} else {
			mActivity = getActivity();
			mScaler = new Scaler(mActivity, 1920, 1280);

			if (mLetters == null) {
				mLetters = new ArrayList<Letters>();
			}

			// The ids were written by onSaveInstanceState in list order, so the letters are
			// reloaded in that same order.
			ArrayList<Integer> lettersIdsArray = savedInstanceState.getIntegerArrayList(LETTERS_IDS_KEY);
			for (Integer letterId : lettersIdsArray) {
				mLetters.add(DaoManager.getSession(getActivity()).getLettersDao().load(Long.valueOf(letterId)));
			}

			mNumOfColumns = savedInstanceState.getInt(NUM_OF_COL_KEY);
		}

		mLetters.get(0).getLessonId();

		// Exactly five columns use the normal drawables; any other count uses the wide ones.
		if (mNumOfColumns == 5) {
			mImageNormalBG = mScaler.getDrawable(R.drawable.qaida_normal);
			mImageActive = mScaler.getDrawable(R.drawable.qaida_active);
		} else {
			mImageNormalBG = mScaler.getDrawable(R.drawable.qaida_normal_wide);
			mImageActive = mScaler.getDrawable(R.drawable.qaida_active_wide);
		}

		mParentLayout = (LinearLayout) inflater.inflate(R.layout.fragment_qaida, container, false);

		mFirstLayout = (LinearLayout) mParentLayout.findViewById(R.id.qaidaFirstLinearLayout);
		mSecondLayout = (LinearLayout) mParentLayout.findViewById(R.id.qaidaSecondLinearLayout);
		mThirdLayout = (LinearLayout) mParentLayout.findViewById(R.id.qaidaThirdLinearLayout);

		mLetterFrameList = new ArrayList<FrameLayout>();
		// For example, five columns give 15 slots.
		int totalNumofLettersInOneFragment = 3 * mNumOfColumns;

		// Fills slots from the last to the first, so each row receives its highest index first.
		// Slots past the end of the list get empty invisible frames that still take space and keep
		// the grid shape. With five columns and seven letters, slots 14 to 7 are invisible, slots
		// 6 and 5 fill the second row, and slots 4 to 0 fill the first row.
		for (int i = totalNumofLettersInOneFragment - 1; i >= 0; i--) {
			FrameLayout qaidaFrame;
			if (i >= mLetters.size()) {
				qaidaFrame = createNewViewAndADD("", i);
				qaidaFrame.setVisibility(View.INVISIBLE);
				if (i >= mNumOfColumns * 2) {
					mThirdLayout.addView(qaidaFrame);
				} else if (i >= mNumOfColumns) {
					mSecondLayout.addView(qaidaFrame);
				} else {
					mFirstLayout.addView(qaidaFrame);
				}
			} else {
				qaidaFrame = createNewViewAndADD(mLetters.get(i).getLetter(), i);
				if (i >= mNumOfColumns * 2) {
					mThirdLayout.addView(qaidaFrame);
				} else if (i >= mNumOfColumns) {
					mSecondLayout.addView(qaidaFrame);
				} else {
					mFirstLayout.addView(qaidaFrame);
				}
			}
		}
		return mParentLayout;
	}

	private FrameLayout createNewViewAndADD(String string, int qaidaNum) {
		FrameLayout letterFrame = new FrameLayout(mActivity);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.weight = 1;
		letterFrame.setLayoutParams(p);
		letterFrame.setPadding(0, mScaler.getPixelsFromPercentageOfHeight(1f), 0, mScaler.getPixelsFromPercentageOfHeight(1f));
		// The frame id is the slot index plus one; the image inside it gets that id plus 100. For
		// example, slot 0 gives frame 1 and image 101, which lets the click handler find the
		// image.
		letterFrame.setId(qaidaNum + 1);

		ImageView img1 = new ImageView(mActivity);
		img1.setId((qaidaNum + 1) + 100);
		img1.setImageDrawable(mImageNormalBG);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		img1.setScaleType(ImageView.ScaleType.FIT_CENTER);
		letterFrame.addView(img1, params);

		TextView tv = new TextView(mActivity);
		tv.setText(string);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);

		// Text is 5.9% of the height, or 7.4% when the custom font loads.
		float textSize = 5.9f;
		Typeface tf = null;
		try {
			// If createFromAsset throws, the size increase is skipped and the default typeface is
			// kept.
			if (Utilities.androidIsNotIcsAndSamsung()) {
				tf = Typeface.createFromAsset(mActivity.getAssets(), "attari_quraan_word.ttf");
				textSize += 1.5f;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tf != null)
			tv.setTypeface(tf);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(textSize));
		tv.setShadowLayer(mScaler.getDpFromPercentageOfWidth(5), mScaler.getDpFromPercentageOfWidth(5), mScaler.getDpFromPercentageOfWidth(4), Color.BLACK);
		letterFrame.addView(tv, params);
		letterFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Animation mAnim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.jelly);
					v.startAnimation(mAnim1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The id is the slot index plus one within this fragment; it is used both to
					// find the image and as the argument to playAudio.
					int id = v.getId();
					// A tap that auto-play did not trigger turns auto-play off.
					if (!((QaidaActivity) getActivity()).ismAutoPlayPerformingClick())
						((QaidaActivity) getActivity()).setmAutoPlayingTurnedOn(false);

					((QaidaActivity) getActivity()).changePlayToStopIfStopped();
					ImageView img1 = (ImageView) v.findViewById(id + 100);
					// The previously selected image, held by the activity, is reset to the normal
					// drawable before this one is marked active and stored as the new selection.
					ImageView selected = ((QaidaActivity) getActivity()).getSelectedLetterImgView();
					if (selected != null)
						((QaidaActivity) getActivity()).getSelectedLetterImgView().setImageDrawable(mImageNormalBG);
					img1.setImageDrawable(mImageActive);
					((QaidaActivity) getActivity()).setSelectedLetterImgView(img1);

					((QaidaActivity) getActivity()).playAudio(id);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Every frame is recorded, including invisible padding frames, in creation order from the
		// last slot down.
		mLetterFrameList.add(letterFrame);
		letterFrame.setSoundEffectsEnabled(false);
		return letterFrame;
	}

	/**
	 * Must be called before the view is first created; otherwise onCreateView falls back to
	 * restoring from the saved Bundle.
	 */
	public void setContext(QaidaActivity qaidaActivity, Scaler mScaler, List<Letters> letters, int numOfColumns) {
		mNumOfColumns = numOfColumns;
		this.mScaler = mScaler;
		this.mActivity = qaidaActivity;
		this.mQaidaActivity = qaidaActivity;
		this.mLetters = letters;

	}

	public int getmNumOfColumns() {
		return mNumOfColumns;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public Scaler getmScaler() {
		return mScaler;
	}

	public Drawable getmImageNormalBG() {
		return mImageNormalBG;
	}

	public List<Letters> getmLetters() {
		return mLetters;
	}

	public QaidaActivity getmQaidaActivity() {
		return mQaidaActivity;
	}

	public Drawable getmImageActive() {
		return mImageActive;
	}

	public LinearLayout getmParentLayout() {
		return mParentLayout;
	}

	public LinearLayout getmFirstLayout() {
		return mFirstLayout;
	}

	public LinearLayout getmSecondLayout() {
		return mSecondLayout;
	}

	public LinearLayout getmThirdLayout() {
		return mThirdLayout;
	}

	/**
	 * The list is rebuilt on every onCreateView and runs from the last slot to slot 0.
	 */
	public List<FrameLayout> getmLetterFrameList() {
		return mLetterFrameList;
	}

	/**
	 * These keys are shared with the restore branch of onCreateView.
	 */
	private static final String LETTERS_IDS_KEY = "letterosIdos";

	private static final String NUM_OF_COL_KEY = "asdasdasd";

	@SuppressLint("UseValueOf")
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Any failure while saving, such as a letter without an id, is passed to
		// Utilities.exceptionOccured, and the remaining keys are not written.
		try {
			ArrayList<Integer> letterIdsArray = new ArrayList<Integer>();
			for (Letters letter : mLetters) {
				// The Long id is narrowed to int; the restore path widens it back with
				// Long.valueOf.
				Integer letterId = new Integer(letter.getId().intValue());
				letterIdsArray.add(letterId);
			}
			
			outState.putIntegerArrayList(LETTERS_IDS_KEY, letterIdsArray);
			
			outState.putInt(NUM_OF_COL_KEY, mNumOfColumns);
		} catch (Exception e) {
			Utilities.exceptionOccured(getActivity());
		}
	}
}
