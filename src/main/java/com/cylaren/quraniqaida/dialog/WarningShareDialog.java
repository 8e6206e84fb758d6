/*
 * Shows a centered, titleless warning dialog from dialog_warning_share that offers sharing, an OK
 * button and a close cross. Construction prepares the Scaler and tries to load the ARNORG.TTF
 * font. onCreate inflates the layout, then runs the text, image, margin and listener setup in that
 * order, all of which need the inflated views. In onClick, the cross dismisses after a zoom-away
 * animation, OK dismisses at once, and share dismisses at once and then opens a ShareDialog on the
 * owning activity.
 */
package com.cylaren.quraniqaida.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.util.Scaler;

public class WarningShareDialog extends Dialog
    implements OnClickListener{
    
    /**
     * The owning activity. It loads the close animation and is the context handed to ShareDialog.
     */
    Activity mActivity;
    private Scaler              mScaler;
    private Typeface            mTypeFace;
    
        public WarningShareDialog(Activity activity) {
            super(activity);
            mActivity = activity;
            // Every pixel size below is derived through this Scaler, built with 1920 and 1920 as
            // its reference values.
            mScaler = new Scaler(activity, 1920, 1920);
            
            try {
                // A failed asset load is caught and leaves mTypeFace null, which makes
                // setTextSizeAndFont skip both text views.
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
              // Follows the requestFeature call above, which Android rejects once content is set.
              // The view lookups in the helpers below need this layout in place first.
              setContentView(R.layout.dialog_warning_share);
              // The window size is applied after the content, overriding the layout's own size,
              // and the window is then centered.
              this.getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70), mScaler.getPixelsFromPercentageOfHeight(72));
              this.getWindow().setGravity( Gravity.CENTER);
              
              setTextSizeAndFont();
              reAssignDrawables();
              setMarginsAndPadding();
              setOnClickLiteners();
          }
          
          private void reAssignDrawables() {
              if(mScaler != null){
                  mScaler.scaleImage(this, R.drawable.dialog_cross,    R.id.dialogCloseImageView);
                  mScaler.scaleImage(this, R.drawable.dialog_share,    R.id.shareImageView,(short) 2);
                  // In this dialog clearQuizImageView shows the warning_ok image, and clicking it
                  // only dismisses.
                  mScaler.scaleImage(this, R.drawable.warning_ok,    R.id.clearQuizImageView,(short) 2);
              }
          }
          /**
           * Both text views get the font and a raw pixel size from the height helper with 7.
           * Nothing changes if the font did not load.
           */
          private void setTextSizeAndFont() {
              if(mTypeFace != null){
                  TextView tv = (TextView) findViewById(R.id.warningTitleTextView);
                  tv.setTypeface(mTypeFace);
                  tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7f));
                  
                  tv = (TextView) findViewById(R.id.warningShareOrQuizSubTitleTextView);
                  tv.setTypeface(mTypeFace);
                  tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(7f));
              }
          }
          
          /**
           * The title and the buttons layout take RelativeLayout params. The subtitle lives inside
           * a LinearLayout, so it needs the other params type further down. All changes land
           * before the first layout pass.
           */
          private void setMarginsAndPadding() {
              RelativeLayout.LayoutParams relativeLayoutParams=null;
              
              View view = findViewById(R.id.warningTitleTextView);
              relativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
              relativeLayoutParams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(25f), 
                      0, 0);
              
              view = findViewById(R.id.warningShareOrQuizButtonsLayout);
              relativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
              relativeLayoutParams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(7f), 
                      0, 0);
              
              view = findViewById(R.id.warningShareOrQuizSubTitleTextView);
              // Side margins come from the width helper with 3, and the top and bottom stay 0. The
              // cast requires the subtitle's parent to be a LinearLayout.
              LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
              linearLayoutParams.setMargins(mScaler.getPixelsFromPercentageOfWidth(3f), 0, 
                      mScaler.getPixelsFromPercentageOfWidth(3f), 0);
              
              // Top and right padding inset the close cross within its own bounds.
              view = findViewById(R.id.dialogCloseImageView);
              view.setPadding(0,mScaler.getPixelsFromPercentageOfHeight(7f),
                      mScaler.getPixelsFromPercentageOfHeight(7f),0);
          }
          
          private void setOnClickLiteners() {
              // Three views share this dialog as their listener. onClick separates them by id.
              findViewById(R.id.shareImageView).setOnClickListener(this);
              findViewById(R.id.clearQuizImageView).setOnClickListener(this);
              findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
          }
        
          @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.dialogCloseImageView:
                // Only the cross animates. dismiss() runs from onAnimationEnd, after parentLayout
                // finishes zoom_away_center.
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
                        WarningShareDialog.this.dismiss();
                    }
                });
                findViewById(R.id.parentLayout).startAnimation(anim);
                break;

            case R.id.shareImageView:
                // This dialog is dismissed before the share dialog is built. ShareDialog takes
                // mActivity as its context, not this dialog, so it can show after this one is
                // gone.
                dismiss();
                ShareDialog share = new ShareDialog(mActivity);
                share.show();
                break;

            case R.id.clearQuizImageView:
                // Closes at once with no animation and starts nothing.
                dismiss();
                break;

            // No other id can reach here, since listeners are set only on the three views above.
            default:
                break;
            }
        }
        
}
