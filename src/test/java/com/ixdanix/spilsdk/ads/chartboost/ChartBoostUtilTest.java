/*
 * Drives ChartBoostUtil the way the game calls it and checks the messages recorded by
 * TestSupport.unityMessages, along with the saved preferences and the reward. Each test starts
 * with the SpilSdk and ChartBoostUtil singletons reset. Closing an ad is reported as an AdFinished
 * message that names the network, the ad type and a reason.
 */
package com.ixdanix.spilsdk.ads.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.unityMessages;

import android.app.Application;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.ixdanix.spilsdk.SpilSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Chartboost through ChartBoostUtil, as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class ChartBoostUtilTest {

	/**
	 * Formatted with the ad type and the reason, close or dismiss.
	 */
	private static final String CLOSE = "SpilSDK.AdFinished({\"network\":\"ChartBoost\",\"type\":\"%s\",\"reason\":\"%s\"})";
	private Application app;
	private ChartBoostUtil chartBoost;

	@Before
	public void setUp() {
		support.TestSupport.resetSingletons(SpilSdk.class, ChartBoostUtil.class);
		app = RuntimeEnvironment.getApplication();
		chartBoost = ChartBoostUtil.getInstance();
		// ads cached by an earlier test are used up, as on a fresh start
		Chartboost.setDelegate(new ChartboostDelegate() {});
		Chartboost.showInterstitial("Default");
		Chartboost.showRewardedVideo("Default");
		Chartboost.showMoreApps("Default");
	}

	@Test
	public void interstitialIsCachedThenAvailableShownAndClosed() {
		chartBoost.setupChartBoost(app, "cb-app", "cb-signature");
		assertEquals("cb-app", SpilSdk.getInstance(app).getSharedPreferences().getString("chartBoostAppId", null));
		assertEquals("cb-signature", SpilSdk.getInstance(app).getSharedPreferences().getString("chartBoostAppSignature", null));

		// Before caching, the request reports AdNotAvailable and the true flag turns on
		// pause-click-for-confirmation. After cacheChartBoostItems, the same type is reported as
		// AdAvailable.
		chartBoost.requestChartBoostAd(app, "Interstitial", true);
		assertTrue(Chartboost.getShouldPauseClickForConfirmation());
		chartBoost.cacheChartBoostItems();
		chartBoost.requestChartBoostAd(app, "Interstitial", false);
		Chartboost.getDelegate().didCloseInterstitial("Default");

		assEquals("SpilSDK.AdNotAvailable(Interstitial)", "SpilSDK.AdAvailable(Interstitial)", "SpilSDK.AdStart()",
				"SpilSDK.AdStart()", String.format(CLOSE, "interstitial", "close"));
		// After the close, hasInterstitial is still true for the Default location.
		assertTrue(Chartboost.hasInterstitial("Default"));
	}

	@Test
	public void completedRewardVideoStoresTheRewardAndClosesOnceWithoutDismiss() throws Exception {
		chartBoost.cacheChartBoostItems();
		// The type is passed with spaces around it and still gets the rewarded video, while the
		// AdAvailable message repeats the spaced type unchanged.
		chartBoost.requestChartBoostAd(app, " RewardVideo ", false);
		chartBoost.showChartBoost();
		// Once the video is completed with reward 5, the dismiss that follows is reported as
		// close, and only once. The reward is stored as the string "5".
		Chartboost.getDelegate().didCompleteRewardedVideo("Default", 5);
		Chartboost.getDelegate().didDismissRewardedVideo("Default");

		assEquals("SpilSDK.AdAvailable( RewardVideo )", "SpilSDK.AdStart()", "SpilSDK.AdStart()",
				String.format(CLOSE, "rewardVideo", "close"));
		assertEquals("{\"reward\":\"5\"}", chartBoost.getReward().toString());
	}

	@Test
	public void rewardVideoDismissedEarlySendsDismiss() {
		chartBoost.cacheChartBoostItems();
		chartBoost.requestChartBoostAd(app, "rewardVideo", false);
		chartBoost.showChartBoost();
		// Dismissed without completing, the video ends with reason dismiss as the fourth and last
		// message.
		Chartboost.getDelegate().didDismissRewardedVideo("Default");

		assertEquals(String.format(CLOSE, "rewardVideo", "dismiss"), unityMessages().get(3));
		assertEquals(4, unityMessages().size());
	}

	@Test
	public void moreAppsAndLoadFailuresAndUnknownTypes() {
		chartBoost.cacheChartBoostItems();
		chartBoost.requestChartBoostAd(app, "moreApps", false);
		chartBoost.showChartBoost();
		chartBoost.showChartBoost();
		Chartboost.getDelegate().didDismissMoreApps("Default");
		// The banner type is answered with AdNotAvailable(moreApps), and that message is listed
		// before the moreApps close even though the dismiss callback ran first.
		chartBoost.requestChartBoostAd(app, "banner", false);

		assEquals("SpilSDK.AdAvailable(moreApps)", "SpilSDK.AdStart()", "SpilSDK.AdStart()", "SpilSDK.AdStart()",
				"SpilSDK.AdNotAvailable(moreApps)", String.format(CLOSE, "moreApps", "close"));
	}

	/**
	 * Compares the full list of recorded messages, in order, with the given ones.
	 */
	private static void assEquals(String... messages) {
		assertEquals(Arrays.asList(messages), unityMessages());
	}
}
