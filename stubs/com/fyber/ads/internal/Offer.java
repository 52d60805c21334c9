package com.fyber.ads.internal;

/**
 * Stand-in for Fyber's offer (an ad service, not served by Maven Central): where a mediated
 * network's ad is fetched, for which request.
 */
public class Offer {

	private final String url;
	private final String method;
	private final String requestId;
	private String networkName;

	public Offer(String url, String method, String requestId) {
		this.url = url;
		this.method = method;
		this.requestId = requestId;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}
}
