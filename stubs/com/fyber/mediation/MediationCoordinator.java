package com.fyber.mediation;

import android.content.Context;

import com.fyber.Fyber;
import com.fyber.ads.banners.internal.BannerOffer;
import com.fyber.ads.banners.mediation.BannerWrapper;
import com.fyber.ads.interstitials.InterstitialAd;
import com.fyber.ads.interstitials.InterstitialOffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Stand-in for Fyber's mediation coordinator and the mediated networks behind it (ad services, not
 * served by Maven Central). This build bundles the adapters of two networks, AdColony and AppLovin;
 * an adapter fetches its ad from the offer's URL: a 200 reply is the ad, 204 is no fill, and any
 * other reply an error.
 */
public class MediationCoordinator {

	public static final MediationCoordinator INSTANCE = new MediationCoordinator();
	private final Set<String> networks = new HashSet<>(Arrays.asList("AdColony", "AppLovin"));

	public boolean isNetworkAvailable(String networkName, int mediationType) {
		return networks.contains(networkName);
	}

	public Future requestInterstitial(Context context, InterstitialOffer offer) {
		return Fyber.getConfigs().submit(() -> {
			String content = fetch(offer.getUrl());
			return content == null ? null : new InterstitialAd(offer, content);
		});
	}

	public Future requestBanner(Context context, BannerOffer offer, List mediationOptions) {
		return Fyber.getConfigs().submit(() -> {
			String content = fetch(offer.getUrl());
			return content == null ? null : new BannerWrapper(content, mediationOptions);
		});
	}

	private static String fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_NO_CONTENT) {
				return null;
			}
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("The network answered " + status);
			}
			try (InputStream input = connection.getInputStream()) {
				return new String(input.readAllBytes(), "UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}
}
