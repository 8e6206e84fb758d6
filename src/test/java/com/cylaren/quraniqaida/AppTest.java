/*
 * Provides the shared setup and helpers for the app's Robolectric tests. Before every test it
 * nulls the data layer's static fields by reflection, makes every media source report a 250 ms
 * duration, and fixes the choreographer's frame delay at 16 ms. Subclasses drive screens with tap,
 * which clicks a view and then runs the main looper for a second through idle, and they read the
 * newest dialog with latestDialog. Because idle moves the clock itself, timings in the tests are
 * exact rather than real.
 */
package com.cylaren.quraniqaida;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.cylaren.quraniqaida.dao.DaoManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Base of the app's tests: each starts as a fresh install in a fresh process (the data layer's
 * statics cleared), with every audio file playing for a quarter second.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshProcess() throws Exception {
		// This runs first so that the test's first getSession builds a new database session
		// instead of reusing the one a previous test left in the statics.
		clearDaoStatics();
		// MediaInfo(250, 0) gives every source a 250 ms duration and no preparation delay, so a
		// played audio completes once the clock passes 250 ms.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(250, 0));
		// With one frame every 16 ms, an animation of a given length takes a fixed number of
		// frames as idle advances the clock.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	/**
	 * The field names must match DaoManager's private statics; a rename makes getDeclaredField
	 * throw NoSuchFieldException and fails every test.
	 */
	static void clearDaoStatics() throws Exception {
		for (String name : new String[] { "db", "daomaster", "devOpenHelper" }) {
			Field field = DaoManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/**
	 * Runs the main looper for the given milliseconds, long enough for animations to end. Task by
	 * task, since an animation that restarts itself when it ends (the record button's pulse)
	 * keeps frames due without end.
	 */
	static void idle(long millis) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + millis;
		// A zero next-task time means the queue is empty. For example, with end = now + 1000 and a
		// pulse that reposts itself every 16 ms, tasks run until the next one is due after end,
		// and then the loop stops.
		while (!main.getNextScheduledTaskTime().isZero() && main.getNextScheduledTaskTime().toMillis() <= end)
			main.runOneTask();
		// If the queue emptied before end, the clock is still moved to end, so a tap always
		// consumes the same amount of time.
		if (SystemClock.uptimeMillis() < end)
			ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
	}

	/** A tap: the click, then the button's animation and what it starts. */
	static void tap(View view) {
		view.performClick();
		idle(1000);
	}

	static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
