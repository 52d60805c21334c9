package com.fyber.requesters;

/**
 * Stand-in for Fyber's request errors (an ad service, not served by Maven Central).
 */
public enum RequestError {
	UNKNOWN_ERROR("An unknown error occurred"),
	ERROR_REQUESTING_ADS("An error occurred while requesting ads");

	private final String description;

	RequestError(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
