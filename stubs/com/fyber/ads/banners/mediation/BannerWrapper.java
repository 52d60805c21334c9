package com.fyber.ads.banners.mediation;

import java.util.List;

/**
 * Stand-in for Fyber's banner wrapper (an ad service, not served by Maven Central; the banner
 * renderer is not rebuilt): the mediated network's banner content and the mediation options it was
 * requested with.
 */
public class BannerWrapper {

	private final String content;
	private final List mediationOptions;

	public BannerWrapper(String content, List mediationOptions) {
		this.content = content;
		this.mediationOptions = mediationOptions;
	}

	public String getContent() {
		return content;
	}

	public List getMediationOptions() {
		return mediationOptions;
	}
}
