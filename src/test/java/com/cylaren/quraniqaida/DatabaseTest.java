/*
 * Checks the app's two database paths. The DaoManager session copies the bundled lessons on first
 * use and keeps score rows across a simulated restart. The DatabaseOpenHelper singleton reads the
 * same 23 lessons, and its writes survive a rebuild. Restarts are simulated by nulling each path's
 * static fields, which leaves the database files in place.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.cylaren.quraniqaida.dao.DaoManager;
import com.cylaren.quraniqaida.dao.DatabaseOpenHelper;
import com.cylaren.quraniqaida.db.DaoSession;
import com.cylaren.quraniqaida.db.Letters;
import com.cylaren.quraniqaida.db.Score;
import com.cylaren.quraniqaida.db.ScoreDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class DatabaseTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstSessionCopiesTheBundledLessons() {
		// The preference is absent before the first session and present after it, so it records
		// that the bundled copy has been made.
		assertFalse(DaoManager.checkPreferencesExists(context));
		DaoSession session = DaoManager.getSession(context);
		assertTrue(DaoManager.checkPreferencesExists(context));

		List<Letters> lesson3 = session.getLessonDao().load(3L).getLetters();
		assertEquals(30, lesson3.size());
		assertEquals(3L, lesson3.get(29).getLesson().getId().longValue());
		assertEquals(6, session.getLessonDao().load(1L).getCols());
		assertEquals(23, session.getLessonDao().loadAll().size());
		// A fresh install gives user 1 one score row, for lesson 1. QaidaTest.unlockLessons adds
		// rows from lesson 2 onward on top of it.
		assertEquals(1, session.getUsersDao().load(1L).getUserScores().size());
	}

	@Test
	public void theQuizsScoreRowsOutliveTheProcess() throws Exception {
		ScoreDao scoreDao = DaoManager.getSession(context).getScoreDao();
		Score next = new Score();
		next.setLessonId(2);
		next.setUserId(1);
		next.setQuizScore(0);
		scoreDao.insert(next);
		// The seed row is found by query rather than by id, and its score is then changed in place
		// with update.
		Score first = scoreDao.queryBuilder().where(ScoreDao.Properties.LessonId.eq(1), ScoreDao.Properties.UserId.eq(1)).list().get(0);
		first.setQuizScore(4);
		scoreDao.update(first);

		// This stands for a new process: only the statics go, and the database file stays on disk.
		clearDaoStatics();
		DaoSession session = DaoManager.getSession(context);
		List<Score> scores = session.getUsersDao().load(1L).getUserScores();
		// The rows come back in insertion order: the seed row with its updated score of 4, then
		// the inserted lesson 2 row.
		assertEquals(2, scores.size());
		assertEquals(4, scores.get(0).getQuizScore());
		assertEquals(2L, scores.get(1).getLessonId());
	}

	private static int lessonsInTheSecondDatabase(Context context) {
		Cursor cursor = DatabaseOpenHelper.getDatabaseInstance(context).rawQuery("SELECT COUNT(*) FROM LESSON", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/** A new process: the second database's singleton is built again. */
	private static void clearSecondDatabaseStatics() {
		// These names must match DatabaseOpenHelper's private statics, or setStaticField fails.
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "dbObject", null);
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "dbInstance", null);
	}

	@Test
	public void theSecondDatabaseHoldsTheSameLessonsAndKeepsWhatWasSaved() {
		clearSecondDatabaseStatics();
		assertEquals(23, lessonsInTheSecondDatabase(context));
		// The count drops from 23 to 22 after the statics are rebuilt, so the delete was written
		// to storage and not only held by the old instance.
		DatabaseOpenHelper.getDatabaseInstance(context).execSQL("DELETE FROM LESSON WHERE _id = ?", new Object[] { 23 });
		clearSecondDatabaseStatics();
		assertEquals(22, lessonsInTheSecondDatabase(context));
	}
}
