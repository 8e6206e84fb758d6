/*
 * Shows a prompt asking the user to share the app, be reminded later, or never be reminded, laid
 * out in screen-percentage sizes from a Scaler. onCreate looks up the three button views first,
 * then the helper methods scale their images, set fonts and margins, and attach listeners, because
 * those helpers use the view fields. Each button swaps its image on press and acts on release: it
 * opens ShareDialog, dismisses the prompt, or stores a preference flag. A SocialAuthAdapter is set
 * up for Facebook and Twitter, and its nested listeners post a rotating share message and record a
 * seven-day timestamp when a post succeeds. unlockLessonOnShare adds Score rows for user 1 so the
 * next lesson becomes available.
 */
package com.cylaren.quraniqaida.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.SelectLessonsActivity;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.db.Users;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;
import com.cylaren.quraniqaida.util.DebugLog;

import java.util.Calendar;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * The accessibility lint is suppressed because the three buttons handle raw touch events in
 * onTouch and never call performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class AdsRemoveShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * The host activity is used for analytics, preferences, database sessions, launching
	 * ShareDialog and restarting SelectLessonsActivity.
	 */
	Activity mActivity;

	/**
	 * Every width, height, margin, padding and text size in this dialog comes from this Scaler's
	 * percentage helpers.
	 */
	private Scaler mScaler;

	/**
	 * Stays null if the asset fails to load; setTextSizeAndFont then leaves the title at its
	 * layout font and size.
	 */
	private Typeface mTypeFace;
	private static final String CATEGORY = "Ads Removal Dialog";

	private ImageView shareNowImgView, remindLaterImgView, neverRemindImgView;

	/**
	 * Default and active pairs: the active image is shown on ACTION_DOWN and the default image is
	 * put back on ACTION_UP.
	 */
	private Drawable sharenowDefault, sharenowActive, remindlaterDefault,
			remindlaterActive, neverDefault, neverActive;

	/**
	 * Created in setupSocialSharing; ResponseListener uses this field after authorization to post
	 * the status update.
	 */
	private SocialAuthAdapter mSocialAuthAdapter;

	public AdsRemoveShareDialog(Activity context) {
		super(context);
		mActivity = context;
		mScaler = new Scaler(context, 1920, 1280);
		// A font-loading failure is only printed, so the dialog still opens with the layout's
		// font.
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
		// requestFeature must run before setContentView, or Android throws an exception.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets only the layout's own background show around the
		// content.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.ads_remove_dialog_share);

		// The window is sized to 70% of the screen width and 72% of the height as computed by the
		// Scaler.
		getWindow().setLayout(
				mScaler.getPixelsFromPercentageOfWidth(70),
				mScaler.getPixelsFromPercentageOfHeight(72));

		getWindow().setGravity(Gravity.CENTER);

		shareNowImgView = (ImageView) findViewById(R.id.sharenowImageView);
		remindLaterImgView = (ImageView) findViewById(R.id.remindemelaterImageView);
		neverRemindImgView = (ImageView) findViewById(R.id.neverremindmeImageView);

		// These helpers run after the findViewById calls above because reAssignDrawables and
		// setOnClickLiteners use the three ImageView fields.
		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();
		setupSocialSharing();
		// The event label records which activity opened the prompt.
		GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "From "
				+ mActivity.getClass().getName(), "opened", mActivity);
		
	}
	
	/**
	 * Loads each button image through the Scaler with the argument (short) 2 and shows the default
	 * image. Both members of each pair are loaded from the same resource.
	 */
	private void reAssignDrawables() {
		if (mScaler != null) {
			mScaler.scaleImage(this, R.drawable.dialog_cross,
					R.id.dialogCloseImageView);

			sharenowDefault = mScaler.getDrawable(R.drawable.share_now_button,
					(short) 2);
			sharenowActive = mScaler.getDrawable(R.drawable.share_now_button,
					(short) 2);

			remindlaterDefault = mScaler.getDrawable(
					R.drawable.remind_later_button,
					(short) 2);
			remindlaterActive = mScaler.getDrawable(
					R.drawable.remind_later_button,
					(short) 2);

			neverDefault = mScaler.getDrawable(R.drawable.never_remind_button,
					(short) 2);
			neverActive = mScaler.getDrawable(R.drawable.never_remind_button,
					(short) 2);

			shareNowImgView.setImageDrawable(sharenowDefault);
			remindLaterImgView.setImageDrawable(remindlaterDefault);
			neverRemindImgView.setImageDrawable(neverDefault);
		}
	}
	
	private void setTextSizeAndFont() {
		if (mTypeFace != null) {
			TextView tv;
			tv = (TextView) findViewById(R.id.shareTitleTextView);
			tv.setTypeface(mTypeFace);
			// Text size is in raw pixels, 9% of the screen height, so it follows the screen size
			// rather than the user's font scale.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mScaler.getPixelsFromPercentageOfHeight(9));
		}
	}

	private void setMarginsAndPadding() {

		// Each cast must match the parent layout type declared in the XML, or a ClassCastException
		// is thrown at runtime.
		RelativeLayout.LayoutParams warningTitleTextViewParams = (RelativeLayout.LayoutParams) findViewById(
				R.id.shareTitleTextView).getLayoutParams();
		warningTitleTextViewParams.setMargins(0,
				mScaler.getPixelsFromPercentageOfHeight(5), 0, 0);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(
				R.id.facebookOrTwitterButtonsLayout).getLayoutParams();
		params.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(1), 0, 0);

		LinearLayout.LayoutParams warningShareOrQuizSubTitleTextViewParams = 
		(LinearLayout.LayoutParams) findViewById(R.id.warningShareOrQuizSubTitleTextView).getLayoutParams();
		warningShareOrQuizSubTitleTextViewParams.setMargins(
				mScaler.getPixelsFromPercentageOfWidth(3), 0,
				mScaler.getPixelsFromPercentageOfWidth(3), 0);

		// All four padding values, including left and right, are percentages of the screen height.
		// The large left padding pushes each button image toward the right.
		findViewById(R.id.sharenowImageView).setPadding(
				mScaler.getPixelsFromPercentageOfHeight(40),
				mScaler.getPixelsFromPercentageOfHeight(15),
				mScaler.getPixelsFromPercentageOfHeight(5),
				mScaler.getPixelsFromPercentageOfHeight(2));
		findViewById(R.id.remindemelaterImageView).setPadding(
				mScaler.getPixelsFromPercentageOfHeight(40),
				mScaler.getPixelsFromPercentageOfHeight(3),
				mScaler.getPixelsFromPercentageOfHeight(5),
				mScaler.getPixelsFromPercentageOfHeight(2));
		findViewById(R.id.neverremindmeImageView).setPadding(
				mScaler.getPixelsFromPercentageOfHeight(40),
				mScaler.getPixelsFromPercentageOfHeight(3),
				mScaler.getPixelsFromPercentageOfHeight(5),
				mScaler.getPixelsFromPercentageOfHeight(0));

		findViewById(R.id.dialogCloseImageView).setPadding(0,
				mScaler.getPixelsFromPercentageOfHeight(7),
				mScaler.getPixelsFromPercentageOfHeight(7), 0);
	}

	
	/**
	 * Touch listeners are used instead of click listeners so the pressed image can be shown.
	 * Returning true consumes ACTION_DOWN, which is what makes the view receive the later
	 * ACTION_UP.
	 */
	private void setOnClickLiteners() {
		shareNowImgView.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					shareNowImgView.setImageDrawable(sharenowActive);
					break;
				case MotionEvent.ACTION_UP:
					shareNowImgView.setImageDrawable(sharenowDefault);
					// ShareDialog is built on the activity, not on this dialog, so it stays open
					// after dismiss() closes this one.
					Dialog shareDG = new ShareDialog(mActivity);
					shareDG.show();
					GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY,
							"Clicked", "share", mActivity);
					dismiss();
					break;

				}
				return true;
			}
		});

		remindLaterImgView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					remindLaterImgView.setImageDrawable(remindlaterActive);
					break;
				case MotionEvent.ACTION_UP:
					remindLaterImgView.setImageDrawable(remindlaterDefault);
					dismiss();
					break;

				}

				return true;
			}
		});

		neverRemindImgView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					neverRemindImgView.setImageDrawable(neverActive);
					break;
				case MotionEvent.ACTION_UP:
					neverRemindImgView.setImageDrawable(neverDefault);
					
					// Persists true under this preference key before the prompt closes.
					Utilities.setPreferencesBoolean(mActivity,
							"shaingnverremiobe", true);
					dismiss();
					break;

				}
				return true;
			}
		});
		// Only the close button uses an ordinary click, which is handled in onClick.
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dialogCloseImageView:
			GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY,
					"From " + mActivity.getClass().getName(), "dismissed",
					mActivity);
			// dismiss() waits for onAnimationEnd so the zoom-away animation plays fully before the
			// window closes.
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

			findViewById(R.id.parentLayout).startAnimation(anim);

			break;
		}
	}

	/**
	 * Registers Facebook and Twitter with their icons. Twitter also gets the app's store page as
	 * its callback address.
	 */
	private void setupSocialSharing() {

		mSocialAuthAdapter = new SocialAuthAdapter(new ResponseListener());

		mSocialAuthAdapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK,
				R.drawable.facebook);
		mSocialAuthAdapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);

		mSocialAuthAdapter
				.addCallBack(SocialAuthAdapter.Provider.TWITTER,
						"https://play.google.com/store/apps/details?id=com.cylaren.quraniqaida");

	}

	/**
	 * Treats the number of Score rows for user 1 as the number of unlocked lessons. Below 4 it
	 * inserts a zero-score row for the next lesson: for example, 2 rows insert lesson 3. At
	 * exactly 3 rows, and only when the boolean preference read below is true, it also inserts
	 * lesson 5.
	 */
	private void unlockLessonOnShare() {
		long currentUserID = 1;
		Users currentUser = DaoManager.getSession(mActivity).getUsersDao()
				.load(currentUserID);
		List<Score> userScores = currentUser.getUserScores();
		int numOfUnlockedLessons = userScores.size();
		if (numOfUnlockedLessons < 4) {
			final Score emptyScoreForNextLesson = new Score();
			emptyScoreForNextLesson.setLessonId(numOfUnlockedLessons + 1);
			emptyScoreForNextLesson.setUserId(currentUserID);
			emptyScoreForNextLesson.setQuizScore(0);
			DaoManager.getSession(mActivity).getScoreDao()
					.insert(emptyScoreForNextLesson);

			if (numOfUnlockedLessons == 3
					&& Utilities.getPreferenceBoolean(mActivity, "ugarada_keyos")) {
				final Score emptyScoreForLessonFive = new Score();
				emptyScoreForLessonFive.setLessonId(5L);
				emptyScoreForLessonFive.setUserId(1L);
				emptyScoreForLessonFive.setQuizScore(0);
				DaoManager.getSession(mActivity).getScoreDao()
						.insert(emptyScoreForLessonFive);
			}

			// This block of code is for refreshing the select lessons screen
			if (mActivity.getClass().getName() == SelectLessonsActivity.class
					.getName()) {
				// CLEAR_TOP brings back the existing lessons screen and drops anything above it,
				// so the list is rebuilt with the new rows.
				Intent intent = new Intent(mActivity,
						SelectLessonsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(intent);
			}
		}
	}

	/**
	 * Called by SocialAuth after the user finishes authorizing a provider. The provider name
	 * arrives in the bundle under "provider".
	 */
	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			String providerName = values.getString("provider");
			Toast.makeText(getContext(), providerName + " connected",
					Toast.LENGTH_LONG).show();
			// Picks which of the stored messages to post. Any value outside 0 to 2 is reset to 0,
			// and index + 1 is saved for next time. This gives the cycle 0, 1, 2, then 3 is
			// stored, read back and reset to 0.
			int index = Utilities
					.getPreferenceInt(getContext(), "sharedkey");
			if (index < 0 || index > 2) {
				index = 0;
			}
			mSocialAuthAdapter.updateStatus(Utilities.SOCIAL_SHARE_MSG[index],
					new MessageListener(), true);
			Utilities.setPreferencesInteger(getContext(), "sharedkey",
					index + 1);

		}

		@Override
		public void onError(SocialAuthError socialAuthError) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onBack() {

		}

		/**
		 * Receives the result code of the status update. 200, 201 and 204 count as success, and
		 * any other code shows the connection-failure toast.
		 */
		private final class MessageListener implements
				SocialAuthListener<Integer> {
			@Override
			public void onExecute(String provider, Integer status) {
				if (status.intValue() == 200 || status.intValue() == 201
						|| status.intValue() == 204) {
					Toast.makeText(getContext(),
							"Qurani Qaida has been shared on " + provider,
							Toast.LENGTH_LONG).show();
					GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY,
							"Sharing Complete", "shared on " + provider,
							mActivity);
					Utilities.setPreferencesBoolean(mActivity,
							"facebookshared", true);
					// The stored value is the moment seven days from now, in epoch milliseconds,
					// saved under "expired".
					Calendar currenttime = Calendar.getInstance();
					currenttime.add(Calendar.DAY_OF_MONTH, 7);
					DebugLog.log("Current time in milllseconds "
							+ currenttime.getTimeInMillis());
					Utilities.setPreferencesLong(mActivity, "expired",
							currenttime.getTimeInMillis());
				} else
					Toast.makeText(
							getContext(),
							"Qurani Qaida could not be shared on " + provider
									+ "\n Please check your internet connection", Toast.LENGTH_LONG)
							.show();
			}

			@Override
			public void onError(SocialAuthError e) {
				return;
			}

		}
	}
}
