package com.fyber.ads.internal;

/**
 * Stand-in for Fyber's validation statuses (an ad service, not served by Maven Central).
 */
public enum ValidationStatus {
	ValidationRequest,
	ValidationFill,
	ValidationNoFill,
	ValidationError,
	ValidationTimeout,
	NotIntegrated
}
