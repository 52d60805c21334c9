package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

/**
 * Stand-in for Fyber's callback that gets the intent showing the ad (an ad service, not served by
 * Maven Central).
 */
public interface RequestCallback extends Callback {

	void onAdAvailable(Intent intent);

	void onAdNotAvailable(AdFormat adFormat);
}
