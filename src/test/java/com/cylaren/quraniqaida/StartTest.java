/*
 * Checks the start of the app under Robolectric: the splash's hand-off to the home screen, that
 * screen's buttons, and the warning that ends the app when the database cannot be copied. It also
 * checks the expiry of the share reward kept in preferences.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cylaren.quraniqaida.util.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theSplashOpensTheHomeScreenWhoseButtonsWork() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the clock 3 s on, after which the splash has started the home screen and is
		// finishing.
		idle(3000);
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainScreenActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity main = Robolectric.buildActivity(MainScreenActivity.class, home).setup().get();
		tap(main, R.id.selectLessonImgBtn);
		Intent lessons = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectLessonsActivity.class.getName(), lessons.getComponent().getClassName());
		assertEquals(1, lessons.getIntExtra("justsdf", -1));
		tap(main, R.id.upgradeImgBtn);
		assertEquals("market://details?id=com.cylaren.quraniqaidapaid", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedFirstCopyEndsTheAppAfterTheWarning() {
		// A directory made at the database's path makes writing the database file there fail.
		context.getDatabasePath("QuranicQaida.sqlite").mkdirs();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		tap(splash, R.id.splashLayout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Write Access Denied!", shadowOf(dialog).getTitle().toString());
		// The app stays open until the warning's positive button is pressed.
		assertFalse(splash.isFinishing());
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theShareRewardEndsWhenItExpires() {
		// The activity is built but never created; it serves only as removeAdsShareFB's Activity
		// argument.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Utilities.setPreferencesBoolean(context, "facebookshared", true);
		// An expiry one day ahead (86,400,000 ms) keeps the reward, and one hour past (3,600,000
		// ms) makes removeAdsShareFB clear it.
		Utilities.setPreferencesLong(context, "expired", System.currentTimeMillis() + 24 * 3600 * 1000);
		MainScreenActivity.removeAdsShareFB(activity);
		assertTrue(Utilities.getPreferenceBoolean(context, "facebookshared"));
		Utilities.setPreferencesLong(context, "expired", System.currentTimeMillis() - 3600 * 1000);
		MainScreenActivity.removeAdsShareFB(activity);
		assertFalse(Utilities.getPreferenceBoolean(context, "facebookshared"));
	}
}
