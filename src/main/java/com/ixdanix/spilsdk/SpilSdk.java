/*
 * A single SDK instance holds the application context, one Gson, and the game-data and web
 * callbacks. trackEvent posts the event's JSON to the URL in the service setting on a background
 * thread. The reply is parsed into a ResponseEvent on the main thread and passed to
 * processResponseEvent, which sends it to game data, to a web overlay, or to the game. Only the
 * first getInstance call builds the instance and decides whether to ask for the storage
 * permission.
 */
package com.ixdanix.spilsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.gamedata.GameDataCallbacks;
import com.ixdanix.spilsdk.gamedata.SpilGameData;
import com.ixdanix.spilsdk.gamedata.SpilGameDataUtil;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.ixdanix.spilsdk.utils.userid.UserIDGenerator;
import com.ixdanix.spilsdk.web.OnWebListener;
import com.ixdanix.spilsdk.web.WebCallbacks;
import com.ixdanix.spilsdk.web.WebViewActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's entry point: sends events to the game's service and hands its replies on.
 * The service's URL is the setting (system property) "spil.service.url".
 */
public class SpilSdk extends SpilSdkBase {

	/**
	 * send reads this setting again on every request, so changing it takes effect from the next
	 * event.
	 */
	public static final String SERVICE_URL_SETTING = "spil.service.url";

	/**
	 * Set by the first getInstance call. Later calls ignore their context and get this same
	 * instance.
	 */
	private static SpilSdk mInstance = null;
	private final Context context;
	private final Gson gson = new Gson();
	private final GameDataCallbacks gameDataCallbacks = new GameDataCallbacks();
	private WebCallbacks webCallbacks = new WebCallbacks();

	/**
	 * Started with an Activity that may not write to external storage, the SDK asks for that
	 * permission, which the device id needs.
	 */
	private SpilSdk(Context context) {
		// Only the application context is kept, so the singleton holds no reference to the
		// activity it was started with.
		this.context = context.getApplicationContext();
		// Only an Activity can ask for a permission. writeExternalPermissionAsked is a static flag
		// on SpilSdkBase, so other parts of the SDK can see that the request was made.
		if (context instanceof Activity && !UserIDGenerator.checkWriteExternalPermission(context)) {
			((Activity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
			writeExternalPermissionAsked = true;
		}
	}

	public static SpilSdk getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SpilSdk(context);
		}
		return mInstance;
	}

	public SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences("SpilSdk", Context.MODE_PRIVATE);
	}

	public Gson getGson() {
		return gson;
	}

	public GameDataCallbacks getGameDataCallbacks() {
		return gameDataCallbacks;
	}

	public WebCallbacks getWebCallbacks() {
		return webCallbacks;
	}

	/**
	 * Registers the game's listener for the overlay's openGameShop and receiveReward calls.
	 */
	public void setWebListener(OnWebListener webListener) {
		// This replaces the whole WebCallbacks object. Anyone holding the result of an earlier
		// getWebCallbacks keeps the old listener.
		webCallbacks = new WebCallbacks(webListener);
	}

	/**
	 * Sends the event to the game's service off the main thread; the service's reply, when there
	 * is one, goes to processResponseEvent with the same actionListener.
	 */
	public void trackEvent(final Event event, final String actionListener) {
		LoggingUtil.v("Called SpilSdk.trackEvent(Event event, String actionListener)");
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					// send returns null for any status other than 200. An IOException also ends in
					// null, so in both cases no reply is processed.
					return send(event.toJSONString());
				} catch (IOException e) {
					LoggingUtil.w("Could not send event " + event.getName() + ": " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(String reply) {
				// A missing or empty reply sends nothing to the game.
				if (reply == null || reply.isEmpty()) {
					return;
				}
				try {
					// onPostExecute runs on the main thread, so processResponseEvent and anything
					// it starts run there too.
					processResponseEvent(ResponseEvent.fromJSON(reply), actionListener);
				} catch (JSONException e) {
					LoggingUtil.w("Could not read the reply to " + event.getName() + ": " + e.getMessage());
				}
			}
		}.execute();
	}

	private String send(String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(SERVICE_URL_SETTING)).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream output = connection.getOutputStream();
			output.write(json.getBytes("UTF-8"));
			output.close();
			// For any status other than 200 the body is not read, and trackEvent treats the result
			// as no reply.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The body is read in 4096-byte chunks until read returns -1 at end of stream.
			for (int read; (read = input.read(buffer)) != -1; ) {
				reply.write(buffer, 0, read);
			}
			input.close();
			return reply.toString("UTF-8");
		} finally {
			// The connection is disconnected in finally, so it is released on the error path as
			// well.
			connection.disconnect();
		}
	}

	/**
	 * Dispatches by the event's type: game data to SpilGameDataUtil, an overlay to
	 * WebViewActivity, and any other event to the game.
	 */
	public void processResponseEvent(ResponseEvent responseEvent, String actionListener) {
		LoggingUtil.v("Called SpilSdk.processResponseEvent(ResponseEvent responseEvent, String actionListener)");
		if ("gameData".equals(responseEvent.getType())) {
			// data is a JSONObject, so it is turned back into text for Gson to map onto
			// SpilGameData.
			SpilGameData gameData = gson.fromJson(responseEvent.data.toString(), SpilGameData.class);
			SpilGameDataUtil.getInstance(context).processGameData(gameData.getCurrencies(), gameData.getItems(),
					gameData.getBundles(), gameData.getShop(), gameData.getPromotions());
		} else if ("overlay".equals(responseEvent.getType())) {
			Intent intent = new Intent(context, WebViewActivity.class);
			// If the data has no "url", the extra is null.
			intent.putExtra("webViewUrl", responseEvent.data.optString("url", null));
			intent.putExtra("eventData", responseEvent.data.toString());
			intent.putExtra("actionListener", actionListener);
			// The intent is started from the application context, which requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			// Every other type, including a reply with no type, is sent to the game as the whole
			// event in JSON.
			UnityPlayer.UnitySendMessage("SpilSDK", "OnResponseReceived", responseEvent.toJSONString());
		}
	}
}
