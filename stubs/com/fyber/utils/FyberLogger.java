package com.fyber.utils;

import android.util.Log;

/**
 * Stand-in for Fyber's logger (an ad service, not served by Maven Central).
 */
public class FyberLogger {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
