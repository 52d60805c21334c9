package com.fyber.operations;

import android.support.annotation.NonNull;

import com.fyber.ads.internal.Offer;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Network operation that requests the offer list of an ad format from the ad server, at the URL
 * its {@link com.fyber.utils.UrlBuilder} gives, and turns each offer of the reply
 * ({"ads":[{"network":...,"url":...,"method":...}]}) into an {@link Offer}.
 */
public abstract class RequesterOperation implements Callable {

    /**
     * The parameters for the request being made
     */
    protected final UrlBuilder params;

    /**
     * A unique identifier for the request that belongs to this execution
     */
    protected final String requestId;

    /**
     * Whether a failed request is logged here; operations whose caller reports failures turn it
     * off.
     */
    protected boolean reportsErrors = true;

    /**
     * Whether the offers requested are interstitial ones
     */
    protected boolean isInterstitial = false;

    protected RequesterOperation(UrlBuilder params, String requestId) {
        this.params = params;
        this.requestId = requestId;
    }

    /**
     * Instantiates the offer of the ad format for a url and its request method
     */
    @NonNull
    protected abstract Offer createRequest(String url, String method);

    /**
     * @return the result of the operation when the request failed
     */
    protected abstract Object onIOException(IOException exception);

    protected abstract String getOperationName();

    /**
     * @return the list of offers, or the result of onIOException when the request or its reply
     *         failed
     */
    @Override
    public Object call() {
        String url = params.buildUrl();
        FyberLogger.d(getOperationName(), "Requesting " + (isInterstitial ? "interstitial " : "") + "offers: " + url);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 counts as a failed request and ends up in
                // onIOException.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("The ad server answered " + connection.getResponseCode());
                }
                InputStream input = connection.getInputStream();
                // The "\A" delimiter makes the whole reply body a single token.
                JSONArray ads = new JSONObject(new Scanner(input, "UTF-8").useDelimiter("\\A").next()).getJSONArray("ads");
                input.close();
                List<Offer> offers = new ArrayList<>();
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    // "url" and "network" are required, and missing either one fails the whole
                    // request, not just this offer. "method" defaults to GET.
                    Offer offer = createRequest(ad.getString("url"), ad.optString("method", "GET"));
                    offer.setNetworkName(ad.getString("network"));
                    offers.add(offer);
                }
                return offers;
            } finally {
                // Disconnects on success and on failure alike.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            if (reportsErrors) {
                FyberLogger.d(getOperationName(), "The offer request failed: " + e.getMessage());
            }
            // A JSONException is wrapped, so subclasses only ever handle an IOException.
            return onIOException(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }
}
