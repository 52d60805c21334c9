package com.fyber.ads.interstitials;

/**
 * Stand-in for Fyber's interstitial close reasons (an ad service, not served by Maven Central).
 */
public enum InterstitialAdCloseReason {
	ReasonUserClosedAd,
	ReasonError
}
