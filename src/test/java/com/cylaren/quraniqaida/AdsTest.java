/*
 * Drives the lesson screen's interstitial ad end to end under Robolectric. Each test points the
 * publisher library at a server through the "publisherlibrary.server" system property, taps the
 * lesson's settings button, builds InterstitialActivity from the intent it sends, and polls until
 * the ad is drawn or the screen closes. The tests cover an HTML5 ad, an image ad with its
 * click-through, a failed request that must not take another request's answer, and no ad at all or
 * after a share. Each clears the property and stops its server in finally.
 */
package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylaren.quraniqaida.util.Utilities;
import com.evvator.publisherlibrary.activity.InterstitialActivity;
import com.evvator.publisherlibrary.data.ServerData;

import adserver.AdServerStandIn;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Extends AppTest, whose tap and idle helpers these tests call.
 */
public class AdsTest extends AppTest {

	/** A device that lets the app read its phone state, on a wifi network that names its type. */
	@Before
	public void device() {
		// Granted before any test so the ad library may read phone state.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		// Reflection sets the type names, which newInstance takes no argument for.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// Wifi is the active network, so requests go out over wifi while mobile stays
		// disconnected.
		connectivity.setActiveNetworkInfo(wifi);
	}

	/**
	 * Starts the ad screen as the lesson screen's settings button asks, and waits for its request
	 * (a fresh one: the library keeps the last ad it fetched).
	 */
	private static InterstitialActivity showAdFromTheLessonScreen() throws InterruptedException {
		// isHTML5 is static and survives between tests; setting it to null resets it.
		ReflectionHelpers.setStaticField(InterstitialActivity.class, "isHTML5", null);
		QaidaActivity lesson = QaidaTest.openLesson(1);
		tap(lesson, R.id.settingsImgBtn);
		// Robolectric records the started intent instead of launching it, so the ad screen is
		// built by hand from it below.
		Intent ad = shadowOf(lesson).getNextStartedActivity();
		assertEquals(InterstitialActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("com.cylaren.quraniqaida", ad.getStringExtra("appID"));
		// setup drives the activity through create to resumed and visible, as a real start would.
		InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, ad).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Returns when content appears or the screen closes itself, and also when the wait runs
		// out, so callers must assert the outcome.
		waitFor(() -> content.getChildCount() > 0 || activity.isFinishing());
		return activity;
	}

	/** Waits up to 5 s for what the ad screen's background requests bring. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each 50 ms sleep, so one already met costs no wait; 100
		// rounds make up the 5 s.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(10);
		}
	}

	private static <T> T find(android.view.View view, Class<T> type) {
		// Depth-first search that returns the first view of the type, the root included, or null
		// when there is none.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theLessonScreensAdComesFromTheAdServer() throws Exception {
		// The second argument picks the kind of ad the server answers: with false the tests find
		// an HTML5 WebView, with true an ImageView.
		AdServerStandIn server = new AdServerStandIn(0, false);
		System.setProperty("publisherlibrary.server", server.getBaseUrl());
		try {
			InterstitialActivity ad = showAdFromTheLessonScreen();
			WebView html5 = find(ad.getWindow().getDecorView(), WebView.class);
			// The HTML5 markup must carry "slot 1", matching the slot id that the intent sends.
			assertTrue(shadowOf(html5).getLastLoadData().data.contains("slot 1"));
			// The close button is reached by layout position: the first child of the second child
			// of the WebView's grandparent, so any change to the library's layout breaks this
			// line.
			ViewGroup closeBar = (ViewGroup) ((ViewGroup) html5.getParent().getParent()).getChildAt(1);
			closeBar.getChildAt(0).performClick();
			assertTrue(ad.isFinishing());
		} finally {
			server.stop();
			System.clearProperty("publisherlibrary.server");
		}
		// Runs after finally and checks that the lesson screen started its analytics tracking, as
		// logged under the GAV3 tag.
		assertTrue(ShadowLog.getLogsForTag("GAV3").stream().anyMatch(log -> log.msg.equals("activityStart " + QaidaActivity.class.getName())));
	}

	@Test
	public void aTapOnAnImageAdOpensTheLandingPageTheServerAnswers() throws Exception {
		AdServerStandIn server = new AdServerStandIn(0, true);
		System.setProperty("publisherlibrary.server", server.getBaseUrl());
		try {
			InterstitialActivity ad = showAdFromTheLessonScreen();
			ImageView image = find(ad.getWindow().getDecorView(), ImageView.class);
			Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
			Bitmap served = BitmapFactory.decodeFile("src/main/res/drawable/qq_inter_1.png");
			// Compares sizes only: the image shown must have the pixel size of the file the server
			// serves, so it was not rescaled.
			assertEquals(served.getWidth() + "x" + served.getHeight(), shown.getWidth() + "x" + shown.getHeight());
			image.performClick();
			// The tap finishes the ad screen only after its click handling completes, so the test
			// waits for that before reading the started intent.
			waitFor(ad::isFinishing);
			Intent landing = shadowOf(ad).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, landing.getAction());
			// The landing URI is built on the server's base with the app and slot ids and a device
			// id query.
			assertTrue(landing.getDataString().startsWith(server.getBaseUrl() + "landing/click/com.cylaren.quraniqaida/1?device_id="));
			assertTrue(ad.isFinishing());
		} finally {
			server.stop();
			System.clearProperty("publisherlibrary.server");
		}
	}

	private static JSONObject requestAd(ServerData data) throws Exception {
		// A full request with fixed device values; only the server property decides where it goes.
		return data.startServerConnection("interstitial", "com.cylaren.quraniqaida", "device", "maker", "manual", "wifi", "portrait", "1", "",
				"", "", "", "15", "35", "model", "480", "800", "agent", null);
	}

	@Test
	public void aRequestThatFailsAnswersNothingNeitherItsOwnNorAnothers() throws Exception {
		// An address the tests expect to fail, so getClickURL returns null.
		System.setProperty("publisherlibrary.server", "http://127.0.0.1:9/");
		AdServerStandIn server = new AdServerStandIn(0, false);
		try {
			assertNull(new ServerData().getClickURL("http://127.0.0.1:9/click", "device", "15", "35", "", "", "model"));
			// failing is created while the property still points at the failing address and used
			// after it is switched; its null answer shows that it keeps the address it was made
			// with and takes no other request's answer.
			ServerData failing = new ServerData();
			System.setProperty("publisherlibrary.server", server.getBaseUrl());
			assertTrue(requestAd(new ServerData()).getString("html5").contains("slot 1"));
			assertNull(requestAd(failing));
		} finally {
			server.stop();
			System.clearProperty("publisherlibrary.server");
		}
	}

	@Test
	public void withoutAnAdOrAfterAShareNoneIsShown() throws Exception {
		System.setProperty("publisherlibrary.server", "http://127.0.0.1:9/");
		try {
			InterstitialActivity ad = showAdFromTheLessonScreen();
			// With no ad answered, the ad screen closes itself and shows no WebView.
			assertTrue(ad.isFinishing());
			assertNull(find(ad.getWindow().getDecorView(), WebView.class));
		} finally {
			System.clearProperty("publisherlibrary.server");
		}
		Utilities.setPreferencesBoolean(RuntimeEnvironment.getApplication(), "facebookshared", true);
		// A share that expires a minute from now keeps "expired" ahead of the clock, so the lesson
		// screen must add no banner.
		Utilities.setPreferencesLong(RuntimeEnvironment.getApplication(), "expired", System.currentTimeMillis() + 60000);
		Activity shared = QaidaTest.openLesson(1);
		assertEquals(0, ((LinearLayout) shared.findViewById(R.id.mainBannerLinearLayout)).getChildCount());
	}
}
