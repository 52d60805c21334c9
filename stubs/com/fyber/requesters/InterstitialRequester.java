package com.fyber.requesters;

import android.content.Context;

import com.fyber.operations.InterstitialFetchOperation;

/**
 * Stand-in for Fyber's interstitial requester (an ad service, not served by Maven Central): it
 * runs the project's InterstitialFetchOperation with the callback.
 */
public class InterstitialRequester {

	private final RequestCallback callback;

	private InterstitialRequester(RequestCallback callback) {
		this.callback = callback;
	}

	public static InterstitialRequester create(RequestCallback callback) {
		return new InterstitialRequester(callback);
	}

	public void request(Context context) {
		InterstitialFetchOperation.InterstitialFetchBuilder builder = new InterstitialFetchOperation.InterstitialFetchBuilder();
		builder.withCallback(callback);
		new InterstitialFetchOperation(builder).start(context);
	}
}
