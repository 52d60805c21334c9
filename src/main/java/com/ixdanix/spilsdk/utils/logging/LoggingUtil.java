/*
 * Sends the SDK's verbose, debug and warning messages to android.util.Log, always under the single
 * tag SpilSDK.
 */
package com.ixdanix.spilsdk.utils.logging;

import android.util.Log;

/**
 * Logs the SDK's messages under one tag.
 */
public class LoggingUtil {

	public static final String TAG = "SpilSDK";

	public static void v(String message) {
		Log.v(TAG, message);
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void w(String message) {
		Log.w(TAG, message);
	}
}
