/*
 * Fetches interstitial ad data by passing the request type "interstitial" and every device and
 * request value to ServerData in one call, and returns the parsed JSON reply.
 */
package com.evvator.publisherlibrary;

import com.evvator.publisherlibrary.data.ServerData;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * <p>
 * Interstitial ad.
 * </p>
 * 
 */
public final class Interstitial {

	/**
	 * Get interstitial ad data from server
	 * 
	 */
	public JSONObject getInterstitial(String appid, String devid,
			String manufacturer, String position, String net,
			String orientation, String slotID, String imeidata, String mnc,
			String mcc, String macAddr, String osVersion,
			String osVersionCode, String deviceSubtype, String scw, String sch,
			String ua, String userid) {
		ServerData sdata = new ServerData();
		JSONObject json = null;
		try {
			// A ClientProtocolException leaves json null, so the caller sees null for that failure
			// and for any null reply; the activity's result handler treats both as "no ad".
			json = sdata.startServerConnection("interstitial", appid, devid,
					manufacturer, position, net, orientation, slotID, imeidata,
					mnc, mcc, macAddr, osVersion, osVersionCode, deviceSubtype,
					scw, sch, ua, userid);
		} catch (ClientProtocolException e) {
		}
		return json;
	}
}
