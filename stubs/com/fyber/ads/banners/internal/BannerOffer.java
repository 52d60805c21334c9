package com.fyber.ads.banners.internal;

import com.fyber.ads.internal.Offer;

/**
 * Stand-in for Fyber's banner offer (an ad service, not served by Maven Central).
 */
public class BannerOffer extends Offer {

	public BannerOffer(String url, String method, String requestId) {
		super(url, method, requestId);
	}
}
