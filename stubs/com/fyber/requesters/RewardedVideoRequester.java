package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.internal.Offer;
import com.fyber.ads.videos.RewardedVideoActivity;
import com.fyber.operations.RequesterOperation;
import com.fyber.utils.Endpoints;
import com.fyber.utils.UrlBuilder;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Fyber's rewarded video requester (an ad service, not served by Maven Central): it
 * asks the ad server for rewarded video offers with the project's RequesterOperation; an offer
 * makes the video available, shown by RewardedVideoActivity, whose end asks for the reward.
 */
public class RewardedVideoRequester {

	private final RequestCallback callback;
	private VirtualCurrencyRequester currencyRequester;

	private RewardedVideoRequester(RequestCallback callback) {
		this.callback = callback;
	}

	public static RewardedVideoRequester create(RequestCallback callback) {
		return new RewardedVideoRequester(callback);
	}

	public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester requester) {
		currencyRequester = requester;
		return this;
	}

	public RewardedVideoRequester notifyUserOnCompletion(boolean notify) {
		Fyber.getConfigs().getSettings().notifyUserOnCompletion(notify);
		return this;
	}

	public void request(final Context context) {
		final UrlBuilder params = UrlBuilder.from(Endpoints.forAdType("rewarded_video"),
				Fyber.getConfigs().getCredentials()).withDefaults().withExtras();
		Fyber.getConfigs().execute(() -> {
			List offers = (List) new RequesterOperation(params, UUID.randomUUID().toString()) {
				@Override
				protected Offer createRequest(String url, String method) {
					return new Offer(url, method, requestId);
				}

				@Override
				protected Object onIOException(IOException exception) {
					return null;
				}

				@Override
				protected String getOperationName() {
					return "RewardedVideoRequesterOperation";
				}
			}.call();
			if (offers == null) {
				callback.onRequestError(RequestError.ERROR_REQUESTING_ADS);
			} else if (offers.isEmpty()) {
				callback.onAdNotAvailable(AdFormat.REWARDED_VIDEO);
			} else {
				RewardedVideoActivity.currencyRequester = currencyRequester;
				callback.onAdAvailable(new Intent(context, RewardedVideoActivity.class)
						.putExtra("EXTRA_AD_FORMAT", AdFormat.REWARDED_VIDEO));
			}
		});
	}
}
