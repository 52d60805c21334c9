/*
 * Drives FyberUtil the way the game calls it, against a LoopbackServer that answers from the
 * replies map, and checks the messages recorded by unityMessages. setUp resets the singleton and
 * starts Fyber with an app id, a token and a level parameter; the interstitial request carries
 * these as appid and level. Offers are fetched from /<adType>. Showing starts FyberActivity from
 * the game, which starts the ad activity for a result and sends AdFinished when that result
 * returns. A finished rewarded video also reads its reward from /vcs.
 */
package com.ixdanix.spilsdk.ads.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.await;
import static support.TestSupport.awaitMessage;
import static support.TestSupport.unityMessages;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.fyber.ads.interstitials.InterstitialActivity;
import com.fyber.ads.videos.RewardedVideoActivity;
import com.fyber.operations.InterstitialValidationTracker;
import com.fyber.utils.Endpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.LoopbackServer;

/** Fyber interstitials and rewarded videos through FyberUtil, as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class FyberUtilTest {

	/**
	 * Formatted with the ad type and a reason: close, dismiss or failed to play ad.
	 */
	private static final String FINISHED = "SpilSDK.AdFinished({\"network\":\"Fyber\",\"type\":\"%s\",\"reason\":\"%s\"})";
	private final Map<String, LoopbackServer.Reply> replies = new HashMap<>();
	private LoopbackServer adServer;
	private Activity game;
	private FyberUtil fyber;

	@Before
	public void setUp() throws Exception {
		support.TestSupport.resetSingletons(FyberUtil.class);
		adServer = new LoopbackServer(replies);
		System.setProperty(Endpoints.BASE_URL_SETTING, adServer.url(""));
		game = Robolectric.buildActivity(Activity.class).setup().get();
		fyber = FyberUtil.getInstance();
		fyber.startFyber(game, "app-1", "token-1", Collections.singletonMap("level", "3"));
	}

	@After
	public void tearDown() {
		adServer.stop();
	}

	/**
	 * Puts a JSON ads array under /<adType>, with one object per network pointing at
	 * /network/<name>. With no networks the array is empty, and the request reports
	 * AdNotAvailable.
	 */
	private void offer(String adType, String... networks) {
		StringBuilder ads = new StringBuilder();
		for (String network : networks) {
			ads.append(ads.length() == 0 ? "" : ",").append("{\"network\":\"").append(network)
					.append("\",\"url\":\"").append(adServer.url("/network/" + network)).append("\"}");
		}
		replies.put("/" + adType, LoopbackServer.reply(200, "{\"ads\":[" + ads + "]}"));
	}

	/** Shows the ad as FyberActivity does, lets the user tap through it and hands its result back. */
	private ActivityController<FyberActivity> showAndTapThrough(Class<? extends Activity> adActivity) {
		fyber.showFyber(game);
		// The intent that showFyber started from the game is used to build and run the
		// FyberActivity host.
		ActivityController<FyberActivity> host = Robolectric.buildActivity(FyberActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		// The host starts the ad activity for a result, and the intent's component shows which ad
		// screen was chosen.
		Intent adIntent = shadowOf(host.get()).getNextStartedActivityForResult().intent;
		assertEquals(adActivity.getName(), adIntent.getComponent().getClassName());
		Activity ad = Robolectric.buildActivity(adActivity, adIntent).setup().get();
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		shadowOf(host.get()).receiveResult(adIntent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
		return host;
	}

	/** Shows the ad and answers the host as the ad activity would, without running it. */
	private ActivityController<FyberActivity> showAndAnswer(int resultCode, Intent result) {
		fyber.showFyber(game);
		ActivityController<FyberActivity> host = Robolectric.buildActivity(FyberActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		Intent adIntent = shadowOf(host.get()).getNextStartedActivityForResult().intent;
		// Skips running the ad activity and gives the host a chosen result code and extras
		// directly.
		shadowOf(host.get()).receiveResult(adIntent, resultCode, result);
		return host;
	}

	@Test
	public void interstitialIsFetchedThroughTheFetchOperationShownAndClosed() {
		offer("interstitial", "AdColony");
		replies.put("/network/AdColony", LoopbackServer.reply(200, "<b>Play now</b>"));

		fyber.requestFyberAd(game, "interstitial");
		awaitMessage("SpilSDK.AdAvailable(interstitial)");
		ActivityController<FyberActivity> host = showAndTapThrough(InterstitialActivity.class);

		assertEquals(Arrays.asList("SpilSDK.AdAvailable(interstitial)", "SpilSDK.AdStart()", String.format(FINISHED, "interstitial", "close")), unityMessages());
		assertTrue(host.get().isFinishing());
		String request = adServer.uris.get(0);
		// The level parameter from setUp follows appid in the query, and request_id comes after
		// both; the validation statuses are then read for that id.
		assertTrue(request, request.startsWith("/interstitial?appid=app-1&level=3&request_id="));
		assertEquals(Arrays.asList("AdColony:ValidationRequest", "AdColony:ValidationFill", "ValidationFill"),
				InterstitialValidationTracker.statuses(request.substring(request.indexOf("request_id=") + 11)));
	}

	@Test
	public void interstitialBackedOutOfOrNotReadyEndsAsInterstitialAndClosesTheHost() {
		offer("interstitial", "AdColony");
		replies.put("/network/AdColony", LoopbackServer.reply(200, "<b>Play now</b>"));
		fyber.requestFyberAd(game, "interstitial");
		awaitMessage("SpilSDK.AdAvailable(interstitial)");
		// Backing out of a shown interstitial still ends as close and finishes the host.
		ActivityController<FyberActivity> host = showAndAnswer(Activity.RESULT_CANCELED, null);
		assertTrue(host.get().isFinishing());

		// With a fresh FyberUtil and no offers, the request reports AdNotAvailable, yet showFyber
		// still starts the host. The host finishes at once and reports failed to play ad.
		support.TestSupport.resetSingletons(FyberUtil.class);
		offer("interstitial");
		FyberUtil.getInstance().requestFyberAd(game, "interstitial");
		awaitMessage("SpilSDK.AdNotAvailable(interstitial)");
		FyberUtil.getInstance().showFyber(game);
		host = Robolectric.buildActivity(FyberActivity.class, shadowOf(game).getNextStartedActivity()).setup();

		assertTrue(host.get().isFinishing());
		assertEquals(Arrays.asList("SpilSDK.AdAvailable(interstitial)", "SpilSDK.AdStart()", String.format(FINISHED, "interstitial", "close"),
				"SpilSDK.AdNotAvailable(interstitial)", "SpilSDK.AdStart()", String.format(FINISHED, "interstitial", "failed to play ad")), unityMessages());
	}

	@Test
	public void interstitialIsNotAvailableWithoutOffersWithUnknownNetworksOrWithoutServer() {
		offer("interstitial");
		fyber.requestFyberAd(game, "interstitial");
		// Each case adds one message, and waiting for the count keeps the three requests from
		// overlapping. An empty offer list, an Unknown network and a stopped server all give
		// AdNotAvailable, and the stopped server also logs the unknown error.
		await(() -> unityMessages().size() == 1);
		offer("interstitial", "Unknown");
		fyber.requestFyberAd(game, "interstitial");
		await(() -> unityMessages().size() == 2);
		adServer.stop();
		fyber.requestFyberAd(game, "interstitial");
		await(() -> unityMessages().size() == 3);

		assertEquals(Collections.nCopies(3, "SpilSDK.AdNotAvailable(interstitial)"), unityMessages());
		assertTrue(ShadowLog.getLogsForTag("SpilSDK").stream().anyMatch(item -> item.msg.equals(
				"Something went wrong with the request: An unknown error occurred")));
	}

	@Test
	public void finishedRewardedVideoStoresTheRewardFromTheAdServer() throws Exception {
		offer("rewarded_video", "AppLovin");
		// /vcs returns 2.9 coins. The stored reward is "2", with the fraction dropped, while the
		// notification log keeps 2.9.
		replies.put("/vcs", LoopbackServer.reply(200, "{\"currency_id\":\"coins\",\"currency_name\":\"Coins\",\"delta_of_coins\":2.9}"));
		fyber.setNotifyUserOnReward(true);

		fyber.requestFyberAd(game, "rewardVideo");
		awaitMessage("SpilSDK.AdAvailable(rewardVideo)");
		showAndTapThrough(RewardedVideoActivity.class);
		await(() -> unityMessages().size() == 3);

		assertEquals(String.format(FINISHED, "rewardVideo", "close"), unityMessages().get(2));
		assertEquals("{\"currencyName\":\"Coins\",\"currencyId\":\"coins\",\"reward\":\"2\"}", fyber.getReward().toString());
		assertEquals("Notifying the user of 2.9 Coins", ShadowLog.getLogsForTag("VirtualCurrencyRequester").get(0).msg);
	}

	@Test
	public void rewardedVideoLeftEarlyOrWithoutRewardIsDismissed() throws Exception {
		offer("rewarded_video", "AppLovin");
		// A 400 from /vcs gives no reward, so even a video the user tapped through ends as
		// dismiss.
		replies.put("/vcs", LoopbackServer.reply(400, "{\"error_message\":\"Invalid signature\"}"));
		fyber.requestFyberAd(game, "rewardVideo");
		awaitMessage("SpilSDK.AdAvailable(rewardVideo)");
		showAndTapThrough(RewardedVideoActivity.class);
		await(() -> unityMessages().size() == 3);

		// RESULT_OK with engagement status CLOSE_ABORTED and a plain cancel both end as dismiss,
		// and the last host finishes.
		showAndAnswer(Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_ABORTED"));
		ActivityController<FyberActivity> host = showAndAnswer(Activity.RESULT_CANCELED, null);

		String dismiss = String.format(FINISHED, "rewardVideo", "dismiss");
		assertEquals(Arrays.asList("SpilSDK.AdAvailable(rewardVideo)", "SpilSDK.AdStart()", dismiss, "SpilSDK.AdStart()", dismiss, "SpilSDK.AdStart()", dismiss), unityMessages());
		assertTrue(host.get().isFinishing());
	}

	@Test
	public void rewardedVideoIsNotAvailableWithoutOffers() {
		offer("rewarded_video");
		// The game's rewardVideo type is fetched from /rewarded_video, and an empty offer list
		// there is reported as not available.
		fyber.requestFyberAd(game, "rewardVideo");

		awaitMessage("SpilSDK.AdNotAvailable(rewardVideo)");
	}
}
