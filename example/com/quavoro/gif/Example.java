/*
 * Runs the SDK's game-facing calls one job after another inside a Robolectric run, with three
 * loopback HTTP servers behind the upload, event-service and ad-server settings. Each job fills in
 * the replies it needs, makes its calls, and where the work is asynchronous uses waitFor to spin
 * the main looper until a condition holds. Log entries tagged "Unity" count as messages the game
 * received, and the heard counter is shared by job, waitFor conditions and showAndTap to tell new
 * messages from ones already printed. The jobs must keep their order because later ones reuse the
 * sdk, gameData, wallet and fyber objects made by earlier ones.
 */
package com.quavoro.gif;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.interstitials.InterstitialActivity;
import com.fyber.ads.videos.RewardedVideoActivity;
import com.fyber.operations.BannerFetchOperation;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.utils.Endpoints;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.chartboost.ChartBoostUtil;
import com.ixdanix.spilsdk.ads.fyber.FyberActivity;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.gamedata.SpilGameDataUtil;
import com.ixdanix.spilsdk.models.playerdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.models.playerdata.wallet.Wallet;
import com.ixdanix.spilsdk.playerdata.PlayerDataUtil;
import com.ixdanix.spilsdk.utils.gcm.GCMRegistrationIntentService;
import com.ixdanix.spilsdk.utils.gcm.RegisterDevice;
import com.ixdanix.spilsdk.ads.fyber.FyberUtil;
import com.ixdanix.spilsdk.web.JavascriptBridge;
import com.ixdanix.spilsdk.web.WebViewActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.EventService;
import standin.LoopbackServer;
import standin.UploadServer;

/**
 * Does the game's (Unity's) part: starts the stand-in servers on loopback, points the settings at
 * them, calls each job's entry point as the game would and prints what came back. Robolectric is
 * the device: it plays the user's and the device's part (apps installed, permissions, taps).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/**
	 * Count of "Unity"-tagged log entries already printed. Only job() moves it forward, so within
	 * one job a condition like messages() > heard means at least one new message since that job
	 * began.
	 */
	private int heard = 0;

	/**
	 * The reply maps are filled after the servers receive them, so each job registers its replies
	 * before making the request that needs them.
	 */
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The built and set-up activity becomes UnityPlayer.currentActivity before any job runs,
		// and is the activity whose started intents the jobs inspect.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		UploadServer upload = new UploadServer();
		Map<String, LoopbackServer.Reply> events = new HashMap<>();
		EventService service = new EventService(events);
		Map<String, LoopbackServer.Reply> ads = new HashMap<>();
		LoopbackServer adServer = new LoopbackServer(ads);
		// The settings must be in place before the first job. SpilSdk.send reads its setting again
		// on each request, and the ad server's base URL uses an empty path so that request paths
		// such as "/interstitial" come straight after the host.
		System.setProperty("gif.upload.url", upload.url("/v1/gifs"));
		System.setProperty(SpilSdk.SERVICE_URL_SETTING, service.url("/events"));
		System.setProperty(Endpoints.BASE_URL_SETTING, adServer.url(""));

		job("FacebookShare");
		File gif = File.createTempFile("clip", ".gif");
		Files.write(gif.toPath(), "GIF89a".getBytes("UTF-8"));
		// The share app must be installed before the call, so that a SEND intent for text/plain
		// resolves to an activity.
		install("com.facebook.katana", "text/plain");
		Bridge.FacebookShare("My best run", gif.getPath());
		// Waits until the share call has produced at least one new message for the game.
		waitFor(() -> messages() > heard);
		print("composer", shadowOf(game).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		job("TwitterShare");
		// This app accepts SEND only for image/gif, unlike the text/plain app installed in the
		// previous job.
		install("com.twitter.android", "image/gif");
		Bridge.TwitterShare("My best run", gif.getPath());
		Intent twitter = shadowOf(game).getNextStartedActivity();
		print("Twitter", twitter.getComponent().getPackageName() + " " + twitter.getParcelableExtra(Intent.EXTRA_STREAM));

		job("trackEvent");
		// The reply's type is "notification", which is neither "gameData" nor "overlay", so
		// processResponseEvent passes it to the game as OnResponseReceived.
		events.put("levelComplete", LoopbackServer.reply(200, "{\"name\":\"levelComplete\",\"type\":\"notification\",\"data\":{\"stars\":3}}"));
		Event level = new Event();
		level.setName("levelComplete");
		level.addCustomData("level", "7");
		// This is the SDK's first getInstance, and WRITE_EXTERNAL_STORAGE is not granted until the
		// device id job. The constructor therefore asks for the permission, and that request
		// appears as the next started activity.
		SpilSdk sdk = SpilSdk.getInstance(game);
		print("SDK start asks", shadowOf(game).getNextStartedActivity().getAction());
		sdk.trackEvent(level, null);
		waitFor(() -> messages() > heard);
		print("service received", service.bodies.toString());

		job("Web overlay");
		// A reply of type "overlay" makes processResponseEvent start WebViewActivity. It passes
		// the reply's url, its data and the action listener "shopButton" as extras.
		events.put("openShop", LoopbackServer.reply(200, "{\"name\":\"openShop\",\"type\":\"overlay\",\"data\":{\"url\":\"http://pages.game/shop.html\"}}"));
		Event openShop = new Event();
		openShop.setName("openShop");
		sdk.trackEvent(openShop, "shopButton");
		// SpilSdk starts the overlay from the application context with FLAG_ACTIVITY_NEW_TASK, so
		// the intent is recorded on the application and not on the game activity.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		WebViewActivity overlay = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The web view is found as the first child of the first child of the content view.
		android.webkit.WebView webView = (android.webkit.WebView) ((ViewGroup) ((ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		print("overlay loads", shadowOf(webView).getLastLoadedUrl());
		// The page reaches the SDK through the object that the overlay registered as "jsbridge".
		// The calls below stand in for the page's script.
		JavascriptBridge page = (JavascriptBridge) shadowOf(webView).getJavascriptInterface("jsbridge");
		print("getEventData", page.getEventData());
		page.onEventReceived("{\"action\":\"buy\",\"name\":\"shopItem\",\"type\":\"shop\",\"data\":{\"item\":10}}");
		page.openGameShop();
		page.receiveReward("{\"coins\":5}");
		page.openUrl("http://pages.game/terms.html");
		// openUrl starts an activity from the overlay, so the intent is read from the overlay's
		// shadow.
		print("openUrl", shadowOf(overlay).getNextStartedActivity().toString());
		page.closeOverlay();
		print("closeOverlay finishing", String.valueOf(overlay.isFinishing()));

		job("Game data, look-ups, shop and promotions");
		SpilGameDataUtil gameData = SpilGameDataUtil.getInstance(game);
		print("currencies", String.valueOf(gameData.getGameData().getCurrencies().size()));
		print("getBundle(100)", gameData.getBundle(100).getName());
		print("getCurrency(2)", gameData.getCurrency(2).getName());
		print("getItem(11)", gameData.getItem(11).getName());
		print("getShop", gameData.getShop());
		print("getPromotionsForShop", gameData.getPromotionsForShop());

		job("Refresh game data");
		// The wallet is fetched before the refresh and printed after it, so the printout shows
		// what the refresh did to this same object.
		Wallet wallet = PlayerDataUtil.getInstance(game).getUserProfile().getWallet();
		// A reply of type "gameData" has its data parsed by Gson into SpilGameData. Its
		// currencies, items, bundles, shop and promotions then go to
		// SpilGameDataUtil.processGameData.
		events.put("requestGameData", LoopbackServer.reply(200, "{\"name\":\"requestGameData\",\"type\":\"gameData\",\"data\":{"
				+ "\"currencies\":[{\"id\":1,\"name\":\"Coins\"},{\"id\":3,\"name\":\"Stars\"}],\"items\":[{\"id\":12,\"name\":\"Confetti\"}],"
				+ "\"bundles\":[{\"id\":102,\"name\":\"Star bundle\"}],\"shop\":[{\"name\":\"Stars\",\"entries\":[{\"bundleId\":102}]}],\"promotions\":[]}}"));
		gameData.requestGameData();
		waitFor(() -> messages() > heard);
		print("wallet", walletText(wallet));
		// The SDK's preferences file is named "SpilSdk". The second argument makes getString
		// return null when nothing is stored under "spilGameData".
		print("stored", sdk.getSharedPreferences().getString("spilGameData", null));

		job("Wallet.updateCurrency");
		// currency(id, balance, delta): a single update for currency 3, then a list that updates
		// currency 1 and currency 3 again.
		wallet.updateCurrency(currency(3, 40, 40));
		wallet.updateCurrency(new ArrayList<>(Arrays.asList(currency(1, 100, 100), currency(3, 45, 5))));
		print("wallet", walletText(wallet));

		job("App start");
		RegisterDevice.reportAppStatus(game);
		// Waits until any body the service received contains "install", then prints the most
		// recent body.
		waitFor(() -> service.bodies.toString().contains("install"));
		print("service received", service.bodies.get(service.bodies.size() - 1));

		job("Device id");
		// Permission and mounted external storage are both set before getSharedUID, and the id
		// file is then read from external storage.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		print("getSharedUID", RegisterDevice.getSharedUID(game));
		print("IxdaNixID.txt", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "IxdaNix/IxdaNixID.txt").toPath()), "UTF-8").trim());

		job("Push registration");
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// A package named com.google.android.gms is installed before register is called.
		shadowOf(app.getPackageManager()).installPackage(playServices);
		RegisterDevice.register(game, "4711");
		// The test builds the GCMRegistrationIntentService from the started service's intent and
		// runs handleIntent directly.
		Robolectric.buildIntentService(GCMRegistrationIntentService.class, shadowOf(game).getNextStartedService()).handleIntent();
		waitFor(() -> service.bodies.toString().contains("registerDevice"));
		print("service received", service.bodies.get(service.bodies.size() - 1));

		job("Chartboost");
		ChartBoostUtil chartBoost = ChartBoostUtil.getInstance();
		chartBoost.setupChartBoost(game, "cb-app", "cb-signature");
		// The first request comes before cacheChartBoostItems and the second after it, so both
		// orders are exercised.
		chartBoost.requestChartBoostAd(game, "rewardVideo", true);
		chartBoost.cacheChartBoostItems();
		chartBoost.requestChartBoostAd(game, "rewardVideo", true);
		chartBoost.showChartBoost();
		// These calls go to Chartboost's delegate directly, taking the place of the ad reporting a
		// completed reward of 5 and then its dismissal.
		Chartboost.getDelegate().didCompleteRewardedVideo("Default", 5);
		Chartboost.getDelegate().didDismissRewardedVideo("Default");
		chartBoost.requestChartBoostAd(game, "interstitial", false);
		Chartboost.getDelegate().didCloseInterstitial("Default");
		print("getReward", chartBoost.getReward().toString());

		job("Fyber interstitial");
		// The reply lists two offers: "Unknown" and "AdColony". Only "/network/AdColony" gets a
		// reply here. RequesterOperation turns each entry into an Offer, and the method defaults
		// to GET.
		ads.put("/interstitial", LoopbackServer.reply(200, "{\"ads\":[{\"network\":\"Unknown\",\"url\":\"" + adServer.url("/network/Unknown")
				+ "\"},{\"network\":\"AdColony\",\"url\":\"" + adServer.url("/network/AdColony") + "\"}]}"));
		ads.put("/network/AdColony", LoopbackServer.reply(200, "Play Gif Racer now"));
		FyberUtil fyber = FyberUtil.getInstance();
		Map<String, String> targeting = new HashMap<>();
		targeting.put("level", "7");
		targeting.put("country", "NL");
		fyber.startFyber(game, "fyber-app", "fyber-token", targeting);
		fyber.requestFyberAd(game, "interstitial");
		waitFor(() -> messages() > heard);
		// The request wait above consumed the first new message, and showAndTap waits for a second
		// one.
		showAndTap(game, fyber, InterstitialActivity.class);
		print("ad server asked", adServer.uris.toString());

		job("Fyber rewarded video");
		ads.put("/rewarded_video", LoopbackServer.reply(200, "{\"ads\":[{\"network\":\"AppLovin\",\"url\":\"" + adServer.url("/network/AppLovin") + "\"}]}"));
		// The "/vcs" reply carries a delta_of_coins of 25.
		ads.put("/vcs", LoopbackServer.reply(200, "{\"currency_id\":\"coins\",\"currency_name\":\"Coins\",\"delta_of_coins\":25}"));
		fyber.setNotifyUserOnReward(true);
		fyber.requestFyberAd(game, "rewardVideo");
		waitFor(() -> messages() > heard);
		showAndTap(game, fyber, RewardedVideoActivity.class);
		// The reward appears asynchronously after the tap, so the test waits for it before
		// reading.
		waitFor(() -> fyber.getReward() != null);
		print("getReward", fyber.getReward().toString());

		job("Banner fetch");
		ads.put("/banner", LoopbackServer.reply(200, "{\"ads\":[{\"network\":\"AppLovin\",\"url\":\"" + adServer.url("/network/AppLovin") + "\"}]}"));
		ads.put("/network/AppLovin", LoopbackServer.reply(200, "<img src=banner.gif>"));
		// Whichever callback fires adds its argument to the queue. poll returns null if nothing
		// arrives within 20 seconds.
		LinkedBlockingQueue<Object> outcome = new LinkedBlockingQueue<>();
		BannerFetchOperation.BannerFetchBuilder builder = new BannerFetchOperation.BannerFetchBuilder()
				.withMediationOptions(new ArrayList<>(Arrays.asList("smart", "refresh:30")));
		builder.withPlacementId("menu-banner");
		builder.withCallback(new AdRequestCallback() {
			public void onAdAvailable(Ad ad) { outcome.add(ad); }
			public void onAdNotAvailable(AdFormat adFormat) { outcome.add(adFormat); }
			public void onRequestError(RequestError requestError) { outcome.add(requestError); }
		});
		// The operation is started only after the placement id and callback are set on the
		// builder.
		new BannerFetchOperation(builder).start(game);
		BannerAd banner = (BannerAd) outcome.poll(20, TimeUnit.SECONDS);
		print("BannerAd", banner.getOffer().getNetworkName() + " " + banner.getBannerWrapper().getContent() + " " + banner.getBannerWrapper().getMediationOptions());
		// This last job() prints the messages heard during the banner fetch.
		job("done");

		// Stops the three servers.
		upload.stop();
		service.stop();
		adServer.stop();
	}

	/** Opens the ad as FyberActivity does; the user taps through it and its result goes back. */
	private void showAndTap(Activity game, FyberUtil fyber, Class<? extends Activity> adActivity) {
		// showFyber starts FyberActivity. That activity is then built from the recorded intent and
		// acts as the host.
		fyber.showFyber(game);
		ActivityController<FyberActivity> host = Robolectric.buildActivity(FyberActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		// The host starts the ad for a result. Robolectric records that start, and the ad activity
		// is then built from the same intent.
		Intent adIntent = shadowOf(host.get()).getNextStartedActivityForResult().intent;
		Activity ad = Robolectric.buildActivity(adActivity, adIntent).setup().get();
		print("ad shown", adIntent.getComponent().getShortClassName());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The ad's result code and intent are handed back to the host, just as Android delivers an
		// activity result.
		shadowOf(host.get()).receiveResult(adIntent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
		// Example: if heard is 10 when the job starts and the request raised the count to 11, this
		// waits until 12 messages exist.
		waitFor(() -> messages() > heard + 1);
	}

	private static void install(String packageName, String type) throws Exception {
		// The share activity is named after the package with ".ShareActivity" appended.
		ComponentName activity = new ComponentName(packageName, packageName + ".ShareActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, type);
		// The DEFAULT category is added because implicit intents resolve only to activities whose
		// filters include it.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	private static PlayerCurrency currency(int id, int balance, int delta) {
		PlayerCurrency currency = new PlayerCurrency();
		currency.setId(id);
		currency.setCurrentBalance(balance);
		currency.setDelta(delta);
		return currency;
	}

	/**
	 * Formats each currency as "id name=balance; " in the wallet's order, for example "1
	 * Coins=100; 3 Stars=45; ".
	 */
	private static String walletText(Wallet wallet) {
		StringBuilder text = new StringBuilder();
		for (PlayerCurrency currency : wallet.getCurrencies()) {
			text.append(currency.getId()).append(' ').append(currency.getName()).append('=').append(currency.getCurrentBalance()).append("; ");
		}
		return text.toString();
	}

	private static int messages() {
		return ShadowLog.getLogsForTag("Unity").size();
	}

	/** Prints the game's messages since the last job, then starts the next. */
	private void job(String name) {
		// Prints only the entries after the first heard ones, that is, those the previous job has
		// not printed.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity").subList(heard, messages())) {
			print("game received", item.msg);
		}
		heard = messages();
		System.out.println("== " + name);
	}

	private static void print(String what, String value) {
		System.out.println("   " + what + ": " + value);
	}

	private static void waitFor(BooleanSupplier condition) {
		// The deadline is 20 seconds, so with 20 ms sleeps there are roughly 1000 rounds. waitFor
		// returns quietly on timeout or interrupt, and callers do not check which happened.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling the main looper runs posted work, such as AsyncTask onPostExecute, which
			// would otherwise never execute between checks.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
