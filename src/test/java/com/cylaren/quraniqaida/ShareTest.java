/*
 * Exercises the share flow of the lesson and lesson-list screens under Robolectric, with
 * SocialAuthAdapter told per test how sign-in answers and which HTTP status a post gets. Each test
 * opens a screen, reaches a dialog with AppTest's tap and latestDialog, and presses an icon
 * through touch. It then checks the toast, the started activities and the preferences stored
 * through Utilities.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cylaren.quraniqaida.dialog.AdsRemoveShareDialog;
import com.cylaren.quraniqaida.dialog.ShareDialog;
import com.cylaren.quraniqaida.util.Utilities;
import com.evvator.publisherlibrary.activity.InterstitialActivity;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.SignIn;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The sign-in answer and post status are static fields, so without this reset a COMPLETED
	 * setting would carry into the next test.
	 */
	@After
	public void signInUnavailable() {
		SocialAuthAdapter.setSignInForTests(SignIn.UNAVAILABLE, 0);
	}

	/** Opens the share dialog from the lesson screen's share button. */
	private static Dialog openShare(Activity screen) {
		tap(screen, R.id.shareImgBtn);
		Dialog share = latestDialog();
		assertTrue(share instanceof ShareDialog);
		return share;
	}

	/**
	 * Sends a press at (1,1) inside the view and a release 50 ms later, so both touch listeners
	 * and the click that a release triggers run.
	 */
	private static void touch(View button) {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(100);
	}

	@Test
	public void aCompletedShareRemovesTheAdsForAWeek() {
		SocialAuthAdapter.setSignInForTests(SignIn.COMPLETED, 200);
		touch(openShare(QaidaTest.openLesson(1)).findViewById(R.id.sharefacebookImageView));
		assertEquals("Qurani Qaida has been shared on facebook", ShadowToast.getTextOfLatestToast());
		assertTrue(Utilities.getPreferenceBoolean(context, "facebookshared"));
		// This is 604,800,000 ms. The stored expiry must lie within one minute of now plus one
		// week.
		long week = 7L * 24 * 3600 * 1000;
		assertTrue(Math.abs(Utilities.getPreferenceLong(context, "expired") - System.currentTimeMillis() - week) < 60000);
		assertEquals(1, Utilities.getPreferenceInt(context, "sharedkey"));
	}

	@Test
	public void aRefusedFailedOrAbandonedShareGivesNoReward() {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		// Under the default UNAVAILABLE answer, sign-in reports an error, so nothing is posted, no
		// toast shows and expired still reads -1.
		touch(openShare(lesson).findViewById(R.id.sharefacebookImageView));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(-1L, Utilities.getPreferenceLong(context, "expired"));

		// Sign-in completes but the post answers 500, so the failure toast shows and no reward is
		// stored.
		SocialAuthAdapter.setSignInForTests(SignIn.COMPLETED, 500);
		touch(openShare(lesson).findViewById(R.id.sharefacebookImageView));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Qurani Qaida could not be shared on facebook"));
		assertFalse(Utilities.getPreferenceBoolean(context, "facebookshared"));

		// With sign-in backed out, two touches on the twitter icon leave the system chooser for an
		// ACTION_SEND of a link as the first activity started.
		SocialAuthAdapter.setSignInForTests(SignIn.BACKED_OUT, 0);
		Dialog share = openShare(lesson);
		touch(share.findViewById(R.id.sharetwitterImageView));
		touch(share.findViewById(R.id.sharetwitterImageView));
		Intent chooser = shadowOf(lesson).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));
		assertFalse(Utilities.getPreferenceBoolean(context, "facebookshared"));
	}

	@Test
	public void fromTenLessonsTheHomeScreenOffersToShareUntilToldNever() {
		// The offer appears when ten lessons are unlocked, the unlockten flag is set, and the list
		// is opened the way the home screen opens it (justsdf 1).
		QaidaTest.unlockLessons(10);
		Utilities.setPreferencesBoolean(context, "unlockten", true);
		Intent fromHome = new Intent(context, SelectLessonsActivity.class).putExtra("justsdf", 1);
		SelectLessonsActivity lessons = Robolectric.buildActivity(SelectLessonsActivity.class, fromHome).setup().get();
		Dialog offer = latestDialog();
		assertTrue(offer instanceof AdsRemoveShareDialog);
		touch(offer.findViewById(R.id.neverremindmeImageView));
		assertFalse(offer.isShowing());
		assertTrue(Utilities.getPreferenceBoolean(context, "shaingnverremiobe"));
		assertNull(shadowOf(lessons).getNextStartedActivity());

		// Once never-remind is stored, a second launch shows no new offer, since the latest dialog
		// is still the first one. It starts InterstitialActivity instead, which is seen on the
		// application.
		Robolectric.buildActivity(SelectLessonsActivity.class, fromHome).setup();
		assertEquals(InterstitialActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(offer, latestDialog());
	}
}
