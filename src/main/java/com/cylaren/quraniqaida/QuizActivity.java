package com.cylaren.quraniqaida;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Lesson;
import com.cylaren.quraniqaida.db.Letters;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.db.ScoreDao;
import com.cylaren.quraniqaida.db.Users;
import com.cylaren.quraniqaida.dialog.AboutDialog;
import com.cylaren.quraniqaida.dialog.BonusCongratulationsDialog;
import com.cylaren.quraniqaida.dialog.CongratulationsDialog;
import com.cylaren.quraniqaida.dialog.ProUpgradeAdDialog;
import com.cylaren.quraniqaida.dialog.QuizFailedDialog;
import com.cylaren.quraniqaida.dialog.SettingsDialog;
import com.cylaren.quraniqaida.dialog.ShareDialog;
import com.cylaren.quraniqaida.util.AdsIntegratedClass;
import com.cylaren.quraniqaida.util.DebugLog;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.InterstitialFullScreenAds;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class QuizActivity extends Activity implements Animation.AnimationListener {
	/******************** FINAL VARIABLES *****************************/
	private static final String CATEGORY = "Quiz Screen";
	private static final String QUIZ_PLAYED_COUNT = "mNumOfQuizPlayed";
	private static final String QUIZ_SCORE = "mCurrentScore";
	private static final int FIRST_TIME_AUDIO_PLAY_TIME = 500;
	private static final int AUDIO_PLAY_TIME = 3000;
	private static final int NEXT_QUIZ_DELAY_TIME = 1500;
	/*********************** ANIMATION RELATED VARIABLES ***********************/
	private int mCurrentAnimation;
	private View mAnimatingView;
	private int mIndexOfAnimatingView;
	/*************************** QUIZ RELATED **********************************/
	private LinearLayout mQuizLayout;
	private Random mRandomGenerator;
	private ArrayList<Integer> mLettersUsedForAnswers;
	private Integer mAnswerIndex;
	private Letters mAnswerLetter;
	private MediaPlayer mMediaPlayer;
	private int mNumOfColumns;
	private Drawable mImageNormalBG;
	private Drawable mImageRightBG;
	private Drawable mImageWrongBG;
	private int mNumOfQuizLetters = 5;
	private int mCurrentScore = 0;
	private int mNumOfQuizPlayed = 0;
	private boolean mRunningForTheFirstTime = true;
	private boolean mStopAnimation = false;
	// variable that determines how many correct answers to unlock
	private int mMinScoreRequired = 3;
	// variable for playing audio afer some time
	private Handler mTimeOutHandler = new Handler();
	private int mCurrentUserID = 1;
	// Interstitial ads
	private InterstitialFullScreenAds mInterstitialFullScreenAds;

	protected int mTotalNumberOfQuiz = 5;
	/*********************************** Bonus Lesson ******************************************/
	private int mBonusLesson = -1;

	/************** Private variables *******************/
	private int mSelectedLessonId;
	private int mUserId = 1;
	private static boolean sSaveInastanceCalled = false;
	private static boolean sAutoPlayAudio = false;
	private AQuery mAQ;
	private View mClickedView;
	public SocialAuthAdapter mSocialAuthAdapter;
	private int mNumOfUnlockedLessons;
	private int mPreferedLanguage;
	private Typeface mTypeFace;
	private Scaler mScaler;
	private List<Letters> letters;

	/*
	 * Intializing activity
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("qaida", "the value of sSaveInastanceCalled in onCreate="
				+ sSaveInastanceCalled);
		// A restored instance resumes the played count and score only when the played-count key
		// was saved.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(QUIZ_PLAYED_COUNT)) {
				mNumOfQuizPlayed = savedInstanceState
						.getInt(QUIZ_PLAYED_COUNT);
				mCurrentScore = savedInstanceState.getInt(QUIZ_SCORE);
				Log.v("qaida", "the value of sSaveInastanceCalled in onCreate="
						+ sSaveInastanceCalled);
			}
		}

		setContentView(R.layout.activity_quiz);
		getSelectedFromIntent();
		// to initialize all the variables like adapter and scalers
		initializeClassVaraiables();

		// to re-assign the drawables to the widget
		reAssignDrawables();
		// to set the margins of the widgets
		setMarginsAndPadding();
		// to set the text sizes of the widgets
		setTextSizeAndFont();
		// to set the on click listeners for the widgets
		setOnClickListener();
		// to set the values for social sharing
		setupSocialSharing();
		// to generate the quiz
		generateQuiz();

		// to play the audio automatically
		if (!Utilities.getPreferenceBoolean(this, "asdfsadf")) {
			playAudioAfterSomeTime(FIRST_TIME_AUDIO_PLAY_TIME);
		}

		// reset the quiz replay flag
		if (Utilities.getPreferenceBoolean(this, "QQuizReplay")) {
			Utilities.setPreferencesBoolean(this, "QQuizReplay", false);
		}

		Utilities.setPreferencesBoolean(this, "quizScreen", true);

		// Ads and the full screen ad are set up only while "facebookshared" is false. Later calls
		// to showInterstitial rely on the ad object created here.
		if (!Utilities.getPreferenceBoolean(this, "facebookshared")) {
			// user has not shared yet, so show the ads
			AdsIntegratedClass.setupAds((LinearLayout) mAQ.id(
					R.id.mainBannerLinearLayout).getView(), this);
			// setup the full screen ads
			mInterstitialFullScreenAds = new InterstitialFullScreenAds(this);
			mInterstitialFullScreenAds.loadInterstitial();

		}

		// to put the screen on
		putScrenOnFlag();

	}

	/**
	 * Methods used for initializing the activity go here
	 */

	private void getSelectedFromIntent() {
		// A bonus quiz is recognised by the "bonuskey" extra alone. A lesson id of -1 closes the
		// screen with a message.
		Intent intent = getIntent();
		// a bonus quiz is started with the bonus key, otherwise a lesson quiz
		// is started with the selected lesson id
		if (intent.hasExtra("bonuskey")) {
			mBonusLesson = intent.getIntExtra("bonuskey", -1);
		} else {
			if (intent.hasExtra("curentLesson_key")) {
				mSelectedLessonId = intent.getIntExtra("curentLesson_key", -1);
			}
			if (mSelectedLessonId == -1) {
				Toast.makeText(
						getApplicationContext(),
						"There was some Problem in starting in starting Qaida Screen\n"
								+ "Kindly report the Problem",
						Toast.LENGTH_LONG).show();
				finish();
			}
		}

	}

	private void initializeClassVaraiables() {

		// AQuery to help in managing the views in the activity;
		mAQ = new AQuery(this);
		if (mBonusLesson < 0) {
			mAQ.id(R.id.lessonNumberTextView).getTextView()
					.setText("Lesson " + mSelectedLessonId);

		} else {
			mAQ.id(R.id.lessonNumberTextView).getTextView()
					.setText("Bonus " + mBonusLesson);
		}
		// do intializing for scale library
		mScaler = new Scaler(this, 1920, 1920);
		// initialize the arraylist to chose nonrepeating letters for the quiz
		mLettersUsedForAnswers = new ArrayList<Integer>();
		// initialize the randomgenerator to select random letters
		mRandomGenerator = new Random();
		// get the linearlayout to hold the childs
		mQuizLayout = (LinearLayout) findViewById(R.id.quizLettersLinearLayout);
		// getting the current user
		Users currentUser = DaoManager.getSession(this).getUsersDao().load(
				(long) mCurrentUserID);
		List<Score> userScores = currentUser.getUserScores();
		// The number of Score rows for the user is taken as the number of unlocked lessons.
		mNumOfUnlockedLessons = userScores.size();
		// the audio should play when this activity start
		sAutoPlayAudio = true;
		mPreferedLanguage = Utilities.getPreferenceInt(this, "languageChoosen");
		// a bonus quiz takes its letters from the four lessons before it
		if (mBonusLesson > 0) {
			// A bonus quiz has 10 questions and needs 8 correct, while a lesson quiz keeps the
			// defaults of 5 questions and 3 correct.
			mTotalNumberOfQuiz = 10;
			mMinScoreRequired = 8;
			// For example, bonus 8 draws its letters from lessons 4 to 7. A lesson that fails to
			// load is logged and skipped, so the pool can be smaller.
			int quizSelectionLessonStart = mBonusLesson - 4;
			int quizSelectionLessonEnd = mBonusLesson -1 ;
			letters = new ArrayList<Letters>();
			for(int i = quizSelectionLessonStart ; i<= quizSelectionLessonEnd ; i++){
				try{
					Lesson lessonForQuiz = DaoManager.getSession(this).getLessonDao().load((long)i);
					letters.addAll(lessonForQuiz.getLetters()) ;
					}catch (Exception e) {
					DebugLog.log("could not get lesson for id i ="+i) ;
				}
			}
		}else{
			letters = DaoManager.getSession(this).getLessonDao().load((long)mSelectedLessonId).getLetters() ;
		}

	}

	private void reAssignDrawables() {

		// reAssigning the drawables for bottom buttons
		mScaler.scaleImage(R.drawable.general_home, R.id.homeImgBtn,
				(short) 2);
		mScaler.scaleImage(R.drawable.general_about, R.id.aboutAppImgBtn,
				(short) 2);
		mScaler.scaleImage(R.drawable.general_purchase, R.id.upgradeImgBtn,
				(short) 2);
		mScaler.scaleImage(R.drawable.general_rate, R.id.rateImgBtn,
				(short) 2);
		mScaler.scaleImage(R.drawable.general_settings, R.id.settingsImgBtn,
				(short) 2);
		mScaler.scaleImage(R.drawable.general_share, R.id.shareImgBtn,
				(short) 2);
		// re-assiging the drawables for play button
		mScaler.scaleImage(R.drawable.general_play, R.id.quizAudioPlayImgView,
				(short) 2);

		// reaasiging the background drawable for text views
		mScaler.scaleTextViewBackground(R.drawable.qaida_lessons,
				R.id.returnSelectLessonsTextView);
		mScaler.scaleTextViewBackground(R.drawable.qaida_name,
				R.id.lessonNameTextView);
		mScaler.scaleTextViewBackground(R.drawable.qaida_num,
				R.id.lessonNumberTextView);

		mScaler.scaleTextViewBackground(R.drawable.quiz_score,
				R.id.quizTotalCorrectCountTextView);
		if (mBonusLesson < 0) {
			// to get the number of columns per row for quiz
			Lesson lessonClicked = DaoManager.getSession(this).getLessonDao().load(
					(long) mSelectedLessonId);
			// A lesson with 6 columns gives 5 quiz letters on narrow frames. Any other count
			// switches to wide frames and 3 letters.
			mNumOfColumns = lessonClicked.getCols() - 1;
		} else {
			mNumOfColumns = 5;
		}
		if (mNumOfColumns == 5) {

			mImageNormalBG = mScaler.getDrawable(R.drawable.qaida_normal);
			mImageWrongBG = mScaler.getDrawable(R.drawable.quiz_wrong);
			mImageRightBG = mScaler.getDrawable(R.drawable.quiz_right);
		} else {
			// get the drawable size for the wide frames

			mImageNormalBG = mScaler
					.getDrawable(R.drawable.qaida_normal_wide);
			mImageWrongBG = mScaler.getDrawable(R.drawable.quiz_wrong_wide);
			// This must be set before generateQuiz runs, because the pick loop and both zoom
			// chains count up to mNumOfQuizLetters.
			mNumOfQuizLetters = 3;
			mImageRightBG = mScaler.getDrawable(R.drawable.quiz_right_wide);

		}
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// set the size of the quiz view
		int h = mScaler.getmDrawableHeight();
		DebugLog.log("h=" + h);
		mAQ.id(R.id.quizLettersLinearLayout).getView().getLayoutParams().height = mScaler
				.getPixelsFromPercentageOfHeight(17.0f);

	}

	@SuppressLint("NewApi")
	private void setMarginsAndPadding() {

		// to set the margins of the top layout
		mAQ.id(R.id.topMenuLayout).margin(0, mScaler.getDpFromPercentageOfHeight(4.0f), 0, 0);
		mAQ.id(R.id.bottomMenuLinearLayout)
				.getView()
				.setPadding(0, 0, 0,
						mScaler.getPixelsFromPercentageOfHeight(3.5f));
		// to assign the margins of the qaida linear layout
		mAQ.id(R.id.quizLettersLinearLayout)
				.getView()
				.setPadding(
						mScaler.getPixelsFromPercentageOfHeight(15.0f),
						mScaler.getPixelsFromPercentageOfHeight(3.0f),
						mScaler.getPixelsFromPercentageOfHeight(15.0f),
						mScaler.getPixelsFromPercentageOfHeight(0.0f));

		// set the margins for the return select lessons text view
		mAQ.id(R.id.returnSelectLessonsTextView).margin(0, 0,
				mScaler.getDpFromPercentageOfWidth(2.4f), 0);
		// to set the margins for the title text view
		mAQ.id(R.id.lessonNumberTextView).margin(
				mScaler.getDpFromPercentageOfWidth(2.4f), 0, 0, 0);
		// to set the top padding of the score layout
		mAQ.id(R.id.quizScoreLinearLayout).getView()
				.setPadding(0, mScaler.getPixelsFromPercentageOfHeight(1.0f), 0, 0);
		// to set the margins for the right and wrong count text views
		mAQ.id(R.id.quizWrongCountTextView).margin(
				mScaler.getDpFromPercentageOfWidth(2.4f), 0, 0, 0);
		mAQ.id(R.id.quizCorrectCountTextView).margin(0, 0,
				mScaler.getDpFromPercentageOfWidth(2.4f), 0);
	}

	private void setTextSizeAndFont() {
		try {
			mTypeFace = Typeface.createFromAsset(getAssets(), "ARNORG.TTF");
			mAQ.id(R.id.lessonNameTextView).textSize(mScaler.getDpFromPercentageOfHeight(4.0f))
					.getTextView().setTypeface(mTypeFace);
			mAQ.id(R.id.lessonNumberTextView).textSize(mScaler.getDpFromPercentageOfHeight(4.0f))
					.getTextView().setTypeface(mTypeFace);
			mAQ.id(R.id.returnSelectLessonsTextView)
					.textSize(mScaler.getDpFromPercentageOfHeight(4.0f)).getTextView()
					.setTypeface(mTypeFace);
			mAQ.id(R.id.quizCorrectCountTextView)
					.textSize(mScaler.getDpFromPercentageOfHeight(5.0f)).getTextView()
					.setTypeface(mTypeFace);
			mAQ.id(R.id.quizTotalCorrectCountTextView)
					.textSize(mScaler.getDpFromPercentageOfHeight(7.0f)).getTextView()
					.setTypeface(mTypeFace);
			mAQ.id(R.id.quizWrongCountTextView).textSize(mScaler.getDpFromPercentageOfHeight(5.0f))
					.getTextView().setTypeface(mTypeFace);
			mAQ.id(R.id.quizDescTextView).textSize(mScaler.getDpFromPercentageOfHeight(4.0f)).getTextView()
					.setTypeface(mTypeFace);
			mAQ.id(R.id.quizAudioPlayTextView).textSize(mScaler.getDpFromPercentageOfHeight(3.0f))
					.getTextView().setTypeface(mTypeFace);

		} catch (Exception e) {
			exceptionOccuredRestart();
		}

	}

	private void setOnClickListener() {
		// to set the on click for reaturn select lessons text view
		mAQ.id(R.id.returnSelectLessonsTextView).clicked(this, "buttonClicked");
		mAQ.id(R.id.quizAudioPlayImgView).clicked(this, "buttonClicked");
		mAQ.id(R.id.aboutAppImgBtn).clicked(this, "buttonClicked");
		mAQ.id(R.id.homeImgBtn).clicked(this, "buttonClicked");
		mAQ.id(R.id.upgradeImgBtn).clicked(this, "buttonClicked");
		mAQ.id(R.id.rateImgBtn).clicked(this, "buttonClicked");
		mAQ.id(R.id.shareImgBtn).clicked(this, "buttonClicked");
		mAQ.id(R.id.settingsImgBtn).clicked(this, "buttonClicked");
		mAQ.id(R.id.lessonNameTextView).clicked(this, "buttonClicked");

	}

	private void setupSocialSharing() {
		// intialize the social authentication
		mSocialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
		mSocialAuthAdapter.addProvider(Provider.FACEBOOK, R.drawable.facebook);
		mSocialAuthAdapter.addProvider(Provider.TWITTER, R.drawable.twitter);
		mSocialAuthAdapter
				.addCallBack(Provider.TWITTER,
						"http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
	}

	/**
	 * Methods used For Handling Quiz Screen Created From Here
	 */

	private void generateQuiz() {

		// Both zoom chains start at the first child, so the index is reset before each round.
		mIndexOfAnimatingView = 0;
		updateScoreOnScreen();
		/**
		 * On the first run the letters are created without animation,
		 * afterwards the old letters are zoomed away one by one before the
		 * new ones are created
		 */

		if (mRunningForTheFirstTime == false) {
			// Letters are disabled before the zoom-away chain so that no answer can be given while
			// views are being replaced.
			disableLetters();
			zoomAwayAddedLetters();

		} else {
			createViewsAndAnimateThem();

		}
	}

	private void createViewsAndAnimateThem() {
		// creating new views for the linear layou view container
		mQuizLayout.removeAllViews();
		// index Of the letters chosen for the current quiz
		ArrayList<Integer> indexesOfLettersChosen = new ArrayList<Integer>();
		// pick distinct random indexes from all the letters
		for (int i = 0; i < mNumOfQuizLetters; i++) {
			// to generate the random number based on the size of the letters
			// array
			int index = mRandomGenerator.nextInt(letters.size());
			// check if the index is already present in the list
			if (indexesOfLettersChosen.contains(index)) {
				// do not add in the list and decrease the number of iteration
				i--;

			} else {
				// add the index of the letter to the chosen list
				indexesOfLettersChosen.add(index);

			}
		}

		// now pick the letter from the chosen letters which was not used
		// for generating answer for any of the previous quiz
		ArrayList<Integer> toSelectAnswerFrom = new ArrayList<Integer>();
		for (int i = 0; i < mNumOfQuizLetters; i++) {
			if (mLettersUsedForAnswers.contains(indexesOfLettersChosen
					.get(i)) == false) {
				// add the current from the letter list to the new list from
				// where the answer will be pick
				toSelectAnswerFrom.add(indexesOfLettersChosen.get(i));
			}
		}
		// when every chosen letter has already been an answer, any of them
		// may be the answer again
		if (toSelectAnswerFrom.isEmpty()) {
			toSelectAnswerFrom.addAll(indexesOfLettersChosen);
		}
		// now select the letter from the toSelectAnswersFrom ArrayList
		mAnswerIndex = toSelectAnswerFrom.get(mRandomGenerator
				.nextInt(toSelectAnswerFrom.size()));// random number between
														// 0
														// and list.size

		mAnswerLetter = letters.get(mAnswerIndex);

		// now put this letter in the letters use on the answercheck
		mLettersUsedForAnswers.add(mAnswerIndex);

		// creating the view now
		for (int i = 0; i < mNumOfQuizLetters; i++) {
			// based on the index of the selected letter get the current letter
			View view = createNewLetterView(letters.get(
					indexesOfLettersChosen.get(i)).getLetter(),
					indexesOfLettersChosen.get(i));

			// for zooming animation hide all the letters first
			if (mRunningForTheFirstTime == false) {
				// initially hide the letter...then it will be shown on by one
				// to with zoom in animation
				view.setVisibility(View.INVISIBLE);
			} else {
				// on the first run the letters are shown directly
				view.setVisibility(View.VISIBLE);
			}
			// add the child to the quiz linear layout
			mQuizLayout.addView(view);

		}

		mIndexOfAnimatingView = 0;
		// On the first run there is no animation, and the letters stay enabled. Clearing the flag
		// here makes every later round animate.
		if (mRunningForTheFirstTime == false) {
			disableLetters();
			zoomInAddedLetters();
		} else {
			mRunningForTheFirstTime = false;
		}
	}

	private void disableLetters() {
		for (int i = 0; i < mQuizLayout.getChildCount(); i++) {
			mQuizLayout.getChildAt(i).setClickable(false);
		}
		mAQ.id(R.id.quizAudioPlayImgView).clickable(false);
		mAQ.id(R.id.shareImgBtn).clickable(false);
		mAQ.id(R.id.settingsImgBtn).clickable(false);
		mAQ.id(R.id.aboutAppImgBtn).clickable(false);
		mAQ.id(R.id.upgradeImgBtn).clickable(false);
		mAQ.id(R.id.rateImgBtn).clickable(false);
	}

	private void enableLetters() {
		for (int i = 0; i < mQuizLayout.getChildCount(); i++) {
			mQuizLayout.getChildAt(i).setClickable(true);
		}
		mAQ.id(R.id.quizAudioPlayImgView).clickable(true);
		mAQ.id(R.id.shareImgBtn).clickable(true);
		mAQ.id(R.id.settingsImgBtn).clickable(true);
		mAQ.id(R.id.aboutAppImgBtn).clickable(true);
		mAQ.id(R.id.upgradeImgBtn).clickable(true);
		mAQ.id(R.id.rateImgBtn).clickable(true);
	}

	private void zoomAwayAddedLetters() {
		mCurrentAnimation = 1;
		Animation zoomOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.zoom_away);
		// put the animation listener in the animation
		zoomOutAnimation.setAnimationListener(this);
		// get the childview...from where the animation should happen
		mAnimatingView = mQuizLayout.getChildAt(mIndexOfAnimatingView);
		mAnimatingView.startAnimation(zoomOutAnimation);
	}

	private void zoomInAddedLetters() {
		mCurrentAnimation = 2;
		Animation zoomInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.zoom_near);
		// put the animation listener in the animation
		zoomInAnimation.setAnimationListener(this);
		// get the childview...from where the animation should happen
		mAnimatingView = mQuizLayout.getChildAt(mIndexOfAnimatingView);

		/**
		 * the new letters are created hidden, only the animating view is
		 * shown
		 */
		mAnimatingView.setVisibility(View.VISIBLE);

		mAnimatingView.startAnimation(zoomInAnimation);
	}

	// to update the score of the user
	private void updateScoreOnScreen() {
		// to update the desc text view
		mAQ.id(R.id.quizDescTextView).text(
				"MATCH WITH VOICE   " + mNumOfQuizPlayed + "/"
						+ mTotalNumberOfQuiz);
		mAQ.id(R.id.quizCorrectCountTextView).text("CORRECT: " + mCurrentScore);
		// The number of wrong answers is derived from the rounds played minus the correct ones, so
		// it is not stored.
		mAQ.id(R.id.quizWrongCountTextView).text(
				"WRONG: " + (mNumOfQuizPlayed - mCurrentScore));
		mAQ.id(R.id.quizTotalCorrectCountTextView).text(
				new StringBuilder(String.valueOf(mCurrentScore)).append("/")
						.append(mTotalNumberOfQuiz).toString());

	}

	/**
	 * creates a clickable frame for one quiz letter, its id is the index of the
	 * letter + 1
	 */
	private FrameLayout createNewLetterView(String s, int letterIndex) {

		// temporary FrameView have to assign paddings
		FrameLayout lessonFrame = new FrameLayout(this);
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 on every frame makes the letters share the row width equally.
		flp.weight = 1;
		lessonFrame.setLayoutParams(flp);
		lessonFrame.setPadding(0, 0, 0, 0);
		// The click handler looks up the answer frame by this id. For example, letter index 0
		// gives frame id 1. The background image gets no id, since a bonus quiz's pool holds
		// more than 100 letters and an image id of index + 101 would then match another frame's.
		lessonFrame.setId(letterIndex + 1);

		// create the background image view
		ImageView tvBgImg = new ImageView(this);
		// set the background image of the textView...

		tvBgImg.setImageDrawable(mImageNormalBG);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tvBgImg.setScaleType(ScaleType.FIT_CENTER);
		lessonFrame.addView(tvBgImg, params);

		// the textview to hold the letter
		TextView letterTv = new TextView(this);
		letterTv.setText(s);
		letterTv.setGravity(Gravity.CENTER);
		letterTv.setTextColor(Color.WHITE);
		letterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mScaler.getPixelsFromPercentageOfHeight(5.9f));
		float percetageText = 5.9f;
		Typeface tf = null;
		try {
			// The custom font is only used when this check passes. Its text is drawn 1.5 percent
			// larger, 7.4 instead of 5.9 percent of the height. A font that fails to load leaves
			// the size and the default typeface.
			if (Utilities.androidIsNotIcsAndSamsung()) {
				tf = Typeface.createFromAsset(getAssets(),
						"attari_quraan_word.ttf");
				percetageText = percetageText + 1.5f;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tf != null) {
			// The letter's text view sits over the background image in the same frame, so the
			// click handler finds the image as child 0.
			letterTv.setTypeface(tf);
		}

		letterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mScaler.getPixelsFromPercentageOfHeight(percetageText));
		lessonFrame.addView(letterTv, params);

		lessonFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// disable the user from making any click....so that at a
					// particular time only one audio is playing
					disableLetters();

					int id = v.getId();

					// the audio should no longer play by itself
					sAutoPlayAudio = false;
					// stop audio if it is already playing
					stopAudioIfPlaying();
					// the frame of the right answer has the id of the answer
					// index + 1, its first child is the background image
					FrameLayout frame2 = (FrameLayout) mAQ.id(mAnswerIndex + 1).getView();
					ImageView iv = (ImageView) frame2
							.getChildAt(0);
					iv.setImageDrawable(mImageRightBG);
					// Frames carry the id of their letter index plus one, so comparing the clicked
					// frame's id with mAnswerIndex + 1 decides the answer. For example, answer
					// index 4 means frame id 5.
					if (id == mAnswerIndex + 1) {
						mCurrentScore++;
						// update the correct count on the screen
						mAQ.id(R.id.quizCorrectCountTextView).text(
								"CORRECT: " + mCurrentScore);
					} else {
						// first get the current background imageview
						ImageView iv2 = (ImageView) ((FrameLayout) v)
								.getChildAt(0);
						iv2.setImageDrawable(mImageWrongBG);
					}
					mNumOfQuizPlayed++;
					updateScoreOnScreen();

					// check whether all the quizzes have been played
					if (mNumOfQuizPlayed >= mTotalNumberOfQuiz) {
						// the quiz has been complete
						quizCompleted();
					} else {
						// to generate the quiz once again

						generateQuizAfterSomeTime();
					}
				} catch (Exception e) {
					e.printStackTrace();
					startActivity(new Intent(QuizActivity.this,
							MainScreenActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}

			}

		});
		return lessonFrame;
	}

	private void quizCompleted() {
		// get a dao for submitting data into the database
		ScoreDao scoreDao = DaoManager.getSession(this).getScoreDao();
		if (mBonusLesson < 0) {

			if (mSelectedLessonId < 23) {
				List<Score> lesonScoreSelected = scoreDao
						.queryBuilder()
						.where(ScoreDao.Properties.LessonId
								.eq(mSelectedLessonId),
								ScoreDao.Properties.UserId.eq(mCurrentUserID))
						.list();
				// get the only object stored in the list...there would be only
				// one
				Score lessonScoreSelectedObject = lesonScoreSelected.get(0);
				// update the score of the user;
				if (lessonScoreSelectedObject.getQuizScore() < mCurrentScore) {
					lessonScoreSelectedObject.setQuizScore(mCurrentScore);
					scoreDao.update(lessonScoreSelectedObject);
				}
			}
			// check the number of correct answers also
			if (mCurrentScore >= mMinScoreRequired) {
				if (mSelectedLessonId < 23) {
					// Lesson Completed successfully....unlocking the next
					// lesson if this was the last unlocked one
					if (mSelectedLessonId == mNumOfUnlockedLessons) {
						// only lessons below 12 unlock the next lesson here
						if (mSelectedLessonId < 12) {
							Score emptyScoreForNextLesson = new Score();
							emptyScoreForNextLesson.setLessonId(mSelectedLessonId + 1);
							emptyScoreForNextLesson.setUserId(mUserId);
							emptyScoreForNextLesson.setQuizScore(0);
							scoreDao.insert(emptyScoreForNextLesson);

						}

					}
				}
				CongratulationsDialog congratsDialog = new CongratulationsDialog(
						this, mSelectedLessonId);
				congratsDialog.setOnDismissListener(mDismissListener);
				congratsDialog.show();

				GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY,
						"Quiz Completed", "Quiz Passed for lesson number"
								+ mSelectedLessonId + " whith score "
								+ mCurrentScore, this);

				// The full screen ad is shown only when "unlockFive" is set and the user has not
				// shared.
				if (Utilities.getPreferenceBoolean(this, "unlockFive")
						&& !Utilities.getPreferenceBoolean(this, "facebookshared")) {
					mInterstitialFullScreenAds.showInterstitial();
				}

			} else {
				QuizFailedDialog quizFailedDialog = new QuizFailedDialog(this,
						mSelectedLessonId);
				quizFailedDialog.setOnDismissListener(mDismissListener);
				quizFailedDialog.show();

				GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY,
						"Quiz Completed", "Quiz Failed for lesson number"
								+ mSelectedLessonId + " whith score "
								+ mCurrentScore, this);
			}
		} else {
			if (mCurrentScore >= mMinScoreRequired) {
				Toast.makeText(this,
						"Congratulations!! you have un-Locked Bonus Lesson "+ mBonusLesson,
						Toast.LENGTH_LONG).show();

				// Passing a bonus quiz unlocks it by inserting an empty Score row with the bonus
				// number as its lesson id.
				Score emptyScoreForNextLesson = new Score();
				emptyScoreForNextLesson.setLessonId(mBonusLesson);
				emptyScoreForNextLesson.setUserId(mUserId);
				emptyScoreForNextLesson.setQuizScore(0);
				scoreDao.insert(emptyScoreForNextLesson);
				GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY,
						"Bonus Quiz Completed",
						"Quiz Passed for Bonus number" + mBonusLesson
								+ " whith score " + mCurrentScore, this);
				
				BonusCongratulationsDialog bonusCongtarulationsdialog = new BonusCongratulationsDialog(
						QuizActivity.this, mBonusLesson);

				bonusCongtarulationsdialog.setOnDismissListener(mDialogDismissListener);
				bonusCongtarulationsdialog.show();
				if (Utilities.getPreferenceBoolean(this, "unlockFive")
						&& !Utilities.getPreferenceBoolean(this, "facebookshared")) {
					mInterstitialFullScreenAds.showInterstitial();
				}
			} else {
				QuizFailedDialog quizFailedDialog = new QuizFailedDialog(this,
						mSelectedLessonId);
				quizFailedDialog.setOnDismissListener(mDismissListener);
				quizFailedDialog.show();
				GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY,
						"Bonus Quiz Completed", "Quiz Failed for Bonus number"
								+ mBonusLesson + " whith score " + mCurrentScore, this);
			}
		}

	}

	public void buttonClicked(View v) {
		// These buttons are locked while the jelly animation runs. animationCompleted unlocks them
		// again after 500 ms.
		lockScreenButtons();
		mClickedView = v;
		Animation mAnimation;
		mCurrentAnimation = 0;
		if (v.getId() == R.id.quizAudioPlayImgView) {
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.jelly);
		} else if (v.getId() == R.id.settingsImgBtn) {
			mAnimation = AnimationUtils.loadAnimation(this,
					R.anim.jelly_left_bottom);
		} else if (v.getId() == R.id.shareImgBtn) {
			mAnimation = AnimationUtils.loadAnimation(this,
					R.anim.jelly_right_bottom);
		} else {
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.jelly);
		}
		mAnimation.setAnimationListener(this);

		v.startAnimation(mAnimation);

		// The play button starts the audio at once, while other buttons only give the water sound
		// and act when their animation ends.
		if (v.getId() == R.id.quizAudioPlayImgView) {
			playAudio();
		}
		else {
			Utilities.playWaterSound(this);
		}
	}

	private Handler mTimeOutHandler2 = new Handler();

	public void animationCompleted() {
		// unlock the buttons again after a short delay
		mTimeOutHandler2.postDelayed(unlockRunnable, 500);
		// Each button acts only after its jelly animation ends, because this runs from
		// onAnimationEnd with mCurrentAnimation 0.
		switch (mClickedView.getId()) {
		case R.id.quizAudioPlayImgView:
			break;
		case R.id.lessonNameTextView:
			finish();
			AQuery aq = new AQuery(this);
			Utilities.setStartEndAnimation(aq);
			break;

		case R.id.aboutAppImgBtn:
			AboutDialog aboutDialog = new AboutDialog(this);
			aboutDialog.show();

			break;

		case R.id.homeImgBtn:
			sSaveInastanceCalled = false;
			// When the "unlockten" preference is set, the pro upgrade dialog is shown first, and
			// going home happens when it is dismissed.
			if (!Utilities.getPreferenceBoolean(this, "unlockten")) {
				Intent intent = new Intent(this, MainScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				AQuery aq2 = new AQuery(this);
				Utilities.setStartEndAnimation(aq2);
			} else {
				ProUpgradeAdDialog dialog = new ProUpgradeAdDialog(this, 2);
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent(QuizActivity.this,
								MainScreenActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}
				});
			}

			break;
		case R.id.returnSelectLessonsTextView:
			sSaveInastanceCalled = false;
			Intent intent = new Intent(this, SelectLessonsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			AQuery aq2 = new AQuery(this);
			Utilities.setStartEndAnimation(aq2);

			break;

		case R.id.upgradeImgBtn:

			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.cylaren.quraniqaidapaid")));
				GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons",
						"Button Clicked", "upgrade from "
								+ this.getClass().getName(), this);
			} catch (Exception e) {
				exceptionOccuredRestart();

			}

			break;
		case R.id.rateImgBtn:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.cylaren.quraniqaida")));
				GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons",
						"Button Clicked", "rate from "
								+ this.getClass().getName(), this);
			} catch (Exception e) {
				exceptionOccuredRestart();

			}
			break;
		case R.id.shareImgBtn:
			ShareDialog share = new ShareDialog(this);
			share.show();
			break;
		case R.id.settingsImgBtn:
			SettingsDialog settingsDialog = new SettingsDialog(this);
			settingsDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// update the language preferences of the activity
							mPreferedLanguage = Utilities
									.getPreferenceInt(
											QuizActivity.this,
											"languageChoosen");

						}
					});
			settingsDialog.show();

			// The ad object exists only if onCreate created it, which it does not after a share.
			if (Utilities.getPreferenceBoolean(this, "unlocktwenty") && mInterstitialFullScreenAds != null) {
				mInterstitialFullScreenAds.showInterstitial();
			}
			break;
		}

	}

	public void playAudio() {
		// stop the autoPlaying of the audio
		sAutoPlayAudio = false;

		// the id of the frame of the answer is equal to mAnswerIndex+1
		int answerId = mAnswerIndex + 1;
		// position of the answer letter inside its own lesson
		int idOfLetter = mAnswerLetter.getLesson().getLetters().indexOf(mAnswerLetter) + 1;
		Log.v("playAudio", "qaida id=" + idOfLetter);
		// stop the media player from playing
		if (mMediaPlayer != null) {
			// The previous player is released before a new one is created for this letter.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		// choose the audio set from the preferred language
		String audioName;
		if (mPreferedLanguage == 0)
			audioName = "ar";
		else
			audioName = "new_ar";

		// build the file name from the lesson id and the letter position
		if (mAnswerLetter.getLessonId() < 10) {
			audioName = audioName + "_0" + mAnswerLetter.getLessonId();
		} else {
			audioName = audioName + "_" + mAnswerLetter.getLessonId();
		}
		if (idOfLetter < 10) {
			audioName = audioName + "_0" + idOfLetter;
		} else {
			audioName = audioName + "_" + idOfLetter;
		}
		// getIdentifier returns 0 when no raw resource has this name, and then a toast is shown
		// instead of playing.
		final int mAudioIdentifier = getResources().getIdentifier(audioName,
				"raw", getPackageName());
		// if the media Identifier is 0 it means there is an error
		if (mAudioIdentifier != 0) {
			mMediaPlayer = MediaPlayer.create(this, mAudioIdentifier);
			mMediaPlayer.start();

			// this listener is to tell the mediaPlayer to unload file from
			// memory
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// A finished clip resets its player, so a later stop does not find it
							// playing.
							mp.reset();

						}
					});

		} else {
			Toast.makeText(getApplicationContext(), "audio Playing Error",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.quiz, menu);
		return true;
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

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// mCurrentAnimation selects the chain. 1 zooms the old letters away one at a time, 2 zooms
		// the new letters in one at a time, and 0 is a button's jelly animation that ends in
		// animationCompleted.
		switch (mCurrentAnimation) {
		case 1:
			// hide the letter that finished zooming away
			mAnimatingView.setVisibility(View.INVISIBLE);
			// before setting the mIndexOfAnimatingView it should be less than
			// mNumOfQuizLetters-1
			if (mIndexOfAnimatingView + 1 < mNumOfQuizLetters) {
				// update the index of the animatingView
				mIndexOfAnimatingView++;
				zoomAwayAddedLetters();
			} else {
				// all letters are gone, create the next ones
				mCurrentAnimation = 0;
				// Only after the last old letter has gone are the views rebuilt.
				// createViewsAndAnimateThem then starts the zoom-in chain at index 0.
				mQuizLayout.removeAllViews();
				createViewsAndAnimateThem();

			}
			break;

		case 2:
			// if the last letter has zoomed in then no more animation
			if (mIndexOfAnimatingView + 1 < mNumOfQuizLetters) {
				// update the index of the animatingView
				mIndexOfAnimatingView++;
				zoomInAddedLetters();
			} else {
				mCurrentAnimation = 0;
				// The whole round has zoomed in, so letters and buttons take clicks again.
				enableLetters();

			}
			break;
		default:
			animationCompleted();
			break;
		}

	}

	// finish the activity once the result dialog is dismissed
	DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Dismissing a result dialog always closes the quiz screen.
			finish();

		}

	};

	private Runnable audioPlayingRunnable = new Runnable() {

		@Override
		public void run() {
			// The "asc" flag is consumed once here. When it is set, the audio plays even with auto
			// play off.
			boolean returningFromDialog = Utilities.getPreferenceBoolean(QuizActivity.this, "asc");
			if(returningFromDialog){
				Utilities.setPreferencesBoolean(QuizActivity.this, "asc", false) ;
			}
			// play the audio only while auto play is on, or when returning
			// from a dialog
			if ((sAutoPlayAudio == true && mStopAnimation == false)||returningFromDialog) {

				mAQ.id(R.id.quizAudioPlayImgView).getImageView()
						.performClick();
			} else {
				// When nothing is played, mStopAnimation is cleared for the next scheduled run.
				mStopAnimation = false;
			}
			Log.v("qaida",
					"the value of sSaveInastanceCalled in playAudioAfterSomeTime="
							+ Utilities.getPreferenceBoolean(QuizActivity.this, "asdfsadf"));
		}
	};

	private void playAudioAfterSomeTime(int audioTime) {

		mTimeOutHandler.postDelayed(audioPlayingRunnable, audioTime);

	}

	protected void generateQuizAfterSomeTime() {
		// The next round is built 1500 ms after an answer, and its audio is scheduled 3000 ms
		// after that.
		mTimeOutHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				generateQuiz();
				sAutoPlayAudio = true;
				playAudioAfterSomeTime(AUDIO_PLAY_TIME);
			}
		}, NEXT_QUIZ_DELAY_TIME);

	}

	@Override
	public void finish() {
		// Leaving turns off auto play, stops the audio and clears the keep-screen-on flag.
		super.finish();
		sAutoPlayAudio = false;
		// reset the boolean which stores that activity stoped from saveinstance
		// state
		Utilities.setPreferencesBoolean(this, "asdfsadf", false);
		clearScreenOnFlag();
		stopAudioIfPlaying();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sAutoPlayAudio = false;
		// Removing the queued runnables keeps a round from being built and audio from starting
		// after the screen is gone.
		stopAudioIfPlaying();
		if (mMediaPlayer != null) {
			// a finished clip's player is released too
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// stop the audio thread and the next round if they still remain in the queue
		mTimeOutHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The screen may turn off again and the audio stops whenever the activity is not in front.
		clearScreenOnFlag();
		// we have to stop the audio when activity called onPause()
		stopAudioIfPlaying();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// stop the audio thread from playing if that still remains in the queue
		mTimeOutHandler.removeCallbacks(audioPlayingRunnable);
		if (Utilities.getPreferenceBoolean(this, "asdfsadf")) {
			Utilities.setPreferencesBoolean(this, "asdfsadf", false);
		} else {
			Utilities.setPreferencesBoolean(this, "asdfsadf", true);
		}
		if (mNumOfQuizPlayed >= mTotalNumberOfQuiz) {
			// no need of saving instance if the quiz has been played
			finish();

		} else {

			// Only the counts are saved, so the letters and the answer of the current round are
			// picked anew on restore.
			outState.putInt(QUIZ_PLAYED_COUNT, mNumOfQuizPlayed);
			outState.putInt(QUIZ_SCORE, mCurrentScore);
		}
	}

	@SuppressWarnings("unused")
	private void unlockLessonOnShare() {
		// unlock the next lesson while fewer than four lessons are unlocked
		if (mNumOfUnlockedLessons < 4) {
			Score emptyScoreForNextLesson = new Score();
			emptyScoreForNextLesson.setLessonId(mNumOfUnlockedLessons + 1);
			emptyScoreForNextLesson.setUserId(mCurrentUserID);
			emptyScoreForNextLesson.setQuizScore(0);
			DaoManager.getSession(this).getScoreDao()
					.insert(emptyScoreForNextLesson);
			// unlock the fifth lesson if the fourth lesson is unlocked
			if (mNumOfUnlockedLessons == 3) {
				if (Utilities.getPreferenceBoolean(this, "ugarada_keyos")) {
					Score emptyScoreForLessonFive = new Score();
					emptyScoreForLessonFive.setLessonId(5);
					emptyScoreForLessonFive.setUserId(1);
					emptyScoreForLessonFive.setQuizScore(0);
					DaoManager.getSession(this).getScoreDao()
							.insert(emptyScoreForLessonFive);
				}
			}

		}

	}

	private final class ResponseListener implements DialogListener {

		@Override
		public void onComplete(Bundle values) {

			// Access the Provider for which the user has authenticated
			String providerName = values.getString("provider");
			Toast.makeText(QuizActivity.this, "" + providerName + " connected",
					Toast.LENGTH_LONG).show();
			int i = Utilities.getPreferenceInt(QuizActivity.this, "sharedkey");

			// The stored share index is clamped to 0..2 and stored plus one, so the messages cycle
			// 0, 1, 2, 0. A stored value of 3 falls back to 0.
			if (i < 0 || i > 2) {
				i = 0;
			}
			mSocialAuthAdapter.updateStatus(Utilities.SOCIAL_SHARE_MSG[i],
					new MessageListener(), true);
			Utilities.setPreferencesInteger(QuizActivity.this, "sharedkey", i + 1);

		}

		@Override
		public void onBack() {
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(SocialAuthError error) {

		}

		private final class MessageListener implements
				SocialAuthListener<Integer> {

			@Override
			public void onError(SocialAuthError error) {

			}

			@Override
			public void onExecute(String providerName, Integer status) {

				// 200, 201 and 204 are the HTTP success codes taken as a completed share, and any
				// other status shows the connection message.
				if (status == 200 || status == 201 || status == 204) {
					Toast.makeText(QuizActivity.this,
							"Qurani Qaida has been shared on " + providerName,
							Toast.LENGTH_LONG).show();
					
					GoogleAnalyticsClass.logGoogleEvents("Qurani Qaida shared on "+providerName+" "+QuizActivity.this.getClass(), QuizActivity.this);
				} else {
					Toast.makeText(
							QuizActivity.this,
							"Qurani Qaida could not be shared on "
									+ providerName
									+ "\n Please check your internet connection",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	private void putScrenOnFlag() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void clearScreenOnFlag() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	// this method is called when device orientation changes
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	
	}
	


	private void exceptionOccuredRestart() {
		// tell the user and restart from the main screen
		Toast.makeText(
				this,
				"Some Exception occured during creating of your Screen. Sorry for inconveniece.\n"
						+ "Application Restarting\n"
						+ "If This Error comes again then please notify us at support@app.example\n"
						+ "ThankYou", Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, MainScreenActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

	}

	// stop playing the audio if playing
	private void stopAudioIfPlaying() {
		// stop the audio if it is already playing
		if (mMediaPlayer != null) {
			// The player is released and cleared only while it is playing. A finished or idle
			// player is kept and gets released by the next playAudio or onDestroy.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer=null;
			}
		}
	}

	DialogInterface.OnDismissListener mDialogDismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			QuizActivity.this.finish();

		}

	};
	
	private void lockScreenButtons(){
		mAQ.id(R.id.settingsImgBtn).clickable(false);
		mAQ.id(R.id.rateImgBtn).clickable(false);
		mAQ.id(R.id.homeImgBtn).clickable(false);
		mAQ.id(R.id.aboutAppImgBtn).clickable(false);
		mAQ.id(R.id.shareImgBtn).clickable(false);
	}
	
	private Runnable unlockRunnable = new Runnable() {
		
		@Override
		public void run() {
			unlockScreenButtons();
		}
	};
	
	private void unlockScreenButtons(){
		mAQ.id(R.id.settingsImgBtn).clickable(true);
		mAQ.id(R.id.rateImgBtn).clickable(true);
		mAQ.id(R.id.homeImgBtn).clickable(true);
		mAQ.id(R.id.aboutAppImgBtn).clickable(true);
		mAQ.id(R.id.shareImgBtn).clickable(true);
	}

}
