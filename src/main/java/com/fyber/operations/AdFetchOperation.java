package com.fyber.operations;

import android.content.Context;

import com.fyber.Fyber;
import com.fyber.ads.Ad;
import com.fyber.ads.internal.OfferState;
import com.fyber.ads.internal.ValidationStatus;
import com.fyber.requesters.Callback;
import com.fyber.requesters.RequestError;
import com.fyber.utils.Endpoints;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.UrlBuilder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Operation that requests the offers for an ad format and processes them
 * into an ad.
 */
public abstract class AdFetchOperation implements Runnable {

    /**
     * Timeout for the offer retrieving process
     */
    private static final int TIMEOUT_OFFERS = 10;

    /**
     * Timeout for the ad retrieving process
     */
    private static final int TIMEOUT_AD = 10;

    /**
     * A callback to be notified about the outcome of the ad fetch process
     */
    protected final Callback callback;

    /**
     * @see com.fyber.utils.UrlBuilder
     */
    protected final UrlBuilder requestParams;


    /**
     * A weak-referenced context that will be held for the duration of the
     * operation
     */
    protected WeakReference<Context> contextRef;

    /**
     * To be implemented by each ad format fetch, this tells the ad fetch
     * operation how to request the offers for that ad format
     *
     * @param requestId
     *            the request id to be used for this request
     * @return A future containing a list of offers
     */
    protected abstract Future requestOffers(String requestId);

    /**
     * To be implemented by each ad format fetch, this tells the ad fetch
     * operation how to select an available offer and turn it into a
     * ready-to-show ad unit
     *
     * @param offers
     *            a list of available offers
     * @return A future containing an instance of {@link com.fyber.ads.Ad} or
     *         null if there isn't an ad available
     */
    protected abstract Future processOffers(List offers);

    /**
     * To be implemented by each ad format fetch, this tells the ad fetch
     * operation what validation status should be applied to the current fetched
     * offers
     *
     * @param requestId
     *            The id used to make the fetch request
     * @param status
     *            The validation status to be applied to the current offer
     */
    protected abstract void setValidationStatus(String requestId, ValidationStatus status);

    /**
     * To be implemented by each ad format fetch, this tells the ad fetch
     * operation what the update state to be applied to the available offers at
     * a given moment
     *
     * @param status
     *            The offer status to be applied to the offers
     */
    protected abstract void updateOfferState(OfferState status);

    /**
     * To be implemented by each ad format fetch, this tells the ad fetch
     * operation how to notify the client there is an ad unit ready to show
     *
     * @param ad
     *            an {@link com.fyber.ads.Ad} instance representing the ad unit
     */
    protected abstract void notifyAdAvailable(Ad ad);

    /**
     * To be implemented by each ad format fetch, this tells the ad fetch
     * operation how to notify the client there is no ad unit available
     */
    protected abstract void notifyNoAd();

    /**
     * Initializes the ad fetch operation with the {@link RequestBuilder}
     *
     * @param builder
     *            the request builder instance containing the fetch request
     *            parameters
     */
    public AdFetchOperation(RequestBuilder builder) {
        // Keeps the builder's callback and parameter object itself, so later builder calls still
        // change this operation's request parameters.
        callback = builder.callback;
        requestParams = builder.params;
    }

    /**
     * Starts the execution of the asynchronous request performed by this
     * instance
     *
     * @param context an Android context
     */
    public final void start(Context context) {
        // Only a weak reference is held, so the context can be collected while the request runs;
        // subclasses must handle a null context.
        contextRef = new WeakReference<Context>(context);
        // run() executes on the configured executor, never on the calling thread.
        Fyber.getConfigs().execute(this);
    }

    @Override
    public void run() {
        // A fresh UUID for each run ties the offer request and all validation tracking of this
        // fetch together.
        String requestId = UUID.randomUUID().toString();
        requestParams.setRequestId(requestId);
        Future offersFuture = requestOffers(requestId);

        try {
            // Waits at most TIMEOUT_OFFERS seconds for the offer list. A timeout here is reported
            // by the outer catch and skips offer processing.
            List offers = (List) offersFuture.get(TIMEOUT_OFFERS,
                    TimeUnit.SECONDS);
            Future fetchFuture = null;
            try {
                // Gets its own TIMEOUT_AD seconds, so one fetch can block this thread for up to
                // about 20 seconds in total.
                fetchFuture = processOffers(offers);
                Ad ad = (Ad) fetchFuture.get(TIMEOUT_AD, TimeUnit.SECONDS);
                if (ad != null) {
                    // Validation status is set before the offer state changes and before the
                    // client is told, so trackers see the outcome first.
                    setValidationStatus(requestId, ValidationStatus.ValidationFill);
                    updateOfferState(OfferState.READY_TO_SHOW_OFFERS);
                    notifyAdAvailable(ad);
                } else {
                    setValidationStatus(requestId, ValidationStatus.ValidationNoFill);
                    updateOfferState(OfferState.READY_TO_CHECK_OFFERS);
                    notifyNoAd();
                }
            } catch (InterruptedException | ExecutionException e) {
                reportError(requestId, e.getMessage());
            } catch (TimeoutException e) {
                reportTimeout(requestId);
            } finally {
                // Cancels a processing future that is still running after an error or timeout, so
                // it cannot deliver a late result.
                if (fetchFuture != null && !fetchFuture.isDone() &&
                    !fetchFuture.isCancelled()) {
                    fetchFuture.cancel(true);
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            reportError(requestId, e.getMessage());
        } catch (TimeoutException e) {
            reportTimeout(requestId);
        } finally {
            // Interrupts an offer request left running, for example after its timeout.
            if (offersFuture != null && !offersFuture.isDone() &&
                !offersFuture.isCancelled()) {
                offersFuture.cancel(true);
            }
        }
    }

    /**
     * Triggers validation logic and updates offer status to indicate that there
     * was an error while requesting ad
     *
     * @param requestId
     *            the id of the ad request
     * @param message
     *            the error message
     */
    private void reportError(String requestId, String message) {
        // The log tag names the interstitial operation even when a banner fetch fails.
        FyberLogger.d("InterstitialFetchOperation", "An error occurred while retrieving an ad " + message);
        setValidationStatus(requestId, ValidationStatus.ValidationError);
        // Any interruption or execution failure reaches the client as UNKNOWN_ERROR, and the offer
        // state is then reset to READY_TO_CHECK_OFFERS.
        callback.onRequestError(RequestError.UNKNOWN_ERROR);
        updateOfferState(OfferState.READY_TO_CHECK_OFFERS);
    }

    /**
     * Triggers validation logic and updates offer status to indicate that there
     * was a timeout while requesting ad
     *
     * @param requestId
     *            the id of the ad request
     */
    private void reportTimeout(String requestId) {
        FyberLogger.d("InterstitialFetchOperation", "A timeout occurred while retrieving an ad");
        setValidationStatus(requestId, ValidationStatus.ValidationTimeout);
        // A timeout reaches the client as ERROR_REQUESTING_ADS, not as a timeout, and the offers
        // go back to READY_TO_CHECK_OFFERS.
        callback.onRequestError(RequestError.ERROR_REQUESTING_ADS);
        updateOfferState(OfferState.READY_TO_CHECK_OFFERS);
    }

    /**
     * Builder class for ad fetch requests.
     */
    public static abstract class RequestBuilder {

        /**
         *   @see com.fyber.utils.UrlBuilder
         */
        protected final UrlBuilder params;

        /**
         * The id of the placement from which an ad should be fetched
         */
        protected String placementId;

        /**
         * @see com.fyber.requesters.Callback
         */
        protected Callback callback;

        /**
         * Creates the request parameters from the endpoint of the ad type
         * returned by getAdType() and the current configs.
         */
        protected RequestBuilder() {
            // Runs while the subclass is still being constructed, so getAdType() must not depend
            // on subclass fields, and placementId is still null here; withPlacementId() sets it
            // later.
            params = UrlBuilder.from(Endpoints.forAdType(getAdType()),
                    Fyber.getConfigs().getCredentials()).setPlacementId(placementId).withDefaults().withExtras();
        }

        /**
         * @return the ad type
         */
        protected abstract String getAdType();

        /**
         * Explicitly sets the callback to be notified about the fetch outcome
         *
         * @return this builder
         */
        public final Object withCallback(Callback callback) {
            // Returns build() so calls can be chained on the concrete builder type.
            this.callback = callback;
            return build();
        }

        /**
         * @return this builder
         */
        protected abstract Object build();

        /**
         * Adds extra parameters to the request.
         *
         * @param params
         *            the map of extra parameters to be added to the request
         */
        public final Object withParams(Map params) {
            // Extras are added to the shared UrlBuilder, which the operation built from this
            // builder also uses.
            this.params.addParameters(params);
            return build();
        }

        /**
         * Explicitly sets the id of a placement.
         *
         * It could be used to fetch content from a specific ad placement.
         *
         * @param placementId
         *            the placement id
         */
        public final Object withPlacementId(String placementId) {
            // Both the field and the URL parameter are updated, because the constructor could not
            // set the placement id.
            this.placementId = placementId;
            params.setPlacementId(placementId);
            return build();
        }
    }

}
