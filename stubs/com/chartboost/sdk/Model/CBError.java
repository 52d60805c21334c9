package com.chartboost.sdk.Model;

/**
 * Stand-in for Chartboost's error model (an ad service, not served by Maven Central).
 */
public class CBError {

	public enum CBImpressionError {
		NO_AD_FOUND,
		INTERNET_UNAVAILABLE
	}
}
