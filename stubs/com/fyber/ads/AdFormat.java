package com.fyber.ads;

/**
 * Stand-in for Fyber's ad formats (an ad service, not served by Maven Central).
 */
public enum AdFormat {
	INTERSTITIAL,
	REWARDED_VIDEO,
	BANNER
}
