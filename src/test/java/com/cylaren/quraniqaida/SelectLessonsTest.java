/*
 * Tests SelectLessonsActivity, the lesson picker. Each page holds stars whose view ids are the
 * lesson numbers. An unlocked lesson starts QaidaActivity, a locked one shows a warning that
 * starts the quiz it needs, and bonus lessons lead to the bonus quiz. Unlocks come from
 * QaidaTest.unlockLessons. From seven unlocked lessons on, a tap with no network asks for a
 * connection instead.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cylaren.quraniqaida.customView.adapter.PagerAdapter;
import com.cylaren.quraniqaida.dialog.BonusDialog;
import com.cylaren.quraniqaida.dialog.WarningDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SelectLessonsTest extends AppTest {

	private SelectLessonsActivity activity;

	private void open() {
		activity = Robolectric.buildActivity(SelectLessonsActivity.class).setup().get();
		idle(100);
	}

	/** Taps a lesson's star on the page in front. */
	private void tapLesson(int lesson) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Stars are looked up on the fragment for the pager's current page, so the page holding
		// the lesson must be in front.
		tap(((PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(lesson));
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void anUnlockedLessonOpens() {
		open();
		tapLesson(1);
		Intent lesson = started();
		assertEquals(QaidaActivity.class.getName(), lesson.getComponent().getClassName());
		assertEquals(1, lesson.getIntExtra("curentLesson_key", -1));
	}

	@Test
	public void lockedLessonsAskForTheirQuizAndBonusLessonsForTheBonusQuiz() {
		open();
		tapLesson(4);
		Dialog warning = latestDialog();
		assertTrue(warning instanceof WarningDialog);
		// Only lesson 1 is unlocked, and the warning for lesson 4 names the quiz of lesson 1, not
		// lesson 3.
		assertEquals("CLEAR THE QUIZ OF LESSON 1", ((TextView) warning.findViewById(R.id.shareTitleTextView)).getText().toString());
		tap(warning.findViewById(R.id.warnignStartQuizImageView));
		Intent quiz = started();
		assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals(1, quiz.getIntExtra("curentLesson_key", -1));

		QaidaTest.unlockLessons(12);
		// The screen is opened again so its pages reflect the eleven new rows.
		open();
		tap(activity, R.id.nextPageImgBtn);
		tapLesson(13);
		assertTrue(latestDialog() instanceof BonusDialog);
		tap(latestDialog().findViewById(R.id.warnignStartQuizImageView));
		assertEquals(13, started().getIntExtra("bonuskey", -1));
		tapLesson(14);
		// Lesson 14 needs bonus level 13 to be passed first, and the warning names it.
		assertEquals("CLEAR THE PREVIOUS BONUS LEVEL 13", ((TextView) latestDialog().findViewById(R.id.shareTitleTextView)).getText().toString());

		tap(activity, R.id.prevPageImgBtn);
		// One next and one previous cancel out, so the screen opened on page index 2 with twelve
		// lessons unlocked, and it offers no earlier page from there.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.prevPageImgBtn).getVisibility());
	}

	@Test
	public void fromSevenLessonsOnATapWithoutInternetAsksForIt() {
		QaidaTest.unlockLessons(7);
		open();
		// A null active network reads as no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapLesson(1);
		// The tap starts nothing while offline; the negative button of the alert then finishes the
		// screen.
		assertNull(started());
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(activity.isFinishing());
	}
}
