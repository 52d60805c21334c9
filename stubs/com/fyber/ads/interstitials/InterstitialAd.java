package com.fyber.ads.interstitials;

import com.fyber.ads.Ad;

/**
 * Stand-in for Fyber's interstitial ad (an ad service, not served by Maven Central): the mediated
 * network's ad content.
 */
public class InterstitialAd extends Ad {

	private final String content;

	public InterstitialAd(InterstitialOffer offer, String content) {
		super(offer);
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
