package com.fyber.requesters;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;

/**
 * Stand-in for Fyber's callback that gets the ad itself (an ad service, not served by Maven
 * Central).
 */
public interface AdRequestCallback extends Callback {

	void onAdAvailable(Ad ad);

	void onAdNotAvailable(AdFormat adFormat);
}
