/*
 * Both track overloads go through add. It logs the entry under the format's tag and appends it to
 * the list for that request id. An offer's entry is filed under the offer's own request id,
 * prefixed with its network name. statuses hands out a copy, so readers see a snapshot and cannot
 * alter the stored order.
 */
package com.fyber.operations;

import com.fyber.ads.internal.Offer;
import com.fyber.ads.internal.ValidationStatus;
import com.fyber.utils.FyberLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the validation statuses of an ad format's fetches, in order, by request id: the fetch's
 * own ("ValidationFill"), and each offer's with its network ("AdColony:ValidationNoFill").
 */
final class ValidationTracker {

    private final String adFormat;
    /**
     * A concurrent map with a synchronized list per request lets fetches on different threads
     * record statuses at the same time.
     */
    private final Map<String, List<String>> statuses = new ConcurrentHashMap<>();

    ValidationTracker(String adFormat) {
        this.adFormat = adFormat;
    }

    void track(String requestId, ValidationStatus status) {
        add(requestId, status.name());
    }

    void track(Offer offer, ValidationStatus status) {
        add(offer.getRequestId(), offer.getNetworkName() + ":" + status.name());
    }

    List<String> statuses(String requestId) {
        List<String> list = statuses.get(requestId);
        // An unknown request id gives an empty list, not null.
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    private void add(String requestId, String status) {
        FyberLogger.d(adFormat + "ValidationTracker", requestId + " " + status);
        // computeIfAbsent creates the list for a new request id once, even when two threads add
        // the first status together.
        statuses.computeIfAbsent(requestId, id -> Collections.synchronizedList(new ArrayList<String>())).add(status);
    }
}
