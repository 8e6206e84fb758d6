package com.cylaren.quraniqaida;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.cylaren.quraniqaida.dao.DaoManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
		clearDaoStatics();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(250, 0));
	}

	static void clearDaoStatics() throws Exception {
		for (String name : new String[] { "db", "daomaster", "devOpenHelper" }) {
			Field field = DaoManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Runs the main looper for the given milliseconds, long enough for animations to end. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
