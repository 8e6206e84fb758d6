/*
 * Sends device and ad-slot details to an ad server as URL-encoded HTTP POST forms and turns the
 * JSON reply into a result. startServerConnection picks an endpoint from the ad type, posts the
 * form and returns the parsed reply object. getClickURL posts a smaller device form to an address
 * it is given and returns only the reply's "message" value. Both methods keep the stream, the raw
 * text and the parsed object in shared instance fields, so each call replaces what the previous
 * call left there.
 */
package com.evvator.publisherlibrary.data;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerData {
	/** The ad server's address: the setting "publisherlibrary.server", by default the original one. */
	private final String SERVER = System.getProperty("publisherlibrary.server", "http://www.adserver.example/index.php/c_mobile_library_json/");
	/**
	 * Both endpoints are built once per instance from SERVER, so the property must be set before
	 * the object is created to take effect.
	 */
	private final String BASE_URL = SERVER + "get/";
	private final String BASE_URL_BANNER = SERVER + "get_banner/";
	private final String DEVICE_TYPE = "4";
	private final String SDK_VERSION = "0.2.8";
	/**
	 * Starts at the banner endpoint, but startServerConnection reassigns it on every call before
	 * posting.
	 */
	private String URL = BASE_URL_BANNER;

	/**
	 * Read and parse buffers shared by getClickURL and startServerConnection; each call overwrites
	 * them.
	 */
	private String jsonText = "";
	private JSONObject jsonObject = null;
	private InputStream inputStream = null;

	/**
	 * Returns null when the request fails, when the reply is not JSON, or when the reply has no
	 * "message" key, because JSONObject.get throws JSONException for a missing key.
	 */
	public String getClickURL(String clickedURL, String deviceId,
							  String osversion, String osversioncode, String imei, String macaddress, String sub_type)
			throws ClientProtocolException {
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(clickedURL);

			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("device_id", deviceId));
			postdata.add(new BasicNameValuePair("device_type",
					this.DEVICE_TYPE));
			postdata.add(new BasicNameValuePair("os_version", osversion));
			postdata.add(new BasicNameValuePair("os_version_code", osversioncode));
			postdata.add(new BasicNameValuePair("imei", imei));
			postdata.add(new BasicNameValuePair("mac", macaddress));
			postdata.add(new BasicNameValuePair("device_sub_type", sub_type));
			postdata.add(new BasicNameValuePair("sdk_version",
					this.SDK_VERSION));

			httppost.setEntity(new UrlEncodedFormEntity(postdata));
			// execute HTTP post request

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
		} catch (UnsupportedEncodingException Eenc) {
			return null;
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException eio) {
			return null;
		}
		// The body is decoded as ISO-8859-1 and every line gets a trailing newline, so a reply of
		// the two lines "{" and "}" becomes "{", newline, "}", newline, which the JSON parser
		// still accepts.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
					"iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			jsonText = sb.toString();
		} catch (UnsupportedEncodingException eenc) {
		} catch (IOException eio) {
		}

		try {
			jsonObject = new JSONObject(jsonText);
			// toString turns any value type into text, so a numeric message 5 comes back as "5".
			return jsonObject.get("message").toString();

		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Returns the parsed reply as a JSONObject; network and encoding failures are swallowed rather
	 * than thrown, so callers must check the result themselves.
	 */
	public JSONObject startServerConnection(String adtype, String appId,
											String deviceId, String manufacturerName,
											String inOrPos, String network,
											String orientation, String slot_id, String imei,
											String mnc, String mcc, String macAddress,
											String osversion, String osversioncode,
											String sub_type, String screenWidth,
											String screenHeight, String userAgent,
											String affId) throws ClientProtocolException {

		try {
			// An "interstitial" request goes to the get_banner endpoint and every other type goes
			// to get; the position field below is also sent only for interstitials.
			if (adtype.equals("interstitial"))
				this.URL = this.BASE_URL_BANNER;
			else
				this.URL = this.BASE_URL;

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(this.URL);

			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("app_id", appId));
			postdata.add(new BasicNameValuePair("slot_id", slot_id));
			postdata.add(new BasicNameValuePair("manufacturer_name",
					manufacturerName));
			postdata.add(new BasicNameValuePair("device_sub_type", sub_type));
			postdata.add(new BasicNameValuePair("device_id", deviceId));
			postdata.add(new BasicNameValuePair("imei", imei));
			postdata.add(new BasicNameValuePair("mac", macAddress));
			postdata.add(new BasicNameValuePair("os_version", osversion));
			postdata.add(new BasicNameValuePair("os_version_code", osversioncode));
			postdata.add(new BasicNameValuePair("mcc", mcc));
			postdata.add(new BasicNameValuePair("mnc", mnc));
			postdata.add(new BasicNameValuePair("device_type", this.DEVICE_TYPE));
			postdata.add(new BasicNameValuePair("screen_width", screenWidth));
			postdata.add(new BasicNameValuePair("screen_height", screenHeight));
			postdata.add(new BasicNameValuePair("sdk_version", this.SDK_VERSION));
			postdata.add(new BasicNameValuePair("orientation", orientation));
			postdata.add(new BasicNameValuePair("user_agent", userAgent));
			postdata.add(new BasicNameValuePair("net_type", network));

			// aff_id is left out of the form entirely when it is null or empty, rather than sent
			// blank.
			if (affId != null && !affId.equalsIgnoreCase("")) {
				postdata.add(new BasicNameValuePair("aff_id", affId));
			}

			if (adtype.equals("interstitial"))
				postdata.add(new BasicNameValuePair("position", inOrPos));

			httppost.setEntity(new UrlEncodedFormEntity(postdata));
			// execute HTTP post request

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
		} catch (UnsupportedEncodingException e) {
		} catch (ClientProtocolException e) {
		} catch (IOException eio) {
		}
		// The body is read with the platform's default charset here, unlike getClickURL, and any
		// read error is only logged.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			jsonText = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error",
					"Error converting result " + e.toString());

		}
		// A parse failure does not reset the field, so the returned object is whatever jsonObject
		// last held, or null if nothing has parsed yet.
		try {
			jsonObject = new JSONObject(jsonText);
		} catch (JSONException e) {
		}
		return jsonObject;

	}
}
