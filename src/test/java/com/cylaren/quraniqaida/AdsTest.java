package com.cylaren.quraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cylaren.quraniqaida.util.Utilities;
import com.evvator.publisherlibrary.activity.InterstitialActivity;

import adserver.AdServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends AppTest {

	/** A device that lets the app read its phone state, on a wifi network that names its type. */
	@Before
	public void device() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		connectivity.setActiveNetworkInfo(wifi);
	}

	/** Starts the ad screen as the lesson screen's settings button asks, and waits for its request. */
	private static InterstitialActivity showAdFromTheLessonScreen() throws InterruptedException {
		QaidaActivity lesson = QaidaTest.openLesson(1);
		tap(lesson, R.id.settingsImgBtn);
		Intent ad = shadowOf(lesson).getNextStartedActivity();
		assertEquals(InterstitialActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("com.cylaren.quraniqaida", ad.getStringExtra("appID"));
		InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, ad).setup().get();
		for (int i = 0; i < 100 && findWebView(activity.getWindow().getDecorView()) == null && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			idle(10);
		}
		return activity;
	}

	private static WebView findWebView(android.view.View view) {
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theLessonScreensAdComesFromTheAdServer() throws Exception {
		AdServerStandIn server = new AdServerStandIn(0);
		System.setProperty("publisherlibrary.server", server.getBaseUrl());
		try {
			InterstitialActivity ad = showAdFromTheLessonScreen();
			WebView html5 = findWebView(ad.getWindow().getDecorView());
			assertTrue(shadowOf(html5).getLastLoadData().data.contains("slot 1"));
			ViewGroup closeBar = (ViewGroup) ((ViewGroup) html5.getParent().getParent()).getChildAt(1);
			closeBar.getChildAt(0).performClick();
			assertTrue(ad.isFinishing());
		} finally {
			server.stop();
			System.clearProperty("publisherlibrary.server");
		}
		assertTrue(ShadowLog.getLogsForTag("GAV3").stream().anyMatch(log -> log.msg.equals("activityStart " + QaidaActivity.class.getName())));
	}

	@Test
	public void withoutAnAdOrAfterAShareNoneIsShown() throws Exception {
		System.setProperty("publisherlibrary.server", "http://127.0.0.1:9/");
		try {
			InterstitialActivity ad = showAdFromTheLessonScreen();
			assertTrue(ad.isFinishing());
			assertNull(findWebView(ad.getWindow().getDecorView()));
		} finally {
			System.clearProperty("publisherlibrary.server");
		}
		Utilities.setPreferencesBoolean(RuntimeEnvironment.getApplication(), "facebookshared", true);
		Utilities.setPreferencesLong(RuntimeEnvironment.getApplication(), "expired", System.currentTimeMillis() + 60000);
		Activity shared = QaidaTest.openLesson(1);
		assertEquals(0, ((LinearLayout) shared.findViewById(R.id.mainBannerLinearLayout)).getChildCount());
	}
}
