package com.fyber.operations;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fyber.ads.Ad;
import com.fyber.ads.internal.Offer;
import com.fyber.ads.internal.ValidationStatus;
import com.fyber.ads.interstitials.InterstitialAd;
import com.fyber.ads.interstitials.InterstitialAdState;
import com.fyber.ads.interstitials.InterstitialOffer;
import com.fyber.mediation.MediationCoordinator;
import com.fyber.mediation.MediationType;
import com.fyber.utils.FyberLogger;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Operation that processes a list of interstitial ads and attempts to fetch
 * content from the networks described in that list.
 */
public final class InterstitialAdsProcessorOperation extends AdsProcessorOperation {

    /**
     * Builder class for the
     * {@link com.fyber.operations.InterstitialAdsProcessorOperation}
     */
    public static final class InterstitialProcessorBuilder {
        /**
         * A list of offers that describe other networks to fetch interstitial
         * content from
         */
        private List placements;

        /**
         * @param placements
         *            a list of offers that describe other networks to fetch
         *            interstitial content from
         */
        public InterstitialProcessorBuilder(List placements) {
            this.placements = placements;
        }

        /**
         * @return the built
         *         {@link com.fyber.operations.InterstitialAdsProcessorOperation}
         *         instance
         */
        public final InterstitialAdsProcessorOperation build() {
            return new InterstitialAdsProcessorOperation(placements);
        }
    }

    /**
     * @param ads
     *            a list of offers
     */
    protected InterstitialAdsProcessorOperation(List ads) {
        super(ads);
    }

    @Override
    protected final String getLogTag() {
        return "InterstitialAdsProcessorOperation";
    }

    @Override
    protected final void setAdStatus(Offer ad, ValidationStatus status) {
        // Validation is tracked for each interstitial offer.
        InterstitialValidationTracker.track(ad, status);
    }

    @Override
    @NonNull
    protected final int getMediationType() {
        return MediationType.INTERSTITIAL;
    }

    @Override
    protected final Future requestAd(Offer ad) {
        Future future = null;
        InterstitialOffer adRequest = (InterstitialOffer) ad;
        // Without a live context no mediation request is made, and the null future is counted as
        // no fill.
        Context context = contextRef.get();
        if (context != null) {
            future = MediationCoordinator.INSTANCE.requestInterstitial(context, adRequest);
        } else {
            FyberLogger.d("InterstitialAdsProcessorOperation", "There was no context. Not proceeding with the request...");
        }
        return future;
    }

    @Override
    protected final Ad createAd(Object result, Offer ad) {
        // The network result must already be an InterstitialAd.
        InterstitialAd interstitialAd = (InterstitialAd) result;
        // It is stored as the current interstitial before being returned, so it is already set
        // when the client is notified.
        InterstitialAdState.INSTANCE.setAd(interstitialAd);
        return interstitialAd;
    }

}
