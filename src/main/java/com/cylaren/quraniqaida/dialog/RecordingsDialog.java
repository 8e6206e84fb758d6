/*
 * Lists every saved voice recording in a dialog, one row per database entry, each row showing the
 * user name, lesson number and recording time with play and delete buttons. onCreate loads all
 * recordings once into mRecordingsList and builds the rows in the same order, so a row's child
 * index in the list layout equals the recording's index in that list; deletion relies on this to
 * find and remove the right row. Audio files are looked up first under the external directory and
 * then under internal storage, in a "Qurani Qaida Data" folder, by a name built from user id,
 * lesson id and timestamp. One MediaPlayer field is shared by playback, the close button and
 * onStop, and stopPlaying runs before each new player is created.
 */
package com.cylaren.quraniqaida.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylaren.quraniqaida.R;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Recordings;
import com.cylaren.quraniqaida.db.UsersDao;
import com.cylaren.quraniqaida.util.Scaler;
import com.cylaren.quraniqaida.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecordingsDialog extends Dialog implements android.view.View.OnClickListener {
	
	/**
	 * Displays the List of saved Recordings
	 * */
	
	Activity mActivity;
	private Scaler mScaler;
	private Typeface mTypeFace;
	/**
	 * Five row backgrounds, filled by reAssignDrawables and used in rotation by row count.
	 */
	private Drawable[] drawables;
	private Drawable mRemoveRecordingDrawable;
	/**
	 * Running row counter used to pick a background; it only grows, across all rows built.
	 */
	private int mIndex = 0;
	private List<Recordings>mRecordingsList;
	/**
	 * Null whenever nothing is playing, and again after every stopPlaying.
	 */
	private MediaPlayer mPlayer = null;
	/**
	 * Percentage of width handed to the Scaler as the bottom margin of each text and button in a
	 * row.
	 */
	private float mbottomMargin = 0.7f;
	private Drawable mPlayRecordingDrawable;
	/**
	 * Set on the first delete click to the list layout and then read by the row removal handler.
	 */
	protected LinearLayout mRecordingLayout;
	
	/**
	 * Index of the row most recently sent into its slide-out animation; -1 until the first delete
	 * click.
	 */
	protected int mIndexOfDeletingRecording = -1;
	public RecordingsDialog(Activity context) {
		super(context);
		mActivity = context;
		// Uses the same 1920 by 1920 reference as the quiz dialog; every size below comes from it.
		mScaler = new Scaler(context,1920,1920);
	
		//initialise typeface now
		try {
			mTypeFace = Typeface.createFromAsset(context.getAssets(),"ARNORG.TTF");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_recordings);
		getWindow().setLayout(mScaler.getPixelsFromPercentageOfWidth(70)
				,mScaler.getPixelsFromPercentageOfHeight(72));
		getWindow().setGravity(Gravity.CENTER);
		// Loaded before any views are built; from here on mRecordingsList is the single source of
		// row order for the dialog's lifetime.
		mRecordingsList = DaoManager.getSession(mActivity).getRecordingsDao().loadAll();
		setTextSizeAndFont();
		// Must run before createViewsAndInsertThem, which reads the row backgrounds and the play
		// and remove icons.
		reAssignDrawables();
		setMarginsAndPadding();
		setOnClickLiteners();
		if(!mRecordingsList.isEmpty()) {
			createViewsAndInsertThem();
		}else	
			showListEmpty();
	}	
	/**
	 * Called at start and after the last row is removed, so the placeholder always goes into an
	 * empty list layout and never shifts row indexes.
	 */
	private void showListEmpty() {
		TextView emptyTV = new TextView(getContext());
		if(mTypeFace!=null)
			emptyTV.setTypeface(mTypeFace);
		emptyTV.setText("List is Empty");
		emptyTV.setTextColor(Color.WHITE);
		LinearLayout recordingLayout = (LinearLayout)findViewById(R.id.recordingsListLinearLayout);
		recordingLayout.addView(emptyTV);
	}
		
	@SuppressLint({ "NewApi", "SimpleDateFormat", "HandlerLeak" })
	private void createViewsAndInsertThem() {
		LinearLayout recordingLayout = (LinearLayout)findViewById(R.id.recordingsListLinearLayout);
		//Create the layouts one by one and give margins
		//First of one row of details of Recording
		UsersDao userDao = DaoManager.getSession(mActivity).getUsersDao();
		// One formatter serves all rows: day/month/year followed by 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");  
		for(final Recordings recording : mRecordingsList) {
		
			final FrameLayout recFrame = new FrameLayout(getContext());
			// Example: the sixth row takes drawables[5 % 5], the first bar again. setBackground
			// exists only from API 16, so older devices take the deprecated call.
			if(Build.VERSION.SDK_INT<16)
				recFrame.setBackgroundDrawable(drawables[mIndex++%5]);
			else
				recFrame.setBackground(drawables[mIndex++%5]);
			
			TextView recordingText = new TextView(getContext());
			if(mTypeFace!=null)
				recordingText.setTypeface(mTypeFace);
			String userName ;
			try {
				// A missing user or a database failure shows a toast and returns, so this
				// recording and all later ones are left out of the list.
				userName = userDao.load(recording.getUserId()).getName();
			} catch (Exception e) {
				Toast.makeText(getContext(), "Database Connection error",Toast.LENGTH_LONG).show();
				return;
			}
			recordingText.setText(userName+" Lesson "+recording.getLessonId()+" "+sdf.format(recording.getDate()) );
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(mScaler.getPixelsFromPercentageOfWidth(2),
								0, 
								mScaler.getPixelsFromPercentageOfWidth(10), 
								mScaler.getPixelsFromPercentageOfWidth(mbottomMargin));
			// Text, play and remove views share the frame and are all vertically centered; their
			// left margins of 2, 38 and 45 percent of width place them side by side.
			params.gravity = Gravity.CENTER_VERTICAL;
			recordingText.setLayoutParams(params);
			recordingText.setSingleLine(false);
			recordingText.setTextColor(Color.WHITE);
			recordingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(3));
			ImageView removeRecImgView = new ImageView(getContext());
			removeRecImgView.setImageDrawable(mRemoveRecordingDrawable);
			FrameLayout.LayoutParams paramsRemove = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsRemove.setMargins(mScaler.getPixelsFromPercentageOfWidth(45), 0
					,0, 
					mScaler.getPixelsFromPercentageOfWidth(mbottomMargin));
			paramsRemove.gravity = Gravity.CENTER_VERTICAL;
			removeRecImgView.setLayoutParams(paramsRemove);
			// The whole Recordings object is the tag, so the handler can find it in
			// mRecordingsList with indexOf.
			removeRecImgView.setTag(recording);
			removeRecImgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Recordings rec = (Recordings) v.getTag();
					// Must match the name used when the recording was saved; for user 3, lesson 7
					// and a timestamp of 1000 ms it gives "/recording_3_7_1000.3gp".
					String fileName = "/recording_" +rec.getUserId() +"_"+rec.getLessonId() +"_" + rec.getDate().getTime()+".3gp";
					

					// Any playback is stopped before the file is removed.
					stopPlaying();
					try {
						//Delete the recording from the device
						String storagePath ;
						File file = null;
						storagePath = Utilities.getExternalDirectory(mActivity);
						if(storagePath!=null)
						{
							storagePath += "/Qurani Qaida Data";
							storagePath += fileName;
							file = new File(storagePath);
						}
						// The external copy wins when present; internal storage is checked only
						// when no external file exists.
						if(file!=null && file.exists())
							//the file was saved on sd card and not internal storage
							file.delete();
						else 
						{
							storagePath = Utilities.getInternalStorage(mActivity);
							storagePath += "/Qurani Qaida Data";
							storagePath += fileName;
							file = new File(storagePath);
							if(!file.exists()) {							
								//file not found on memory. Show an error Message and dont delete it from the database
								Toast.makeText(mActivity, "The Recording could not be found.\nPlease Check your SD Card.", Toast.LENGTH_LONG).show();
								// Returning here keeps both the row and the database entry, so
								// nothing is removed when the audio cannot be found.
								return;
							}
							else {
								//Delete the recording from the Memory
								file.delete();
							}
						}
					} catch (Exception e) {
						// After an exception the code still goes on to remove the row and the
						// database entry.
						Toast.makeText(getContext(), "Some Problem Occured While deleting the Audio from the Memory.", Toast.LENGTH_LONG).show();
					}
					
					// The index is taken now, while the list still holds rec, to choose which row
					// to animate below.
					mIndexOfDeletingRecording = mRecordingsList.indexOf(rec);
					// Created on the UI thread, so it runs on that thread's looper; the message
					// sent from onAnimationEnd removes the row after the animation callback has
					// returned.
					final Handler rowRemovalHandler = new Handler() {
				        @Override
				        public void handleMessage(Message msg) 
				        {
				        	//Remove the deleted recording's row once its animation has ended, at
				        	//its place then, since another deletion may have ended in between
				        	int indexOfDeletedRecording = mRecordingsList.indexOf(rec);
				        	// A negative index means rec is no longer in the list, so a repeated
				        	// message for the same recording does nothing.
				        	if(indexOfDeletedRecording>=0) {
				        		mRecordingLayout.removeViewAt(indexOfDeletedRecording);
				        		// The view and the list entry are removed together at the same
				        		// index, which keeps the row-to-list index match intact.
				        		mRecordingsList.remove(indexOfDeletedRecording);
				        		if(mRecordingsList.isEmpty())
				        			showListEmpty();
				        	}
				        }
				    };
					mRecordingLayout = (LinearLayout) findViewById(R.id.recordingsListLinearLayout);
					Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_out);
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							Message msg = rowRemovalHandler.obtainMessage();
							rowRemovalHandler.sendMessage(msg);
						}
					});
					// The row stays on screen until its slide-out ends; only then does the handler
					// take it out.
					mRecordingLayout.getChildAt(mIndexOfDeletingRecording).startAnimation(animation);
					// The database entry is removed right away, while the in-memory list entry is
					// removed only later by the handler.
					rec.delete();

				}
			});			
			
			ImageView playRecImgView = new ImageView(getContext());
			playRecImgView.setImageDrawable(mPlayRecordingDrawable);
			FrameLayout.LayoutParams paramsPlay = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsPlay.setMargins(mScaler.getPixelsFromPercentageOfWidth(38), 0
					,0, 
					mScaler.getPixelsFromPercentageOfWidth(mbottomMargin));
			paramsPlay.gravity = Gravity.CENTER_VERTICAL;
			playRecImgView.setLayoutParams(paramsPlay);
			// Only the id is stored, so a click reloads the current entry from the database.
			playRecImgView.setTag(recording.getId());
			playRecImgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String str = v.getTag().toString();
					// The tag was set from getId, so its string form parses back into the same
					// long.
					long recId = Long.parseLong(str);
					
					Recordings rec = DaoManager.getSession(mActivity).getRecordingsDao().load(recId);
					String fileName = "/recording_" +rec.getUserId() +"_"+rec.getLessonId() +"_" + rec.getDate().getTime()+".3gp";
					File file = null;
					String storagePath ;
					storagePath = Utilities.getExternalDirectory(mActivity);
					if(storagePath!=null) {
						storagePath += "/Qurani Qaida Data";
						storagePath += fileName;
						file = new File(storagePath);
					}
					// Falls back to internal storage both when there is no external directory and
					// when the file is not there.
					if(file==null || !file.exists())
					{
						//not found on the sd card, look in internal storage
						storagePath = Utilities.getInternalStorage(mActivity);
						storagePath += "/Qurani Qaida Data";
						storagePath += fileName;
						file = new File(storagePath);
						if(!file.exists()) { 
							//file not found on memory. Show an error Message
							Toast.makeText(mActivity, "The Recording could not be found.\nPlease Check your SD Card.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// An unreadable file only gets a warning; playback is still attempted.
					if(!file.canRead())
						Toast.makeText(mActivity, "The File Exists but could not be read. Kindly check the write Permissions for the application", Toast.LENGTH_LONG).show();
				
					stopPlaying();
					// storagePath now holds the full path of whichever copy was found.
					startPlaying(storagePath);
				}
			});
			
			recFrame.addView(recordingText);
			recFrame.addView(playRecImgView);
			recFrame.addView(removeRecImgView);
			// Rows are appended in list order, which keeps each frame's index equal to its
			// recording's list index.
			recordingLayout.addView(recFrame);
		
		}
		
		
		
	}

	private void reAssignDrawables() {
		if(mScaler!=null) {
			mScaler.scaleImage(this, R.drawable.dialog_cross,  R.id.dialogCloseImageView);
			// Five bars, matching the %5 rotation in createViewsAndInsertThem.
			drawables = new Drawable[5];
			drawables[0] = mScaler.getDrawable(R.drawable.recording_bar1);
			drawables[1] = mScaler.getDrawable(R.drawable.recording_bar2);
			drawables[2] = mScaler.getDrawable(R.drawable.recording_bar3);
			drawables[3] = mScaler.getDrawable(R.drawable.recording_bar4);
			drawables[4] = mScaler.getDrawable(R.drawable.recording_bar5);
			// The delete button reuses the close-cross artwork.
			mRemoveRecordingDrawable = mScaler.getDrawable(R.drawable.dialog_cross);
			mPlayRecordingDrawable = mScaler.getDrawable(R.drawable.recording_play);
		}
	
	}

	private void setTextSizeAndFont() {
		if(mTypeFace!=null) {
			TextView tv = (TextView) findViewById(R.id.recordingHeadingTextView);
			tv.setTypeface(mTypeFace);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScaler.getPixelsFromPercentageOfHeight(5));
			// The heading text is set only when the font loaded; otherwise the layout's own text
			// stays.
			tv.setText("Recording List");
		}
		
	}
	
	private void setMarginsAndPadding() {
		findViewById(R.id.dialogCloseImageView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(7), 
				mScaler.getPixelsFromPercentageOfHeight(7), 0);
		
		findViewById(R.id.recordingHeadingTextView).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(7), 
				0, mScaler.getPixelsFromPercentageOfHeight(1));
		
		//bottom padding for dialog scroller
		findViewById(R.id.recordingScroller).setPadding(0, mScaler.getPixelsFromPercentageOfHeight(0), 
				0, mScaler.getPixelsFromPercentageOfHeight(5));
		
	}
	
	private void setOnClickLiteners() {
		findViewById(R.id.dialogCloseImageView).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			
			case R.id.dialogCloseImageView:
				// Playback stops at once, before the close animation starts.
				stopPlaying();
				Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_away_center);
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}		
					@Override
					public void onAnimationEnd(Animation animation) {
						RecordingsDialog.this.dismiss();
					}
				});
				// Dismissing from onAnimationEnd lets the zoom-away finish before the dialog goes.
				findViewById(R.id.parentLayout).startAnimation(anim);
		}
	}
	private void startPlaying(String fileName) {
        mPlayer = new MediaPlayer();
        try {
            // The descriptor is handed to the player and the stream is closed once setDataSource
            // has returned.
            FileInputStream stream = new FileInputStream(fileName);
            mPlayer.setDataSource(stream.getFD());
            stream.close();
            // prepare is synchronous, so the UI thread waits here until the file is ready to play.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
        	// On failure mPlayer still holds the unprepared player, and the next stopPlaying
        	// releases it.
        	Toast.makeText(getContext(), "Couldnt play the Recording. Please Check your Memory is working",Toast.LENGTH_LONG).show();
            
            e.printStackTrace();
        }
    }    
	private void stopPlaying() {
        if(mPlayer!=null)
            mPlayer.release();
        // The field is cleared even when it was already null, so calling stopPlaying twice is
        // harmless.
        mPlayer = null;
    }

	@Override
	protected void onStop() {
		// The back key or a touch outside dismisses the list too, so playing stops here as well.
		stopPlaying();
		super.onStop();
	}
	
}
