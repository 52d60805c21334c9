package com.fyber.operations;

import android.support.annotation.NonNull;

import com.fyber.Fyber;
import com.fyber.ads.banners.internal.BannerOffer;
import com.fyber.ads.internal.Offer;
import com.fyber.utils.UrlBuilder;

import java.io.IOException;
import java.util.concurrent.Future;

/**
 * Network operation that requests the offer list for banner ads. It extends
 * {@link com.fyber.operations.RequesterOperation} with the creation of banner
 * offers and the handling of network errors.
 */
public final class BannerRequesterOperation extends RequesterOperation {


    /**
     * Instantiates a {@link com.fyber.ads.banners.internal.BannerOffer}
     */
    @Override
    @NonNull
    protected final Offer createRequest(String url, String method) {
        // Each offer receives the request id, so later validation tracking can be linked back to
        // this fetch.
        return new BannerOffer(url, method, requestId);
    }

    @Override
    protected final Object onIOException(IOException exception) {
        // A network failure yields a null result instead of an exception; the fetch operation then
        // passes null to the processor.
        return null;
    }

    @Override
    protected final String getOperationName() {
        return "BannerRequesterNetworkOperation";
    }

    /**
     * @param params
     *            the parameters for the request being made
     * @param requestId
     *            a unique identifier for the request that belongs to this
     *            execution
     */
    private BannerRequesterOperation(UrlBuilder params, String requestId) {
        super(params, requestId);
        // Errors are not reported here; the fetch operation reports failures through its callback.
        reportsErrors = false;
    }

    /**
     * Submits a {@link com.fyber.operations.BannerRequesterOperation} for execution
     *
     * @param params
     *            the parameters for the request being made
     * @param requestId
     *            a unique identifier for the request that belongs to this
     *            execution
     * @return A future loading an object of type {@link java.util.List}.
     */
    public static Future fetchBanners(UrlBuilder params, String requestId) {
        return Fyber.getConfigs().submit(
                new BannerRequesterOperation(params, requestId));
    }

}
