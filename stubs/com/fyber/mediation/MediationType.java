package com.fyber.mediation;

/**
 * Stand-in for Fyber's mediation types (an ad service, not served by Maven Central).
 */
public class MediationType {

	public static final int INTERSTITIAL = 0;
	public static final int BANNER = 1;
}
