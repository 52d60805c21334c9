/*
 * Runs on the IntentService worker thread, off the main thread. It asks InstanceID for a push
 * registration token for the sender id passed as the "projectID" extra, then sends the SDK a
 * registerDevice event that carries the token as registrationId. If the token request throws an
 * IOException, the service logs a warning and tracks no event.
 */
package com.ixdanix.spilsdk.utils.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.io.IOException;

/**
 * Obtains the push registration token for the "projectID" extra and reports it to the service.
 */
public class GCMRegistrationIntentService extends IntentService {

	public GCMRegistrationIntentService() {
		super("GCMRegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LoggingUtil.v("Called GCMRegistrationIntentService.onHandleIntent(Intent intent)");
		try {
			String token = InstanceID.getInstance(this).getToken(intent.getStringExtra("projectID"), "GCM");
			Event event = new Event();
			event.setName("registerDevice");
			event.addCustomData("registrationId", token);
			SpilSdk.getInstance(this).trackEvent(event, null);
		} catch (IOException e) {
			LoggingUtil.w("Could not obtain the push registration token: " + e.getMessage());
		}
	}
}
