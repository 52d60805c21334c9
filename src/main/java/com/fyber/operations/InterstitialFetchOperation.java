/*
 * Supplies the interstitial pieces of the fetch flow in AdFetchOperation. Offers come from
 * InterstitialRequesterOperation and are handed to InterstitialAdsProcessorOperation along with
 * the context reference captured in start. The outcome is recorded through
 * InterstitialValidationTracker and InterstitialAdState. A RequestCallback is given an Intent for
 * InterstitialActivity, while any other callback is treated as an AdRequestCallback and gets the
 * InterstitialAd itself.
 */
package com.fyber.operations;

import android.content.Context;
import android.content.Intent;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;
import com.fyber.ads.internal.OfferState;
import com.fyber.ads.internal.ValidationStatus;
import com.fyber.ads.interstitials.InterstitialActivity;
import com.fyber.ads.interstitials.InterstitialAd;
import com.fyber.ads.interstitials.InterstitialAdState;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.requesters.RequestCallback;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Operation that fetches interstitial ads. This class inherits from
 * {@link AdFetchOperation} and is configured through the
 * {@link InterstitialFetchBuilder} class.
 */
public final class InterstitialFetchOperation extends AdFetchOperation {

    /**
     * The builder class to instantiate a InterstitialFetchOperation
     */
    public static final class InterstitialFetchBuilder extends RequestBuilder {
        /**
         * Returning the builder itself lets withCallback, withParams and withPlacementId be
         * chained.
         */
        @Override
        protected final Object build() {
            return this;
        }

        @Override
        protected final String getAdType() {
            // Called from the RequestBuilder constructor to pick the endpoint, so it must not
            // depend on builder fields, which are not yet set at that point.
            return "interstitial";
        }
    }

    public InterstitialFetchOperation(InterstitialFetchBuilder builder) {
        super(builder);
    }

    @Override
    protected final Future requestOffers(String requestId) {
        return InterstitialRequesterOperation.fetchInterstitials(requestParams, requestId);
    }

    @Override
    protected final Future processOffers(List offers) {
        // contextRef is set by start before run reaches this point, so the processor uses the same
        // context.
        return new InterstitialAdsProcessorOperation.InterstitialProcessorBuilder(offers).build().execute(contextRef);
    }

    @Override
    protected final void setValidationStatus(String requestId, ValidationStatus status) {
        InterstitialValidationTracker.track(requestId, status);
    }

    @Override
    protected final void updateOfferState(OfferState status) {
        InterstitialAdState.setOfferState(status);
    }

    @Override
    protected final void notifyAdAvailable(final Ad ad) {
        InterstitialAd interstitialAd = (InterstitialAd) ad;
        Context context = contextRef.get();
        // With the context gone or no callback, the ad is neither delivered nor reported as
        // missing.
        if ((context != null) && (callback != null)) {
            if (callback instanceof RequestCallback) {
                // On this route the client receives an Intent that launches InterstitialActivity,
                // tagged with AdFormat.INTERSTITIAL under EXTRA_AD_FORMAT, rather than the ad
                // object.
                Intent intentToShowInterstitial = new Intent(
                        context, InterstitialActivity.class);
                intentToShowInterstitial
                        .putExtra(
                                "EXTRA_AD_FORMAT",
                                AdFormat.INTERSTITIAL);
                ((RequestCallback) callback)
                        .onAdAvailable(intentToShowInterstitial);
            } else {
                ((AdRequestCallback) callback).onAdAvailable(interstitialAd);
            }
        }
    }

    @Override
    protected final void notifyNoAd() {
        // Unlike notifyAdAvailable, this needs no context and does not check callback for null.
        if (callback instanceof RequestCallback) {
            ((RequestCallback) callback)
                    .onAdNotAvailable(AdFormat.INTERSTITIAL);
        } else {
            ((AdRequestCallback) callback)
                    .onAdNotAvailable(AdFormat.INTERSTITIAL);
        }
    }

}
