/*
 * Covers the lesson screen, QaidaActivity: which audio each tile plays, chapter navigation gated
 * by score rows, and the auto-play thread. It also exports helpers the other tests share.
 * openLesson starts a lesson screen, unlockLessons inserts score rows, tapTile taps a tile on the
 * page in front, and playing reads the private player's source by reflection and returns its
 * resource name.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;

import com.cylaren.quraniqaida.customView.adapter.QaidaFragment;
import com.cylaren.quraniqaida.customView.adapter.QaidaPagerAdapter;
import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.util.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


public class QaidaTest extends AppTest {

	/**
	 * The extra key keeps the spelling the activity reads, curentLesson_key; QuizActivity uses the
	 * same key.
	 */
	static QaidaActivity openLesson(int lesson) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QaidaActivity.class).putExtra("curentLesson_key", lesson);
		QaidaActivity activity = Robolectric.buildActivity(QaidaActivity.class, intent).setup().get();
		idle(100);
		return activity;
	}

	/**
	 * Inserts one user-1 score row for each lesson from 2 to last. With the seed row for lesson 1,
	 * unlockLessons(12) leaves 12 rows, and each lesson with a row counts as unlocked in these
	 * tests.
	 */
	static void unlockLessons(int last) {
		for (int lesson = 2; lesson <= last; lesson++) {
			Score score = new Score();
			score.setLessonId(lesson);
			score.setUserId(1);
			score.setQuizScore(0);
			DaoManager.getSession(RuntimeEnvironment.getApplication()).getScoreDao().insert(score);
		}
	}

	/** Taps the tile at the given place of the page in front and names the audio it plays. */
	static String tapTile(QaidaActivity activity, int place) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// The tile views' ids are their 1-based places on the page, so findViewById(place) finds
		// the tile by its position.
		QaidaFragment page = (QaidaFragment) ((QaidaPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		page.getView().findViewById(place).performClick();
		return playing(activity);
	}

	/** The name of the audio the lesson screen's player holds, or null when it has none. */
	static String playing(QaidaActivity activity) {
		MediaPlayer player = ReflectionHelpers.getField(activity, "mMediaPlayer");
		// The source resource id is turned into its entry name, for example ar_01_13, the
		// thirteenth audio of lesson 1.
		return player == null ? null : activity.getResources().getResourceEntryName(shadowOf(player).getSourceResId());
	}

	@Test
	public void aTilePlaysTheAudioOfItsPlaceInTheLesson() throws Exception {
		// Language 0 selects the ar_ audio set. SettingsTest shows that language 1 plays new_ar_
		// files instead.
		Utilities.setPreferencesInteger(RuntimeEnvironment.getApplication(), "languageChoosen", 0);
		QaidaActivity activity = openLesson(1);
		assertEquals("Lesson 1", ((android.widget.TextView) activity.findViewById(R.id.lessonNumberTextView)).getText().toString());
		assertEquals("ar_01_13", tapTile(activity, 13));
		MediaPlayer first = ReflectionHelpers.getField(activity, "mMediaPlayer");
		tap(activity, R.id.nextPageImgBtn);
		// The second tile of page two plays the seventeenth audio, 17 = 15 + 2, so page one holds
		// 15 tiles.
		assertEquals("ar_01_17", tapTile(activity, 2));
		// Playing a new tile releases the previous player, which leaves it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void chaptersOpenOnlyUnlockedLessons() {
		QaidaActivity first = openLesson(1);
		tap(first, R.id.nextChapterImgBtn);
		// With only lesson 1's seed row, the next chapter is refused until its quiz is passed.
		assertEquals("Clear the Quiz First!!", ShadowToast.getTextOfLatestToast());
		tap(first, R.id.prevChapterImgBtn);
		assertEquals("No Previous Chapter!!", ShadowToast.getTextOfLatestToast());

		unlockLessons(12);
		tap(first, R.id.nextChapterImgBtn);
		assertEquals(2, shadowOf(first).getNextStartedActivity().getIntExtra("curentLesson_key", -1));
		// Lesson 12 is the last one chapter navigation reaches; the next chapter from it shows a
		// toast instead of starting another lesson.
		tap(openLesson(12), R.id.nextChapterImgBtn);
		assertEquals("No More Lessons!!", ShadowToast.getTextOfLatestToast());
	}

	/** Waits, as the auto-play thread plays, for the given audio. */
	private static void awaitAudio(QaidaActivity activity, String audio) throws Exception {
		String playing = null;
		// Auto-play runs on its own thread in real time while its posts land on the looper, so
		// each pass sleeps 10 ms of real time and then idles 20 ms. The 300 passes give up after
		// about 3 s of real time.
		for (int i = 0; i < 300 && !audio.equals(playing); i++) {
			Thread.sleep(10);
			idle(20);
			playing = playing(activity);
		}
		assertEquals(audio, playing);
	}

	/** Even with looping on, a swipe in the delay between two letters ends auto-play. */
	@Test
	public void playWalksTheTilesInOrderUntilASwipe() throws Exception {
		Utilities.setPreferencesInteger(RuntimeEnvironment.getApplication(), "languageChoosen", 0);
		// A delay setting of 1 gives a one-second gap between letters; SettingsTest shows a
		// setting of 3 becoming 3000 ms.
		Utilities.setPreferencesInteger(RuntimeEnvironment.getApplication(), "delaykey", 1);
		Utilities.setPreferencesBoolean(RuntimeEnvironment.getApplication(), "looping", true);
		QaidaActivity activity = openLesson(1);
		activity.findViewById(R.id.playChapterImgBtn).performClick();
		assertTrue(activity.ismAutoPlayingTurnedOn());
		awaitAudio(activity, "ar_01_01");
		awaitAudio(activity, "ar_01_02");
		// Idling 300 ms passes the 250 ms duration every source reports, so the completion of
		// ar_01_02 fires and starts the delay.
		idle(300); // the letter's audio ends
		// 700 ms of real sleep stays inside the one-second delay, so the swipe lands before the
		// next letter.
		Thread.sleep(700);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getCurrentItem() - 1);
		assertFalse(activity.ismAutoPlayingTurnedOn());
		Thread.sleep(1500);
		idle(1000);
		assertFalse(activity.ismAutoPlayingTurnedOn());
		// Well past the delay, nothing new has played, and the player still holds the second
		// letter's audio.
		assertEquals("ar_01_02", playing(activity));
	}
}
