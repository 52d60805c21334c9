package com.fyber.currency;

/**
 * Stand-in for Fyber's virtual-currency error reply (an ad service, not served by Maven Central).
 */
public class VirtualCurrencyErrorResponse {

	private final String errorMessage;

	public VirtualCurrencyErrorResponse(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
