package com.fyber.utils;

import com.fyber.Fyber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Fyber's UrlBuilder (an ad service, not served by Maven Central): an endpoint and
 * its query parameters.
 */
public class UrlBuilder {

	private final String endpoint;
	private final Fyber.Credentials credentials;
	private final Map<String, String> parameters = new LinkedHashMap<>();

	private UrlBuilder(String endpoint, Fyber.Credentials credentials) {
		this.endpoint = endpoint;
		this.credentials = credentials;
	}

	public static UrlBuilder from(String endpoint, Fyber.Credentials credentials) {
		return new UrlBuilder(endpoint, credentials);
	}

	public UrlBuilder setPlacementId(String placementId) {
		return put("placement_id", placementId);
	}

	public UrlBuilder setRequestId(String requestId) {
		return put("request_id", requestId);
	}

	/** Adds the app id the SDK was started with. */
	public UrlBuilder withDefaults() {
		return credentials == null ? this : put("appid", credentials.appId);
	}

	/** Adds the custom parameters the SDK was started with. */
	public UrlBuilder withExtras() {
		return credentials == null ? this : addParameters(credentials.parameters);
	}

	public UrlBuilder addParameters(Map<String, String> extras) {
		for (Map.Entry<String, String> extra : extras.entrySet()) {
			put(extra.getKey(), extra.getValue());
		}
		return this;
	}

	public String buildUrl() {
		StringBuilder url = new StringBuilder(endpoint);
		char separator = '?';
		try {
			for (Map.Entry<String, String> parameter : parameters.entrySet()) {
				url.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	private UrlBuilder put(String key, String value) {
		if (value == null) {
			parameters.remove(key);
		} else {
			parameters.put(key, value);
		}
		return this;
	}
}
