package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

/**
 * Stand-in for Fyber's virtual-currency callback (an ad service, not served by Maven Central).
 */
public interface VirtualCurrencyCallback extends Callback {

	void onSuccess(VirtualCurrencyResponse response);

	void onError(VirtualCurrencyErrorResponse error);
}
