/*
 * Shows the lesson-selection screen as a three-page pager of lesson groups, with a bottom row of
 * menu buttons, optional ads and a social share hook. onCreate clears the cache, reads the default
 * user's score rows to count unlocked lessons, sizes the views with Scaler, then builds the pager
 * and the share adapter. Each menu tap locks the bottom buttons, plays an animation, and only acts
 * in onAnimationEnd; the buttons unlock 500 ms after that. The current page is written to
 * preferences in onPause and read back in onResume, keyed by user id.
 */
package com.cylaren.quraniqaida;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.customView.adapter.LessonFragment;
import com.cylaren.quraniqaida.customView.adapter.PagerAdapter;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.db.ScoreDao;
import com.cylaren.quraniqaida.db.Users;
import com.cylaren.quraniqaida.dialog.AboutDialog;
import com.cylaren.quraniqaida.dialog.AdsRemoveShareDialog;
import com.cylaren.quraniqaida.dialog.ProUpgradeAdDialog;
import com.cylaren.quraniqaida.dialog.SettingsDialog;
import com.cylaren.quraniqaida.dialog.ShareDialog;
import com.cylaren.quraniqaida.util.AdsIntegratedClass;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.InterstitialFullScreenAds;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class SelectLessonsActivity extends FragmentActivity implements Animation.AnimationListener {

	/**
	 * Prefix of the preference key; the user id is appended, so each user keeps a separate saved
	 * page.
	 */
	private static final String CURRENT_PAGE_KEY = "curerntkeypagose";
	public static final int REQUEST_CODE = 1001;
	private AQuery mAQ;
	private Scaler mScaler;
	private AboutDialog mAboutDialog;
	/**
	 * Fixed at user 1; it selects whose scores are loaded and which page key is used.
	 */
	private int mCurrentUserID = 1;
	/**
	 * Count of score rows the user holds, passed to every lesson page.
	 */
	private int mNumOfUnlockedLessons;
	private PagerAdapter mPagerAdapter;
	private ViewPager mPager;
	/**
	 * Static so shareFacebook can reach it without an instance; it is only set once
	 * setupSocialSharing has run in some instance.
	 */
	public static SocialAuthAdapter mSocialAuthAdapter;
	private View mClickedView;
	/**
	 * When true, initializeClassVaraiables inserts blank score rows up to lesson 22 before
	 * counting.
	 */
	private boolean mCheatCodeOn = false;
	private InterstitialFullScreenAds mInterstitialFullScreenAds;
	/**
	 * Runs unlockRunnable after the delay posted at the end of animationCompleted.
	 */
	private Handler mTimeOutHandler = new Handler();
	private Runnable unlockRunnable = new Runnable() {

		@Override
		public void run() {
			unlockScreenButtons();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the request or result code, the screen is restarted with
		// FLAG_ACTIVITY_CLEAR_TOP so it rebuilds from the current database state.
		startActivity(getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// trim cache folder
		trimCache(this);
		// The cache is cleared before the activity is set up, so nothing the screen later writes
		// to the cache is removed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_lessons);
		initializeClassVaraiables();
		reAssignDrawables();
		setMarginsAndPadding();
		setTextSizeAndFont();
		setOnClickListeners();
		initialisePaging();
		setPagerListener();
		setupSocialSharing();
		MainScreenActivity.removeAdsShareFB(this);
		// Ads are only set up while the "facebookshared" preference is false.
		if (Utilities.getPreferenceBoolean(this, "facebookshared") == false) {
			AdsIntegratedClass.setupAds((LinearLayout) mAQ.id(R.id.mainBannerLinearLayout).getView(), this);
			Bundle bundle = getIntent().getExtras();
			// The dialog or interstitial is only considered when the screen was started with
			// extras and "unlockten" is set.
			if (bundle != null) {
				if (Utilities.getPreferenceBoolean(this, "unlockten") == true) {
					// A non-null saved state means the activity is being recreated, so the prompt
					// is not shown again.
					if (savedInstanceState != null)
						return;
					else {
						// Either a dialog is shown, or an interstitial is created and kept for
						// showing after the settings dialog closes.
						if (!Utilities.getPreferenceBoolean(getApplicationContext(), "shaingnverremiobe")) {
							final AdsRemoveShareDialog dialog = new AdsRemoveShareDialog(this);
							dialog.show();
						} else
							mInterstitialFullScreenAds = new InterstitialFullScreenAds(getApplicationContext(), true);
					}
				}
			}
		}
	}

	private void initializeClassVaraiables() {
		mAQ = new AQuery(this);
		mScaler = new Scaler(this, 1920, 1920);
		// Loads user 1 from the database session; the user's score list is what defines the
		// unlocked count.
		Users currentUser = DaoManager.getSession(this).getUsersDao().load((long) mCurrentUserID);
		List<Score> userScores = currentUser.getUserScores();
		if (mCheatCodeOn) {
			ScoreDao scoreDao = DaoManager.getSession(this).getScoreDao();
			Score emptyScoreForNextLesson;
			// Lesson ids run from one past the current count up to 22; with 5 rows already present
			// this inserts lessons 6 to 22.
			for (int i = userScores.size() + 1; i < 23; i++) {
				emptyScoreForNextLesson = new Score();
				emptyScoreForNextLesson.setLessonId(i);
				emptyScoreForNextLesson.setUserId(mCurrentUserID);
				emptyScoreForNextLesson.setQuizScore(0);
				scoreDao.insert(emptyScoreForNextLesson);
			}
		}
		// Counts the list as it was loaded before any inserts above.
		mNumOfUnlockedLessons = userScores.size();
	}

	/**
	 * Swaps each button image for one resized by Scaler; the page buttons get their image as a top
	 * compound drawable so their text stays below it.
	 */
	private void reAssignDrawables() {
		mScaler.scaleImage(R.drawable.general_lessons, R.id.lessonImgBtn, (short) 2);
		mScaler.scaleImage(R.drawable.general_home, R.id.homeImgBtn, (short) 2);
		mScaler.scaleImage(R.drawable.general_about, R.id.aboutAppImgBtn, (short) 2);
		mScaler.scaleImage(R.drawable.general_purchase, R.id.upgradeImgBtn, (short) 2);
		mScaler.scaleImage(R.drawable.general_rate, R.id.rateImgBtn, (short) 2);
		mScaler.scaleImage(R.drawable.general_settings, R.id.settingsImgBtn, (short) 2);
		mScaler.scaleButtonBackground(R.drawable.general_share, R.id.shareImgBtn, (short) 2);
		mAQ.id(R.id.nextPageImgBtn).getTextView().setCompoundDrawablesWithIntrinsicBounds(null, mScaler.getDrawable(R.drawable.qaida_next_page), null,
				null);
		mAQ.id(R.id.prevPageImgBtn).getTextView().setCompoundDrawablesWithIntrinsicBounds(null, mScaler.getDrawable(R.drawable.qaida_prev_page), null,
				null);
	}

	/**
	 * Every offset is a percentage of screen width or height, so the layout scales with the
	 * device.
	 */
	private void setMarginsAndPadding() {
		mAQ.id(R.id.lessonImgBtn).margin(0, mScaler.getDpFromPercentageOfHeight(3.9F), 0, 0);
		mAQ.id(R.id.bottomMenuLinearLayout).getView()
				.setPadding(0, 0, 0, mScaler.getPixelsFromPercentageOfHeight(3.5F));
		mAQ.id(R.id.viewpager).getView()
				.setPadding(mScaler.getPixelsFromPercentageOfWidth(11.81F), mScaler.getPixelsFromPercentageOfHeight(22), mScaler.getPixelsFromPercentageOfWidth(11.81F), 0);
		mAQ.id(R.id.nextPageImgBtn).margin(mScaler.getDpFromPercentageOfWidth(16.5F),
				mScaler.getDpFromPercentageOfHeight(73.0F), 0, 0);
		mAQ.id(R.id.prevPageImgBtn).margin(mScaler.getDpFromPercentageOfWidth(77.0F),
				mScaler.getDpFromPercentageOfHeight(73.0F), 0, 0);
	}

	private void setTextSizeAndFont() {
		Typeface tf = null;
		// If the font asset can't be loaded, tf stays null and the buttons keep their default
		// typeface.
		try {
			tf = Typeface.createFromAsset(getAssets(), "ARNORG.TTF");
		} catch (Exception e) {
		}
		mAQ.id(R.id.nextPageImgBtn).textSize(mScaler.getDpFromPercentageOfHeight(2)).typeface(tf);
		mAQ.id(R.id.prevPageImgBtn).textSize(mScaler.getDpFromPercentageOfHeight(2)).typeface(tf);
	}

	/**
	 * Set all the views to their respective listeners
	 */
	private void setOnClickListeners() {
		// AQuery binds each view to buttonClicked by its name, so that method must stay public
		// with this exact signature.
		mAQ.id(R.id.nextPageImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.prevPageImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.settingsImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.aboutAppImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.homeImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.upgradeImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.rateImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.shareImgBtn).clicked(this, "buttonClicked").getView().setSoundEffectsEnabled(false);
	}

	/**
	 * Initialise pager, add fragments and use the custom adapter
	 */
	private void initialisePaging() {
		// Each page gets the same unlocked count; its first setNumOfLessons argument (7, 15, 22)
		// differs per page.
		List<Fragment> fragments = new Vector<Fragment>();
		// instantiating
		LessonFragment tempFragment = new LessonFragment();
		tempFragment.setContext(this, mScaler);
		tempFragment.setNumOfLessons(7, mNumOfUnlockedLessons);
		LessonFragment tempFragment2 = new LessonFragment();
		tempFragment2.setContext(this, mScaler);
		tempFragment2.setNumOfLessons(15, mNumOfUnlockedLessons);
		LessonFragment tempFragment3 = new LessonFragment();
		tempFragment3.setContext(this, mScaler);
		tempFragment3.setNumOfLessons(22, mNumOfUnlockedLessons);
		// Pages are added in reverse: index 0 holds the 22 page, index 1 the 15 page, index 2 the
		// 7 page.
		fragments.add(tempFragment3);
		fragments.add(tempFragment2);
		fragments.add(tempFragment);
		// instantiate the adapter and pass it the fragments
		mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		// Starting at index 2 opens on the 7 page, the last in adapter order; "next" moves toward
		// index 0.
		mPager.setCurrentItem(2);
	}

	/**
	 * Set the listener for the pager
	 */
	private void setPagerListener() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// With three pages, index 2 hides the prev button and index 0 hides the next
				// button; at an end only that one button is changed, and index 1 shows both.
				if (position == mPagerAdapter.getCount() - 1)
					mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.INVISIBLE);
				else if (position == 0)
					mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.INVISIBLE);
				else if (position < mPagerAdapter.getCount() - 1 && position > 0) {
					mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.VISIBLE);
					mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void setupSocialSharing() {
		// Facebook login results go to ResponseListener, which posts the share message.
		mSocialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
		mSocialAuthAdapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK, R.drawable.facebook);
		// The adapter is attached to a button from the layout here; other screens reach sharing
		// through shareFacebook.
		final Button share = (Button) findViewById(R.id.dummyButton);
		mSocialAuthAdapter.enable(share);
	}

	/**
	 * Stores the tapped view so onAnimationEnd knows which action to run; share and settings use
	 * corner-anchored animations and all other buttons use the default one.
	 */
	public void buttonClicked(View view) {
		lockScreenButtons();
		Animation mAnim1;
		mClickedView = view;
		switch (view.getId()) {
		case R.id.shareImgBtn:
			mAnim1 = AnimationUtils.loadAnimation(this, R.anim.jelly_right_bottom);
			break;
		case R.id.settingsImgBtn:
			mAnim1 = AnimationUtils.loadAnimation(this, R.anim.jelly_left_bottom);
			break;
		default:
			mAnim1 = AnimationUtils.loadAnimation(this, R.anim.jelly);
			break;
		}
		mAnim1.setAnimationListener(this);
		view.startAnimation(mAnim1);
		Utilities.playWaterSound(this);
	}

	/**
	 * Runs after the click animation ends and dispatches on the stored view's id.
	 */
	private void animationCompleted() {
		switch (mClickedView.getId()) {
		case R.id.settingsImgBtn:
			SettingsDialog settingsDialog = new SettingsDialog(this);
			settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The interstitial is only shown when "unlocktwenty" is set and one was
					// created in onCreate.
					if (Utilities.getPreferenceBoolean(SelectLessonsActivity.this, "unlocktwenty") && mInterstitialFullScreenAds != null)
						mInterstitialFullScreenAds.showInterstitial();
				}
			});
			settingsDialog.show();
			break;
		case R.id.homeImgBtn:
			// With "facebookshared" set, home simply finishes; otherwise it finishes only after
			// the upgrade dialog is dismissed, and does nothing when "unlockten" is false.
			if (Utilities.getPreferenceBoolean(this, "facebookshared") == true)
				finish();
			else {
				if (Utilities.getPreferenceBoolean(this, "unlockten")) {
					final ProUpgradeAdDialog dialog = new ProUpgradeAdDialog(this, 2);
					dialog.show();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
				}
			}
			break;
		case R.id.aboutAppImgBtn:
			mAboutDialog = new AboutDialog(this);
			mAboutDialog.show();
			break;
		case R.id.upgradeImgBtn:
			// A failure to open the store page is ignored, and the analytics event is then not
			// logged.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cylaren.quraniqaidapaid")));
				GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons", "Button Clicked", "upgrade from " + getClass().getName(), this);
			} catch (Exception e) {
			}
			break;
		case R.id.rateImgBtn:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cylaren.quraniqaida")));
				GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons", "Button Clicked", "rate from " + getClass().getName(), this);
			} catch (Exception e) {
			}
			break;
		case R.id.nextPageImgBtn:
			moveToNextPage(mClickedView);
			break;
		case R.id.prevPageImgBtn:
			goBackToPrevPage(mClickedView);
			break;
		case R.id.shareImgBtn:
			final ShareDialog shareD = new ShareDialog(this);
			shareD.show();
			break;
		}
		// Re-enables the bottom buttons half a second later, even for cases that did nothing.
		mTimeOutHandler.postDelayed(unlockRunnable, 500);
	}

	public void aboutAppClicked(View view) {
		mAboutDialog = new AboutDialog(this);
		mAboutDialog.show();
	}

	/**
	 * Because pages are reversed, "previous" moves to a higher index; from index 1 it goes to 2
	 * and then hides its own button.
	 */
	private void goBackToPrevPage(View view) {
		int currentPage = mPager.getCurrentItem();
		currentPage++;
		mPager.setCurrentItem(currentPage);
		mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.VISIBLE);
		if (currentPage == mPagerAdapter.getCount() - 1)
			view.setVisibility(View.INVISIBLE);
	}

	/**
	 * "Next" moves to a lower index; from index 1 it goes to 0 and hides its own button.
	 */
	private void moveToNextPage(View view) {
		int currentPage = mPager.getCurrentItem();
		currentPage--;
		mPager.setCurrentItem(currentPage);
		mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.VISIBLE);
		if (currentPage == 0)
			view.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only below 4 unlocked lessons; it adds a blank score row for the next lesson id, e.g. with 2
	 * unlocked it inserts lesson 3.
	 */
	private void unlockLessonOnShare() {
		if (mNumOfUnlockedLessons < 4) {
			Score emptyScoreForNextLesson = new Score();
			emptyScoreForNextLesson.setLessonId(mNumOfUnlockedLessons + 1);
			emptyScoreForNextLesson.setUserId(mCurrentUserID);
			emptyScoreForNextLesson.setQuizScore(0);
			DaoManager.getSession(this).getScoreDao().insert(emptyScoreForNextLesson);
			// With exactly 3 unlocked and this preference set, lesson 5 is also inserted for user
			// 1, so one share opens lessons 4 and 5.
			if (mNumOfUnlockedLessons == 3 && Utilities.getPreferenceBoolean(this, "ugarada_keyos")) {
				emptyScoreForNextLesson = new Score();
				emptyScoreForNextLesson.setLessonId(5L);
				emptyScoreForNextLesson.setUserId(1L);
				emptyScoreForNextLesson.setQuizScore(0);
				DaoManager.getSession(this).getScoreDao().insert(emptyScoreForNextLesson);
			}
			// Restarts the screen so the pages are rebuilt from the new score rows.
			Intent i = new Intent(this, SelectLessonsActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Requires mSocialAuthAdapter to have been set by setupSocialSharing first.
	 */
	public static void shareFacebook(Activity activity) {
		mSocialAuthAdapter.authorize(activity, SocialAuthAdapter.Provider.FACEBOOK);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_lessons, menu);
		return true;
	}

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

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsClass.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsClass.stopTracking(this);
	}

	// save the current page so that when the user visits later it is in
	// the right page
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the pager index, which onResume restores.
		Utilities.setPreferencesInteger(this, CURRENT_PAGE_KEY + String.valueOf(mCurrentUserID), mPager.getCurrentItem());
	}

	@Override
	protected void onResume() {
		super.onResume();
		int pageNum = Utilities.getPreferenceInt(this, CURRENT_PAGE_KEY + String.valueOf(mCurrentUserID));
		// A value of -1 is treated as no saved page, and the pager stays at index 2.
		if (pageNum != -1) {
			mPager.setCurrentItem(pageNum);
			if (pageNum == mPagerAdapter.getCount() - 1)
				mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.INVISIBLE);
			else if (pageNum == 0) {
				mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.VISIBLE);
				mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.INVISIBLE);
			} else if (pageNum < mPagerAdapter.getCount() - 1 && pageNum > 0) {
				mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.VISIBLE);
				mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.VISIBLE);
			}
		}
	}

	// posts the share message once the provider has been authorized
	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			String providerName = values.getString("provider");
			Toast.makeText(SelectLessonsActivity.this, providerName + " connected", Toast.LENGTH_LONG).show();
			// Picks the share message by a rotating index: stored values 0, 1, 2 are used as is,
			// and anything else, such as 3 after three shares, falls back to 0.
			int i = Utilities.getPreferenceInt(SelectLessonsActivity.this, "sharedkey");
			if (i < 0 || i > 2)
				i = 0;
			mSocialAuthAdapter.updateStatus(Utilities.SOCIAL_SHARE_MSG[i], new MessageListener(), true);
			// Stores the next index, so message 2 is followed by 3, which the range check turns
			// back into 0.
			Utilities.setPreferencesInteger(SelectLessonsActivity.this, "sharedkey", i + 1);
		}

		@Override
		public void onBack() {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(SocialAuthError socialError) {
		}

		private final class MessageListener implements SocialAuthListener<Integer> {
			@Override
			public void onError(SocialAuthError socialError) {
			}

			@Override
			public void onExecute(String provider, Integer status) {
				// Status codes 200, 201 and 204 count as a successful post; any other code shows
				// the connection message.
				if (status.intValue() == 200 || status.intValue() == 201 || status.intValue() == 204) {
					Toast.makeText(SelectLessonsActivity.this, "Qurani Qaida has been shared on " + provider, Toast.LENGTH_LONG).show();
					GoogleAnalyticsClass.logGoogleEvents("Qurani Qaida shared on " + provider + " " + SelectLessonsActivity.this.getClass(),
							SelectLessonsActivity.this);
				} else {
					Toast.makeText(SelectLessonsActivity.this, "Qurani Qaida could not be shared on " + provider + "\n Please check your internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Only the five bottom menu buttons are blocked; the page buttons stay clickable while an
	 * animation plays.
	 */
	private void lockScreenButtons() {
		mAQ.id(R.id.settingsImgBtn).clickable(false);
		mAQ.id(R.id.rateImgBtn).clickable(false);
		mAQ.id(R.id.homeImgBtn).clickable(false);
		mAQ.id(R.id.aboutAppImgBtn).clickable(false);
		mAQ.id(R.id.shareImgBtn).clickable(false);
	}

	private void unlockScreenButtons() {
		mAQ.id(R.id.settingsImgBtn).clickable(true);
		mAQ.id(R.id.rateImgBtn).clickable(true);
		mAQ.id(R.id.homeImgBtn).clickable(true);
		mAQ.id(R.id.aboutAppImgBtn).clickable(true);
		mAQ.id(R.id.shareImgBtn).clickable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Any exception while clearing is swallowed; passing the cache directory to deleteDir also
	 * removes the directory itself.
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth first and stops at the first child that fails, returning false without trying
	 * the rest or the parent.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			// Each child is a file or a subdirectory; a file passes the directory check as false
			// and goes straight to delete.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

}
