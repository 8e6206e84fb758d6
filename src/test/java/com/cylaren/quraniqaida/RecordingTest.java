/*
 * Tests the lesson screen's recorder and the RecordingsDialog list. A recording is made by tapping
 * the record button, then the start button twice: once to start and once to stop and save, which
 * adds a Recordings row whose file name is built from the user, the lesson and the row's date. The
 * list plays and deletes by row and file together. A shadow whose prepare throws tests the failure
 * path, and extra cases cover quick double deletes and a row whose file is missing.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.db.Recordings;
import com.cylaren.quraniqaida.dialog.RecordingsDialog;
import com.cylaren.quraniqaida.util.Utilities;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecordingTest extends AppTest {

	@Test
	public void aRecordingIsSavedListedPlayedAndDeleted() throws Exception {
		QaidaActivity lesson = QaidaTest.openLesson(2);
		tap(lesson, R.id.recordImgbtn);
		tap(lesson, R.id.recordStartImgbtn);
		MediaRecorder recorder = ReflectionHelpers.getField(lesson, "mRecorder");
		// The output path is read while recording, since the recorder is released once it stops.
		File file = new File(shadowOf(recorder).getOutputPath());
		tap(lesson, R.id.recordStartImgbtn);
		assertEquals("Recording Saved!!", ShadowToast.getTextOfLatestToast());

		List<Recordings> rows = DaoManager.getSession(lesson).getRecordingsDao().loadAll();
		assertEquals(1, rows.size());
		Recordings row = rows.get(0);
		assertEquals(2L, row.getLessonId());
		// The file name has the form recording_<user>_<lesson>_<date millis>.3gp in the app's data
		// folder. For user 1 and lesson 2 that is recording_1_2_ followed by the row's date in
		// milliseconds.
		assertEquals(new File(Utilities.getDirectory(lesson) + "/Qurani Qaida Data", "recording_1_2_" + row.getDate().getTime() + ".3gp"), file);
		// ShadowMediaRecorder writes nothing, so the file is created here for the list to play and
		// delete. A true result also shows that no file existed before.
		assertTrue(file.createNewFile()); // what the device's recorder wrote

		tap(lesson, R.id.recordShowFilesImgBtn);
		RecordingsDialog list = (RecordingsDialog) latestDialog();
		ViewGroup lines = (ViewGroup) list.findViewById(R.id.recordingsListLinearLayout);
		// Each line of the list holds the label at child 0, the play button at child 1 and the
		// delete button at child 2.
		ViewGroup line = (ViewGroup) lines.getChildAt(0);
		assertTrue(((TextView) line.getChildAt(0)).getText().toString().startsWith("Learner Lesson 2 "));
		line.getChildAt(1).performClick();
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(list, "mPlayer")).isPlaying());

		line.getChildAt(2).performClick();
		idle(1000);
		assertFalse(file.exists());
		assertTrue(DaoManager.getSession(lesson).getRecordingsDao().loadAll().isEmpty());
		// Once the only row is gone, the list shows a single "List is Empty" line in its place.
		assertEquals("List is Empty", ((TextView) lines.getChildAt(0)).getText().toString());
	}

	@Test
	public void leavingTheLessonSavesTheRecordingAndStopsTheAudio() throws Exception {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		QaidaTest.tapTile(lesson, 1);
		MediaPlayer player = ReflectionHelpers.getField(lesson, "mMediaPlayer");
		tap(lesson, R.id.recordImgbtn);
		tap(lesson, R.id.recordStartImgbtn);
		MediaRecorder recorder = ReflectionHelpers.getField(lesson, "mRecorder");
		// Leaving while recording and playing is expected to finish the screen, release the
		// recorder, save the recording and release the player.
		lesson.onBackPressed();
		assertTrue(lesson.isFinishing());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals("Recording Saved!!", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	/** A recorder that cannot be prepared, as when the storage cannot be written. */
	@Implements(MediaRecorder.class)
	public static class UnpreparableRecorder extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void prepare() {
			// raise is called with E fixed to RuntimeException, so the checked IOException is
			// thrown from a method that declares no checked exception, just as a failing prepare
			// would throw it.
			UnpreparableRecorder.<RuntimeException>raise(new IOException("storage not writable"));
		}

		@SuppressWarnings("unchecked")
		private static <E extends Throwable> void raise(Throwable failure) throws E {
			// The cast to a type variable is erased and never checked, so the original IOException
			// is thrown as it is.
			throw (E) failure;
		}
	}

	@Test
	@Config(shadows = UnpreparableRecorder.class)
	public void aRecorderThatCannotBePreparedRecordsNothing() {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		tap(lesson, R.id.recordImgbtn);
		tap(lesson, R.id.recordStartImgbtn);
		assertEquals("Some Error Occured While recording. Please check your Internal/External Memory.", ShadowToast.getTextOfLatestToast());
		assertTrue(DaoManager.getSession(lesson).getRecordingsDao().loadAll().isEmpty());
		// After the failure no row is written and the started flag stays false.
		assertFalse((Boolean) ReflectionHelpers.getField(lesson, "mRecordingStarted"));
	}

	@Test
	public void rowsDeletedOneRightAfterAnotherAreTheOnesRemoved() throws Exception {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		for (int row = 1; row <= 3; row++) {
			Recordings recording = new Recordings();
			recording.setLessonId(row);
			recording.setUserId(1);
			// Dates of 1000, 2000 and 3000 ms match the file names made on the next line, so each
			// line finds its file.
			recording.setDate(new java.util.Date(row * 1000L));
			DaoManager.getSession(lesson).getRecordingsDao().insert(recording);
			new File(Utilities.getDirectory(lesson) + "/Qurani Qaida Data", "recording_1_" + row + "_" + row * 1000L + ".3gp").createNewFile();
		}
		RecordingsDialog list = new RecordingsDialog(lesson);
		list.show();
		ViewGroup lines = (ViewGroup) list.findViewById(R.id.recordingsListLinearLayout);
		((ViewGroup) lines.getChildAt(0)).getChildAt(2).performClick();
		((ViewGroup) lines.getChildAt(1)).getChildAt(2).performClick();
		// Both delete taps happen before the looper runs, so the second still hits lesson 2's
		// line, and only lesson 3's line remains.
		idle(1000);
		assertEquals(1, lines.getChildCount());
		assertTrue(((TextView) ((ViewGroup) lines.getChildAt(0)).getChildAt(0)).getText().toString().startsWith("Learner Lesson 3 "));
	}

	@Test
	public void aRecordingWhoseFileIsGoneIsNotFound() {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		Recordings row = new Recordings();
		row.setLessonId(1);
		row.setUserId(1);
		row.setDate(new java.util.Date());
		DaoManager.getSession(lesson).getRecordingsDao().insert(row);
		RecordingsDialog list = new RecordingsDialog(lesson);
		list.show();
		ViewGroup line = (ViewGroup) ((ViewGroup) list.findViewById(R.id.recordingsListLinearLayout)).getChildAt(0);
		line.getChildAt(1).performClick();
		// With no file on disk, play shows a not-found toast instead of starting a player.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The Recording could not be found."));
		line.getChildAt(2).performClick();
		// Deleting a row whose file is missing leaves the row in the database.
		assertEquals(1, DaoManager.getSession(lesson).getRecordingsDao().loadAll().size());
	}
}
