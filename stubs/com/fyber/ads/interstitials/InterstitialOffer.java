package com.fyber.ads.interstitials;

import com.fyber.ads.internal.Offer;

/**
 * Stand-in for Fyber's interstitial offer (an ad service, not served by Maven Central).
 */
public class InterstitialOffer extends Offer {

	public InterstitialOffer(String url, String method, String requestId) {
		super(url, method, requestId);
	}
}
