/*
 * Wraps the Chartboost SDK so that the rest of the SDK can ask for an interstitial, rewarded video
 * or more-apps ad and hear back through AdCallbacks. requestChartBoostAd records the requested
 * type, installs a delegate and checks whether an ad is cached at the "Default" location. If one
 * is cached it reports AdAvailable, and for an interstitial it shows the ad at once. Delegate
 * callbacks report start, finish and failure, and they re-cache the ad after it closes. A single
 * shared instance holds the current adType and the reward state, which showChartBoost and the
 * delegate read.
 */
package com.ixdanix.spilsdk.ads.chartboost;

import android.content.Context;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdCallbacks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartBoostUtil {

	public ViewGroup view;
	public String adType;
	/**
	 * Each flag is set to true by requestChartBoostAd when the matching ad is cached; nothing in
	 * this class sets them back to false.
	 */
	public boolean isInterstitialEnabled;
	public boolean isVideoEnabled;
	public boolean isMoreAppsEnabled;
	/**
	 * Holds the result of the last completed rewarded video as {"reward": amount-as-string}; a
	 * reward of 50 is stored as {"reward":"50"}.
	 */
	public JSONObject reward;

	private String TAG = "SpilSDK-Chartboost";
	private static ChartBoostUtil mInstance = null;
	/**
	 * Cleared at the start of each request and set once a rewarded video completes, so that the
	 * dismiss callback can tell a finished view from an abandoned one.
	 */
	private boolean receivedReward;

	/**
	 * Creates the instance on first use and returns the same object afterwards, so the fields
	 * above are shared by every caller.
	 */
	public static ChartBoostUtil getInstance() {
		if(mInstance == null) {
			mInstance = new ChartBoostUtil();
		}
		return mInstance;
	}

	private void cacheRewardVideo() {
		LoggingUtil.v("Called ChartBoostUtil.cacheRewardVideo()");

		LoggingUtil.d("Caching ChartBoost reward video");
		// Every cache, has and show call in this class uses the same "Default" location string, so
		// they all refer to one ad slot per type.
		Chartboost.cacheRewardedVideo("Default");
	}

	private void cacheInterstitial() {
		LoggingUtil.v("Called ChartBoostUtil.cacheInterstitial()");

		LoggingUtil.d("Caching ChartBoost interstitial");
		Chartboost.cacheInterstitial("Default");
	}

	private void cacheMoreApps() {
		LoggingUtil.v("Called ChartBoostUtil.cacheMoreApps()");

		LoggingUtil.d("Caching ChartBoost more apps");
		Chartboost.cacheMoreApps("Default");
	}

	/**
	 * Starts loading all three ad types, so a later requestChartBoostAd can find them already
	 * cached.
	 */
	public void cacheChartBoostItems() {
		LoggingUtil.v("Called ChartBoostUtil.cacheChartBoostItems()");

		cacheInterstitial();
		cacheRewardVideo();
		cacheMoreApps();
	}

	public JSONObject getReward() {
		return this.reward;
	}

	public void requestChartBoostAd(final Context context, String type, boolean parentalGate) {
		LoggingUtil.v("Called ChartBoostUtil.requestChartBoostAd(Context context, String adType, boolean parentalGate)");
		// Reset before the delegate is installed, so a reward from an earlier video cannot
		// suppress this request's dismiss report.
		this.receivedReward = false;
		this.adType = type;

		// When parentalGate is true, the SDK pauses ad clicks until confirmation.
		Chartboost.setShouldPauseClickForConfirmation(parentalGate);

		ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
			@Override
			public void didCloseInterstitial(String location) {
				LoggingUtil.v("Called ChartBoostUtil.didCloseInterstitial(String location)");

				AdCallbacks.getInstance().AdFinished("ChartBoost", "interstitial", "close");
				cacheInterstitial();
			}

			@Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				LoggingUtil.v("Called ChartBoostUtil.didFailToLoadInterstitial(String location, CBError.CBImpressionError error)");

				LoggingUtil.d("Something went wrong with the request: " + error);
				AdCallbacks.getInstance().AdNotAvailable("interstitial");
			}

			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				LoggingUtil.v("Called ChartBoostUtil.didCompleteRewardedVideo(String location, int cReward)");

				JSONObject rewardObj = new JSONObject();
				try {
					// The SDK passes the amount as an int; it is stored as a string inside the
					// JSON object.
					rewardObj.put("reward", String.valueOf(reward));
					setReward(rewardObj);

					AdCallbacks.getInstance().AdFinished("ChartBoost", "rewardVideo", "close");
					// Set after AdFinished("close") has been sent, so the dismiss that follows
					// sends no second finish event.
					receivedReward = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
				LoggingUtil.v("Called ChartBoostUtil.didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)");

				LoggingUtil.d("Something went wrong with the request: " + error);
				AdCallbacks.getInstance().AdNotAvailable("rewardVideo");
			}

			@Override
			public void didDismissRewardedVideo(String location) {
				LoggingUtil.v("Called ChartBoostUtil.didDismissRewardedVideo(String location)");

				// A dismiss without a completed reward is reported as "dismiss". Either way the
				// video is re-cached for the next request.
				if(!receivedReward){
					AdCallbacks.getInstance().AdFinished("ChartBoost", "rewardVideo", "dismiss");
				}
				cacheRewardVideo();
			}

			@Override
			public void didCloseMoreApps(String location) {
				LoggingUtil.v("Called ChartBoostUtil.didCloseMoreApps(String location)");

				cacheMoreApps();
			}

			@Override
			public void didDismissMoreApps(String location) {
				LoggingUtil.v("Called ChartBoostUtil.didDismissMoreApps(String location)");

				AdCallbacks.getInstance().AdFinished("ChartBoost", "moreApps", "close");
				cacheMoreApps();
			}

			@Override
			public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
				LoggingUtil.v("Called ChartBoostUtil.didFailToLoadMoreApps(String location, CBError.CBImpressionError error)");

				AdCallbacks.getInstance().AdNotAvailable("moreApps");
			}

			@Override
			public void didDisplayInterstitial(String location) {
				LoggingUtil.v("Called ChartBoostUtil.didDisplayInterstitial(String location)");
				AdCallbacks.getInstance().AdStart();
			}

			@Override
			public void didDisplayRewardedVideo(String location) {
				LoggingUtil.v("Called ChartBoostUtil.didDisplayRewardedVideo(String location)");
				AdCallbacks.getInstance().AdStart();
			}

			@Override
			public void didDisplayMoreApps(String location) {
				LoggingUtil.v("Called ChartBoostUtil.didDisplayMoreApps(String location)");
				AdCallbacks.getInstance().AdStart();
			}
		};

		// Each request replaces any earlier delegate, so callbacks for the ad types report through
		// the delegate from the latest request.
		Chartboost.setDelegate(chartboostDelegate);

		// Matching ignores case and surrounding spaces, so " rewardVideo " becomes "rewardvideo".
		// Any other type gets no callback at all, and a null type throws. The callbacks receive
		// the original, unnormalized string.
		switch (type.toLowerCase().trim()) {
			case "interstitial":
				if (!Chartboost.hasInterstitial("Default")) {
					cacheInterstitial();
					AdCallbacks.getInstance().AdNotAvailable(type);
				} else {
					isInterstitialEnabled = true;
					AdCallbacks.getInstance().AdAvailable(type);
					// Only an interstitial is shown here. It is shown first and then another
					// interstitial is cached.
					showChartBoost();
					cacheInterstitial();
				}
				break;
			case "rewardvideo":
				if (!Chartboost.hasRewardedVideo("Default")) {
					AdCallbacks.getInstance().AdNotAvailable(type);
					cacheRewardVideo();
				} else {
					// A cached rewarded video is only reported as available; the caller must then
					// call showChartBoost to display it.
					isVideoEnabled = true;
					AdCallbacks.getInstance().AdAvailable(type);
				}
				break;
			case "moreapps":
				if (!Chartboost.hasMoreApps("Default")) {
					AdCallbacks.getInstance().AdNotAvailable(type);
					cacheMoreApps();
				} else {
					isMoreAppsEnabled = true;
					AdCallbacks.getInstance().AdAvailable(type);
					cacheMoreApps();
				}
				break;
		}
	}

	public void setReward(JSONObject val) {
		this.reward = val;
	}

	public void setupChartBoost(final Context context, String appId, String appSignature) {
		LoggingUtil.v("Called ChartBoostUtil.setupChartBoost(final Context context, String appId, String appSignature)");

		// Each value is written in its own editor, and apply commits it to SharedPreferences
		// asynchronously.
		SpilSdk.getInstance(context).getSharedPreferences().edit().putString("chartBoostAppId", appId).apply();
		SpilSdk.getInstance(context).getSharedPreferences().edit().putString("chartBoostAppSignature", appSignature).apply();
	}

	public void showChartBoost() {
		LoggingUtil.v("Called ChartBoostUtil.showChartBoost(Context context, NativeAdCallbacks nativeAdCallbacks)");
		LoggingUtil.d("Show ChartBoost");

		AdCallbacks.getInstance().AdStart();

		// Shows the ad type stored by the last requestChartBoostAd. adType is null until that call
		// runs, and an unmatched type shows nothing.
		switch(adType.toLowerCase().trim()) {
			case "interstitial":
				Chartboost.showInterstitial("Default");
				break;
			case "rewardvideo":
				Chartboost.showRewardedVideo("Default");
				break;
			case "moreapps":
				Chartboost.showMoreApps("Default");
				break;
		}
	}
}
