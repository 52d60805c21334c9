package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Chartboost's SDK (an ad service, not served by Maven Central). Each ad kind is
 * cached per location; has* answers from that cache, and show* fires the delegate's display event
 * and uses the cached ad up, or its load failure when nothing was cached. The close, reward and
 * dismiss events are the user's part: a run or a test fires them on getDelegate().
 */
public class Chartboost {

	private static final Set<String> interstitials = ConcurrentHashMap.newKeySet();
	private static final Set<String> rewardedVideos = ConcurrentHashMap.newKeySet();
	private static final Set<String> moreApps = ConcurrentHashMap.newKeySet();
	private static ChartboostDelegate delegate = new ChartboostDelegate() {};
	private static boolean shouldPauseClickForConfirmation;

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static ChartboostDelegate getDelegate() {
		return delegate;
	}

	public static void setShouldPauseClickForConfirmation(boolean pause) {
		shouldPauseClickForConfirmation = pause;
	}

	public static boolean getShouldPauseClickForConfirmation() {
		return shouldPauseClickForConfirmation;
	}

	public static void cacheInterstitial(String location) {
		interstitials.add(location);
	}

	public static void cacheRewardedVideo(String location) {
		rewardedVideos.add(location);
	}

	public static void cacheMoreApps(String location) {
		moreApps.add(location);
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static boolean hasMoreApps(String location) {
		return moreApps.contains(location);
	}

	public static void showInterstitial(String location) {
		if (interstitials.remove(location)) {
			delegate.didDisplayInterstitial(location);
		} else {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void showRewardedVideo(String location) {
		if (rewardedVideos.remove(location)) {
			delegate.didDisplayRewardedVideo(location);
		} else {
			delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void showMoreApps(String location) {
		if (moreApps.remove(location)) {
			delegate.didDisplayMoreApps(location);
		} else {
			delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}
}
