package com.ixdanix.spilsdk.utils.gcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Helpers for the push registration.
 */
public class GCMUtils {

	/**
	 * @return true when Google Play services can be used on this device
	 */
	public static boolean checkPlayServices(Context context) {
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		// Any code other than SUCCESS counts as unavailable, including ones an update could
		// resolve. No resolution dialog is shown.
		if (resultCode != ConnectionResult.SUCCESS) {
			LoggingUtil.w("Google Play services are not available (" + resultCode + "), the device is not registered for push messages.");
			return false;
		}
		return true;
	}
}
