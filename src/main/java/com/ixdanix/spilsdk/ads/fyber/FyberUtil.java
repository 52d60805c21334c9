/*
 * Drives the Fyber SDK through one process-wide instance: startFyber starts the SDK,
 * requestFyberAd asks for an interstitial or a rewarded video and keeps the offer intent, and
 * showFyber opens FyberActivity to play it. The calls are meant to run in that order, with
 * showFyber after AdCallbacks.AdAvailable has fired. The game learns each outcome through
 * AdCallbacks: AdAvailable or AdNotAvailable for a request, AdStart on show, and AdFinished on
 * close. The adType, requestIntent and reward fields are shared state, read by FyberActivity and
 * through getReward, and each new request or callback overwrites them.
 */
package com.ixdanix.spilsdk.ads.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.ixdanix.spilsdk.ads.AdCallbacks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FyberUtil {
	private String TAG = "SpilSDK-Fyber";
	private static FyberUtil mInstance = null;
	/**
	 * Stays null until startFyber succeeds, so setNotifyUserOnReward does nothing before that.
	 */
	private Fyber.Settings fyberSettings;
	/**
	 * Holds the intent from the latest onAdAvailable of either ad type, and FyberActivity launches
	 * it.
	 */
	private Intent requestIntent;
	/**
	 * Both flags are set true when an offer arrives; nothing in this class sets them back to
	 * false.
	 */
	public boolean isVideoEnabled;
	public boolean isInterstitialEnabled;
	/**
	 * Keeps the raw string passed to requestFyberAd, which readers compare lower-cased and
	 * trimmed.
	 */
	public String adType;
	public JSONObject reward;
	
	/**
	 * The instance is created lazily on the first call and then reused.
	 */
	public static FyberUtil getInstance() {
		if (mInstance == null) {
			mInstance = new FyberUtil();
		}
		return mInstance;
	}

	public String getAdType() {
		return adType;
	}
	
	Intent getRequestIntent() {
		return requestIntent;
	}
	
	public JSONObject getReward() {
		return reward;
	}

	public void requestFyberAd(final Context context, String adType) {	
		LoggingUtil.v("Called FyberUtil.requestFyberAd(final Context context, String adType, final NativeAdCallbacks nativeAdCallbacks)");
		// The type is stored before the switch, so a value that matches neither case is still
		// stored, but no request is made.
		this.adType = adType;
		
		// For example, " RewardVideo " becomes "rewardvideo" and selects the second case.
		switch (adType.toLowerCase().trim()) {
		
		case "interstitial":
			InterstitialRequester
					.create(new RequestCallback() {
						@Override
						public void onAdAvailable(Intent intent) {
							LoggingUtil.v("Called FyberUtil.onAdAvailable(Intent intent)");
							LoggingUtil.d("Ad is available");
							requestIntent = intent;
							isInterstitialEnabled = true;
							
							// Interstitial callbacks use "interstitial", while rewarded video
							// callbacks use the camel-cased "rewardVideo".
							AdCallbacks.getInstance().AdAvailable("interstitial");
						}
	
						@Override
						public void onAdNotAvailable(AdFormat adFormat) {
							LoggingUtil.v("Called FyberUtil.onAdNotAvailable(AdFormat adFormat)");
							LoggingUtil.d("No ad available");
							AdCallbacks.getInstance().AdNotAvailable("interstitial");
						}
	
						@Override
						public void onRequestError(RequestError requestError) {
							LoggingUtil.v("Called FyberUtil.onRequestError(RequestError requestError)");
							LoggingUtil.d("Something went wrong with the request: "
									+ requestError.getDescription());
							// A request error is reported to the game exactly like an empty fill.
							AdCallbacks.getInstance().AdNotAvailable("interstitial");
						}
					}).request(context);
			break;
			
		case "rewardvideo":
			RequestCallback callback = new RequestCallback() {
				@Override
				public void onAdAvailable(Intent intent) {
					LoggingUtil.v("Called FyberUtil.onAdAvailable(Intent intent)");
					LoggingUtil.d("Ad is available");
					requestIntent = intent;
					isVideoEnabled = true;
					
					AdCallbacks.getInstance().AdAvailable("rewardVideo");
				}

				@Override
				public void onAdNotAvailable(AdFormat adFormat) {
					LoggingUtil.v("Called FyberUtil.onAdNotAvailable(AdFormat adFormat)");
					LoggingUtil.d("No ad available: " + adFormat);
					AdCallbacks.getInstance().AdNotAvailable("rewardVideo");
				}

				@Override
				public void onRequestError(RequestError requestError) {
					LoggingUtil.v("Called FyberUtil.onRequestError(RequestError requestError)");
					LoggingUtil.d("Something went wrong with the request: " + requestError.getDescription());
					AdCallbacks.getInstance().AdNotAvailable("rewardVideo");
				}
			};

			// The currency requester reports how the rewarded video ended: success, server error
			// and request error each call AdFinished. This is why FyberActivity does not finish
			// after a completed video.
			VirtualCurrencyRequester virtualCurrencyRequester = VirtualCurrencyRequester
					.create(new VirtualCurrencyCallback() {
						@Override
						public void onError(
								VirtualCurrencyErrorResponse error) {
							LoggingUtil.v("Called FyberUtil.onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse)");
							LoggingUtil.d("Virtual Currency Server error received - " + error.getErrorMessage());

							// A currency server error is reported as "dismiss", the same as an
							// unfinished video, so no reward is signalled.
							AdCallbacks.getInstance().AdFinished("Fyber", "rewardVideo", "dismiss");
						}

						@Override
						public void onRequestError(RequestError requestError) {
							LoggingUtil.v("Called FyberUtil.onRequestError(RequestError requestError)");
							LoggingUtil.d("request error: " + requestError.getDescription());
							AdCallbacks.getInstance().AdFinished("Fyber", "rewardVideo", "dismiss");
						}

						@Override
						public void onSuccess(VirtualCurrencyResponse response) {
							LoggingUtil.v("Called FyberUtil.onSuccess(VirtualCurrencyResponse virtualCurrencyResponse)");
							try {
								reward = new JSONObject();
								reward.put("currencyName", response.getCurrencyName());
								reward.put("currencyId", response.getCurrencyId());
								// The coin delta is truncated by the int cast and stored as a
								// string, so 12.9 becomes "12".
								reward.put("reward", String.valueOf((int) response.getDeltaOfCoins()));
								// The reward is stored before AdFinished, so getReward returns it
								// during that callback. If a JSONException is thrown, AdFinished
								// is skipped and only the trace is printed.
								AdCallbacks.getInstance().AdFinished("Fyber", "rewardVideo", "close");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

			// Setting notifyUserOnCompletion(false) turns off the SDK's own notice at the end of
			// the video.
			RewardedVideoRequester.create(callback).withVirtualCurrencyRequester(virtualCurrencyRequester)
					.notifyUserOnCompletion(false).request(context);
			break;		
		}
	}

	public void setNotifyUserOnReward(boolean notify) {
		LoggingUtil.v("Called FyberUtil.setNotifyUserOnReward(boolean value)");
		if (fyberSettings != null) {
			fyberSettings.notifyUserOnReward(notify);
		}
	}
	
	public void setRequestIntent(Intent intent) {
		requestIntent = intent;
	}
	
	public void setReward(JSONObject currencyReward) {
		reward = currencyReward;
	}

	public void showFyber(final Context context) {
		LoggingUtil.v("Called FyberUtil.showFyber(Context context, NativeAdCallbacks nativeAdCallbacks)");
		LoggingUtil.d("Show Fyber");
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context, which is not an Activity.
		Intent intent = new Intent(context.getApplicationContext(), FyberActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The game is told the ad is starting before FyberActivity opens.
		AdCallbacks.getInstance().AdStart();
		context.startActivity(intent);
	}

	public void startFyber(final Context context, final String appId, final String securityToken, final Map<String, String> customTargetingParameters) {
		LoggingUtil.v("Called FyberUtil.startFyber(Context context, String appId, String token, Map<String, String> customTargeting)");
		LoggingUtil.d("Start Fyber");
		try {
			// The context must be an Activity. Any other context throws ClassCastException, which
			// is caught and printed, and fyberSettings stays null.
			fyberSettings = Fyber.with(appId, (Activity) context)
			 		    .withSecurityToken(securityToken).withParameters(customTargetingParameters).start();
			
			// Both of the SDK's own user notices are turned off, for completion and for reward.
			fyberSettings.notifyUserOnCompletion(false);
			fyberSettings.notifyUserOnReward(false);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
