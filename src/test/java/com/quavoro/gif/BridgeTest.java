/*
 * Checks Bridge's static share calls, which take a message and a GIF path and answer the game
 * through Unity messages to AndroidGifShareManager. FacebookShare uploads the file to the URL in
 * the "gif.upload.url" property, then opens the com.facebook.katana app with a link built from the
 * returned id. TwitterShare hands the file itself to com.twitter.android. A missing app fails with
 * code 1 and a failed upload with code 2. Activities start from UnityPlayer.currentActivity, which
 * is set to a built activity so that its shadow shows them.
 */
package com.quavoro.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.awaitMessage;
import static support.TestSupport.installApp;
import static support.TestSupport.unityMessages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.LoopbackServer;
import standin.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	/**
	 * Keeps each uploaded file under the id reported to the game, together with the form fields
	 * sent with it.
	 */
	private UploadServer server;
	private Activity game;
	private File gif;

	@Before
	public void setUp() throws Exception {
		server = new UploadServer();
		System.setProperty("gif.upload.url", server.url("/v1/gifs"));
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		gif = File.createTempFile("clip", ".gif");
		// A tiny file beginning with the GIF89a header, so the upload can be compared byte for
		// byte.
		Files.write(gif.toPath(), new byte[] {'G', 'I', 'F', '8', '9', 'a', 0, (byte) 0xff});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void facebookShareUploadsTheGifAndOpensTheComposerWithItsLink() throws Exception {
		// Registers an activity in that package that accepts ACTION_SEND of text/plain, so the
		// share finds its target.
		installApp("com.facebook.katana", Intent.ACTION_SEND, "text/plain");

		Bridge.FacebookShare("Look", gif.getPath());

		awaitMessage("AndroidGifShareManager.OnFacebookPostSuccess(gif1)");
		assertArrayEquals(Files.readAllBytes(gif.toPath()), server.files.get("gif1"));
		assertEquals("YOUR_GIPHY_API_KEY", server.fields.get("api_key"));
		Intent composer = shadowOf(game).getNextStartedActivity();
		assertEquals("com.facebook.katana", composer.getComponent().getPackageName());
		// The link sent as EXTRA_TEXT ends with the returned id, gif1.
		assertEquals("http://giphy.com/gifs/gif1", composer.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void facebookShareWithoutTheFacebookAppFailsWithCode1() throws Exception {
		// Another app takes the same action, so a share target alone is not enough; the package
		// must match.
		installApp("com.example.other", Intent.ACTION_SEND, "text/plain");

		Bridge.FacebookShare("Look", gif.getPath());

		awaitMessage("AndroidGifShareManager.OnFacebookPostFailed(1)");
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void facebookShareFailsWithCode2WhenTheServerIsDownRefusesOrDoesNotAnswerJson() throws Exception {
		installApp("com.facebook.katana", Intent.ACTION_SEND, "text/plain");
		// A stopped server, a 200 reply that is not JSON, and a 401 all end in code 2.
		server.stop();
		Bridge.FacebookShare("Look", gif.getPath());
		awaitMessage("AndroidGifShareManager.OnFacebookPostFailed(2)");

		Map<String, LoopbackServer.Reply> replies = new HashMap<>();
		replies.put("/v1/gifs", LoopbackServer.reply(200, "<html>busy</html>"));
		LoopbackServer other = new LoopbackServer(replies);
		System.setProperty("gif.upload.url", other.url("/v1/gifs"));
		Bridge.FacebookShare("Look", gif.getPath());
		// The same message repeats, so each call is awaited by the message count.
		support.TestSupport.await(() -> unityMessages().size() == 2);
		replies.put("/v1/gifs", LoopbackServer.reply(401, "{\"meta\":{\"status\":401,\"msg\":\"Unauthorized\"}}"));
		Bridge.FacebookShare("Look", gif.getPath());
		support.TestSupport.await(() -> unityMessages().size() == 3);
		other.stop();
		assertEquals(Collections.nCopies(3, "AndroidGifShareManager.OnFacebookPostFailed(2)"), unityMessages());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void twitterShareOpensTheTwitterAppWithTheGifAndMessage() throws Exception {
		installApp("com.twitter.android", Intent.ACTION_SEND, "image/gif");

		Bridge.TwitterShare("Look", gif.getPath());

		// There is no await here: TwitterShare reports success, with the path, before it returns.
		assertEquals("[AndroidGifShareManager.OnTwitterPostSuccess(" + gif.getPath() + ")]", unityMessages().toString());
		Intent twitter = shadowOf(game).getNextStartedActivity();
		assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
		// The file goes as a file Uri in EXTRA_STREAM and the message as EXTRA_TEXT.
		assertEquals(Uri.fromFile(gif), twitter.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Look", twitter.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void twitterShareWithoutTheTwitterAppFailsWithCode1() {
		// Nothing is installed, so the call fails with code 1 at once.
		Bridge.TwitterShare("Look", gif.getPath());

		assertEquals("[AndroidGifShareManager.OnTwitterPostFailed(1)]", unityMessages().toString());
	}
}
