/*
 * Gathers static helpers that the screens share: typed getters and setters over one private
 * preferences file, the slide transition, a one-shot click sound, error reporting to analytics and
 * the user, the folder for recordings, and a device check. Every setter commits at once, so a
 * value is written before the call returns.
 */
package com.cylaren.quraniqaida.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.cylaren.quraniqaida.R;

import java.io.File;

/**
 * Preferences, sounds, storage folders and the share messages that every screen uses.
 */
public class Utilities {

	/**
	 * Every helper reads and writes this one file name; changing it would lose all stored values.
	 */
	private static final String PREFERENCES = "QuraniQaidaPrefrences";

	/** Messages posted on a social share, taken in turn by the "sharedkey" index. */
	public static final String[] SOCIAL_SHARE_MSG = {
			"I am learning to read the Quran with Qurani Qaida, lesson by lesson.",
			"Qurani Qaida: Arabic letters with a teacher's voice, quizzes and recordings.",
			"Learn the Arabic letters and their sounds with Qurani Qaida." };

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** An unset key reads false. */
	public static boolean getPreferenceBoolean(Context context, String key) {
		return preferences(context).getBoolean(key, false);
	}

	public static void setPreferencesBoolean(Context context, String key, boolean value) {
		// commit writes on the calling thread before returning.
		preferences(context).edit().putBoolean(key, value).commit();
	}

	/** An unset key reads -1. */
	public static int getPreferenceInt(Context context, String key) {
		return preferences(context).getInt(key, -1);
	}

	public static void setPreferencesInteger(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).commit();
	}

	/** An unset key reads -1. */
	public static long getPreferenceLong(Context context, String key) {
		// -1 is below any current time, so in removeAdsShareFB an unset "expired" counts as
		// already passed.
		return preferences(context).getLong(key, -1);
	}

	public static void setPreferencesLong(Context context, String key, long value) {
		preferences(context).edit().putLong(key, value).commit();
	}

	/** The screen change slides the new activity in and the old one out. */
	public static void setStartEndAnimation(AQuery aq) {
		aq.overridePendingTransition5(R.anim.animation_enter, R.anim.animation_exit);
	}

	public static void playWaterSound(Context context) {
		// create returns null when the sound cannot be prepared, and the sound is then skipped.
		MediaPlayer player = MediaPlayer.create(context, R.raw.water_drip);
		if (player == null)
			return;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Each tap makes its own player and releases it when its sound ends, so
				// overlapping taps play over each other.
				mp.release();
			}
		});
		player.start();
	}

	public static void exceptionOccured(Context context) {
		GoogleAnalyticsClass.logGoogleEvents("Exception occured in " + context.getClass().getName(), context);
		// The toast needs a visible screen, so only an Activity context shows it; analytics gets
		// the event either way.
		if (context instanceof Activity)
			Toast.makeText(context, "Some Problem Occured. Kindly try again.", Toast.LENGTH_SHORT).show();
	}

	/** The folder recordings go to: the external one when there is one, else internal storage. */
	public static String getDirectory(Context context) {
		String external = getExternalDirectory(context);
		return external != null ? external : getInternalStorage(context);
	}

	/** The app's folder on external storage, or null when none is mounted. */
	public static String getExternalDirectory(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir.getAbsolutePath() : null;
	}

	public static String getInternalStorage(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/** False only on Samsung devices running Ice Cream Sandwich, whose Arabic font fails. */
	public static boolean androidIsNotIcsAndSamsung() {
		// Covers both API 14 and API 15.
		boolean ics = Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
		// The maker check ignores case.
		return !(ics && "samsung".equalsIgnoreCase(Build.MANUFACTURER));
	}
}
