/*
 * Tries a list of offers one network at a time and yields the first ad any of them fills.
 * processAds walks the offers in list order. A network that MediationCoordinator reports
 * unavailable for the subclass's mediation type is marked NotIntegrated. Otherwise the subclass's
 * requestAd future is awaited for up to 5 seconds, and its result is turned into an Ad by
 * createAd. Each offer's outcome is recorded through setAdStatus. execute stores the context
 * reference before submitting, because subclasses read it in requestAd on the worker thread.
 */
package com.fyber.operations;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fyber.Fyber;
import com.fyber.ads.Ad;
import com.fyber.ads.internal.Offer;
import com.fyber.ads.internal.ValidationStatus;
import com.fyber.mediation.MediationCoordinator;
import com.fyber.utils.FyberLogger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class AdsProcessorOperation implements Callable {

    /**
     * Offers in priority order; an empty list makes call return null straight away, which the
     * fetch operation reports as no fill.
     */
    private List ads;

    protected WeakReference<Context> contextRef;

    @Override
    public Object call() {
        return processAds();
    }

    protected AdsProcessorOperation(List ads) {
        this.ads = ads;
    }

    protected abstract String getLogTag();

    protected abstract void setAdStatus(Offer ad, ValidationStatus status);

    protected abstract Future requestAd(Offer ad);

    protected abstract Ad createAd(Object result, Offer ad);

    private Ad processAds() {
        for (Offer ad : (List<Offer>) ads) {
            FyberLogger.d(getLogTag(), "Processing ad from " + ad.getNetworkName());
            if (MediationCoordinator.INSTANCE.isNetworkAvailable(ad.getNetworkName(), getMediationType())) {
                FyberLogger.d(getLogTag(), ad.getNetworkName() + " is available, proceeding...");
                setAdStatus(ad, ValidationStatus.ValidationRequest);
                Future request = requestAd(ad);
                try {
                    Object result = null;
                    // requestAd may return null, for example when the context is gone; result then
                    // stays null and the offer is recorded as NoFill.
                    if (request != null) {
                        result = request.get(5L, TimeUnit.SECONDS);
                    }
                    if (result != null) {
                        FyberLogger.d(getLogTag(), "Ad is available from " + ad.getNetworkName());
                        setAdStatus(ad, ValidationStatus.ValidationFill);
                        // The first fill ends the loop, so later offers in the list are never
                        // requested.
                        return createAd(result, ad);
                    } else {
                        FyberLogger.d(getLogTag(), "No ad available from " + ad.getNetworkName());
                        setAdStatus(ad, ValidationStatus.ValidationNoFill);
                    }
                } catch (TimeoutException | InterruptedException e) {
                    e.printStackTrace();
                    // A timeout after 5 seconds only marks this offer and moves on to the next
                    // one.
                    setAdStatus(ad, ValidationStatus.ValidationTimeout);
                    if (e instanceof InterruptedException) {
                        // The fetch operation gave up and cancelled this processing: no later
                        // offer is requested.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    // Stays empty when the failure has no cause, so the status falls to
                    // ValidationError.
                    String message = "";
                    if (cause != null) {
                        message = cause.getMessage();
                    }
                    FyberLogger.d(getLogTag(), "Error requesting ads - " + message);
                    // a missing placement id is reported as not integrated
                    setAdStatus(ad, "Error: no placement id".equals(message) ?
                                    ValidationStatus.NotIntegrated : ValidationStatus.ValidationError);
                } finally {
                    // Stops a request still running after a timeout or error, so an abandoned
                    // network call does not keep working in the background.
                    if (request != null && !request.isDone() && !request.isCancelled()) {
                        request.cancel(true);
                    }
                }
            } else {
                FyberLogger.d(getLogTag(), ad.getNetworkName() + " is not integrated");
                setAdStatus(ad, ValidationStatus.NotIntegrated);
            }
        }
        FyberLogger.d(getLogTag(), "There are no ads available currently.");
        return null;
    }

    /**
     * Must be used instead of submitting the operation directly, since contextRef is only set
     * here.
     */
    public final Future execute(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
        return Fyber.getConfigs().submit(this);
    }

    @NonNull
    protected abstract int getMediationType();
}
