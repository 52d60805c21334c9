package com.fyber.operations;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fyber.ads.Ad;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.internal.BannerOffer;
import com.fyber.ads.banners.mediation.BannerWrapper;
import com.fyber.ads.internal.Offer;
import com.fyber.ads.internal.ValidationStatus;
import com.fyber.mediation.MediationCoordinator;
import com.fyber.mediation.MediationType;
import com.fyber.utils.FyberLogger;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Operation that processes a list of banner ads and attempts to fetch content
 * from the networks described in that list.
 */
public final class BannerAdsProcessorOperation extends AdsProcessorOperation {

    /**
     * Builder class for the
     * {@link com.fyber.operations.BannerAdsProcessorOperation}
     */
    public static final class BannerProcessorBuilder {
        /**
         * A list of offers that describe other networks to fetch banner content
         * from
         */
        private List placements;

        /**
         * A list of mediation options available for this request
         */
        private List mediationOptions;

        /**
         * @param placements
         *            a list of offers that describe other networks to fetch
         *            banner content from
         * @param mediationOptions
         *            a list of mediation options available for this request
         */
        public BannerProcessorBuilder(List placements, List mediationOptions) {
            this.placements = placements;
            this.mediationOptions = mediationOptions;
        }

        /**
         * @return the built
         *         {@link com.fyber.operations.BannerAdsProcessorOperation}
         *         instance
         */
        public final BannerAdsProcessorOperation build() {
            return new BannerAdsProcessorOperation(placements,
                mediationOptions);
        }
    }

    /**
     * A list of mediation options available for this request
     */
    private final List mediationOptions;

    /**
     * @param ads              a list of offers
     * @param mediationOptions a list of mediation options available for this request
     */
    protected BannerAdsProcessorOperation(List ads, List mediationOptions) {
        super(ads);
        this.mediationOptions = mediationOptions;
    }

    @Override
    protected final String getLogTag() {
        return "BannerAdsProcessorOperation";
    }

    @Override
    protected final void setAdStatus(Offer ad, ValidationStatus status) {
        // Validation is tracked for each offer, unlike the fetch operation, which tracks by
        // request id.
        BannerValidationTracker.track(ad, status);
    }

    @Override
    @NonNull
    protected final int getMediationType() {
        return MediationType.BANNER;
    }

    @Override
    protected final Future requestAd(Offer ad) {
        Future future = null;
        // The offers given to this processor are assumed to be BannerOffer instances; any other
        // Offer type throws a ClassCastException.
        BannerOffer bannerRequest = (BannerOffer) ad;
        // The context may have been collected since the fetch started; in that case no request is
        // made and the null future is treated as no fill.
        Context context = contextRef.get();
        if (context != null) {
            // Passes the mediation options from the fetch builder on to every banner network
            // request.
            future = MediationCoordinator.INSTANCE.requestBanner(context, bannerRequest, mediationOptions);
        } else {
            FyberLogger.d("BannerAdsProcessorOperation", "There was no context. Not proceeding with the request...");
        }
        return future;
    }

    @Override
    protected final Ad createAd(Object result, Offer ad) {
        // The result of a banner network request must be a BannerWrapper, which is combined with
        // its offer to build the BannerAd.
        BannerWrapper bannerWrapper = (BannerWrapper) result;
        BannerOffer bannerRequest = (BannerOffer) ad;
        return new BannerAd.Builder(bannerRequest, bannerWrapper).build();
    }

}
