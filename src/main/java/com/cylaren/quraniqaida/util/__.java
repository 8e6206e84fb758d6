package com.cylaren.quraniqaida.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** Short debug helpers. */
public class __ {

	private static final String TAG = "qaida";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void toastMsg(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
