package com.fyber.ads.banners.internal;

import com.fyber.ads.internal.OfferState;

/**
 * Stand-in for Fyber's banner state (an ad service, not served by Maven Central).
 */
public class BannerAdState {

	private static volatile OfferState offerState = OfferState.READY_TO_CHECK_OFFERS;

	public static void setOfferState(OfferState state) {
		offerState = state;
	}

	public static OfferState getOfferState() {
		return offerState;
	}
}
