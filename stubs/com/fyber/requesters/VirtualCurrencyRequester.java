package com.fyber.requesters;

import android.content.Context;

import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.utils.Endpoints;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Fyber's virtual-currency requester (an ad service, not served by Maven Central): it
 * asks the ad server for the reward earned; a 200 reply {"currency_id","currency_name",
 * "delta_of_coins"} is a success, another reply {"error_message"} an error. The notice to the user,
 * when the settings ask for it, is logged (the SDK's UI is not rebuilt).
 */
public class VirtualCurrencyRequester {

	private final VirtualCurrencyCallback callback;

	private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
		this.callback = callback;
	}

	public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
		return new VirtualCurrencyRequester(callback);
	}

	public void request(Context context) {
		final String url = UrlBuilder.from(Endpoints.forVirtualCurrency(), Fyber.getConfigs().getCredentials())
				.withDefaults().buildUrl();
		Fyber.getConfigs().execute(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				int status = connection.getResponseCode();
				JSONObject reply;
				try (InputStream input = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
					reply = new JSONObject(new String(input.readAllBytes(), "UTF-8"));
				}
				if (status != HttpURLConnection.HTTP_OK) {
					callback.onError(new VirtualCurrencyErrorResponse(reply.optString("error_message")));
					return;
				}
				VirtualCurrencyResponse response = new VirtualCurrencyResponse(reply.getString("currency_id"),
						reply.getString("currency_name"), reply.getDouble("delta_of_coins"));
				if (Fyber.getConfigs().getSettings().isNotifyUserOnReward()) {
					FyberLogger.d("VirtualCurrencyRequester", "Notifying the user of " + response.getDeltaOfCoins() + " " + response.getCurrencyName());
				}
				callback.onSuccess(response);
			} catch (IOException | JSONException | NullPointerException e) {
				callback.onRequestError(RequestError.ERROR_REQUESTING_ADS);
			}
		});
	}
}
