/*
 * Shows an interstitial ad over a dimmed, translucent, full-screen window that has a close button
 * in the top-right corner. On a first launch, onCreate gathers device, network and screen details
 * and runs GetInterstitialData in the background. The server reply decides the path: for "normal"
 * ads the click URL is stored and the image is fetched by DownloadImageTask, while any other type
 * stores HTML markup; both paths end in showAdScreen. The loaded ad lives in static fields, so a
 * recreated instance shows it again without a new request, and finish clears those fields. Tapping
 * an image ad resolves the click URL through GetClickURL and opens it in a viewer.
 */
package com.evvator.publisherlibrary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvator.publisherlibrary.Interstitial;
import com.evvator.publisherlibrary.data.ServerData;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Translucent activity showing an interstitial ad
 * </p>
 * 
 */

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public final class InterstitialActivity extends Activity {
	// Sent as the position value on every request.
	private final String POSITION = "manual";
	private Context appContext;
	private String appId;
	private String slotId;
	private static String html5adCode;
	private String deviceId;
	private String manufacturer;
	private String netType;
	private String orientation;
	private static String clickURL;
	private String imeiData;
	private String mcc;
	private String mnc;
	private String macAddress;
	private String screenHeight;
	private String screenWidth;
	private String deviceSubType;
	private String osVersion;
	private String osVersionCode;
	private String useragent;
	private String userId;
	// Tri-state flag: null means no ad has been loaded yet, and true or false selects HTML or
	// image display; it is static so that it survives recreation of the activity.
	private static Boolean isHTML5 = null;
	// Set when the server's padding flag is 1 and read by showAdScreen, so a recreated instance
	// keeps the 20-pixel inset.
	public static boolean withPadding = false;

	private Button exitButton;
	private LinearLayout adLayout;
	private LinearLayout topButtonsLayout;
	private ImageView adImg;
	private static Bitmap adImgBitmap;
	private WebView adHtml5;
	private RelativeLayout mainLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		mainLayout = new RelativeLayout(appContext);

		topButtonsLayout = new LinearLayout(appContext);
		topButtonsLayout.setGravity(Gravity.RIGHT);
		topButtonsLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		adLayout = new LinearLayout(appContext);
		adLayout.setGravity(Gravity.CENTER);
		adLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mainLayout.addView(topButtonsLayout);
		mainLayout.addView(adLayout);
		// The ad layout fills the parent and is added after the button row, so without this it
		// would draw over the close button.
		topButtonsLayout.bringToFront();

		// create exit button
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				35, getResources().getDisplayMetrics());

		exitButton = new Button(appContext);
		// Looks up the drawable by name in the host app's package; if there is no "close_button"
		// resource, getIdentifier returns 0.
		exitButton.setBackgroundResource(getResources().getIdentifier(
				"close_button", "drawable", appContext.getPackageName()));
		exitButton.setLayoutParams(new LayoutParams(width, width));
		exitButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topButtonsLayout.addView(exitButton);

		// A non-null flag means a previous instance already loaded the ad, so the network steps
		// are skipped and it is shown at once.
		if (isHTML5 == null) {
			appId = getIntent().getExtras().getString("appID");
			slotId = getIntent().getExtras().getString("slotID");
			userId = getIntent().getExtras().getString("user_id");

			TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			deviceId = Settings.System.getString(getContentResolver(),
					Secure.ANDROID_ID);
			// Falls back to the telephony device id when the Android ID is null or empty.
			if (deviceId == null || deviceId.equalsIgnoreCase("")) {
				deviceId = mTelephonyMgr.getDeviceId();

			}
			manufacturer = android.os.Build.MANUFACTURER;
			deviceSubType = android.os.Build.MODEL;
			osVersion = android.os.Build.VERSION.RELEASE;
			osVersionCode = android.os.Build.VERSION.SDK_INT + "";
			netType = getNetType(this);
			// This WebView exists only to read the default user agent string.
			WebView viewToGetUserAgent = new WebView(this);
			useragent = viewToGetUserAgent.getSettings().getUserAgentString();

			// mcc and mnc
			if (!mTelephonyMgr.getNetworkOperator().equals("")) {
				mcc = mTelephonyMgr.getNetworkOperator().substring(0, 3);
				mnc = mTelephonyMgr.getNetworkOperator().substring(3);
			} else {
				mcc = "";
				mnc = "";
			}
			WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			if (wifiInf.getMacAddress() != null) {
				macAddress = wifiInf.getMacAddress();
			} else {
				macAddress = "";
			}

			if (mTelephonyMgr.getDeviceId() == null) {
				imeiData = "";
			} else {
				imeiData = mTelephonyMgr.getDeviceId();
			}

			@SuppressWarnings("deprecation")
			Display display = getWindowManager().getDefaultDisplay();
			// Raw display size in pixels, written as decimal strings.
			screenWidth = String.format("%d", display.getWidth());
			screenHeight = String.format("%d", display.getHeight());

			// Any orientation other than landscape, including an undefined one, is reported as
			// portrait.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = "landscape";
			} else {
				orientation = "portrait";
			}

			new GetInterstitialData().execute();

		} else {
			showAdScreen();
		}
	}

	private void showAdScreen() {
		// Needs isHTML5 to be set first, because unboxing a null Boolean would throw a
		// NullPointerException.
		if (isHTML5) {
			adHtml5 = new WebView(appContext);
			adHtml5.setLayoutParams(new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			adHtml5.getSettings().setDomStorageEnabled(true);
			adHtml5.getSettings().setAllowFileAccess(false);
			// The file-URL access settings exist only from Jelly Bean onward, so they are applied
			// only on those versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				adHtml5.getSettings().setAllowFileAccessFromFileURLs(false);
				adHtml5.getSettings().setAllowUniversalAccessFromFileURLs(false);
			}
			adHtml5.getSettings().setPluginState(PluginState.ON);
			adHtml5.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			adHtml5.getSettings().setLoadWithOverviewMode(true);
			adHtml5.getSettings().setUseWideViewPort(true);
			adHtml5.getSettings().setBuiltInZoomControls(false);
			adHtml5.getSettings().setJavaScriptEnabled(true);
			// Together with wide viewport and overview mode, a scale of 1 makes the page start
			// zoomed out to fit the screen.
			adHtml5.setInitialScale(1);
			adHtml5.setWebChromeClient(new WebChromeClient());
			adLayout.addView(adHtml5);
			adHtml5.loadData(html5adCode, "text/html", "iso-8859-1");
		} else {
			adImg = new ImageView(appContext);
			adImg.setLayoutParams(new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			adImg.setAdjustViewBounds(true);
			adImg.setScaleType(ScaleType.FIT_CENTER);
			adLayout.addView(adImg);
			adImg.setImageBitmap(adImgBitmap);
			// Tapping the image starts the background lookup of the final click URL.
			adImg.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadURL(clickURL);
				}
			});
		}
		if (withPadding) {
			adLayout.setPadding(20, 20, 20, 20);
		}
		// Applies a 0.7 dim behind the translucent window and hides the status bar.
		getWindow().getAttributes().dimAmount = 0.7f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The content view is set only here, so while the ad is loading the activity shows none of
		// its own views.
		setContentView(mainLayout);
	}

	public void loadURL(String clickedURL) {
		new GetClickURL().execute(clickedURL);
	}

	@Override
	public void finish() {
		// Clears the static ad state so that the next launch requests a new ad instead of showing
		// this one again.
		adImgBitmap = null;
		html5adCode = null;
		isHTML5 = null;
		super.finish();
	}

	// Goes through every network; a connected Wi-Fi network gives "wifi" and a connected mobile
	// network gives "3g". A later match overwrites an earlier one, so when both are connected the
	// array order decides, and the result is empty when neither is connected.
	private String getNetType(Context ctx) {
		String netType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] allNetInfo = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo netInfo : allNetInfo) {
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
				if (netInfo.isConnected()) {
					netType = "wifi";
				}
			}
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (netInfo.isConnected()) {
					netType = "3g";
				}
			}
		}
		return netType;
	}

	private class GetInterstitialData extends
			AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			return new Interstitial().getInterstitial(appId, deviceId,
					manufacturer, POSITION, netType, orientation, slotId,
					imeiData, mnc, mcc, macAddress, osVersion, osVersionCode,
					deviceSubType, screenWidth, screenHeight, useragent, userId);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// A null reply, is_error equal to 1, or a missing or mistyped JSON key all close the
			// activity.
			if (result == null) {
				finish();
			} else {
				try {
					if (result.getInt("is_error") == 1) {
						finish();
					} else {
						if (result.getInt("padding") == 1) {
							withPadding = true;
							// adLayout already exists here, so the padding is applied at once;
							// withPadding records it for recreated instances.
							adLayout.setPadding(20, 20, 20, 20);
						}
						// Any ads_type other than "normal" is handled as HTML5 markup.
						if (result.getString("ads_type").equalsIgnoreCase(
								"normal")) {
							isHTML5 = false;
							// Only the first offer is used; its icon must download before anything
							// is shown.
							JSONObject offerdata = result.getJSONArray(
									"offer_data").getJSONObject(0);
							clickURL = offerdata.getString("x_click_url");
							new DownloadImageTask().execute(offerdata
									.getString("x_app_icon"));
						} else {
							isHTML5 = true;
							html5adCode = result.getString("html5");
							showAdScreen();
						}
					}
				} catch (JSONException e) {
					finish();
				}
			}
		}
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... imageUrls) {
			try {

				// An invalid URL or a failed read leaves the bitmap null, and decodeStream also
				// returns null for data it cannot decode.
				InputStream stream = new URL(imageUrls[0]).openStream();
				adImgBitmap = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (MalformedURLException e) {

			} catch (IOException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null bitmap means the download or decode failed, so the activity closes instead of
			// showing an empty ad.
			if (adImgBitmap == null) {
				finish();
			} else {
				showAdScreen();
			}
		}
	}

	private class GetClickURL extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... clickedUrls) {
			ServerData sdata = new ServerData();
			try {
				// Asks ServerData for the final click URL and overwrites the static clickURL with
				// the result; when a URL comes back, it is opened with an ACTION_VIEW intent and
				// the ad closes from this background thread.
				clickURL = sdata.getClickURL(clickedUrls[0], deviceId, osVersion,
						osVersionCode, imeiData, macAddress, deviceSubType);
				if (clickURL != null) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(clickURL));
					startActivity(i);
					finish();
				}
			} catch (ClientProtocolException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String clickURL) {
			if (clickURL != null) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(clickURL));
				appContext.startActivity(i);
				finish();
			}
		}
	}

	// Finds a resource id by reflection on the nested classes of packageName.R. Splitting a name
	// such as "com.app.R$drawable" on "$" and taking index 1 gives "drawable" to compare with
	// className. The method returns 0 when no class or field matches or when any of the caught
	// exceptions occurs.
	public static int getResourceIdByName(String packageName, String className,
			String name) {
		Class<?> r = null;
		int id = 0;
		try {
			Class<?>[] rClasses = Class.forName(packageName + ".R")
					.getClasses();
			for (int i = 0; i < rClasses.length; i++) {
				if (rClasses[i].getName().split("\\$")[1].equals(className)) {
					r = rClasses[i];
					break;
				}
			}
			if (r != null) {
				id = r.getField(name).getInt(r);
			}
		} catch (ClassNotFoundException e) {
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		}
		return id;
	}
}
