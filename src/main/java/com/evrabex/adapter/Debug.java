package com.evrabex.adapter;

import android.util.Log;

import com.evrabex.tool.text.MultiText;

/**
 * Log output. Each call joins its parts into one line and writes it to the Android log under the
 * tag "evrabex" (e(tag, msg) uses the given tag).
 */
public class Debug {
	private static final String TAG = "evrabex";

	/** Prints debug values on the battle screen when set. */
	public static boolean SCREEN_PRINT = false;
	/** The last error text, drawn on the battle screen when SCREEN_PRINT is set. */
	public static MultiText ERROR;

	private static String join(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	public static void d(Object... parts) {
		Log.d(TAG, join(parts));
	}

	public static void i(Object... parts) {
		Log.i(TAG, join(parts));
	}

	public static void w(Object... parts) {
		Log.w(TAG, join(parts));
	}

	public static void v(Object... parts) {
		Log.v(TAG, join(parts));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
