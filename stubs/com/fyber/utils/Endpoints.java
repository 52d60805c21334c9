package com.fyber.utils;

/**
 * Stand-in for Fyber's endpoints (an ad service, not served by Maven Central): the ad server's
 * paths below its base URL, the setting (system property) "fyber.ads.url".
 */
public class Endpoints {

	public static final String BASE_URL_SETTING = "fyber.ads.url";

	private static String base() {
		return System.getProperty(BASE_URL_SETTING, "https://service.fyber.com");
	}

	public static String forAdType(String adType) {
		return base() + "/" + adType;
	}

	public static String forVirtualCurrency() {
		return base() + "/vcs";
	}
}
