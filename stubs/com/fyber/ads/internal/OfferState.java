package com.fyber.ads.internal;

/**
 * Stand-in for Fyber's offer states (an ad service, not served by Maven Central).
 */
public enum OfferState {
	READY_TO_CHECK_OFFERS,
	READY_TO_SHOW_OFFERS
}
