/*
 * Stand-in for the analytics service's hit builder (not served by any registry here): builds the
 * parameters of an event hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> mHit = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.mHit.put("&t", "event");
		builder.mHit.put("&ec", category);
		builder.mHit.put("&ea", action);
		builder.mHit.put("&el", label);
		if (value != null)
			builder.mHit.put("&ev", value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(mHit);
	}
}
