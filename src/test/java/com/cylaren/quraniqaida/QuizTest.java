/*
 * Plays QuizActivity through whole quizzes. open starts a quiz for a lesson or bonus key and keeps
 * the controller so the screen can be recreated. Each round, answer reads the private answer
 * letter and player by reflection, checks that the audio belongs to that letter, taps the right
 * tile or a wrong one, then idles 8 s for the feedback and the next round. The results are read
 * from user 1's score rows and the last dialog shown.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Letters;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.dialog.BonusCongratulationsDialog;
import com.cylaren.quraniqaida.dialog.CongratulationsDialog;
import com.cylaren.quraniqaida.dialog.QuizFailedDialog;
import com.cylaren.quraniqaida.dialog.SettingsDialog;
import com.cylaren.quraniqaida.util.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class QuizTest extends AppTest {

	/**
	 * The controller is kept so that a test can recreate the activity, as a rotation does.
	 */
	private ActivityController<QuizActivity> controller;
	private QuizActivity quiz;

	@Before
	public void arabicAudio() {
		Utilities.setPreferencesInteger(RuntimeEnvironment.getApplication(), "languageChoosen", 0);
	}

	private void open(String key, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra(key, value);
		controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
		quiz = controller.get();
		// A full second lets the first round build and its audio start before answer reads the
		// fields.
		idle(1000);
	}

	/**
	 * Reads a private QuizActivity field of quiz by reflection. The cast to T is unchecked, so a
	 * wrong type fails only where the caller uses the value.
	 */
	private <T> T field(String name) throws Exception {
		java.lang.reflect.Field field = QuizActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		T value = (T) field.get(quiz);
		return value;
	}

	/** Checks the round's audio is the answer's own, then taps the answer or another letter. */
	private void answer(boolean right) throws Exception {
		Letters letter = field("mAnswerLetter");
		String audio = quiz.getResources().getResourceEntryName(shadowOf((MediaPlayer) field("mMediaPlayer")).getSourceResId());
		List<Letters> lesson = DaoManager.getSession(quiz).getLessonDao().load(letter.getLessonId()).getLetters();
		int place = 0;
		// This finds the answer's 0-based position in its lesson's letter list. The loop runs past
		// the end of the list and throws if the letter is not in its own lesson.
		while (!lesson.get(place).getId().equals(letter.getId()))
			place++;
		// Audio names use the 1-based position: the third letter of lesson 1 must play ar_01_03.
		assertEquals(String.format("ar_%02d_%02d", letter.getLessonId(), place + 1), audio);

		// Tile ids are mAnswerIndex + 1. For a wrong answer, the first tile whose id differs is
		// tapped.
		int answerId = (Integer) field("mAnswerIndex") + 1;
		LinearLayout letters = (LinearLayout) quiz.findViewById(R.id.quizLettersLinearLayout);
		for (int i = 0; i < letters.getChildCount(); i++) {
			View tile = letters.getChildAt(i);
			if ((tile.getId() == answerId) == right) {
				tile.performClick();
				break;
			}
		}
		idle(8000);
	}

	private List<Score> scores() {
		return DaoManager.getSession(quiz).getUsersDao().load(1L).getUserScores();
	}

	@Test
	public void fiveRightAnswersUnlockTheNextLesson() throws Exception {
		open("curentLesson_key", 1);
		for (int round = 0; round < 5; round++)
			answer(true);
		assertEquals("CORRECT: 5", ((TextView) quiz.findViewById(R.id.quizCorrectCountTextView)).getText().toString());
		// Passing adds the lesson 2 row, 1 + 1 = 2 rows, and stores the score of 5 on lesson 1's
		// seed row.
		assertEquals(2, scores().size());
		assertEquals(5, scores().get(0).getQuizScore());
		Dialog congratulations = latestDialog();
		assertTrue(congratulations instanceof CongratulationsDialog);
		tap(congratulations.findViewById(R.id.nextLessonImageView));
		assertEquals(2, shadowOf(quiz).getNextStartedActivity().getIntExtra("curentLesson_key", -1));
	}

	@Test
	public void wrongAnswersUnlockNothing() throws Exception {
		open("curentLesson_key", 1);
		for (int round = 0; round < 5; round++)
			answer(false);
		assertEquals("WRONG: 5", ((TextView) quiz.findViewById(R.id.quizWrongCountTextView)).getText().toString());
		// No row is added, and the seed row's score stays 0.
		assertEquals(1, scores().size());
		assertEquals(0, scores().get(0).getQuizScore());
		assertTrue(latestDialog() instanceof QuizFailedDialog);
	}

	@Test
	public void aRoundIsBuiltWhenEveryLetterHasAlreadyBeenAnAnswer() throws Exception {
		open("curentLesson_key", 1);
		// Marking all 30 letters of lesson 1 as already used makes each round be built with no
		// unused letter left; the two counted answers show the rounds still come.
		List<Integer> usedForAnswers = field("mLettersUsedForAnswers");
		for (int letter = 0; letter < 30; letter++)
			usedForAnswers.add(letter);
		answer(true);
		answer(true);
		assertEquals("CORRECT: 2", ((TextView) quiz.findViewById(R.id.quizCorrectCountTextView)).getText().toString());
	}

	@Test
	public void theSettingsOpenAfterAShareWithTwentyLessonsUnlocked() {
		// With both preferences set, the quiz screen's settings button opens the settings dialog.
		Utilities.setPreferencesBoolean(RuntimeEnvironment.getApplication(), "facebookshared", true);
		Utilities.setPreferencesBoolean(RuntimeEnvironment.getApplication(), "unlocktwenty", true);
		open("curentLesson_key", 1);
		tap(quiz, R.id.settingsImgBtn);
		assertTrue(latestDialog() instanceof SettingsDialog);
	}

	@Test
	public void eightOfTenInTheBonusQuizUnlockTheBonusLesson() throws Exception {
		// Twelve unlocked lessons make bonus lesson 13 reachable. The bonus quiz has 10 rounds,
		// and the first two are answered wrong, so 8 of 10 are right.
		QaidaTest.unlockLessons(12);
		open("bonuskey", 13);
		for (int round = 0; round < 10; round++) {
			answer(round >= 2);
			if (round == 4) { // the screen rotates halfway, and the quiz goes on where it was
				// After the recreate, the audio button is tapped so the new activity's player
				// holds the round's audio that answer checks.
				quiz = controller.recreate().get();
				tap(quiz, R.id.quizAudioPlayImgView);
			}
		}
		// 12 rows plus the new bonus row gives 13, and the bonus row is at index 12.
		assertEquals(13, scores().size());
		assertEquals(13L, scores().get(12).getLessonId());
		assertTrue(latestDialog() instanceof BonusCongratulationsDialog);
	}
}
