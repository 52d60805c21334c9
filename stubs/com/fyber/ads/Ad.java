package com.fyber.ads;

import com.fyber.ads.internal.Offer;

/**
 * Stand-in for Fyber's ad unit (an ad service, not served by Maven Central): an ad that is ready
 * to show, and the offer it came from.
 */
public abstract class Ad {

	private final Offer offer;

	protected Ad(Offer offer) {
		this.offer = offer;
	}

	public Offer getOffer() {
		return offer;
	}
}
