package com.fyber.ads.interstitials;

import com.fyber.ads.internal.OfferState;

/**
 * Stand-in for Fyber's interstitial state (an ad service, not served by Maven Central): the state
 * of the offers and the interstitial ready to show.
 */
public class InterstitialAdState {

	public static final InterstitialAdState INSTANCE = new InterstitialAdState();
	private static volatile OfferState offerState = OfferState.READY_TO_CHECK_OFFERS;
	private volatile InterstitialAd ad;

	public static void setOfferState(OfferState state) {
		offerState = state;
	}

	public static OfferState getOfferState() {
		return offerState;
	}

	public void setAd(InterstitialAd ad) {
		this.ad = ad;
	}

	public InterstitialAd getAd() {
		return ad;
	}
}
