package com.cylaren.quraniqaida.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.util.DebugLog;
import com.cylaren.quraniqaida.util.GoogleAnalyticsClass;
import com.cylaren.quraniqaida.util.Scaler;

/**
 * Dialog showing a snapshot of a pro lesson with a link to the paid version.
 * 
 */
public class ProLessonSnapShotPreviewDialog extends Dialog implements View.OnClickListener {

    Activity mActivity;
    private Scaler mScaler;
    private Animation downloadAnimation;
    private Typeface mTypeFace;
    
    private int mLessonNumber;
    
    /**
     * @param context
     *            Activity of which this dialog is child
     * @param lessonNumber
     *            number of the lesson whose snapshot is shown
     */
    public ProLessonSnapShotPreviewDialog(Activity context, int lessonNumber) {

        super(context);
        mActivity = context;
        DebugLog.toastMsg(context, "lesspnNUmID="+lessonNumber);
        // Sizes are percentages handed to mScaler. A failed font load below leaves mTypeFace null,
        // so setTextSizeAndFont changes neither the font nor the text sizes.
        mScaler = new Scaler(context, 1920, 1920);
        mLessonNumber = lessonNumber;
        
        try {
            mTypeFace = Typeface.createFromAsset(context.getAssets(), "ARNORG.TTF");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_pro_lesson_snapshot_preview);
        // 70% of screen width by 72% of screen height, the same size as LanguagePreferenceDialog.
        getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70F),
                mScaler.getPixelsFromPercentageOfHeight(72F));
        getWindow().setGravity(Gravity.CENTER);
        setTextSizeAndFont();
        reAssignDrawables();
        setMarginsAndPadding();
        setOnClickLiteners();
        
        // the download button animation restarts itself when it ends
        downloadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jelly_download);
        // Set up after setContentView because the listener looks the button up with findViewById
        // each time it restarts the animation.
        downloadAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {

                findViewById(R.id.warnignStartQuizImageView).startAnimation(downloadAnimation);

            }
        });
        findViewById(R.id.warnignStartQuizImageView).startAnimation(downloadAnimation);

    }

    /**
     * this Method will re assign/reload the resized drawables to imageviews
     * and set the lesson snapshot as background
     */
    private void reAssignDrawables() {

        if (mScaler != null) {
            mScaler.scaleImage(this, R.drawable.dialog_cross, R.id.dialogCloseImageView);
            
            
            mScaler.scaleImage(this, R.drawable.download, R.id.warnignStartQuizImageView, (short) 2);
            // The background is looked up by name, so a lessonNumber of 5 gives "lesson_5".
            // getIdentifier returns 0 when no such drawable exists, and setBackgroundResource(0)
            // clears the background instead of throwing.
            findViewById(R.id.parentLayout).setBackgroundResource(
                    mActivity.getResources().getIdentifier("lesson_" + mLessonNumber,"drawable",mActivity.getPackageName()) );
            
           
            
        }

    }

    /**
     * this method will set the custom font on all text and set text size in
     * respect to screen resolution
     */
    private void setTextSizeAndFont() {

        if (mTypeFace != null) {
            TextView tv = (TextView) findViewById(R.id.shareTitleTextView);
            tv.setTypeface(mTypeFace);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7F));

            tv = (TextView) findViewById(R.id.warningSubTitleTextView);
            tv.setTypeface(mTypeFace);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7F));
        }

    }

    /**
     * this method will set the layout margins and padding in respect to screen
     * resolution
     */
    private void setMarginsAndPadding() {

        /*
         * WARNING Top Bar Margins
         */
        RelativeLayout.LayoutParams warningTitleTextViewParams = (RelativeLayout.LayoutParams) findViewById(R.id.shareTitleTextView)
                .getLayoutParams();
        warningTitleTextViewParams.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(25F), 0, 0);

        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.warnignStartQuizImageView)
                .getLayoutParams();
        params.setMargins(0, mScaler.getPixelsFromPercentageOfHeight(46F), 0, 0);

        findViewById(R.id.dialogCloseImageView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(13F),
                mScaler.getPixelsFromPercentageOfHeight(7F), 0);

    }

    /**
     * this method will set onclick listeners
     */
    private void setOnClickLiteners() {
        findViewById(R.id.warnignStartQuizImageView).setOnClickListener(this);
        findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
        // The whole snapshot is clickable, so a tap anywhere on it does the same as the download
        // button.
        findViewById(R.id.parentLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.parentLayout:
        case R.id.warnignStartQuizImageView:
            // Request code 223 is also used by ProUpgradeAdDialog, so the activity's result
            // handler cannot tell which dialog opened the store. Without an app for the store
            // link, nothing opens and the dialog stays.
            try {
                mActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.cylaren.quraniqaidapaid")), 223);
                // getClass() here is the dialog's class, not the activity's, so every event from
                // this dialog carries the same label.
                GoogleAnalyticsClass.logGoogleFeatureEvent("bottom Buttons", "Button Clicked",
                        "upgrade from " + getClass().getName(), mActivity);
            } catch (ActivityNotFoundException e) {
            }

            break;

        case R.id.dialogCloseImageView:

            // The dialog stays visible while the zoom-away animation plays on the root layout, and
            // it is dismissed only when the animation ends.
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_away_center);
            anim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    ProLessonSnapShotPreviewDialog.this.dismiss();
                }
            });

            findViewById(R.id.parentLayout).startAnimation(anim);

            break;

        }
    }
}
