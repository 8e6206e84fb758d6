/*
 * Shows one lesson of letters as swipeable pages, plays each letter's audio, auto-plays a whole
 * lesson, records the learner and routes the screen's buttons to dialogs, the quiz, other lessons
 * and store pages. onCreate reads the lesson id from the intent, loads the user's scores and the
 * lesson's letters through DaoManager, builds one QaidaFragment per page in reverse order and
 * restores the last viewed page from preferences. Every button first runs an animation, and
 * onAnimationEnd calls animationCompleted to do the real work, so the click handler and that step
 * share mClickedView. Auto-play runs on a background thread that posts page changes and letter
 * clicks to main-thread handlers, waits on mMediaPlayer and stops once mAutoPlayingTurnedOn turns
 * false. Interstitial and banner ads depend on preference flags and on how many lessons are
 * unlocked.
 */
package com.cylaren.quraniqaida;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.customView.adapter.QaidaFragment;
import com.cylaren.quraniqaida.customView.adapter.QaidaPagerAdapter;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Lesson;
import com.cylaren.quraniqaida.db.Letters;
import com.cylaren.quraniqaida.db.Recordings;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.db.Users;
import com.cylaren.quraniqaida.dialog.AboutDialog;
import com.cylaren.quraniqaida.dialog.ProUpgradeAdDialog;
import com.cylaren.quraniqaida.dialog.RecordingsDialog;
import com.cylaren.quraniqaida.dialog.SettingsDialog;
import com.cylaren.quraniqaida.dialog.ShareDialog;
import com.cylaren.quraniqaida.util.AdsIntegratedClass;
import com.cylaren.quraniqaida.util.DebugLog;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.InterstitialFullScreenAds;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class QaidaActivity extends FragmentActivity 
implements  Animation.AnimationListener
{
	/**
	 * Pages in pager order: index 0 holds the lesson's last letters and the highest index holds
	 * the first ones, so the pager opens at the highest index and the forward button moves toward
	 * index 0.
	 */
	private Vector<QaidaFragment> mFragments;
	private QaidaPagerAdapter mPagerAdapter;
	private ViewPager mPager;
	/**
	 * Lesson id from the intent extra. It picks the lesson row, the audio file names, the
	 * saved-page key, the recording file names and the lesson number label.
	 */
	private int mSelectedLessonId;
	private Typeface mTypeFace;
	private AQuery mAQ;
	private Scaler mScaler;
	/**
	 * Count of Score rows for the user, read once in initializeClassVaraiables. The network check
	 * (7) and the ad thresholds (8, 10, 20) compare against it, while getNumOfUnLockedLessons
	 * re-reads the count fresh.
	 */
	private int mNumOfUnlockedLessons;
	private InterstitialFullScreenAds mInterstitialFullScreenAds;
	private SocialAuthAdapter mSocialAuthAdapter;
	private AboutDialog mAboutDialog;
	/**
	 * Set to 1 and never reassigned in this class. It is part of the saved-page key, the recording
	 * file names and the Recordings rows.
	 */
	private int mCurrentUserID=1;
	private MediaPlayer mMediaPlayer;
	/**
	 * Time of the last page selection, or of onCreate. onPageSelected compares the current time
	 * with it to detect swipes that come less than 500 ms apart.
	 */
	private Calendar mCalendar;
	private static final String CATEGORY="Qaida Screen";
	/**
	 * Set by the auto-play page handler around setCurrentItem, so that onPageSelected does not
	 * treat that change as a user swipe and stop auto-play.
	 */
	private boolean mPageChangedByAutoPlay;
	/**
	 * True while auto-play runs, and the background thread polls it to know when to stop.
	 * buttonClicked, a user swipe, finish, onSaveInstanceState and a second press of play all set
	 * it to false.
	 */
	private boolean mAutoPlayingTurnedOn;
	/**
	 * Whether the start-recording and show-recordings buttons are slid out beside the record
	 * button.
	 */
	private boolean mRecodingButtonsOut=false;
	/**
	 * Whether a recording is in progress. startRecording's prepare failure resets it.
	 */
	private boolean mRecordingStarted=false;
	private MediaRecorder mRecorder=null;
	/**
	 * True means the recordings folder is usable. It stays true when the folder already exists and
	 * otherwise becomes the mkdir() result, so false means creation failed.
	 */
	private boolean mFolderUsable=true;
	/**
	 * Path of the recordings folder, built in initializeClassVaraiables. Because it is static,
	 * every instance of this activity shares it.
	 */
	private static String mFileName=null;
	private Drawable mStartRecordingDrawable=null;
	private Drawable mStopReordingDrawable=null;
	/**
	 * Set when recording starts. While both it and mRecordingStarted are true, each end of the
	 * start-button animation starts that animation again, which gives a repeating pulse.
	 */
	private boolean mRecordBtnAnimating=false;
	/**
	 * Bundle key that onSaveInstanceState writes to tell onCreate to restart the activity instead
	 * of restoring it.
	 */
	private String SAVED_INSTANCE="asdfasdf";
	protected Handler mStopthisThread;
	
	/**
	 * When true, onSaveInstanceState skips the restart mark, so a recreation after any ad path has
	 * set this flag restores normally.
	 */
	private boolean mShowingInterstialAd=false;
	/**
	 * Counter of letter taps. playAudio post-increments it and shows an ad when the old value is a
	 * multiple of 5.
	 */
	private int showInterAdOnLetterClicking=1;
	/**
	 * Preference key prefix. On its own it marks a self-restart from playChapter. Followed by the
	 * user id and lesson id it stores the last page viewed; for example user 1 and lesson 5 append
	 * "15".
	 */
	private static final String RESTART_KEY="reatrtvalue";
	private Handler mTimeOutHandler=new Handler();	
	/**
	 * Re-enables the top buttons. animationCompleted posts it 500 ms after each button animation
	 * ends.
	 */
	private Runnable unlockRunnable=new Runnable() {
		
		@Override
		public void run() {
			unlockScreenButtons();
		}
	};
	/**
	 * Order matters here. The lesson id must be read before initializeClassVaraiables sets the
	 * label, and mAQ and mScaler must exist before drawables, margins, fonts and paging are set
	 * up. The page listener is attached only after paging is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_qaida);
		
		
		getSelectedFromIntent();
		initializeClassVaraiables();
		
		// A first interstitial is created and loaded in every case.
		mInterstitialFullScreenAds=new InterstitialFullScreenAds(QaidaActivity.this, false);
		mInterstitialFullScreenAds.loadInterstitial();	
		// If the user has not shared on Facebook and unlockfive is set, a fresh interstitial
		// replaces the first one and is loaded. On a first start (no saved state)
		// mShowingInterstialAd is also set, which keeps onSaveInstanceState from writing the
		// restart mark.
		if(!Utilities.getPreferenceBoolean(QaidaActivity.this, "facebookshared"))
		{
		 if(Utilities.getPreferenceBoolean(QaidaActivity.this, "unlockfive"))
		 {
		  if(savedInstanceState==null)		
		  {		
			mInterstitialFullScreenAds=new InterstitialFullScreenAds(QaidaActivity.this, false);
			mShowingInterstialAd=true;
		  }
		  else
		  {
			mInterstitialFullScreenAds=new InterstitialFullScreenAds(QaidaActivity.this, false);		
		  }
		mInterstitialFullScreenAds.loadInterstitial();
		}
		}
		reAssignDrawables();
		setMarginsAndPadding();
		setTextSizeAndFont();
		setOnClickListener();	
		
		initialisePaging();
		setPagerListener();		
		setupSocialSharing();
		
		MainScreenActivity.removeAdsShareFB(this);
		
		// Banner ads go into mainBannerLinearLayout only for users who have not shared on
		// Facebook.
		if(!Utilities.getPreferenceBoolean(QaidaActivity.this, "facebookshared")) 
		{
		AdsIntegratedClass.setupAds((LinearLayout)mAQ.id(R.id.mainBannerLinearLayout).getView(), QaidaActivity.this);
		}
		
		// When the restored bundle carries the SAVED_INSTANCE mark, this instance is discarded and
		// the same intent is started again. Any exception on that path is ignored.
		try{
			if(savedInstanceState!=null && savedInstanceState.getBoolean(SAVED_INSTANCE, false))
			{
				exceptionOccuredRestartItself();			
			}
		}
		catch(Exception e)
		{
		}
		
		// Clears the quizScreen preference flag whenever this screen is created.
		if(Utilities.getPreferenceBoolean(this, "quizScreen"))
		{
			Utilities.setPreferencesBoolean(this, "quizScreen", false);
		}
		// Starts the fast-swipe clock, so a page selected within 500 ms of creation also counts as
		// a fast swipe.
		mCalendar=Calendar.getInstance();
		
		// Resets the self-restart mark that playChapter writes before it relaunches this activity.
		if(Utilities.getPreferenceBoolean(this, RESTART_KEY))
		{
			Utilities.setPreferencesBoolean(this, RESTART_KEY, false);					
			DebugLog.log("Restarted ");
		}		
		
		// With seven or more unlocked lessons and no connected network, a dialog offers the system
		// settings. Answering No or cancelling the dialog closes this screen.
		if(mNumOfUnlockedLessons>=7)
		{
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
		    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		       alertDialog.setTitle("Internet Access Not Avaliable")
		        .setMessage("This Applicaiton needs internet to download latest audios. Would you like to turn on the internet?")
		        .setPositiveButton(android.R.string.yes,    
		        new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		        	   Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		        	   startActivityForResult(intent, 123);
		           }
		        })
		        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	finish();
		        }
		     })
		     .setIcon(android.R.drawable.ic_dialog_alert)
		     .setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			})
		     .show();
		}
		}
		
	}
	/**
	 * Loads user 1 and counts their Score rows as the number of unlocked lessons, and prepares the
	 * two recording-button images. It also makes sure the recordings folder exists. mScaler is
	 * built against a 1920 by 1920 base before any drawable is scaled.
	 */
	private void initializeClassVaraiables() {
		mAQ=new AQuery(this);
		mAQ.id(R.id.lessonNumberTextView).getTextView().setText("Lesson "+mSelectedLessonId);
		mScaler=new Scaler(this, 1920, 1920);
		Users currentUser= DaoManager.getSession(this).getUsersDao().load((long) mCurrentUserID);
		List<Score> userScores=currentUser.getUserScores();
		mStartRecordingDrawable=mScaler.getDrawable(R.drawable.qaida_record_start,(short) 2);
		mStopReordingDrawable=mScaler.getDrawable(R.drawable.qaida_record_stop,(short) 2);
		mNumOfUnlockedLessons=userScores.size();	
		//filename to store recordings
		mFileName=Utilities.getDirectory(QaidaActivity.this);
		mFileName+="/Qurani Qaida Data";
		File folder=new File(mFileName);
		if(!folder.exists())
		{
		mFolderUsable=folder.mkdir();
		}
		// Language choice. A value of 0 selects the ar audio set in playAudio and any other value
		// selects new_ar. The settings dialog reloads it when it is dismissed.
		mPreferedLanguage=Utilities.getPreferenceInt(this, "languageChoosen");
	}
	private int mDelayTimeInMillis;
	private static final int DEFAULT_DELAY_TIME=2;
	/**
	 * Reads the pause between auto-played letters from delaykey, stored in seconds, and keeps it
	 * in milliseconds. A negative value means nothing was saved, so 2 s (2000 ms) is used and
	 * written back. For example, a stored 3 gives 3000 ms and a stored 0 gives no pause.
	 */
	private void intitializeDelayTime()
	{
		int value=Utilities.getPreferenceInt(getApplicationContext(), "delaykey");
		if(value>=0)
		{
			mDelayTimeInMillis=value*1000;
		}
		else
		{
			mDelayTimeInMillis=DEFAULT_DELAY_TIME*1000;
			Utilities.setPreferencesInteger(getApplicationContext(), "delaykey", DEFAULT_DELAY_TIME);
		}
	}
	public static final float TOP_MENU_TOP_MARGIN=4f;
	
	/**
	 * Reads the lesson id from curentLesson_key, shows a toast and finishes when the id is -1,
	 * then logs the opening to analytics.
	 */
	private void getSelectedFromIntent() {
		Intent intent=getIntent();
		if(intent.hasExtra("curentLesson_key"))
		{
			mSelectedLessonId=intent.getIntExtra("curentLesson_key", -1);			
		}
		if(mSelectedLessonId==-1)
		{
			Toast.makeText(getApplicationContext(), "There was some Problem in starting in " +
					"starting Qaida Screen\nKindly report the Problem", Toast.LENGTH_LONG).show();
			finish();
		}
		GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "Opened", "Lesson Number="+mSelectedLessonId, this);
	}
	/**
	 * Replaces each button's image with a version scaled by mScaler. The page arrows are
	 * TextViews, so their images are set as top compound drawables.
	 */
	private void reAssignDrawables() {
		mScaler.scaleImage(R.drawable.general_home, R.id.homeImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.general_about, R.id.aboutAppImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.general_purchase, R.id.upgradeImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.general_rate, R.id.rateImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.general_settings, R.id.settingsImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.general_share, R.id.shareImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.qaida_prev_chapter, R.id.prevChapterImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.qaida_next_chapter, R.id.nextChapterImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.qaida_play, R.id.playChapterImgBtn,(short) 2);
		mScaler.scaleImage(R.drawable.qaida_record, R.id.recordImgbtn);
		mScaler.scaleImage(R.drawable.qaida_quiz, R.id.quizImgBtn);
		mScaler.scaleTextViewBackground(R.drawable.qaida_lessons, R.id.returnSelectLessonsTextView);
		mScaler.scaleTextViewBackground(R.drawable.qaida_name, R.id.lessonNameTextView);
		mScaler.scaleTextViewBackground(R.drawable.qaida_num, R.id.lessonNumberTextView);
		mAQ.id(R.id.nextPageImgBtn).getTextView().setCompoundDrawablesWithIntrinsicBounds(null, 
				mScaler.getDrawable(R.drawable.qaida_next_page), null, null);
		mAQ.id(R.id.prevPageImgBtn).getTextView().setCompoundDrawablesWithIntrinsicBounds(null, 
				mScaler.getDrawable(R.drawable.qaida_prev_page), null, null);
		mScaler.scaleImage(R.drawable.qaida_record_start, R.id.recordStartImgbtn,(short) 2);
		mScaler.scaleImage(R.drawable.qaida_record_list, R.id.recordShowFilesImgBtn,(short) 2);
	}
	/**
	 * Places the menus, pager, arrows and recording buttons using margins and padding that mScaler
	 * computes from percentages of the screen width or height.
	 */
	private void setMarginsAndPadding() {
		mAQ.id(R.id.topMenuLayout).margin(0, mScaler.getDpFromPercentageOfHeight(TOP_MENU_TOP_MARGIN), 0, 0);
		mAQ.id(R.id.bottomMenuLinearLayout).getView().setPadding(0, 0, 0, mScaler.getPixelsFromPercentageOfHeight(3.5f));
		mAQ.id(R.id.viewpager).margin(mScaler.getDpFromPercentageOfWidth(11.81f), 
				mScaler.getDpFromPercentageOfHeight(16f), mScaler.getDpFromPercentageOfWidth(11.81f), 0f);
		mAQ.id(R.id.returnSelectLessonsTextView).margin(0, 0, mScaler.getDpFromPercentageOfWidth(2.4f), 0);
		mAQ.id(R.id.lessonNumberTextView).margin(mScaler.getDpFromPercentageOfWidth(2.4f), 0, 0, 0);
		mAQ.id(R.id.playChapterImgBtn).getView().setPadding(0, mScaler.getPixelsFromPercentageOfHeight(0f), 0, 
				mScaler.getPixelsFromPercentageOfHeight(1f));
		mAQ.id(R.id.nextPageImgBtn).margin(mScaler.getDpFromPercentageOfWidth(10), mScaler.getDpFromPercentageOfHeight(80), 0f, 0f);
		mAQ.id(R.id.prevPageImgBtn).margin(mScaler.getDpFromPercentageOfWidth(84), mScaler.getDpFromPercentageOfHeight(73), 0f, 0f);
	
		// Both recording buttons share this left offset so they line up in one column, at 30% and
		// 60% height offsets.
		float distanceFromLeftSide=mScaler.getDpFromPercentageOfWidth(6.5f);
		mAQ.id(R.id.recordStartImgbtn).margin(distanceFromLeftSide, mScaler.getDpFromPercentageOfHeight(30f), 0f, 0f);
		mAQ.id(R.id.recordShowFilesImgBtn).margin(distanceFromLeftSide, mScaler.getDpFromPercentageOfHeight(60f), 0f, 0f);
	}
	/**
	 * Loads ARNORG.TTF from assets and applies it, with scaled text sizes, to the three header
	 * views and the two page arrows. If anything throws, the views not yet reached keep their
	 * defaults.
	 */
	private void setTextSizeAndFont() {
		try
		{
			mTypeFace = Typeface.createFromAsset(getAssets(),"ARNORG.TTF"); 
		mAQ.id(R.id.lessonNameTextView).textSize(mScaler.getDpFromPercentageOfHeight(4f)).
		getTextView().setTypeface(mTypeFace);
		mAQ.id(R.id.lessonNumberTextView).textSize(mScaler.getDpFromPercentageOfHeight(4f)).getTextView().setTypeface(mTypeFace);
		mAQ.id(R.id.returnSelectLessonsTextView).textSize(mScaler.getDpFromPercentageOfHeight(4f)).getTextView().setTypeface(mTypeFace);
		float sizepercent=2;
		mAQ.id(R.id.nextPageImgBtn).textSize(mScaler.getDpFromPercentageOfHeight(sizepercent)).typeface(mTypeFace);
		mAQ.id(R.id.prevPageImgBtn).textSize(mScaler.getDpFromPercentageOfHeight(sizepercent)).typeface(mTypeFace);
		}
		catch(Exception e){}
	}
	/**
	 * Binds the play button to playChapter and every other button to buttonClicked by method name
	 * through AQuery. The system click sound is turned off on each one, and buttonClicked plays
	 * its own water sound instead.
	 */
	private void setOnClickListener() {
		mAQ.id(R.id.returnSelectLessonsTextView).clicked(QaidaActivity.this,"buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.playChapterImgBtn).clicked(QaidaActivity.this, "playChapter").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.nextPageImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.prevPageImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.aboutAppImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.homeImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.upgradeImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.rateImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.shareImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.settingsImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.quizImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.recordImgbtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.nextChapterImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.prevChapterImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.recordStartImgbtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
		mAQ.id(R.id.recordShowFilesImgBtn).clicked(QaidaActivity.this, "buttonClicked").getView().setSoundEffectsEnabled(false);
	}		
	/**
	 * Tracks page changes. It flags fast swipes, tells auto-play page changes apart from user
	 * swipes, sets arrow visibility and saves the page index for this user and lesson.
	 */
	private void setPagerListener() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Two selections less than 500 ms apart count as fast swiping. With ten or more
				// unlocked lessons this is logged and mShowingInterstialAd is set.
				if(Calendar.getInstance().getTimeInMillis()-mCalendar.getTimeInMillis()<=500)
				{
					if(mNumOfUnlockedLessons>=10)
					{
					GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "Showing Inter Ad", "Fast Swiping", QaidaActivity.this);
					DebugLog.log("showing INter in quic swipe");
					mShowingInterstialAd=true;
					if(!Utilities.getPreferenceBoolean(QaidaActivity.this, "facebookshared"))
					{
					}
					}
				}
				mCalendar=Calendar.getInstance();
				// A selection made by the auto-play handler only clears its marker. Any other
				// selection is a user swipe and stops auto-play.
				if(mPageChangedByAutoPlay==true)
				{
				mPageChangedByAutoPlay=false;
				}
				else
				{
					mAutoPlayingTurnedOn=false;
				}
				// Updates the play button icon and the keep-screen-on flag to match the new
				// auto-play state.
				changePlayToStopIfStopped();
				
				// Index count-1 is the lesson's first page, so the back arrow hides there. Index 0
				// is the last page, so the forward arrow hides there.
				if(arg0==mPagerAdapter.getCount()-1)
				{
					mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.INVISIBLE);
				}				
				else
				{
					mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.VISIBLE);	
				}
				if(arg0==0)
				{
					mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.INVISIBLE);				
				}
				else
				{
					mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.VISIBLE);
				}
				//preserve info saved against this lesson here
				Utilities.setPreferencesInteger(QaidaActivity.this, (RESTART_KEY+mCurrentUserID+mSelectedLessonId), arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}
	/**
	 * Creates the social-auth adapter with Facebook and Twitter providers and attaches it to
	 * dummyButton. ResponseListener handles a completed login.
	 */
	private void setupSocialSharing()
	{
		mSocialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
		
		// Add providers
		mSocialAuthAdapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK, R.drawable.facebook);
		mSocialAuthAdapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);

		mSocialAuthAdapter.addCallBack(SocialAuthAdapter.Provider.TWITTER, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
		
		Button share = (Button) findViewById(R.id.dummyButton);

		mSocialAuthAdapter.enable(share);
	}
	/**
	 * Splits the lesson's letters into pages of three rows and builds the fragments in reverse
	 * page order. It then attaches them to the pager and opens either the saved page or the first
	 * page.
	 */
	private void initialisePaging()
	{
		mFragments=new Vector<QaidaFragment>();
		Lesson lessonClicked=DaoManager.getSession(this).getLessonDao().load((long)mSelectedLessonId);
			
		List<Letters> letters=lessonClicked.getLetters();
		int letterSize=letters.size();		
		// Each page holds three rows of getCols()-1 letters.
		int numOfCols=lessonClicked.getCols()-1;
		int totalNumOfLettersOnScreen=3*numOfCols;
		
		// Example: 20 letters and getCols() of 5 give 4 columns and 12 letters per page. That
		// makes one full page (letters 0 to 11) and a remainder of 8 (letters 12 to 19).
		int totalNumOfPages=(letters.size()/totalNumOfLettersOnScreen);
		int letterRemainder=(letterSize%totalNumOfLettersOnScreen);
		List<Letters> lastRemanderLessons=new ArrayList<Letters>();
		int counter=0;
		// Letters after the last full page go, in their original order, onto a shorter page that
		// is added first, at index 0.
		while(counter<letterRemainder)
		{
			lastRemanderLessons.add(letters.get(totalNumOfPages*totalNumOfLettersOnScreen+counter));
			counter++;
		}
		if(!lastRemanderLessons.isEmpty())
		{
			
			QaidaFragment lastFrag= new QaidaFragment();
			lastFrag.setContext(this, mScaler, lastRemanderLessons, numOfCols);
			mFragments.add(lastFrag);
		}
		
		// Full pages are added from the last to the first, so the lesson's opening page ends up at
		// the highest index. With 24 letters and 12 per page, index 0 holds letters 12 to 23 and
		// index 1 holds letters 0 to 11.
		for(int i=totalNumOfPages-1;i>=0;i--)
		{
			List<Letters> letterList=new ArrayList<Letters>();
			for(int j=0;j<totalNumOfLettersOnScreen;j++)
			{
				letterList.add(letters.get(i*totalNumOfLettersOnScreen+j));
			}
			QaidaFragment frag= new QaidaFragment();
			frag.setContext(this, mScaler, letterList, numOfCols);
			mFragments.add(frag);
		}		
		mPagerAdapter=new QaidaPagerAdapter(getSupportFragmentManager(), mFragments);
		mPager=(ViewPager)findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);		
		// Restores the page saved by onPageSelected. A negative value means none was saved, so the
		// pager opens on the highest index, the lesson's first page.
		int prevPage=Utilities.getPreferenceInt(QaidaActivity.this, (RESTART_KEY+mCurrentUserID+mSelectedLessonId));
		if(prevPage<0)
		{
			mPager.setCurrentItem(mFragments.size()-1);
		}
		else
		{
			mPager.setCurrentItem(prevPage);
			// The page listener is attached only after this method runs, so arrow visibility for
			// the restored page is set here directly.
			if(prevPage==mPagerAdapter.getCount()-1)
			{			
				mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.INVISIBLE);
			}				
			else
			{
				mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.VISIBLE);
			}
			if(prevPage==0)
			{
				mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.INVISIBLE);				
				return;
			}
			else
			{
				mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.VISIBLE);
			}
		}
		mPager.setHorizontalFadingEdgeEnabled(true);
		mPager.setFadingEdgeLength(10);
	}
	private View mClickedView;
	/**
	 * Toggles auto-play. If the first page's fragment has no letter frames yet, it marks
	 * RESTART_KEY and relaunches this activity with its own intent. Otherwise it animates the
	 * button, reloads the delay, and either stops a running auto-play or starts a new one.
	 */
	@SuppressLint("HandlerLeak")
	public void playChapter(View view)
	{
		// The highest index holds the lesson's first page, and auto-play clicks frames from that
		// page's frame list.
		QaidaFragment currentQaida=mFragments.get((mFragments.size()-1));
		if(currentQaida.getmLetterFrameList()==null)
		{
			Intent intent=getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Utilities.setPreferencesBoolean(this, RESTART_KEY, true);
			DebugLog.log("currentQaida.getmLetterFrameList()==null");
			startActivity(intent);
		}
		else
		{
		mClickedView=view;
		final Animation mAnim1 = AnimationUtils.loadAnimation(this, R.anim.jelly);
		mAnim1.setAnimationListener(this);
		view.startAnimation(mAnim1);
		intitializeDelayTime();
		// Pressing play while auto-play runs only stops it; the worker thread sees the flag and
		// leaves its loops.
		if(mAutoPlayingTurnedOn)
		{
		mAutoPlayingTurnedOn=false;
		// Counts stops in stopAutoPlayAdCount, where -1 means none was saved. With more than eight
		// unlocked lessons an ad shows on even counts, so the 1st, 3rd and 5th stops show one and
		// the 2nd and 4th do not.
		int showInterAdCount=Utilities.getPreferenceInt(QaidaActivity.this, "stopAutoPlayAdCount");
		if(showInterAdCount==-1)
		{
			showInterAdCount=0;
		}
		if(mNumOfUnlockedLessons>8 && showInterAdCount%2==0)
		{
			GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "showing Inter Ad", "AutoPlay Stopped", QaidaActivity.this);
			mShowingInterstialAd=true;
			if((Utilities.getPreferenceBoolean(QaidaActivity.this, "facebookshared")))
			{
			}
			else
			{
				mInterstitialFullScreenAds.showInterstitial();
			}
		}
		Utilities.setPreferencesInteger(QaidaActivity.this, "stopAutoPlayAdCount", showInterAdCount+1);		
		}
		else
		{
			Log.v("qaida", "playChapter");
			// These handlers are created on the main thread that runs this click, so the worker's
			// messages execute there, where clicking views and changing pages is allowed.
			Handler mPerformClickHandler=new Handler()
			{
				@Override
				public void handleMessage(Message msg) {
					FrameLayout playingFrame=(FrameLayout)msg.obj;
					// Marks the click as coming from auto-play for the duration of performClick.
					// ismAutoPlayPerformingClick exposes this mark.
					mAutoPlayPerformingClick=true;
					if(playingFrame.performClick())
					{
						Log.v("qaida", "playChapter cliced durationuccessful");
					}
					else
					{
						Log.v("qaida", "playChapter not successfull");	
					}
					mAutoPlayPerformingClick=false;
				}
			};
			Handler mSetCurrentPageHandler=new Handler()
			{
				@Override
				public void handleMessage(Message msg) {
					// The marker keeps onPageSelected from treating this change as a swipe and
					// stopping auto-play.
					mPageChangedByAutoPlay=true;
					mPager.setCurrentItem(msg.arg1);
					mPageChangedByAutoPlay=false;
				}
			};
		// Runs when the worker finishes every page. It resets the play icon, then restarts
		// auto-play by clicking play if looping is set. Otherwise, when unlocktwenty is set and
		// the user has not shared on Facebook, it shows an interstitial.
		Handler mAutoPlayingFinished=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				mAutoPlayingTurnedOn=false;
				changePlayToStopIfStopped();
				if(Utilities.getPreferenceBoolean(QaidaActivity.this, "looping"))
				{
					mAQ.id(R.id.playChapterImgBtn).click();
				}
				else if(Utilities.getPreferenceBoolean(QaidaActivity.this, "unlocktwenty"))
				{
					if(!Utilities.getPreferenceBoolean(QaidaActivity.this, "facebookshared"))
					mInterstitialFullScreenAds.showInterstitial();				
				}
			}
		};
		mAutoPlayingTurnedOn=true;
		// Walks the pages from the highest index, the first page, down to 0. Within each page it
		// walks the frames from the last index down to 0, clicking each visible frame and waiting
		// for its audio before the next.
		new Thread(new Runnable() {			
			public void run() {
				for(int i=(mFragments.size()-1);i>=0;i--)
				{
					if(mAutoPlayingTurnedOn==false)
					{
						break;
					}
					Message message1=mSetCurrentPageHandler.obtainMessage();
					message1.arg1=i;
					mSetCurrentPageHandler.sendMessage(message1);
					QaidaFragment currentQaida=mFragments.get(i);
					for(int j=currentQaida.getmLetterFrameList().size()-1;j>=0;j--)
					{
						if(mAutoPlayingTurnedOn==false)
						{
							break;
						}
						final FrameLayout playingFrame=currentQaida.getmLetterFrameList().get(j);
						if(playingFrame.getVisibility()==View.VISIBLE)
						{
							Message msg=mPerformClickHandler.obtainMessage();
							msg.obj=playingFrame;
							mPerformClickHandler.sendMessage(msg);
							
							// Sleeps 500 ms so the click can start playback, polls every 100 ms
							// while mMediaPlayer plays, then waits the configured delay. For
							// example, a 1.2 s clip with a 2 s delay takes roughly 3.2 to 3.3 s
							// per letter.
							boolean exceptionOccured=false;
							try {
								Thread.sleep(500);
								boolean wait=true;
								while(wait)
								{								
									if(mAutoPlayingTurnedOn)
									{
										if(mMediaPlayer != null && mMediaPlayer.isPlaying())
										{
											Thread.sleep(100);
										}
										else
										{
											wait=false;
										}
									}
									else
									{
										// A stop during the wait makes the thread return at once,
										// without sending the finished message.
										wait=false;
										return;
									}
								}
								if(mDelayTimeInMillis>0)
								Thread.sleep(mDelayTimeInMillis);
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
								exceptionOccured=true;
							} catch (NullPointerException e) {
								e.printStackTrace();
								exceptionOccured=true;
							}
							if(exceptionOccured==true)
							{
								try
								{
								Thread.sleep(1000);
								}
								catch(InterruptedException e){}
							}
						}
					}
				}
				// A stop, a swipe or finish() that broke the loops sends no finished message, so
				// looping does not start a new run.
				if(mAutoPlayingTurnedOn)
				{
				Message message=mAutoPlayingFinished.obtainMessage();
				mAutoPlayingFinished.sendMessage(message);
				}
			}
		}).start();		
		}
		}
	}	
	protected int mPreferedLanguage;
	/**
	 * Plays the audio for a tapped letter. idOfLetter arrives as the index within the current page
	 * and becomes an index within the whole lesson before the raw resource name is built.
	 */
	public void playAudio(int idOfLetter)
	{
		// With more than 20 unlocked lessons and auto-play off, every fifth tap (old counter
		// values 5, 10, ...) shows an interstitial unless the user shared on Facebook. Because &&
		// stops early, the counter advances only when the lesson check passes.
		if(mNumOfUnlockedLessons>20 && showInterAdOnLetterClicking++%5==0 && mAutoPlayingTurnedOn!=true)
		{
			GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "showing Inter Ad", 
					"Letter click count after 15 and unlocking lesson 8", this);
			mShowingInterstialAd=true;
			if((Utilities.getPreferenceBoolean(QaidaActivity.this, "facebookshared")))
			{
			}
			else
			{
				mInterstitialFullScreenAds.showInterstitial();
			}
		}
		// letter index within the whole lesson, counted from the last page
		int totalNumOfLetters=3*mFragments.get(0).getmNumOfColumns();
		// Example with two full pages of 12 letters: on index 1, the first page, the offset is 0.
		// On index 0 the offset is (2-1-0)*12 = 12, so id 3 becomes 15.
		idOfLetter=idOfLetter+(mFragments.size()-1-mPager.getCurrentItem())*totalNumOfLetters;
		Log.v("playAudio", "qaida id="+idOfLetter);
		// The previous player is released before a new one is created for this letter.
		if(mMediaPlayer!=null)
		{
		mMediaPlayer.release();
		mMediaPlayer=null;
		}
		String audioName;
		// Builds a raw resource name from the language set, the two-digit lesson id and the
		// two-digit letter index. For example, language 0, lesson 5 and letter 15 give ar_05_15.
		if(mPreferedLanguage==0)
		{
			audioName="ar";
		}else
		{
			audioName="new_ar";
		}
		if(mSelectedLessonId<10)
		{ 
			audioName+="_0"+mSelectedLessonId;
		}
		else
		{
			audioName+="_"+mSelectedLessonId;
		}
		if(idOfLetter<10)
		{
			audioName+="_0"+idOfLetter;
		}
		else
		{
			audioName+="_"+idOfLetter;	
		}
		// getIdentifier returns 0 when no raw resource has that name, and then an error toast
		// shows instead of audio.
		int mAudioIdentifier=getResources().getIdentifier(audioName, "raw", getPackageName());
		if(mAudioIdentifier!=0)
		{
		mMediaPlayer=MediaPlayer.create(QaidaActivity.this, mAudioIdentifier);
		mMediaPlayer.start();
		// On completion the player is reset, so isPlaying turns false for the auto-play wait loop.
		// The object stays until the next playAudio, finish or state save releases it.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.reset();
			}
		});
		}
		else
		{
			Toast.makeText(getApplicationContext(), "audio Playing Error", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * First half of every press except play. It locks the top buttons, stops audio and auto-play,
	 * picks the button's animation and starts it; the action itself runs in animationCompleted
	 * when that animation ends.
	 */
	public void buttonClicked(View view)
	{		
		try{
			lockScreenButtons();
			if( mMediaPlayer != null && mMediaPlayer.isPlaying())
			{
				mMediaPlayer.stop();	
			}
			mAutoPlayingTurnedOn=false;		
			Animation mAnimation = null;
			boolean recordingAnimatingOut=false;
			mClickedView=view;
			switch(view.getId())
			{
			case R.id.nextPageImgBtn:
				mAnimation= AnimationUtils.loadAnimation(this, R.anim.jelly);
				break;
			case R.id.prevPageImgBtn:
				mAnimation=AnimationUtils.loadAnimation(this, R.anim.jelly);
				break;
			case R.id.settingsImgBtn:
				mAnimation=AnimationUtils.loadAnimation(this, R.anim.jelly_left_bottom);
				// The settings button shows an interstitial right away for users who have not
				// shared on Facebook.
				if(!(Utilities.getPreferenceBoolean(QaidaActivity.this, "facebookshared")))
				mInterstitialFullScreenAds.showInterstitial();
				else if(Utilities.getPreferenceBoolean(QaidaActivity.this, "unlocktwenty"))
				{
					
				}
				break;
			case R.id.shareImgBtn:
				mAnimation=AnimationUtils.loadAnimation(this, R.anim.jelly_right_bottom);
				break;
			case R.id.quizImgBtn:				
				mAnimation=AnimationUtils.loadAnimation(this, R.anim.jelly_right_center);
				break;
			case R.id.recordImgbtn:
				mAnimation=AnimationUtils.loadAnimation(this, R.anim.jelly_left_center);
				// The record button slides the two recording buttons out when they are in. When
				// they are already out, recordingAnimatingOut stays false and the block below
				// slides them back.
				if(mRecodingButtonsOut==false)
				{
				Animation animateStart=AnimationUtils.loadAnimation(this, R.anim.pull_left_up);
				Animation animateDownFile=AnimationUtils.loadAnimation(this, R.anim.pull_left_down);
				mAQ.id(R.id.recordStartImgbtn).visible().animate(animateStart);
				mAQ.id(R.id.recordShowFilesImgBtn).visible().animate(animateDownFile);
				mRecodingButtonsOut=true;
				recordingAnimatingOut=true;
				}
				break;
			case R.id.nextChapterImgBtn:
				mAnimation=AnimationUtils.loadAnimation(this, R.anim.jelly);
				break;
			case R.id.prevChapterImgBtn:
				mAnimation=AnimationUtils.loadAnimation(this, R.anim.jelly);
				break;
			// This case falls through. Show-files first saves any recording in progress, then both
			// recording buttons set recordingAnimatingOut so the buttons stay out, and both take
			// the default animation.
			case R.id.recordShowFilesImgBtn:
				if(mRecordingStarted)
				{
					stopRecordingIfRecording();
					mRecordingStarted=false;
				}
			case R.id.recordStartImgbtn:
				recordingAnimatingOut=true;
			default:
				mAnimation=AnimationUtils.loadAnimation(this, R.anim.jelly);
				break;
			}
			mAnimation.setAnimationListener(this);
			view.startAnimation(mAnimation);
			Utilities.playWaterSound(QaidaActivity.this);
			// Any press other than the record button and the two recording buttons pulls the
			// recording buttons back in and saves any recording in progress.
			if(mRecodingButtonsOut==true && recordingAnimatingOut==false)
			{
			Animation animateStart=AnimationUtils.loadAnimation(this, R.anim.push_left_down);
			Animation animateDownFile=AnimationUtils.loadAnimation(this, R.anim.push_left_up);
			mAQ.id(R.id.recordStartImgbtn).invisible().animate(animateStart);
			mAQ.id(R.id.recordShowFilesImgBtn).invisible().animate(animateDownFile);
			mRecodingButtonsOut=false;
			if(mRecordingStarted)
			{
				stopRecordingIfRecording();
				mRecordingStarted=false;
			}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Second half of a press, called from onAnimationEnd. It schedules the top buttons to unlock
	 * after 500 ms, refreshes the play icon, runs the action for mClickedView and then clears it.
	 * A null mClickedView means the animation that ended was the recording pulse, which restarts
	 * while recording continues.
	 */
	public void animationCompleted()
	{
		mTimeOutHandler.postDelayed(unlockRunnable, 500);
		changePlayToStopIfStopped();
		
		int clickedId;
		if(mClickedView!=null)
		{
			clickedId=mClickedView.getId();
		}
		else
		{
			if(mRecordBtnAnimating && mRecordingStarted)
			{
				Animation animation=AnimationUtils.loadAnimation(this, R.anim.jelly);
				animation.setAnimationListener(this);
				mAQ.id(R.id.recordStartImgbtn).animate(animation);
			}
			return;
		}
		switch(clickedId)
		{
		case R.id.nextPageImgBtn:
			moveToNextPage(mClickedView);
			break;
		case R.id.prevPageImgBtn:
			goBackToPrevPage(mClickedView);
			break;
		case R.id.aboutAppImgBtn:
			mAboutDialog=new AboutDialog(QaidaActivity.this);
			mAboutDialog.show();
			break;
		case R.id.homeImgBtn:
			// With unlockten set, a pro-upgrade dialog shows first, and the main screen opens only
			// when that dialog is dismissed.
			if(Utilities.getPreferenceBoolean(QaidaActivity.this, "unlockten"))
			{
				ProUpgradeAdDialog dialog=new ProUpgradeAdDialog(QaidaActivity.this, 2);
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						Intent intent=new Intent(QaidaActivity.this, MainScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
			}
			else
			{
			Intent intent=new Intent(this, MainScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			AQuery aq=new AQuery(this);
			Utilities.setStartEndAnimation(aq);
			}
			break;
		case R.id.upgradeImgBtn:
			 try{
		    	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cylaren.quraniqaidapaid")));
		    	  GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons", "Button Clicked", "upgrade from "+this.getClass().getName(), this);
		    	  }
		    	  catch(Exception e)
		    	  {
		    		              
		    	  }
			break;
		case R.id.rateImgBtn:
			 try{
		    	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cylaren.quraniqaida")));
		    	  GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons", "Button Clicked", "rate from "+this.getClass().getName(), this);
		    	  }
		    	  catch(Exception e)
		    	  {
		    		
		    		  
		    	  }
			break;
		case R.id.shareImgBtn:
			ShareDialog share=new ShareDialog(QaidaActivity.this);
			share.show();
			break;
		case R.id.settingsImgBtn:
			SettingsDialog settingsDialog=new SettingsDialog(this);
			// Only users with unlocktwenty who have shared on Facebook get an interstitial here;
			// users who have not shared already got one in buttonClicked.
			if(Utilities.getPreferenceBoolean(QaidaActivity.this, "unlocktwenty"))
			{
				if(Utilities.getPreferenceBoolean(QaidaActivity.this, "facebookshared"))
				{
					mInterstitialFullScreenAds.showInterstitial();
				}
			}
			settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					// The language may have changed in settings, so the choice used by playAudio
					// is reloaded on dismiss.
					mPreferedLanguage=Utilities.getPreferenceInt(QaidaActivity.this, "languageChoosen");
					mShowingInterstialAd=true;
				}
			});
			settingsDialog.show();
			break;
		case R.id.quizImgBtn:
			Intent intent=new Intent(this, QuizActivity.class);
			intent.putExtra("curentLesson_key", mSelectedLessonId);
			startActivity(intent);
			AQuery aq=new AQuery(this);
			Utilities.setStartEndAnimation(aq);
			break;
		case R.id.recordImgbtn:
			break;
		case R.id.recordStartImgbtn:
			// False here means the folder could not be created.
			if(mFolderUsable==false)
			{
				Toast.makeText(QaidaActivity.this, "Please Check your SD card. There was some " +
						"Error in creating Application Folder", 
						Toast.LENGTH_LONG).show();
				return;
			}
			// The same button starts and stops recording. Starting also begins the pulse animation
			// that animationCompleted keeps repeating.
			if(mRecordingStarted!=true)
			{
				mRecordingStarted=true;
				startRecording();
				mRecordBtnAnimating=true;
				Animation animation=AnimationUtils.loadAnimation(this, R.anim.jelly);
				animation.setAnimationListener(this);
				mAQ.id(R.id.recordStartImgbtn).animate(animation);				
			}
			else
			{
				mRecordingStarted=false;
				stopRecordingIfRecording();
			}
			break;
		case R.id.recordShowFilesImgBtn:
			RecordingsDialog dialog=new RecordingsDialog(this);
			dialog.show();
			break;
		case R.id.nextChapterImgBtn:
			// The next lesson opens only if the current id is below the fresh Score row count. For
			// example, rows for lessons 1 to 4 give a count of 4, so from lesson 4 the button
			// refuses.
			if(mSelectedLessonId<getNumOfUnLockedLessons())
			{
				Intent intent1=new Intent(this, QaidaActivity.class);
				intent1.putExtra("curentLesson_key", mSelectedLessonId+1);
				intent1.putExtra("justsdf", mCurrentUserID);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				AQuery aq1=new AQuery(this);
				Utilities.setStartEndAnimation(aq1);
			}
			else
			{
				// Lesson 12 shows a no-more-lessons message; other ids ask the user to clear the
				// quiz.
				if(mSelectedLessonId==12)
					Toast.makeText(QaidaActivity.this, "No More Lessons!!" , Toast.LENGTH_SHORT)
				.show();
				else
				Toast.makeText(QaidaActivity.this, "Clear the Quiz First!!" , Toast.LENGTH_SHORT)
				.show();
			}
			break;
		case R.id.prevChapterImgBtn:
			if(mSelectedLessonId>1)
			{
				Intent intent1=new Intent(this, QaidaActivity.class);
				intent1.putExtra("curentLesson_key", mSelectedLessonId-1);
				intent1.putExtra("justsdf", mCurrentUserID);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				AQuery aq1=new AQuery(this);
				Utilities.setStartEndAnimation(aq1);
			}
			else
			{
				Toast.makeText(QaidaActivity.this, "No Previous Chapter!!" , Toast.LENGTH_SHORT)
			.show();
			}
			break;
		case R.id.returnSelectLessonsTextView:
			finish();
			break;
		}
		mClickedView=null;
	}
	/**
	 * Counts the Score rows for user 1 on each call, so the result includes lessons unlocked since
	 * onCreate.
	 */
	private int getNumOfUnLockedLessons() {
		Users currentUser= DaoManager.getSession(this).getUsersDao().load((long) mCurrentUserID);
		List<Score> userScores=currentUser.getUserScores();
		return userScores.size();
	}
	/**
	 * Shows the stop icon and keeps the screen on while auto-play runs. Otherwise it shows the
	 * play icon and lets the screen turn off.
	 */
	public void changePlayToStopIfStopped() {
		if(mAutoPlayingTurnedOn==true)
		{
			mScaler.scaleImage(R.drawable.qaida_stop,R.id.playChapterImgBtn,(short) 2);
			putScrenOnFlag();			
		}
		else
		{	
			mScaler.scaleImage(R.drawable.qaida_play,R.id.playChapterImgBtn,(short) 2);
			clearScreenOnFlag();
		}
	}
	/**
	 * Receives social-auth login results; only a completed login goes on to post a status.
	 */
	private final class ResponseListener implements DialogListener
	{
	    @Override
		public void onComplete(Bundle values) 
	    {    	
	    	String providerName=values.getString("provider");
	    	Toast.makeText(QaidaActivity.this, providerName+" connected", Toast.LENGTH_LONG).show();
	    	// Rotates through three share messages. The stored index is clamped to 0..2 and stored
	    	// plus one, so posts use messages 0, 1 and 2, and then the stored 3 resets to 0.
	    	int i=Utilities.getPreferenceInt(QaidaActivity.this, "sharedkey");
	    	if(i<0 || i>2)
	    	{
	    		i=0;
	    	}
	    	mSocialAuthAdapter.updateStatus(Utilities.SOCIAL_SHARE_MSG[i], new MessageListener(), true);
	    	Utilities.setPreferencesInteger(QaidaActivity.this, "sharedkey", i+1);
	    }
		@Override
		public void onError(SocialAuthError arg0) {
		}
		@Override
		public void onCancel() {
		}
		@Override
		public void onBack() {	
		}
		private final class MessageListener implements SocialAuthListener<Integer> {
	        
		@Override
		public void onExecute(String provider, Integer status) {
			// HTTP 200, 201 and 204 count as a successful post.
			if (status.intValue() == 200 || status.intValue() == 201 || status.intValue() == 204)
			{
				Toast.makeText(QaidaActivity.this, "Qurani Qaida has been shared on " + provider , Toast.LENGTH_LONG).show();
				GoogleAnalyticsClass.logGoogleEvents("Qurani Qaida shared on " + provider+" "+QaidaActivity.this.getClass(), QaidaActivity.this);
			}
			else
			{
				Toast.makeText(QaidaActivity.this, "Qurani Qaida could not be shared on " + provider
						+ "\n Please check your internet connection", Toast.LENGTH_LONG).show();
			}
		}
	 
		@Override
		public void onError(SocialAuthError e) {}
		}
		
        }
	public ImageView getSelectedLetterImgView() {
		return selectedLetterImgView;
	}
	public void setSelectedLetterImgView(ImageView selectedLetterImgView) {
		this.selectedLetterImgView = selectedLetterImgView;
	}
	private ImageView selectedLetterImgView;
	/**
	 * Moves one page back toward the lesson's start, which is the higher index. The forward arrow
	 * reappears, and the back arrow hides once the last index is reached.
	 */
	private void goBackToPrevPage(View view) {
		int currentPage=mPager.getCurrentItem();
		currentPage++;
		mPager.setCurrentItem(currentPage);
		mAQ.id(R.id.nextPageImgBtn).getView().setVisibility(View.VISIBLE);
		if(currentPage==((mPagerAdapter.getCount()-1)))
		{			
			view.setVisibility(View.INVISIBLE);
		}				
	}
	/**
	 * Moves one page forward, toward index 0. The back arrow reappears, and the forward arrow
	 * hides on reaching index 0.
	 */
	private void moveToNextPage(View view) {
		int currentPage=mPager.getCurrentItem();
		currentPage--;
		mPager.setCurrentItem(currentPage);
		mAQ.id(R.id.prevPageImgBtn).getView().setVisibility(View.VISIBLE);
		if(currentPage==0)
		{			
			view.setVisibility(View.INVISIBLE);
		}				
	}
	/**
	 * Keeps the display awake while auto-play runs; clearScreenOnFlag removes the flag.
	 */
	private void putScrenOnFlag() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	private void clearScreenOnFlag()
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qaida, menu);
		return true;
	}
	public boolean ismAutoPlayingTurnedOn() {
		return mAutoPlayingTurnedOn;
	}
	public void setmAutoPlayingTurnedOn(boolean mAutoPlayingTurnedOn) {
		this.mAutoPlayingTurnedOn = mAutoPlayingTurnedOn;
	}
	private boolean mAutoPlayPerformingClick;

	public boolean ismAutoPlayPerformingClick() {
		return mAutoPlayPerformingClick;
	}
	public void setmAutoPlayPerformingClick(boolean mAutoPlayPerformingClick) {
		this.mAutoPlayPerformingClick = mAutoPlayPerformingClick;
	}
	
	/**
	 * Inserts a zero-score row for the next lesson when fewer than four lessons are unlocked,
	 * which raises the count used as unlocked lessons. At exactly three, with ugarada_keyos set, a
	 * row for lesson 5 is added as well.
	 */
	private void unlockLessonOnShare() {
		if(mNumOfUnlockedLessons<4)
		 {
			 Score emptyScoreForNextLesson= new Score();
			 emptyScoreForNextLesson.setLessonId(mNumOfUnlockedLessons+1);
			 emptyScoreForNextLesson.setUserId(mCurrentUserID);
			 emptyScoreForNextLesson.setQuizScore(0);
			 DaoManager.getSession(this).getScoreDao().insert(emptyScoreForNextLesson);
			 if(mNumOfUnlockedLessons==3)
			 {
				 if(Utilities.getPreferenceBoolean(QaidaActivity.this, "ugarada_keyos"))
				 {
					 Score emptyScoreForLessonFive=new Score();
					 emptyScoreForLessonFive.setLessonId(5L);
					 emptyScoreForLessonFive.setUserId(1L);
					 emptyScoreForLessonFive.setQuizScore(0);
					 DaoManager.getSession(this).getScoreDao().insert(emptyScoreForLessonFive);
				 }
			 }
		 }
	}
	@Override
	public void finish() {
		// Clearing the flag lets the auto-play thread leave its loops. A recording is saved and the
		// player released, since the screen is going away.
		mAutoPlayingTurnedOn=false;
		stopRecordingIfRecording();
		mRecordingStarted=false;
		if(mMediaPlayer!=null)
		{
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
		super.finish();
	}
	/**
	 * Logs interstitial events. Closing an ad relaunches this activity with its own intent and
	 * CLEAR_TOP.
	 */
	private class InterstitialAdListener extends AdListener {    

		  @Override
		  public void onAdLoaded() {
		    Log.d("InterstitialFullScreenAdsWithoutListener", "onAdLoaded");
		  }

		  @Override
		  public void onAdFailedToLoad(int error) {
		    String message = String.format("onAdFailedToLoad (%s)", getErrorReason(error));
		    Log.d("InterstitialFullScreenAdsWithoutListener", message);
		  }

		  @Override
		  public void onAdOpened() {
		    Log.d("InterstitialFullScreenAdsWithoutListener", "onAdOpened");
		  }

		  @Override
		  public void onAdClosed() {
			  Log.d("InterstitialFullScreenAdsWithoutListener", "onAdClosed");
				Intent intent=getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DebugLog.log("currentQaida.getmLetterFrameList()==null");
				startActivity(intent);
			  
		  }

		  @Override
		  public void onAdLeftApplication() {
		    Log.d("InterstitialFullScreenAdsWithoutListener", "onAdLeftApplication");
		  }

		  /**
		   * Maps AdRequest error codes to text for the log; any other code maps to Unknown error.
		   */
		  private String getErrorReason(int errorCode) {
		    String errorReason = "";
		    switch(errorCode) {
		      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
		        errorReason = "Internal error";
		        break;
		      case AdRequest.ERROR_CODE_INVALID_REQUEST:
		        errorReason = "Invalid request";
		        break;
		      case AdRequest.ERROR_CODE_NETWORK_ERROR:
		        errorReason = "Network Error";
		        break;
		      case AdRequest.ERROR_CODE_NO_FILL:
		        errorReason = "No fill";
		        break;
		      default:
		    	errorReason = "Unknown error";
		    }
		    return errorReason;
		  }
		}
	/**
	 * Every animation started with this activity as its listener ends here, including button
	 * animations and the recording pulse.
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
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsClass.startTracking(this);
		
	}
	/**
	 * The MediaRecorder calls follow the order the recorder requires: source, output format,
	 * output file and encoder, prepare, start. The file name and the Recordings row share one
	 * Date, so the milliseconds in recording_<user>_<lesson>_<millis>.3gp match the row's date.
	 * For example, user 1 and lesson 5 give recording_1_5_<millis>.3gp.
	 */
	private void startRecording()
	{
		Date date=new Date(System.currentTimeMillis());		
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);    
		
		// On a recorder error a toast names the cause, a dead media server or a storage problem,
		// and then the recorder is stopped and released.
		mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				if(what==MediaRecorder.MEDIA_ERROR_SERVER_DIED)
				{
					Toast.makeText(QaidaActivity.this, "Some Error Occured While recording." +
						" Please try agian", 
						Toast.LENGTH_LONG).show();						
				}
				else
				{
			    Toast.makeText(QaidaActivity.this, "Some Error Occured While recording." +
			    		" Please check your Internal/External Memory.", 
			    		Toast.LENGTH_LONG).show();
				}
			    if(mRecorder!=null)
			    {
			    	mRecorder.stop();
			    	mRecorder.release();
			    	mRecorder=null;
			    }
			}
		});
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mFileName+"/recording_"
				+mCurrentUserID
				+"_"+mSelectedLessonId+"_"
				+date.getTime()+".3gp");
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
		    mRecorder.prepare();
		} catch (IOException e) {
		    Log.e("qaida", "prepare() failed");
		    // Nothing is recorded: the recorder is released and no row is saved.
		    mRecorder.release();
		    mRecorder=null;
		    mRecordingStarted=false;
		    Toast.makeText(QaidaActivity.this, "Some Error Occured While recording." +
		    		" Please check your Internal/External Memory.", 
		    		Toast.LENGTH_LONG).show();
		    return;
		}
			 // The Recordings row is written only after start returns.
			 mRecorder.start();
			 Recordings entity=new Recordings();
			 entity.setLessonId(mSelectedLessonId);
			 entity.setUserId(mCurrentUserID);
			 entity.setDate(date);
			 DaoManager.getSession(QaidaActivity.this).
			 getRecordingsDao().insert(entity);
			 
			 Toast.makeText(QaidaActivity.this, "Recording Started\n SPEAK NOW!!", 
				Toast.LENGTH_SHORT).show();			 
		
			 // Switches the start button to the stop image; stopRecordingIfRecording switches it
			 // back.
			 mAQ.id(R.id.recordStartImgbtn).getImageView().setImageDrawable(mStopReordingDrawable);
	}
	/**
	 * Clears keep-screen-on when the screen is no longer visible, then stops analytics tracking.
	 */
	@Override
	protected void onStop() {
		clearScreenOnFlag();
		super.onStop();
		GoogleAnalyticsClass.stopTracking(this);
	}
	/**
	 * Disables only the five top-menu buttons while an animation plays; unlockRunnable re-enables
	 * them.
	 */
	private void lockScreenButtons()
	{
		mAQ.id(R.id.settingsImgBtn).clickable(false);
		mAQ.id(R.id.rateImgBtn).clickable(false);
		mAQ.id(R.id.homeImgBtn).clickable(false);
		mAQ.id(R.id.aboutAppImgBtn).clickable(false);
		mAQ.id(R.id.shareImgBtn).clickable(false);
	}
	private void unlockScreenButtons()
	{
		mAQ.id(R.id.settingsImgBtn).clickable(true);
		mAQ.id(R.id.rateImgBtn).clickable(true);
		mAQ.id(R.id.homeImgBtn).clickable(true);
		mAQ.id(R.id.aboutAppImgBtn).clickable(true);
		mAQ.id(R.id.shareImgBtn).clickable(true);
	}
	/**
	 * Stops auto-play, recording and playback before the state is saved. The SAVED_INSTANCE mark
	 * is written unless mShowingInterstialAd is set, and onCreate restarts the activity when it
	 * finds the mark.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mAutoPlayingTurnedOn=false;
		if(mShowingInterstialAd==false)
		{
			outState.putBoolean(SAVED_INSTANCE, true);
		}
		stopRecordingIfRecording();
		mRecordingStarted=false;
		if( mMediaPlayer != null)
		{
			if(mMediaPlayer.isPlaying())
			{
				mMediaPlayer.stop();	
			}
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
	}
	/**
	 * Does nothing when no recorder exists. Otherwise it stops and releases the recorder, confirms
	 * the save, logs it and restores the start image; a failure is printed and passed to
	 * Utilities.exceptionOccured.
	 */
	private void stopRecordingIfRecording()
	{
		Log.v("qaida", "stopRecordingIfRecording");
		try
		{
		if(mRecorder!=null)
		{
		mRecorder.stop();
		mRecorder.release();
		mRecorder=null;
		Toast.makeText(QaidaActivity.this, "Recording Saved!!", Toast.LENGTH_SHORT).show(); 
		GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "Recording Clicked", "recording Saved", this);
		mAQ.id(R.id.recordStartImgbtn).getImageView().setImageDrawable(mStartRecordingDrawable);
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utilities.exceptionOccured(this);
		}
	}
	
	/**
	 * Restart path used by onCreate. It saves any recording, then calls finish, which also
	 * releases the player so the block below finds it null, and starts the same intent again.
	 */
	private void exceptionOccuredRestartItself()
	{
		stopRecordingIfRecording();
		Intent restartIntent=getIntent();
		finish();
		if( mMediaPlayer != null)
		{
			if(mMediaPlayer.isPlaying())
			{
				mMediaPlayer.stop();	
			}
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
		startActivity(restartIntent);
	}
}
