package com.fyber.requesters;

/**
 * Stand-in for Fyber's request callback base (an ad service, not served by Maven Central).
 */
public interface Callback {

	void onRequestError(RequestError requestError);
}
