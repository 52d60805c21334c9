package com.fyber.operations;

import com.fyber.ads.internal.Offer;
import com.fyber.ads.internal.ValidationStatus;

import java.util.List;

/**
 * Tracks the validation statuses of the banner fetches and their offers.
 */
public final class BannerValidationTracker {

    /**
     * A single tracker holds every banner fetch; it logs under the tag "BannerValidationTracker".
     */
    private static final ValidationTracker TRACKER = new ValidationTracker("Banner");

    public static void track(String requestId, ValidationStatus status) {
        TRACKER.track(requestId, status);
    }

    public static void track(Offer offer, ValidationStatus status) {
        TRACKER.track(offer, status);
    }

    /**
     * @return the statuses tracked for a request, in order
     */
    public static List<String> statuses(String requestId) {
        return TRACKER.statuses(requestId);
    }
}
