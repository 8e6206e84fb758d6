package com.cylaren.quraniqaida.util;

import android.util.Log;

/** Debug logging. */
public class DebugLog {

	public static void log(String message) {
		Log.d("qaida", message);
	}
}
