/*
 * Lets script in a web page talk to the SDK through methods marked @JavascriptInterface. The
 * constructor keeps the hosting activity and two strings from the extras bundle. The page can read
 * eventData back, while actionListener is handed to SpilSdk with each parsed event. Other calls
 * close the activity, open a link in a viewer app, or forward shop and reward requests to the
 * SDK's web callbacks.
 */
package com.ixdanix.spilsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.response.OverlayResponseEvent;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONObject;

/**
 * The webView may contain JavaScript that is allowed to make calls to predefined 
 * java methods to enable communication between SDK and WebPage.
 */
public class JavascriptBridge{

	private Activity activity;
	private String eventData;
	private String actionListener;
	private String TAG = "JavascriptBridge";
	
	/**
	 * Instantiates a new javascript bridge between SDK and webpage
	 * 
	 * @param activity
	 * @param bundle extras holding the actionListener and eventData values
	 */
	public JavascriptBridge(Activity activity, Bundle bundle) {
		
		LoggingUtil.v("Called JavascriptBridge.constructor(Activity activity, String actionListener)");
		
		this.activity = activity;
		// A null bundle throws NullPointerException here; missing keys leave the fields null.
		this.actionListener = bundle.getString("actionListener");
		this.eventData =  bundle.getString("eventData");
	}
	
	@JavascriptInterface
	public void closeOverlay() {
		
		LoggingUtil.v("Called JavascriptBridge.closeOverlay()");
		
		activity.finish();
	}
	
	@JavascriptInterface
	public String getEventData() {
		
		LoggingUtil.v("Called JavascriptBridge.getEventData()");
		
		return eventData;
	}
	
	@JavascriptInterface
	public void onEventReceived(String js_string) {
		
		LoggingUtil.v("Called JavascriptBridge.onEventReceived(String rawData)");
		
		Log.i("SpilSDKEvent", js_string);

		ResponseEvent responseEvent = new OverlayResponseEvent();
		
		try {
			
			// Parsing needs "action", "name" and "type"; if any is absent, getString throws, the
			// catch logs and returns, and nothing reaches SpilSdk. For example,
			// {"action":"a","name":"n","type":"t"} yields an event with no data set.
			JSONObject json = new JSONObject(js_string);
			responseEvent.setAction(json.getString("action"));
			responseEvent.setName(json.getString("name"));
			responseEvent.setType(json.getString("type"));

			if (json.has("data"))
				// just need to return some json data
				responseEvent.data = json.getJSONObject("data");
			
		} catch (Exception e) {
			
			Log.i(TAG, "error parsing json " + e.getMessage());
			return;
		}
		
		SpilSdk.getInstance(activity).processResponseEvent(responseEvent, actionListener);
	}
	
	@JavascriptInterface
	public void openGameShop() {
		
		LoggingUtil.v("Called JavascriptBridge.openGameShop()");
		
		// The returned WebCallbacks pick either the registered listener or a Unity message to
		// handle the request.
		SpilSdk.getInstance(activity.getApplicationContext()).getWebCallbacks().openGameShop();
	}
	
	@JavascriptInterface
	public void openUrl(String url) {
		
		LoggingUtil.v("Called JavascriptBridge.openUrl()");
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The intent is started from the overlay activity, which is not finished, so the overlay
		// stays open underneath.
		activity.startActivity(browserIntent);
	}
	
	@JavascriptInterface
	public void receiveReward(String data) {
		
		LoggingUtil.v("Called JavascriptBridge.receiveReward(String data)");
		
		SpilSdk.getInstance(activity.getApplicationContext()).getWebCallbacks().receiveReward(data);	
	}
	
}
