package com.fyber.operations;

import android.support.annotation.NonNull;

import com.fyber.Fyber;
import com.fyber.ads.internal.Offer;
import com.fyber.ads.interstitials.InterstitialOffer;
import com.fyber.utils.UrlBuilder;

import java.io.IOException;
import java.util.concurrent.Future;

/**
 * Network operation that requests the offer list for interstitial ads. It
 * extends {@link com.fyber.operations.RequesterOperation} with the creation of
 * interstitial offers and the handling of network errors.
 */
public final class InterstitialRequesterOperation extends RequesterOperation {

    /**
     * Instantiates a {@link com.fyber.ads.interstitials.InterstitialOffer}
     */
    @Override
    @NonNull
    protected final Offer createRequest(String url, String method) {
        // Each interstitial offer gets the request id for validation tracking.
        return new InterstitialOffer(url, method, requestId);
    }

    @Override
    protected final Object onIOException(IOException exception) {
        // An IOException yields a null result, which the processor then receives as the offer
        // list.
        return null;
    }

    @Override
    protected final String getOperationName() {
        return "InterstitialRequesterNetworkOperation";
    }

    /**
     * @param params
     *            the parameters for the request being made
     * @param requestId
     *            a unique identifier for the request that belongs to this
     *            execution
     */
    private InterstitialRequesterOperation(UrlBuilder params, String requestId) {
        super(params, requestId);
        // Marks this request as an interstitial request before it runs.
        isInterstitial = true;
        // Failures are left to the fetch operation to report.
        reportsErrors = false;
    }

    /**
     * Submits a {@link com.fyber.operations.InterstitialRequesterOperation} for execution
     *
     * @param params
     *            the parameters for the request being made
     * @param requestId
     *            a unique identifier for the request that belongs to this
     *            execution
     * @return A future loading an object of type {@link java.util.List}.
     */
    public static Future fetchInterstitials(UrlBuilder params, String requestId) {
        return Fyber.getConfigs().submit(
                new InterstitialRequesterOperation(params, requestId));
    }
}
