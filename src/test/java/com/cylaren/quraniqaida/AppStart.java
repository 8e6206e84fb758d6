/*
 * Launches the app the way the launcher would, under Robolectric, and prints what each screen
 * shows. It resolves the manifest's launcher activity, builds it, runs the main looper for four
 * seconds and, if that screen started another activity, builds that one too. The printout lists
 * every visible text and content description in view order, so a run shows which screen ends up in
 * front.
 */
package com.cylaren.quraniqaida;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Starts the app as Android does, with Robolectric as the host (README: "Start"): the manifest's
 * launcher activity, the main looper past the splash's timeout, then the activity it asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Every media file reports 250 ms and no preparation delay, so sounds played during start
		// can finish.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(250, 0));
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		// The resolved class name is set on the intent so the built activity gets the same intent
		// a real launch delivers.
		launcher.setClassName(app, info.activityInfo.name);
		Activity front = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		print("Launcher", front);
		// Four seconds must outlast the splash timeout; a shorter wait leaves next null and prints
		// the launcher again as the screen in front.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(front).getNextStartedActivity();
		// Only the first started activity is followed.
		if (next != null) {
			front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		print("In front", front);
	}

	private static void print(String what, Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println(what + ": " + activity.getClass().getName() + "\n  on screen:" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view hides its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A TextView with text reports that text, and any other view its content description; both
		// go into the same string.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" \"").append(((TextView) view).getText()).append('"');
		else if (view.getContentDescription() != null)
			texts.append(" [").append(view.getContentDescription()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
