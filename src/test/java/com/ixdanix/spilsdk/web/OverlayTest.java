/*
 * Checks the round trip from SpilSdk.trackEvent to a local EventService and back. A canned reply
 * for the event's name reaches the game as a SpilSDK.OnResponseReceived message, and a reply of
 * type overlay starts WebViewActivity, whose WebView exposes a JavascriptBridge as "jsbridge". The
 * game's messages are read from the "Unity" log tag through TestSupport.unityMessages. Each test
 * resets the SpilSdk and SpilGameDataUtil singletons and builds a new service with two canned
 * replies.
 */
package com.ixdanix.spilsdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.await;
import static support.TestSupport.awaitMessage;
import static support.TestSupport.unityMessages;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.gamedata.SpilGameDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.EventService;
import standin.LoopbackServer;

/** A tracked event, the service's reply, and the web overlay it can open. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	private EventService service;
	private SpilSdk sdk;

	@Before
	public void setUp() throws Exception {
		support.TestSupport.resetSingletons(SpilSdk.class, SpilGameDataUtil.class);
		Map<String, LoopbackServer.Reply> replies = new HashMap<>();
		// Replies are keyed by event name; an event without one, such as sessionStart, gets
		// nothing passed on to the game.
		replies.put("levelComplete", LoopbackServer.reply(200, "{\"name\":\"levelComplete\",\"type\":\"notification\",\"action\":\"show\",\"data\":{\"stars\":3}}"));
		replies.put("openShopOverlay", LoopbackServer.reply(200, "{\"name\":\"openShopOverlay\",\"type\":\"overlay\",\"data\":{\"url\":\"http://pages.test/shop.html\"}}"));
		service = new EventService(replies);
		System.setProperty(SpilSdk.SERVICE_URL_SETTING, service.url("/events"));
		sdk = SpilSdk.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		service.stop();
	}

	private static Event event(String name) {
		Event event = new Event();
		event.setName(name);
		return event;
	}

	@Test
	public void trackedEventReachesTheServiceAndItsReplyReachesTheGame() throws Exception {
		Event event = event("levelComplete");
		event.addCustomData("level", "7");

		// The null second argument is the listener name, which an overlay reply passes on as the
		// "actionListener" extra.
		sdk.trackEvent(event, null);

		awaitMessage("SpilSDK.OnResponseReceived({\"name\":\"levelComplete\",\"type\":\"notification\",\"action\":\"show\",\"data\":{\"stars\":3}})");
		// The posted body holds only the name and the custom data, while the reply reaches the
		// game unchanged.
		assertEquals("{\"name\":\"levelComplete\",\"data\":{\"level\":\"7\"}}", service.bodies.get(0));
	}

	@Test
	public void eventWithoutAReplyOrWithoutAServiceReachesNoOne() {
		sdk.trackEvent(event("sessionStart"), null);
		// Waiting for the first body keeps the stop below from racing its delivery.
		await(() -> service.bodies.size() == 1);
		service.stop();
		sdk.trackEvent(event("sessionEnd"), null);
		// The send failure is logged under "SpilSDK"; waiting on that log replaces a fixed sleep.
		await(() -> ShadowLog.getLogsForTag("SpilSDK").stream().anyMatch(item -> item.msg.startsWith("Could not send event sessionEnd")));

		// The failed event adds no body, the reply-less one sends no message, and neither opens an
		// activity.
		assertEquals(1, service.bodies.size());
		assertTrue(unityMessages().isEmpty());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void overlayReplyOpensTheWebViewWithTheJavascriptBridge() {
		sdk.trackEvent(event("openShopOverlay"), "shopListener");

		// The activity is started only once the reply arrives, so await runs the main looper until
		// then; peek leaves the intent for the get that follows.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("shopListener", intent.getStringExtra("actionListener"));

		WebViewActivity overlay = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = overlay.webView;
		// The page is loaded at the reply's URL followed by '#' and a suffix; only the prefix is
		// checked.
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://pages.test/shop.html#"));
		JavascriptBridge bridge = (JavascriptBridge) shadowOf(webView).getJavascriptInterface("jsbridge");
		// The bridge hands the page the reply's data object as JSON, with its slashes escaped as
		// \/.
		assertEquals("{\"url\":\"http:\\/\\/pages.test\\/shop.html\"}", bridge.getEventData());
	}

	@Test
	public void pageCallsThroughTheBridgeDoWhatTheySay() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("webViewUrl", "http://pages.test/reward.html").putExtra("eventData", "{\"level\":2}");
		WebViewActivity overlay = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		JavascriptBridge bridge = (JavascriptBridge) shadowOf(overlay.webView).getJavascriptInterface("jsbridge");

		assertEquals("{\"level\":2}", bridge.getEventData());
		// Valid JSON is passed to the game as OnResponseReceived with its fields reordered as
		// name, type, action, data; text that is not JSON is only logged.
		bridge.onEventReceived("{\"action\":\"buy\",\"name\":\"shopItem\",\"type\":\"shop\",\"data\":{\"item\":10}}");
		bridge.onEventReceived("not json");
		// With no web listener set, these calls go to the game: OpenGameShop(null), and the reward
		// wrapped as a string under "data".
		bridge.openGameShop();
		bridge.receiveReward("{\"coins\":5}");
		List<String> heard = new ArrayList<>();
		sdk.setWebListener(new OnWebListener() {
			@Override
			public void OpenGameShop() {
				heard.add("shop");
			}

			@Override
			public void ReceiveReward(String jsonData) {
				heard.add(jsonData);
			}
		});
		// Once a listener is set, these calls go to it alone, so the game's message count stays at
		// three.
		bridge.openGameShop();
		bridge.receiveReward("{\"coins\":6}");
		// Opening a URL starts an ACTION_VIEW intent from the overlay.
		bridge.openUrl("http://pages.test/terms.html");

		assertEquals("SpilSDK.OnResponseReceived({\"name\":\"shopItem\",\"type\":\"shop\",\"action\":\"buy\",\"data\":{\"item\":10}})", unityMessages().get(0));
		assertTrue(ShadowLog.getLogsForTag("JavascriptBridge").get(0).msg.startsWith("error parsing json"));
		assertEquals("SpilSDK.OpenGameShop(null)", unityMessages().get(1));
		assertEquals("SpilSDK.OnResponseReceived({\"data\":\"{\\\"coins\\\":5}\"})", unityMessages().get(2));
		assertEquals(3, unityMessages().size());
		assertEquals("[shop, {\"coins\":6}]", heard.toString());
		Intent browser = shadowOf(overlay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://pages.test/terms.html"), browser.getData());

		bridge.closeOverlay();
		assertTrue(overlay.isFinishing());
	}

	@Test
	public void overlayWithoutExtrasClosesAtOnce() {
		// With no extras, the overlay finishes during setup.
		WebViewActivity overlay = Robolectric.buildActivity(WebViewActivity.class).setup().get();

		assertTrue(overlay.isFinishing());
	}
}
