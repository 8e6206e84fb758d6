/*
 * Sends debug messages to the log under the tag "qaida" and shows short toasts; toastMsg needs a
 * thread with a looper, as Toast does.
 */
package com.cylaren.quraniqaida.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** Debug logging and toasts. */
public class DebugLog {

	public static void log(String message) {
		Log.d("qaida", message);
	}

	public static void toastMsg(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
