package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' InstanceID (not served by Maven Central; the push service is
 * not rebuilt): the app instance gets a random id once, kept in its preferences, and a token for a
 * sender is that sender's id joined to it.
 */
public class InstanceID {

	private final SharedPreferences prefs;

	private InstanceID(Context context) {
		prefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope) throws IOException {
		if (authorizedEntity == null) {
			throw new IOException("INVALID_SENDER");
		}
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).apply();
		}
		// Built locally; real InstanceID fetches tokens from Google's servers.
		return authorizedEntity + ":" + scope + ":" + id;
	}
}
