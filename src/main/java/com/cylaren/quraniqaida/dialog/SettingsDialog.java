package com.cylaren.quraniqaida.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

public class SettingsDialog extends Dialog implements android.view.View.OnClickListener{

	private Scaler mScaler;
	private Typeface mTypeFace;
	private TextView mDelayNumericTV;
	private Activity mActivity;
	CompoundButton.OnCheckedChangeListener changeChecker = new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.v("qaida","value of isChecked="+isChecked);	
				//looping button checked and unchecked for using respectively.
				Utilities.setPreferencesBoolean(getContext(),"looping",isChecked);
				//Tracking on google analytics how many users are using the feature of looping.
				GoogleAnalyticsClass.logGoogleFeatureEvent("Settings Screen","Looping changed","value="+isChecked,mActivity);

				
			}
		};
	public SettingsDialog(Activity context) {
		super(context);
		mScaler = new Scaler(context, 1920, 1280);
		this.mActivity=context;
		//getting the typeface.
		try {
			// A failed load leaves mTypeFace null; the exception is only printed, not rethrown.
			this.mTypeFace = Typeface.createFromAsset(context.getAssets(), "ARNORG.TTF");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or the window throws. The transparent
		// background leaves only the layout's own drawable visible.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		
		setContentView(R.layout.dialog_settings);
		
		// The window size is set after setContentView, as 70 and 72 percent taken from the scaler
		// built with 1920 and 1280.
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70),mScaler.getPixelsFromPercentageOfHeight(72));		
		getWindow().setGravity(Gravity.CENTER);
		
		setTextSizeAndFont();
		reAssignDrawables();
		setMarginsAndPadding();
		// This runs before the looping listener is attached, so setting the stored state neither
		// writes the looping preference back nor logs a "Looping changed" event.
		setInitialValuesFromPrefrences();
		setOnClickLiteners();
	}
	private void setInitialValuesFromPrefrences()
	{
		//getting value for delay
		mDelayNumericTV = (TextView)findViewById(R.id.delayNumericTextView);
		// A negative stored delay is shown as 0 and written back as 0. Values above 5 are shown as
		// stored.
		int value = Utilities.getPreferenceInt(getContext(),"delaykey");
		if(value >=0) mDelayNumericTV.setText(""+value);
		else 
		{
			//setting delay value to 0.
			mDelayNumericTV.setText("0");
			Utilities.setPreferencesInteger(getContext(),"delaykey",0);
		}
		
		//getting value for looping
		CompoundButton loopingSwitch = (CompoundButton)findViewById(R.id.switch2);
		boolean isLoopingTrue = Utilities.getPreferenceBoolean(getContext(),"looping");
		if(isLoopingTrue) loopingSwitch.setChecked(true);
		else loopingSwitch.setChecked(false);
	}

	@SuppressLint("NewApi")
	private void reAssignDrawables()
	{
		if(mScaler!=null)
		{
			// setBackground exists only from Jelly Bean on, so older releases use
			// setBackgroundDrawable, and NewApi lint is suppressed for this guarded branch.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				findViewById(R.id.delayFrame).setBackgroundDrawable(mScaler.getDrawable(R.drawable.settings_delay));
		    }
			else
		    {
		    	//adding background image to the delay frame.
		    	findViewById(R.id.delayFrame).setBackground(mScaler.getDrawable(R.drawable.settings_delay));  
		    }					
			
			//resize the looping image.
			mScaler.scaleImage(this, R.drawable.settings_looping, R.id.loopingBackgroundImgView);		
			//resize the dialog close button.
			mScaler.scaleImage(this, R.drawable.dialog_cross, R.id.dialogCloseImageView);
			//resize the instructions image			
			mScaler.scaleImage(this,R.drawable.settings_instructions, R.id.instructionsImageView);		
			//resize the settings minus image
			mScaler.scaleImage(this,R.drawable.settings_minus, R.id.settingsMinusImageView);
			//resize the settings plus image
			mScaler.scaleImage(this,R.drawable.settings_plus, R.id.settingsPlusImageView);		
			//resize the language image
			mScaler.scaleImage(this,R.drawable.settings_language_change, R.id.languageImageView);
			//resize the recordings image
			mScaler.scaleImage(this,R.drawable.settings_recording, R.id.recordingsImageView);
		}
		
	}
	
	private void setTextSizeAndFont()
	{
		// If the font asset failed to load in the constructor, the delay label keeps both its
		// default font and its default text size.
		if(mTypeFace!=null)
		{
			TextView tv = (TextView)findViewById(R.id.delayNumericTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,mScaler.getPixelsFromPercentageOfHeight(6));
		}
	}
	
	private void setMarginsAndPadding()
	{
		//  Set the margins of language image view
		View langImgView = findViewById(R.id.languageImageView);
		// These casts require the language and instructions views to sit in a RelativeLayout.
		// Their existing params are changed in place.
		RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) langImgView.getLayoutParams();
		rparams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(8),0,0);
		
		//  Set the padding of the dialog close image.
		findViewById(R.id.dialogCloseImageView).setPadding(0,mScaler.getPixelsFromPercentageOfHeight(7),mScaler.getPixelsFromPercentageOfHeight(7),0);
		
		//Set the margins of the settings minus image view.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// New FrameLayout params replace whatever the layout file gave the minus, plus, label and
		// switch views, so their parents must be FrameLayouts.
		params.setMargins(mScaler.getPixelsFromPercentageOfWidth(21)+2, mScaler.getPixelsFromPercentageOfHeight(2),0,0);
		findViewById(R.id.settingsMinusImageView).setLayoutParams(params);
		
		//Set the margins of the settings plus image view.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params2.setMargins(mScaler.getPixelsFromPercentageOfWidth(28),mScaler.getPixelsFromPercentageOfHeight(2),0,0);
		findViewById(R.id.settingsPlusImageView).setLayoutParams(params2);
		
		//Set the margins of the delay numeric text view.
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params3.setMargins(mScaler.getPixelsFromPercentageOfWidth(26),mScaler.getPixelsFromPercentageOfHeight(2),0,0);
		findViewById(R.id.delayNumericTextView).setLayoutParams(params3);
		
		//Set the margins of the looping button.
		FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params4.setMargins(mScaler.getPixelsFromPercentageOfWidth(21)+2, mScaler.getPixelsFromPercentageOfHeight(2.5f),0,0);
		CompoundButton loopingSwitch = (CompoundButton)findViewById(R.id.switch2);
		
		loopingSwitch.setLayoutParams(params4);
		
		//Set the margins of the instructions image view.
		ImageView instructionsImgView = (ImageView)findViewById(R.id.instructionsImageView);
		RelativeLayout.LayoutParams instructionsImgViewParams = (RelativeLayout.LayoutParams) instructionsImgView.getLayoutParams();
		instructionsImgViewParams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(53),0,0);
		
		
		Log.v("qaida","params4.bottomMargin="+params4.bottomMargin);
		Log.v("qaida","loopingSwitch.getPaddingBottom()="+loopingSwitch.getPaddingBottom());
	}

	private void setOnClickLiteners()
	{
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
		findViewById(R.id.settingsMinusImageView).setOnClickListener(this);
		findViewById(R.id.settingsPlusImageView).setOnClickListener(this);
		findViewById(R.id.instructionsImageView).setOnClickListener(this);
		findViewById(R.id.recordingsImageView).setOnClickListener(this);
		findViewById(R.id.languageImageView).setOnClickListener(this);
		
		
		CompoundButton loopingSwitch = (CompoundButton)findViewById(R.id.switch2);
		loopingSwitch.setOnCheckedChangeListener(changeChecker);
	}

	

	/**
	 * Any click disables only the instructions, recordings and language buttons, then re-enables
	 * them one second later, so none of them can open a second dialog or screen during that
	 * second. Close, minus and plus stay clickable, and every click, including minus and plus,
	 * posts its own re-enable.
	 */
	@Override
	public void onClick(View v) {
		//lock the buttons
		lockScreenButtons();
		//schedule unlocking the buttons after one second.
		mTimeOutHandler.postDelayed(unlockRunnable,1 * 1000);
		switch (v.getId()) {
		case R.id.dialogCloseImageView:	
			//Animate the dialog away, then dismiss it.
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_away_center);
			anim.setAnimationListener(new Animation.AnimationListener() {
	            public void onAnimationEnd(Animation animation)
                {
	            	// The dialog is dismissed only when the zoom animation ends, so it stays
	            	// visible while the animation plays.
	            	dismiss();
	            }
	            public void onAnimationRepeat(Animation animation) {}
	            public void onAnimationStart(Animation animation) {}
           });
			findViewById(R.id.parentLayout).startAnimation(anim);
			break;
		case R.id.languageImageView:
			LanguagePreferenceDialog languagePreference = new LanguagePreferenceDialog(mActivity);
			languagePreference.show();
			break;
		case R.id.recordingsImageView:
			RecordingsDialog rec = new RecordingsDialog(mActivity);
			rec.show();
			GoogleAnalyticsClass.logGoogleFeatureEvent("Settings Screen","Recordings","shown", mActivity);
			break;
		case R.id.settingsMinusImageView:
			int value = Utilities.getPreferenceInt(getContext(),"delaykey");
			// The delay is kept in the range 0 to 5. Minus acts only above 0 and plus only below
			// 5, so a stored 0 stays 0 and a stored 5 stays 5. The preference is written before
			// the label, so both show the same number.
			if(value >0)
			{
				value = value - 1;
				Utilities.setPreferencesInteger(getContext(),"delaykey",value);
				//setting the text of text view when the delay is decremented by clicking on the - button.
				mDelayNumericTV.setText(""+value);
			}
			break;
		case R.id.settingsPlusImageView:
			int value2 = Utilities.getPreferenceInt(getContext(),"delaykey");
			if(value2 <5)
			{
				value2 = value2+1;
				Utilities.setPreferencesInteger(getContext(),"delaykey",value2);
				//setting the text of text view when the delay is incremented by clicking on the + button.
				mDelayNumericTV.setText(""+value2);
			}
			
			break;
		case R.id.instructionsImageView:
			// InstructionsDialog is started as an activity through an Intent, not shown as a
			// dialog.
			Intent intent = new Intent(getContext(),InstructionsDialog.class);				
			getContext().startActivity(intent);
			GoogleAnalyticsClass.logGoogleFeatureEvent("Settings Screen","Instructions","shown", mActivity);
			break;
		}
	}
	private void lockScreenButtons()
	{
		findViewById(R.id.instructionsImageView).setClickable(false);
		findViewById(R.id.recordingsImageView).setClickable(false);
		findViewById(R.id.languageImageView).setClickable(false);
	}
	private void unlockScreenButtons()
	{
		findViewById(R.id.instructionsImageView).setClickable(true);
		findViewById(R.id.recordingsImageView).setClickable(true);
		findViewById(R.id.languageImageView).setClickable(true);
	}
	/**
	 * The no-argument Handler posts to the looper of the thread that constructs this dialog.
	 */
	private Handler mTimeOutHandler = new Handler();
	
	/**
	 * Unlocks the screen buttons locked on a click.
	 */
	private Runnable unlockRunnable  = new Runnable()
	  {
		public void run() {
		//unlock the buttons.
		unlockScreenButtons();
		}
	  };
}
