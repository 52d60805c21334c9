/*
 * Checks the banner fetch against a LoopbackServer that answers paths from the replies map. The
 * /banner reply lists network offers, and each offer's URL points back to /network/<name> on the
 * same server. Each test stubs replies, runs fetch, and then reads BannerValidationTracker's
 * statuses for the request_id that was sent. The statuses record which networks were tried, in
 * order, how each one ended, and a final overall result.
 */
package com.fyber.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.utils.Endpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.LoopbackServer;

/** The banner fetch, and the branches of AdFetchOperation and AdsProcessorOperation that the ad fetches rest on. */
@RunWith(RobolectricTestRunner.class)
public class BannerFetchOperationTest {

	private final Map<String, LoopbackServer.Reply> replies = new HashMap<>();
	/**
	 * Each callback method adds its argument to this queue, so fetch can wait for whichever
	 * outcome comes first.
	 */
	private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
	private LoopbackServer adServer;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		adServer = new LoopbackServer(replies);
		System.setProperty(Endpoints.BASE_URL_SETTING, adServer.url(""));
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		adServer.stop();
	}

	/**
	 * Builds a JSON ads array with one object per network, in the order given, and commas only
	 * between objects. offer("A","B") gives
	 * [{"network":"A","url":".../network/A"},{"network":"B",...}], and offer() with no networks
	 * gives an empty array.
	 */
	private void offer(String... networks) {
		StringBuilder ads = new StringBuilder();
		for (String network : networks) {
			ads.append(ads.length() == 0 ? "" : ",").append("{\"network\":\"").append(network)
					.append("\",\"url\":\"").append(adServer.url("/network/" + network)).append("\"}");
		}
		replies.put("/banner", LoopbackServer.reply(200, "{\"ads\":[" + ads + "]}"));
	}

	/** Fetches a banner as the program builds the operation, and gives the callback's outcome. */
	private Object fetch(List<String> mediationOptions) throws InterruptedException {
		BannerFetchOperation.BannerFetchBuilder builder = new BannerFetchOperation.BannerFetchBuilder()
				.withMediationOptions(new ArrayList<>(mediationOptions));
		builder.withPlacementId("home-banner");
		builder.withCallback(new AdRequestCallback() {
			@Override
			public void onAdAvailable(Ad ad) {
				outcomes.add(ad);
			}

			@Override
			public void onAdNotAvailable(AdFormat adFormat) {
				outcomes.add(adFormat);
			}

			@Override
			public void onRequestError(RequestError requestError) {
				outcomes.add(requestError);
			}
		});
		new BannerFetchOperation(builder).start(game);
		// Waits up to 20 seconds. A null result means no callback arrived in time, and the
		// caller's cast or assertion then fails.
		return outcomes.poll(20, TimeUnit.SECONDS);
	}

	private List<String> statuses() {
		// Takes the first request to /banner and keeps everything after "request_id=", which is 11
		// characters long, so the id has to be the last query parameter.
		String request = adServer.uris.stream().filter(uri -> uri.startsWith("/banner")).findFirst().get();
		return BannerValidationTracker.statuses(request.substring(request.indexOf("request_id=") + 11));
	}

	@Test
	public void bannerComesFromTheFirstIntegratedNetworkThatFills() throws Exception {
		// Unknown is marked NotIntegrated and skipped, and the next network fills. The third offer
		// gets no status at all, which shows the fetch stops at the first fill.
		offer("Unknown", "AppLovin", "AdColony");
		replies.put("/network/AppLovin", LoopbackServer.reply(200, "<img src=banner.gif>"));

		BannerAd banner = (BannerAd) fetch(Arrays.asList("smart"));

		assertEquals("<img src=banner.gif>", banner.getBannerWrapper().getContent());
		assertEquals(Arrays.asList("smart"), banner.getBannerWrapper().getMediationOptions());
		assertEquals("AppLovin", banner.getOffer().getNetworkName());
		assertTrue(adServer.uris.get(0), adServer.uris.get(0).contains("placement_id=home-banner"));
		assertEquals(Arrays.asList("Unknown:NotIntegrated", "AppLovin:ValidationRequest", "AppLovin:ValidationFill", "ValidationFill"), statuses());
	}

	@Test
	public void noFillNetworkErrorsAndUnknownNetworksEndInNoFill() throws Exception {
		offer("AdColony", "AppLovin", "Unknown");
		// The first network's path has no stubbed reply and ends as NoFill. The 500 ends as
		// ValidationError, and Unknown is NotIntegrated. With no fill from any of them, the
		// callback receives the BANNER format.
		replies.put("/network/AppLovin", LoopbackServer.reply(500, "down"));

		assertEquals(AdFormat.BANNER, fetch(Arrays.asList()));
		assertEquals(Arrays.asList("AdColony:ValidationRequest", "AdColony:ValidationNoFill", "AppLovin:ValidationRequest",
				"AppLovin:ValidationError", "Unknown:NotIntegrated", "ValidationNoFill"), statuses());
	}

	@Test
	public void aNetworkThatTakesTooLongIsTimedOutAndTheNextTried() throws Exception {
		offer("AdColony", "AppLovin");
		// The first network answers only after 6000 ms and is recorded as timed out before the
		// second network is asked. The network timeout is therefore shorter than that delay.
		replies.put("/network/AdColony", LoopbackServer.delayed(6000, 200, "late"));
		replies.put("/network/AppLovin", LoopbackServer.reply(200, "on time"));

		BannerAd banner = (BannerAd) fetch(Arrays.asList());

		assertEquals("on time", banner.getBannerWrapper().getContent());
		assertEquals(Arrays.asList("AdColony:ValidationRequest", "AdColony:ValidationTimeout", "AppLovin:ValidationRequest",
				"AppLovin:ValidationFill", "ValidationFill"), statuses());
	}

	@Test
	public void anAdServerThatIsDownOrAnswersNoOffersIsARequestError() throws Exception {
		// A 200 reply that is not JSON ends in UNKNOWN_ERROR, with ValidationError as its only
		// status. A stopped server ends the same way.
		replies.put("/banner", LoopbackServer.reply(200, "no offers today"));
		assertEquals(RequestError.UNKNOWN_ERROR, fetch(Arrays.asList()));
		assertEquals(Arrays.asList("ValidationError"), statuses());

		adServer.stop();
		assertEquals(RequestError.UNKNOWN_ERROR, fetch(Arrays.asList()));
	}
}
