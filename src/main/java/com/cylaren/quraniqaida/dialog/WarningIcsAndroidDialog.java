/*
 * Shows a centered, titleless dialog with a transparent background, inflated from
 * dialog_warning_ics, whose only actions close it. The constructor builds the Scaler and tries to
 * load the ARNORG.TTF font. onCreate inflates the layout and then sizes the text, swaps the
 * images, sets margins and attaches listeners, and every one of these steps needs the inflated
 * views. Both the OK image and the close cross run the same zoom-away animation and then dismiss.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.util.Scaler;

public class WarningIcsAndroidDialog extends Dialog
    implements OnClickListener{
    
    /**
     * The activity this dialog is built on. It is also the context for loading the close
     * animation.
     */
    Activity mActivity;
    private Scaler              mScaler;
    private Typeface            mTypeFace;
    
        public WarningIcsAndroidDialog(Activity activity) {
            super(activity);
            mActivity = activity;
            // Every size and spacing below is taken from this Scaler, built with 1920 and 1920 as
            // its reference values.
            mScaler = new Scaler(activity, 1920, 1920);
            
            try {
                // If the asset cannot be read, the exception is caught, mTypeFace stays null, and
                // setTextSizeAndFont then changes nothing.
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
              // Placed after the requestFeature call above, which Android accepts only before
              // content is set. The helpers below look views up by id, so they must run after
              // this.
              setContentView(R.layout.dialog_warning_ics);
              // Set after the content so the window size overrides the layout's own, then centered
              // by gravity.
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
                  // The OK image is scaled with the extra short argument 2, like the main button
                  // images in the other warning dialogs.
                  mScaler.scaleImage(this, R.drawable.warning_ok,    R.id.warnignOKmageView,(short) 2);
              }
          }
          /**
           * Passes 4 to the height helper, where the other warning dialogs pass 7. Both text views
           * keep their layout font and size if the font failed to load.
           */
          private void setTextSizeAndFont() {
              if(mTypeFace != null){
                  TextView tv = (TextView) findViewById(R.id.shareTitleTextView);
                  tv.setTypeface(mTypeFace);
                  tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(4f));
                  
                  tv = (TextView) findViewById(R.id.warningSubTitleTextView);
                  tv.setTypeface(mTypeFace);
                  tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(4f));
              }
          }
          
          /**
           * The margins are written into the existing params before the first layout pass, so no
           * setLayoutParams call is needed. Each cast requires the view's parent in
           * dialog_warning_ics to be a RelativeLayout.
           */
          private void setMarginsAndPadding() {
              RelativeLayout.LayoutParams relativeLayoutParams=null;
              
              View view = findViewById(R.id.shareTitleTextView);
              relativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
              relativeLayoutParams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(20f), 
                      0, 0);
              
              // Unlike the other warning dialogs, this subtitle gets a top margin of its own, 5
              // passed to the height helper.
              view = findViewById(R.id.warningSubTitleTextView);
              relativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
              relativeLayoutParams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(5f), 
                      0, 0);
              
              view = findViewById(R.id.warnignOKmageView);
              relativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
              relativeLayoutParams.setMargins(0,mScaler.getPixelsFromPercentageOfHeight(55f), 
                      0, 0);
              
              // The close cross is pushed inward with top and right padding, not margins.
              view = findViewById(R.id.dialogCloseImageView);
              view.setPadding(0,mScaler.getPixelsFromPercentageOfHeight(7f),
                      mScaler.getPixelsFromPercentageOfHeight(7f),0);
          }
          
          private void setOnClickLiteners() {
              // Only these two views get a listener, so onClick sees no other id.
              findViewById(R.id.warnignOKmageView).setOnClickListener(this);
              
              findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
              
          }
        
          @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // The two case labels share one body, so OK and the cross both animate and then
            // dismiss. No other action follows.
            case R.id.warnignOKmageView:
            case R.id.dialogCloseImageView:
                // dismiss() is deferred to onAnimationEnd so the zoom_away_center animation on
                // parentLayout can play while the dialog is still shown.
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
                        // The qualified this targets the dialog rather than the anonymous
                        // listener.
                        WarningIcsAndroidDialog.this.dismiss();
                    }
                });
                findViewById(R.id.parentLayout).startAnimation(anim);
                break;
            }
        }
        
}
