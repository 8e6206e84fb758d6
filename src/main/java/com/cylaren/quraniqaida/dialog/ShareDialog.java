/*
 * Shows a dialog that shares the app on Facebook or Twitter, either through the SocialAuth SDK or
 * through Android send intents. onCreate sizes the window from Scaler percentages, then wires
 * touch listeners and builds the SocialAuthAdapter. On release of a button, the NO_SDK preference
 * picks the path: the SDK path authorizes first, and ResponseListener then posts. The intent path
 * starts a matching app or a chooser. Shared preferences hold the state across calls: "sharedkey"
 * rotates which of three messages is posted, and "expired" stores a future timestamp after each
 * share.
 */
package com.cylaren.quraniqaida.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.cylaren.quraniqaida.util.DebugLog;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

@SuppressLint("ClickableViewAccessibility")
public class ShareDialog extends Dialog implements android.view.View.OnClickListener{
	/**
	 * Stays null if the font asset fails to load; setTextSizeAndFont then leaves the title
	 * untouched.
	 */
	private Typeface mTypeFace;
    /**
     * Built against a 1920 by 1280 reference; every size, margin and padding in this dialog comes
     * from its percentage-of-width or percentage-of-height helpers.
     */
    private Scaler mScaler;
	private ImageView fbImgView,twImgView;
	Activity mActivity;
	private SocialAuthAdapter mSocialAuthAdapter; 
	/**
	 * A preference key, not a value. Once the stored boolean is true, both buttons skip SDK
	 * authorization and share through send intents instead.
	 */
	private static final String NO_SDK  = "sdkValue";  
	/**
	 * Pressed and released images; the touch listeners swap between them on ACTION_DOWN and
	 * ACTION_UP.
	 */
	private Drawable fbActive,fbDefault;
	private Drawable twActive,twDefault;
	/**
	 * Read by ResponseListener.onBack to choose the Facebook intent over the generic chooser. Code
	 * here only ever sets it to true.
	 */
	boolean mSharingfacebookBoolean = false;
	private static final String CATEGORY = "Share Dialog";	
	
	/**
	 * Keeps the activity for preferences, resources, analytics and starting share activities. A
	 * font load failure is printed and ignored.
	 */
	public ShareDialog(Activity context) {
		super(context);
		mActivity = context;
		mScaler = new Scaler(context, 1920, 1280);
		try{
			mTypeFace = Typeface.createFromAsset(context.getAssets(),"ARNORG.TTF");
		}catch(Exception e){
		   e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestFeature must run before setContentView, or Android throws. Later steps depend on
		// the order: the image views must be found before drawables and listeners are set, and the
		// adapter must exist before any button is released.
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_share);
        // The window takes 70% of the scaled width and 72% of the scaled height, centred.
        getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70),mScaler.getPixelsFromPercentageOfHeight(72));
        getWindow().setGravity(Gravity.CENTER);
		fbImgView  = (ImageView) findViewById(R.id.sharefacebookImageView);
		twImgView = (ImageView)  findViewById(R.id.sharetwitterImageView);
		setTextSizeAndFont();
        reAssignDrawables();
        setMarginsAndPadding();
        setOnClickLiteners();
        setupSocialSharing();
        // The label records which activity opened the dialog.
        GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "View", "From "+mActivity.getClass().getName(), mActivity);
		
	}

	/**
	 * Loads both states of each share button through the Scaler and shows the released state
	 * first. The close icon is scaled in place by resource and view id.
	 */
	private void reAssignDrawables() {
        if(mScaler != null){
            mScaler.scaleImage(this, R.drawable.dialog_cross, R.id.dialogCloseImageView);
            fbDefault = mScaler.getDrawable(R.drawable.share_fb_default, (short) 2);
            fbActive = mScaler.getDrawable(R.drawable.share_fb_active, (short) 2);
            twDefault = mScaler.getDrawable(R.drawable.share_twitter_default, (short) 2);
            twActive = mScaler.getDrawable(R.drawable.share_twitter_active, (short) 2);
            
            fbImgView.setImageDrawable(fbDefault);
            twImgView.setImageDrawable(twDefault);
        }
        }
	private void setTextSizeAndFont() {
		if(mTypeFace!=null){
		TextView tv = (TextView) findViewById(R.id.shareTitleTextView);
		tv.setTypeface(mTypeFace);
		// The size is raw pixels equal to 9% of the scaled height.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(9));
		}
		
	}

    /**
     * The casts require the title and button row to sit in a RelativeLayout and the subtitle in a
     * LinearLayout. A layout change that moves them makes these casts throw.
     */
    private void setMarginsAndPadding() {
        RelativeLayout.LayoutParams warningTitleTextViewParams = (RelativeLayout.LayoutParams) findViewById(R.id.shareTitleTextView).getLayoutParams();
        warningTitleTextViewParams.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(15), 0, 0);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.facebookOrTwitterButtonsLayout).getLayoutParams();
        params.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(2), 0, 0);

        LinearLayout.LayoutParams subTitleParams = (LinearLayout.LayoutParams) findViewById(R.id.warningShareOrQuizSubTitleTextView).getLayoutParams();
        subTitleParams.setMargins(mScaler.getPixelsFromPercentageOfWidth(3), 0, mScaler.getPixelsFromPercentageOfWidth(3), 0);

        findViewById(R.id.sharefacebookImageView).setPadding(
                mScaler.getPixelsFromPercentageOfHeight(5),
                mScaler.getPixelsFromPercentageOfHeight(5),
                mScaler.getPixelsFromPercentageOfHeight(5),
                mScaler.getPixelsFromPercentageOfHeight(5)
        );
        findViewById(R.id.sharetwitterImageView).setPadding(
                mScaler.getPixelsFromPercentageOfHeight(5),
                mScaler.getPixelsFromPercentageOfHeight(5),
                mScaler.getPixelsFromPercentageOfHeight(5),
                mScaler.getPixelsFromPercentageOfHeight(5)
        );
        // The close icon gets padding only on its top and right.
        findViewById(R.id.dialogCloseImageView).setPadding(
                0,
                mScaler.getPixelsFromPercentageOfHeight(7),
                mScaler.getPixelsFromPercentageOfHeight(7),
                0
                );

    }

	private void setOnClickLiteners() {
		// A touch listener is used instead of a click listener so the pressed image can show on
		// ACTION_DOWN. Returning true consumes the whole gesture, so no click is also delivered.
		fbImgView.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			        	fbImgView.setImageDrawable(fbActive);
			            break;
			        case MotionEvent.ACTION_UP:
			        	fbImgView.setImageDrawable(fbDefault);
			        	// Recorded so that backing out of SDK authorization falls through to the
			        	// Facebook intent rather than the chooser.
			        	mSharingfacebookBoolean = true;

				        // Until the user has once backed out of authorization, the SDK is tried.
				        // After that, onBack has stored true and the intent path is used directly.
				        if(!Utilities.getPreferenceBoolean(mActivity, NO_SDK)){
				            mSocialAuthAdapter.authorize(getContext(), SocialAuthAdapter.Provider.FACEBOOK);
				        }
				        else{
				        	shareOnFacebookViaIntent();
				        }
				        GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "Clicked", "TWITTER", mActivity);
				        GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "Clicked", "FACEBOOK", mActivity);
			            break;
			    }
			    return true;
			}
		});
		twImgView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			        	twImgView.setImageDrawable(twActive);
			            break;
			        case MotionEvent.ACTION_UP:
			        	twImgView.setImageDrawable(twDefault);
			        	
				        // Same choice as for Facebook, but the Facebook flag is left as it is.
				        if(!Utilities.getPreferenceBoolean(mActivity, NO_SDK)){
				            mSocialAuthAdapter.authorize(getContext(), SocialAuthAdapter.Provider.TWITTER);
				        }
				        else{
				        	shareOnTwitterViaIntent();
				        }
			            break;
			}
			    return true;
			}
		});
		// The close icon is the only view routed to onClick.
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Dismissal waits for onAnimationEnd so the zoom-away animation on the parent layout can
		// finish first.
		case R.id.dialogCloseImageView:
			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_away_center);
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
	 * Receives the outcome of mSocialAuthAdapter.authorize. On success it posts the rotating
	 * message; on back-out it switches the app to intent sharing.
	 */
	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			String providerName = values.getString("provider");
			Toast.makeText(getContext(), providerName + " connected", Toast.LENGTH_LONG).show();
			// The stored index picks one of three messages, and any value outside 0 to 2 resets to
			// 0. For example, stored 2 posts message 2 and stores 3; on the next share, 3 is out
			// of range, so message 0 is posted.
			int socialMessageIndex = Utilities.getPreferenceInt(getContext(), "sharedkey"); 
			if (socialMessageIndex < 0 || socialMessageIndex > 2) { 
	        	socialMessageIndex = 0;
	        }
			// An image is attached only for Facebook. If decoding throws, b stays null and a
			// text-only status update is sent.
			Bitmap b = null;
			try {
				if (providerName .equalsIgnoreCase("facebook"))
				{
					b = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.sharepng);
					mSharingfacebookBoolean = true;

				}
			} catch (Exception e) {
				GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "Sharing text, image due to memeory exception", "", mActivity);
				e.printStackTrace();
			}
			
		 	if(b!=null)
			{
		 		try {
		 			// If the upload call throws at once, the same message is sent as a plain
		 			// status update instead.
		 			mSocialAuthAdapter.uploadImageAsync(Utilities.SOCIAL_SHARE_MSG[socialMessageIndex], "sharepng.png", b, 0, new MessageListener());
				
				} catch (Exception ex) {
					mSocialAuthAdapter.updateStatus(Utilities.SOCIAL_SHARE_MSG[socialMessageIndex], new MessageListener(), true);
					ex.printStackTrace();
				}
			}
			else
			{
				mSocialAuthAdapter.updateStatus(Utilities.SOCIAL_SHARE_MSG[socialMessageIndex], new MessageListener(), true);
			}
			// The index is advanced as soon as the post is sent, before MessageListener reports
			// whether it succeeded.
			Utilities.setPreferencesInteger(getContext(),"sharedkey", socialMessageIndex+1);
		}

		@Override
		public void onError(SocialAuthError error) {

		}

		@Override
		public void onCancel() {

		}

        @Override
        public void onBack() {
        		// From now on both buttons use intents. The share also happens immediately, so the
        		// user is not left without one.
        		Utilities.setPreferencesBoolean(mActivity, NO_SDK, true);//set boolean value true so that we dont choose the sdk next time
        	
        		if(mSharingfacebookBoolean){ //if on backpressed button is pressed for fb, we call fb intent
        			shareOnFacebookViaIntent();

        		}else{
        			shareViaImplicitIntent();
        		}
        }
	
	/**
	 * Reports the result of the SDK post. Status codes 200, 201 and 204 count as success; anything
	 * else shows the connection warning.
	 */
	private final class MessageListener implements SocialAuthListener<Integer> {
		
		@Override
		public void onExecute(String providerName, Integer status) {
			if (status.intValue() == 200 || status.intValue() == 201 || status.intValue() == 204)
			{
				Toast.makeText(getContext(), "Qurani Qaida has been shared on " + providerName , Toast.LENGTH_LONG).show();
				GoogleAnalyticsClass.logGoogleFeatureEvent(CATEGORY, "Sharing Complete", "shared on "+providerName, mActivity);
				Utilities.setPreferencesBoolean(mActivity, "facebookshared", true);
				// On success, "expired" is set to seven days from now, longer than the one day set
				// by the intent paths.
				Calendar currenttime = Calendar.getInstance();
				currenttime.add(Calendar.DATE, 7);
				DebugLog.log("Current time in milllseconds "+currenttime.getTimeInMillis());
				Utilities.setPreferencesLong(mActivity,"expired",currenttime.getTimeInMillis());
			}
			else
			{
				Toast.makeText(getContext(), "Qurani Qaida could not be shared on "+providerName+"\n Please check your internet connection", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onError(SocialAuthError e) {
		}
	}
	}
	
	/**
	 * Registers both providers with their icons, and gives Twitter a callback address for its
	 * authorization flow.
	 */
	private void setupSocialSharing() {
        mSocialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
         
        mSocialAuthAdapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK, R.drawable.facebook);

        mSocialAuthAdapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);
         
        mSocialAuthAdapter.addCallBack(SocialAuthAdapter.Provider.TWITTER, "https://play.google.com/store/apps/details?id=com.cylaren.quraniqaida");
        
    }
	/**
	 * Shares a fixed link as plain text rather than a rotating message.
	 */
	private void shareOnFacebookViaIntent() {
		Utilities.getPreferenceInt(getContext(), "sharedkey"); 
		String message = "https://www.publisher.example/apps-apps-for-children/qurani-qaida-lite";

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, message);

        // See if a Facebook app is found
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = mActivity.getPackageManager().queryIntentActivities(share, 0);
        if (!matches.isEmpty()) {
            // Every resolved activity whose package or class name contains "facebook" is started,
            // and each match rewrites "expired" to one day ahead.
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().contains("facebook") || info.activityInfo.name.toLowerCase().contains("facebook")) {
                    facebookAppFound = true;
                    share.setPackage(info.activityInfo.packageName);
                    mActivity.startActivity(share);
                    Calendar currenttime = Calendar.getInstance();
    				currenttime.add(Calendar.DATE, 1);
    				DebugLog.log("Current time in milllseconds "+currenttime.getTimeInMillis());
    				Utilities.setPreferencesLong(mActivity,"expired",currenttime.getTimeInMillis());
                }
            }
        }

        // As fallback, let the user choose an app to share with
        if (!facebookAppFound) {
            // With no Facebook app, a chooser is started for result with request code 10. Its
            // result goes to the hosting activity's onActivityResult.
            mActivity.startActivityForResult(Intent.createChooser(share, "Choose the application to share on "), 10);
            
            Calendar currenttime = Calendar.getInstance();
			currenttime.add(Calendar.DATE, 1);
			DebugLog.log("Current time in milllseconds "+currenttime.getTimeInMillis());
			Utilities.setPreferencesLong(mActivity,"expired",currenttime.getTimeInMillis());
        }
	}
	
	/**
	 * Shares the rotating message, with the same 0 to 2 range rule as ResponseListener.onComplete.
	 * The index is advanced only when a Twitter app matched, not on the chooser fallback.
	 */
	private void shareOnTwitterViaIntent() {
		int socialMessageIndex = Utilities.getPreferenceInt(getContext(), "sharedkey"); 
		if (socialMessageIndex < 0 || socialMessageIndex > 2) { 
        	socialMessageIndex = 0;
        }
		String message = Utilities.SOCIAL_SHARE_MSG[socialMessageIndex];

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, message);

        // See if a Twitter app is found
        boolean applicatioFound = false;
        List<ResolveInfo> matches = mActivity.getPackageManager().queryIntentActivities(share, 0);
        if (!matches.isEmpty()) {
            for (ResolveInfo info : matches) {
                // Matching uses lowercase package or class names. Each match gets the text, the
                // saved image if there is one, and an explicit package.
                if (info.activityInfo.packageName.toLowerCase().contains("twitter") || info.activityInfo.name.toLowerCase().contains("twitter")) {
                    applicatioFound = true;
                    share.putExtra(Intent.EXTRA_TEXT,message);
					Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.sharepng);
					// The image is written under a fixed id, so every share overwrites the same
					// file. The method returns null when external storage is not mounted or the
					// image could not be written, and then only the text is shared.
					File temp = saveToInternalSorage(mActivity, bitmap, 10000001);					
					if (temp != null) {
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(temp));
					}
                    share.setPackage(info.activityInfo.packageName);
                    mActivity.startActivity(share);
                    Calendar currenttime = Calendar.getInstance();
    				currenttime.add(Calendar.DATE, 1);
    				DebugLog.log("Current time in milllseconds "+currenttime.getTimeInMillis());
    				Utilities.setPreferencesLong(mActivity,"expired",currenttime.getTimeInMillis());
                    Utilities.setPreferencesInteger(getContext(),"sharedkey", socialMessageIndex+1);
                    
                }
            }
        }

        // As fallback, let the user choose an app to share the link with
        if (!applicatioFound) {
			// The fallback replaces the rotating message with the fixed link before showing the
			// chooser.
			message = "https://www.publisher.example/apps-apps-for-children/qurani-qaida-lite";
			share.putExtra(android.content.Intent.EXTRA_TEXT, message);

            mActivity.startActivityForResult(Intent.createChooser(share,"Choose the application to share on "),10);

            Calendar currenttime = Calendar.getInstance();
			currenttime.add(Calendar.DATE, 1);
			DebugLog.log("Current time in milllseconds "+currenttime.getTimeInMillis());
			Utilities.setPreferencesLong(mActivity,"expired",currenttime.getTimeInMillis());
        }
	}
	
	/**
	 * Used when SDK authorization is backed out of from the Twitter button. It offers the fixed
	 * link through a chooser, with request code 10 and a one-day expiry.
	 */
	private void shareViaImplicitIntent() {
		Utilities.getPreferenceInt(getContext(), "sharedkey"); 

			String message  = "https://www.publisher.example/apps-apps-for-children/qurani-qaida-lite";
			
	        Intent share = new Intent(android.content.Intent.ACTION_SEND);
	        share.setType("text/plain");
	        share.putExtra(android.content.Intent.EXTRA_TEXT, message);
	        
				mActivity.startActivityForResult(Intent.createChooser(share,"Choose the application to share on "),10);
            Calendar currenttime = Calendar.getInstance();
            currenttime.add(Calendar.DATE, 1);
            DebugLog.log("Current time in milllseconds "+currenttime.getTimeInMillis());
            Utilities.setPreferencesLong(mActivity,"expired",currenttime.getTimeInMillis());
		
	}
	
	/**
	 * Works on user id 1 and treats the number of that user's score rows as the number of unlocked
	 * lessons. Below 4, it inserts a zero score for the next lesson. For example, with 3 rows it
	 * inserts lesson 4, and also lesson 5 when the "ugarada_keyos" preference is true.
	 */
	private void unlockLessonOnShare() {
		long currentUserID = 1;
		Users currentUser = DaoManager.getSession(mActivity).getUsersDao().load(currentUserID);
		List<Score> userScores = currentUser.getUserScores();
		int numOfUnlockedLessons = userScores.size();
		if (numOfUnlockedLessons < 4) {
			Score emptyScoreForNextLesson = new Score();
			emptyScoreForNextLesson.setLessonId(numOfUnlockedLessons + 1);
			emptyScoreForNextLesson.setUserId(currentUserID);
			emptyScoreForNextLesson.setQuizScore(0); // Initial score.
			DaoManager.getSession(mActivity).getScoreDao().insert(emptyScoreForNextLesson);
			if (numOfUnlockedLessons == 3 && Utilities.getPreferenceBoolean(mActivity, "ugarada_keyos")) {
				Score emptyScoreForLessonFive =  new Score();
				emptyScoreForLessonFive.setLessonId(5);
				emptyScoreForLessonFive.setUserId(1);
				emptyScoreForLessonFive.setQuizScore(0); // Initial score.
				DaoManager.getSession(mActivity).getScoreDao().insert(emptyScoreForLessonFive);
			}
			// When the host is the lesson list, it is restarted with CLEAR_TOP so the newly
			// inserted lessons show up.
			if (mActivity.getClass().getName() == SelectLessonsActivity.class.getName()) {
				Intent intent = new Intent(mActivity, SelectLessonsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(intent);
			}
		}
   }

//saves the bitmap as a PNG in the external storage of the device
	public static File saveToInternalSorage(Activity context, Bitmap bitmapImage, int id) {
		// Writes the bitmap to "Pictures/Eid Card <id>.png" under the external storage root. It
		// returns the file, or null when storage is not mounted or writing throws; the user sees a
		// toast in each case.
		File mypath = null;
		String state;
		state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			Toast.makeText(context, "Memory card Not accessible", Toast.LENGTH_LONG).show();
		}else {
			File root =  Environment.getExternalStorageDirectory();
			mypath = new File(root, "/Pictures" + "/Eid Card " + id +".png");
			FileOutputStream fos;
			try {
				// FileOutputStream does not create missing folders. If the Pictures directory is
				// absent this throws, and the catch block returns null.
				fos = new FileOutputStream(mypath);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();

				// Tell the media scanner about the new file so that it is
				// immediately available to the user.
				MediaScannerConnection.scanFile(context, new String[] { mypath.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});
				Toast.makeText(context, "Your image has been saved with name: Eid Card " + id, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "Your image could not be saved for sharing, some exception Occured ... Please check your memory is available", Toast.LENGTH_LONG).show();
				mypath = null;
			}
		}
		return mypath;
	}

}
