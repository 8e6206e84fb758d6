/*
 * Tests the settings dialog opened from a lesson screen. Its playback delay and looping switch are
 * kept and used when auto-play starts. The language dialog picks the teacher audio set. The
 * instructions screen is a HorizontalPager of eight pages that changes page on a swipe. Values are
 * read back from the views, from preferences or from the activity's private fields by reflection.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylaren.quraniqaida.customView.adapter.HorizontalPager;
import com.cylaren.quraniqaida.dialog.InstructionsDialog;
import com.cylaren.quraniqaida.dialog.LanguagePreferenceDialog;
import com.cylaren.quraniqaida.dialog.SettingsDialog;
import com.cylaren.quraniqaida.util.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTest {

	private static Dialog openSettings(QaidaActivity lesson) {
		tap(lesson, R.id.settingsImgBtn);
		Dialog settings = latestDialog();
		assertTrue(settings instanceof SettingsDialog);
		return settings;
	}

	private static String delay(Dialog settings) {
		return ((TextView) settings.findViewById(R.id.delayNumericTextView)).getText().toString();
	}

	@Test
	public void delayAndLoopingAreKeptForTheLessonScreen() {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		Dialog settings = openSettings(lesson);
		assertEquals("0", delay(settings));
		tap(settings.findViewById(R.id.settingsMinusImageView));
		// The delay does not go below 0: a minus tap at 0 leaves it at 0.
		assertEquals("0", delay(settings));
		for (int i = 0; i < 6; i++)
			tap(settings.findViewById(R.id.settingsPlusImageView));
		// Six plus taps from 0 stop at 5, so 5 is the upper bound; two minus taps then give 3.
		assertEquals("5", delay(settings));
		for (int i = 0; i < 2; i++)
			tap(settings.findViewById(R.id.settingsMinusImageView));
		assertEquals("3", delay(settings));
		((CompoundButton) settings.findViewById(R.id.switch2)).setChecked(true);
		tap(settings.findViewById(R.id.dialogCloseImageView));
		assertFalse(settings.isShowing());

		assertTrue(((CompoundButton) openSettings(lesson).findViewById(R.id.switch2)).isChecked());
		lesson.findViewById(R.id.playChapterImgBtn).performClick();
		// The delay setting is in seconds: 3 becomes 3000 ms. The second click turns auto-play off
		// again, so no auto-play is left running at the end of the test.
		assertEquals(3000, (int) ReflectionHelpers.getField(lesson, "mDelayTimeInMillis"));
		lesson.findViewById(R.id.playChapterImgBtn).performClick();
	}

	@Test
	public void theChosenLanguagePicksTheTeachersAudio() throws Exception {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		tap(openSettings(lesson).findViewById(R.id.languageImageView));
		Dialog language = latestDialog();
		assertTrue(language instanceof LanguagePreferenceDialog);
		tap(language.findViewById(R.id.featureOkImageView));
		// Pressing OK with no language chosen shows a toast and keeps the dialog open.
		assertEquals("Please choose a prefered Languge For Qari/Teacher Audio!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(language.isShowing());
		tap(language.findViewById(R.id.urduTextView));
		tap(language.findViewById(R.id.featureOkImageView));
		assertFalse(language.isShowing());
		assertEquals(1, Utilities.getPreferenceInt(lesson, "languageChoosen"));
		tap(latestDialog().findViewById(R.id.dialogCloseImageView));
		// Choosing Urdu stores 1, and tile 1 then plays new_ar_01_01 instead of ar_01_01.
		assertEquals("new_ar_01_01", QaidaTest.tapTile(lesson, 1));
	}

	@Test
	public void theInstructionsPageOnASwipe() {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		tap(openSettings(lesson).findViewById(R.id.instructionsImageView));
		// The instructions open as an activity, so one is built from the intent the settings
		// button started.
		InstructionsDialog instructions = Robolectric.buildActivity(InstructionsDialog.class, shadowOf(lesson).getNextStartedActivity()).setup().get();
		HorizontalPager pager = (HorizontalPager) ((ViewGroup) instructions.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(8, pager.getChildCount());
		int width = pager.getWidth();
		// Page 1 starts exactly one pager width to the right of page 0.
		assertEquals(0, pager.getChildAt(1).getLeft() - width);
		long now = SystemClock.uptimeMillis();
		// The drag runs from 90% to 20% of the width in steps 100 ms apart, which moves left by
		// more than half a page.
		for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 9 }, { MotionEvent.ACTION_MOVE, 7 }, { MotionEvent.ACTION_MOVE, 4 }, { MotionEvent.ACTION_UP, 2 } })
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now += 100, move[0], width * move[1] / 10f, 100, 0));
		idle(2000);
		// Robolectric draws no frames, so computeScroll is called by hand to apply the scroller's
		// final position after the idle.
		pager.computeScroll(); // what the next drawn frame does
		assertEquals(width, pager.getScrollX());
		assertTrue(ShadowLog.getLogsForTag("HorizontalPager").stream().anyMatch(log -> log.msg.equals("switched to screen: 1")));
	}
}
