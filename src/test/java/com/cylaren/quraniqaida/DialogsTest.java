/*
 * Walks the app's dialogs one by one, on the home screen and on lesson 1, and checks what each
 * button starts or dismisses. Started intents are read in order from the activity's shadow with
 * getNextStartedActivity, which removes each one as it returns it. Dialogs built directly are
 * shown and given 100 ms of looper time first, so their opening animation has ended before any
 * tap.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cylaren.quraniqaida.dialog.FeatureAvailableInProDialog;
import com.cylaren.quraniqaida.dialog.ProLessonSnapShotPreviewDialog;
import com.cylaren.quraniqaida.dialog.ProUpgradeAdDialog;
import com.cylaren.quraniqaida.dialog.ShareDialog;
import com.cylaren.quraniqaida.dialog.WarningDialog;
import com.cylaren.quraniqaida.dialog.WarningIcsAndroidDialog;
import com.cylaren.quraniqaida.dialog.WarningShareDialog;
import com.cylaren.quraniqaida.dialog.WarningShareOrQuizDialog;
import com.cylaren.quraniqaida.util.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DialogsTest extends AppTest {

	/**
	 * Every purchase button is expected to start a view intent with exactly this data string.
	 */
	private static final String STORE = "market://details?id=com.cylaren.quraniqaidapaid";

	/**
	 * The 100 ms idle lets the show animation run before the caller looks up views or taps.
	 */
	private static Dialog show(Dialog dialog) {
		dialog.show();
		idle(100);
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void eachDialogsButtonsDoWhatTheySay() {
		Activity home = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		tap(home, R.id.myQaidaImgBtn);
		Dialog feature = latestDialog();
		assertTrue(feature instanceof FeatureAvailableInProDialog);
		assertEquals("Available in the full version", text(feature, R.id.featureTitleTextView));
		tap(feature.findViewById(R.id.featureOkImageView));
		assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
		assertFalse(feature.isShowing());

		Dialog ics = show(new WarningIcsAndroidDialog(home));
		assertEquals("WARNING", text(ics, R.id.shareTitleTextView));
		tap(ics.findViewById(R.id.warnignOKmageView));
		assertFalse(ics.isShowing());

		QaidaActivity lesson = QaidaTest.openLesson(1);
		// With this preference true, the lesson screen's home button shows the upgrade ad before
		// going home.
		Utilities.setPreferencesBoolean(lesson, "unlockten", true);
		tap(lesson, R.id.homeImgBtn);
		Dialog upgrade = latestDialog();
		assertTrue(upgrade instanceof ProUpgradeAdDialog);
		tap(upgrade.findViewById(R.id.parentLayout));
		// the dismissal sends the screen home, and the store page opens
		assertEquals(MainScreenActivity.class.getName(), shadowOf(lesson).getNextStartedActivity().getComponent().getClassName());
		assertEquals(STORE, shadowOf(lesson).getNextStartedActivity().getDataString());
		assertTrue(Utilities.getPreferenceBoolean(lesson, "goneplaystore"));

		tap(lesson, R.id.aboutAppImgBtn);
		Dialog about = latestDialog();
		tap(about.findViewById(R.id.dTechWebsiteImageView));
		assertEquals(Intent.ACTION_VIEW, shadowOf(lesson).getNextStartedActivity().getAction());
		tap(about.findViewById(R.id.dTechMailImageView));
		// The mail button starts a wrapper intent that carries the send intent as EXTRA_INTENT, as
		// a chooser does, so the mail fields are read from that inner intent.
		Intent mail = shadowOf(lesson).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
		tap(about.findViewById(R.id.purchaseImageView));
		assertEquals(STORE, shadowOf(lesson).getNextStartedActivity().getDataString());
		tap(about.findViewById(R.id.dialogCloseImageView));
		assertFalse(about.isShowing());

		Dialog preview = show(new ProLessonSnapShotPreviewDialog(lesson, 13));
		tap(preview.findViewById(R.id.warnignStartQuizImageView));
		assertEquals(STORE, shadowOf(lesson).getNextStartedActivity().getDataString());
		// With checkActivities(true), Robolectric resolves each started intent and throws
		// ActivityNotFoundException when nothing handles it. The tap on the layout below therefore
		// meets a store link nothing opens, and the dialog stays showing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app opens the store link
		tap(preview.findViewById(R.id.parentLayout));
		assertTrue(preview.isShowing());
		// Resolution checking is turned back off, so later starts are recorded without needing a
		// handler.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		tap(preview.findViewById(R.id.dialogCloseImageView));
		assertFalse(preview.isShowing());

		Dialog warning = show(new WarningDialog(lesson, 2, 1, false));
		// The constructor's second argument, 2, is the lesson number the title shows.
		assertEquals("CLEAR THE QUIZ OF LESSON 2", text(warning, R.id.shareTitleTextView));
		tap(warning.findViewById(R.id.dialogCloseImageView));
		assertFalse(warning.isShowing());

		Dialog warnShare = show(new WarningShareDialog(lesson));
		tap(warnShare.findViewById(R.id.shareImageView));
		// The share button replaces the warning with a ShareDialog; the new dialog is the latest,
		// and the warning is no longer showing.
		assertTrue(latestDialog() instanceof ShareDialog);
		assertFalse(warnShare.isShowing());
		warnShare = show(new WarningShareDialog(lesson));
		tap(warnShare.findViewById(R.id.clearQuizImageView));
		assertFalse(warnShare.isShowing());

		Dialog shareOrQuiz = show(new WarningShareOrQuizDialog(lesson, 3));
		assertEquals("OR", text(shareOrQuiz, R.id.warningShareOrQuizSubTitleTextView));
		tap(shareOrQuiz.findViewById(R.id.clearQuizImageView));
		Intent quiz = shadowOf(lesson).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
		// Given 3, this dialog starts the quiz of the lesson before it: 3 - 1 = 2.
		assertEquals(2, quiz.getIntExtra("curentLesson_key", -1));
		assertFalse(shareOrQuiz.isShowing());
	}
}
