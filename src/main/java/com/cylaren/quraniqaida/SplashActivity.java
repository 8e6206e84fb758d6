/*
 * Shows a splash layout for three seconds, or until it is tapped, and then opens the main screen
 * if DaoManager.checkPreferencesExists succeeds; otherwise it shows an error dialog whose OK
 * button closes the splash. Before the main screen starts, letter rows 239 and 129 are deleted if
 * they exist. The timeout runnable is posted on mTimeOutHandler, and every exit path removes it so
 * the main screen is not started a second time.
 */
package com.cylaren.quraniqaida;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Letters;
import com.cylaren.quraniqaida.util.Utilities;

public class SplashActivity extends Activity {
	private static int SPLASH_TIME_OUT = 3000;
	private Handler mTimeOutHandler = new Handler();
	public static boolean mConvertFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		try {
			// Public and static, so the reset is seen process-wide each time a splash is created.
			mConvertFlag = false;
			// Opens the DAO session early; any failure is swallowed so the splash still appears,
			// and checkDbAvailability decides afterwards.
			DaoManager.getSession(this);
		} catch (Exception e) {
		}

		findViewById(R.id.splashLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoMainScreen();
				mTimeOutHandler.removeCallbacks(splashRunnable);
			}
		});
		mTimeOutHandler.postDelayed(splashRunnable, SPLASH_TIME_OUT);
	}

	private Runnable splashRunnable = new Runnable() {

		@Override
		public void run() {
			gotoMainScreen();
		}
	};

	private void gotoMainScreen() {
		// When the check fails, no letters are removed and the dialog replaces navigation.
		if (checkDbAvailability()) {
			// Runs before the main screen starts, so that screen never loads these two rows.
			removeLetter239();
			Intent intent = new Intent(SplashActivity.this, MainScreenActivity.class);
			startActivity(intent);
			AQuery aq = new AQuery(this);
			Utilities.setStartEndAnimation(aq);
			finish();
		} else
			handleDbCopyDialog();
	}
	
	private void removeLetter239() {
		try {
			// Only NullPointerException is caught here; any other exception from the DAO escapes
			// to gotoMainScreen.
			Letters letter239 = DaoManager.getSession(this).getLettersDao().load((long) 239);
			if (letter239 != null) {
				com.google.analytics.tracking.android.Log.v("letterExistsAndCanBeRemoved");
				letter239.delete();
			}
			Letters letter129 = DaoManager.getSession(this).getLettersDao().load((long) 129);
			if (letter129 != null) {
				com.google.analytics.tracking.android.Log.v("letterExistsAndCanBeRemoved");
				letter129.delete();
			}

		} catch (NullPointerException e) {
		}
	}

	private boolean checkDbAvailability() {
		boolean b = false;
		try {
			// Any exception from the check counts as unavailable, so the dialog is shown.
			if (DaoManager.checkPreferencesExists(this))
				b = true;
			else
				b = false;
		} catch (Exception e) {
			b = false;
		}
		return b;

	}

	private void handleDbCopyDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Write Access Denied!");

		// set dialog message
		alertDialogBuilder.setMessage("Please check your SD-card or Enable write permissions").setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, close
						// current activity
						dialog.cancel();
						// Closes the splash itself; finish() also removes the pending timeout.
						finish();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash_screen, menu);
		return true;
	}

	@Override
	public void finish() {
		// Whichever path ends the activity cancels the timeout, so a tap followed by the delay
		// cannot start the main screen twice.
		mTimeOutHandler.removeCallbacks(splashRunnable);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// A splash destroyed without finishing, as on a rotation, leaves the main screen to the
		// new one's timeout.
		mTimeOutHandler.removeCallbacks(splashRunnable);
		super.onDestroy();
	}
}
