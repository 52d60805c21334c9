package com.fyber.operations;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.internal.BannerAdState;
import com.fyber.ads.internal.OfferState;
import com.fyber.ads.internal.ValidationStatus;
import com.fyber.requesters.AdRequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Operation that fetches banner ads. This class inherits from
 * {@link AdFetchOperation} and is configured through the
 * {@link BannerFetchBuilder} class.
 */
public final class BannerFetchOperation extends AdFetchOperation {

    /**
     * The builder class to instantiate a BannerFetchOperation
     */
    public static final class BannerFetchBuilder extends RequestBuilder {

        /**
         * A list of mediation options available for this request
         */
        private List mediationOptions;

        @Override
        protected final Object build() {
            return this;
        }

        @Override
        protected final String getAdType() {
            return "banner";
        }

        /**
         * Explicitly sets the mediation options for this request
         *
         * @param mediationOptions
         *            a list of mediation options available for this request
         */
        public final BannerFetchBuilder withMediationOptions(
                ArrayList mediationOptions) {

            // Kept only in the builder until the operation is constructed; if it is never set,
            // null is passed on to the banner processor.
            this.mediationOptions = mediationOptions;
            return this;
        }
    }

    /**
     * A list of mediation options available for this request
     */
    private List mediationOptions;

    public BannerFetchOperation(BannerFetchBuilder builder) {
        super(builder);
        mediationOptions = builder.mediationOptions;
    }

    @Override
    protected final Future requestOffers(String requestId) {
        // Each banner request is sent with the request id generated in run(), which is used for
        // tracking.
        return BannerRequesterOperation.fetchBanners(requestParams, requestId);
    }

    @Override
    protected final Future processOffers(List offers) {
        // A new processor runs on the shared executor with the same weak context as this
        // operation.
        return new BannerAdsProcessorOperation.BannerProcessorBuilder(offers,
                mediationOptions).build().execute(contextRef);
    }

    @Override
    protected final void setValidationStatus(String requestId, ValidationStatus status) {
        BannerValidationTracker.track(requestId, status);
    }

    @Override
    protected final void updateOfferState(OfferState status) {
        BannerAdState.setOfferState(status);
    }

    @Override
    protected final void notifyAdAvailable(Ad ad) {
        // The callback must be an AdRequestCallback; any other Callback type throws a
        // ClassCastException here and in notifyNoAd().
        BannerAd bannerAd = (BannerAd) ad;
        ((AdRequestCallback) callback).onAdAvailable(bannerAd);
    }

    @Override
    protected final void notifyNoAd() {
        ((AdRequestCallback) callback).onAdNotAvailable(AdFormat.BANNER);
    }

}
