package com.fyber.ads.banners;

import com.fyber.ads.Ad;
import com.fyber.ads.banners.internal.BannerOffer;
import com.fyber.ads.banners.mediation.BannerWrapper;

/**
 * Stand-in for Fyber's banner ad (an ad service, not served by Maven Central).
 */
public class BannerAd extends Ad {

	private final BannerWrapper bannerWrapper;

	private BannerAd(BannerOffer offer, BannerWrapper bannerWrapper) {
		super(offer);
		this.bannerWrapper = bannerWrapper;
	}

	public BannerWrapper getBannerWrapper() {
		return bannerWrapper;
	}

	public static class Builder {
		private final BannerOffer offer;
		private final BannerWrapper bannerWrapper;

		public Builder(BannerOffer offer, BannerWrapper bannerWrapper) {
			this.offer = offer;
			this.bannerWrapper = bannerWrapper;
		}

		public BannerAd build() {
			return new BannerAd(offer, bannerWrapper);
		}
	}
}
