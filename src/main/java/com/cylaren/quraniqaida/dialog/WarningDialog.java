/*
 * Shows a centered, titleless warning dialog on a transparent background, with a title built from
 * a lesson count or a bonus message and a button that opens QuizActivity. The constructor stores
 * the caller's values and tries to load the ARNORG.TTF font. onCreate inflates dialog_warning and
 * then runs four setup steps, all of which depend on the inflated views. onClick can start the
 * quiz for a result on the owning activity, and then animates the dialog away before dismissing
 * it.
 */
package com.cylaren.quraniqaida.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.QuizActivity;
import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.SelectLessonsActivity;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

public class WarningDialog extends Dialog
    implements OnClickListener{
    
    /**
     * Owning activity. It starts QuizActivity, receives that activity's result, backs the AQuery
     * and loads the close animation.
     */
    Activity mActivity;
    private Scaler              mScaler;
    private Typeface            mTypeFace;
    private int mCurrentUserId;
    /**
     * The only constructor overwrites both of these defaults.
     */
    private boolean mBonusWarning=false;
    
    /**
     * Appended to the title text and sent to QuizActivity as the lesson extra.
     */
    private int mNumOfUnLockedLessons =1;
    
        public WarningDialog(Activity activity
                ,int numOfUnLockedLessons, int currentUserId, boolean bonus) {
            super(activity);
            mActivity = activity;
            // Window size, margins, paddings, text sizes and image scaling all go through this
            // Scaler, built with 1920 and 1920 as its reference values.
            mScaler = new Scaler(activity, 1920, 1920);
            mCurrentUserId = currentUserId;
            mBonusWarning = bonus;
            mNumOfUnLockedLessons = numOfUnLockedLessons;
            
            // createFromAsset throws if the asset cannot be read. The catch then leaves mTypeFace
            // null, and setTextSizeAndFont skips every text change.
            try {
                mTypeFace = Typeface.createFromAsset(activity.getAssets(), "ARNORG.TTF");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
          @Override
          public void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              
              //Make no title
              this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
              
              //Make background transparent
              this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
              // setContentView must come after the requestFeature call above, because Android
              // accepts feature requests only before content is set. Every helper below looks
              // views up by id, so each of them must run after this call.
              setContentView(R.layout.dialog_warning);
              // The window size is applied after the content is set, so it replaces the layout's
              // own size. The two values come from mScaler's width and height helpers.
              this.getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70), mScaler.getPixelsFromPercentageOfHeight(72));
              this.getWindow().setGravity( Gravity.CENTER);
              
              setTextSizeAndFont();
              reAssignDrawables();
              setMarginsAndPadding();
              setOnClickLiteners();
          }
          
          private void reAssignDrawables() {
              if(mScaler != null){
                  // The close image uses the overload without the extra argument. The start-quiz
                  // image below passes short 2.
                  mScaler.scaleImage(this, R.drawable.dialog_cross,    R.id.dialogCloseImageView);
                  mScaler.scaleImage(this, R.drawable.dialog_start_quiz,    R.id.warnignStartQuizImageView,(short) 2);
              }
          }
          /**
           * Runs only when the font loaded. In the bonus case the title text is replaced.
           * Otherwise the layout's title text gets a space and the count appended, so with 3
           * unlocked lessons it ends in " 3". Without the font, neither text nor size changes, and
           * the count is not shown.
           */
          private void setTextSizeAndFont() {
              if(mTypeFace != null){
                  TextView tv = (TextView) findViewById(R.id.shareTitleTextView);
                  if(mBonusWarning){
                      tv.setText("CLEAR THE PREVIOUS BONUS LEVEL "+mNumOfUnLockedLessons);
                  }
                  else{
                      tv.setText(tv.getText().toString()+" "+mNumOfUnLockedLessons);
                  }
                  
                  tv.setTypeface(mTypeFace);
                  // COMPLEX_UNIT_PX makes the Scaler result a raw pixel size, with no further
                  // density scaling. Both text views get the same size.
                  tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7f));
                  
                  tv = (TextView) findViewById(R.id.warningSubTitleTextView);
                  tv.setTypeface(mTypeFace);
                  tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7f));
              }
          }
          
          /**
           * The margins are set on the existing params objects before the first layout pass, so no
           * setLayoutParams call follows. The casts require each view's parent in dialog_warning
           * to be a RelativeLayout.
           */
          private void setMarginsAndPadding() {
              RelativeLayout.LayoutParams relativeLayoutParams=null;
              
              View view = findViewById(R.id.shareTitleTextView);
              relativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
              relativeLayoutParams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(25f), 
                      0, 0);
              
              view = findViewById(R.id.warnignStartQuizImageView);
              relativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
              relativeLayoutParams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(48f), 
                      0, 0);
              
              // The close image gets padding rather than a margin. Top and right padding move its
              // content down and left within its own bounds.
              view = findViewById(R.id.dialogCloseImageView);
              view.setPadding(0,mScaler.getPixelsFromPercentageOfHeight(7f),
                      mScaler.getPixelsFromPercentageOfHeight(7f),0);
          }
          
          private void setOnClickLiteners() {
              // Both clickable views share this dialog as their listener, and onClick tells them
              // apart by view id.
              View view = findViewById(R.id.warnignStartQuizImageView);
              view.setOnClickListener(this);
              
              findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
              
          }
        
          @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // This case has no break, so control falls into the close case. After launching the
            // quiz, the dialog therefore also plays its zoom-away animation and then dismisses.
            case R.id.warnignStartQuizImageView:
                Intent intent = new Intent(mActivity, QuizActivity.class);
                // QuizActivity receives the unlocked count unchanged under curentLesson_key, and
                // the user id under justsdf.
                intent.putExtra("curentLesson_key", mNumOfUnLockedLessons);
                intent.putExtra("justsdf", mCurrentUserId);
                // The result comes back to mActivity's onActivityResult with this request code.
                mActivity.startActivityForResult(intent, SelectLessonsActivity.REQUEST_CODE);
                
                // An AQuery bound to mActivity is handed to Utilities.setStartEndAnimation right
                // after the quiz activity is started.
                AQuery aq = new AQuery(mActivity);
                Utilities.setStartEndAnimation(aq);
                
            case R.id.dialogCloseImageView:
                // dismiss() waits for onAnimationEnd, so the dialog stays visible while
                // parentLayout runs zoom_away_center.
                Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_away_center);
                anim.setAnimationListener(new AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The qualified this refers to the dialog, not to the anonymous listener.
                        WarningDialog.this.dismiss();
                    }
                });
                findViewById(R.id.parentLayout).startAnimation(anim);
                break;
            }
        }
        
}
