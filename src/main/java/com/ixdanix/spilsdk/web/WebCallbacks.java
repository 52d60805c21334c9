package com.ixdanix.spilsdk.web;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WebCallbacks export all the methods which can be called from the 
 * {@link JavascriptBridge} or from the WebPage's Javascript
 */
public class WebCallbacks {
	
	/**
	 * webListener variable is defined as OnWebListener.
	 */
	private OnWebListener webListener = null;

	/**
	 * The default constructor.
	 */
	public WebCallbacks() {}
	
	/**
	 * Instantiates a new web callbacks.
	 *
	 * @param webListener the {@link OnWebListener}
	 */
	public WebCallbacks(OnWebListener webListener) {
		// A null listener sends every callback down the Unity path.
		this.webListener = webListener;
	}
	
	/**
	 * Call the openGameShop method from {@link OnWebListener}.
	 * If the application is being built as a Unity app a 
	 * Unity specific message will be sent
	 */
	void openGameShop() {
		
		// A registered listener takes precedence. Without one, the call goes to the Unity object
		// "SpilSDK". If the Unity player is absent, the NoClassDefFoundError is caught and only
		// logged.
		if (this.webListener != null)
			this.webListener.OpenGameShop();
		else
			try {
				UnityPlayer.UnitySendMessage("SpilSDK", "OpenGameShop", null);
			} catch (NoClassDefFoundError e) {
				LoggingUtil.v("You need to register the WebListener in order to receive information or something went wrong with Unity");
			}
	}
	
	/**
	 * Call the receiveReward method from {@link OnWebListener}	and send JSON 
	 * formatted data.
	 * 
	 * If the application is being built as a Unity app a 
	 * Unity specific message will be sent
	 *
	 * @param jsonData - JSON formatted data string
	 */
	void receiveReward(String jsonData) {
		
		if (this.webListener != null)
			this.webListener.ReceiveReward(jsonData);
		else
			try {
				// The raw string is wrapped as a string value, not as a nested object. For
				// example, {"a":1} becomes {"data":"{\"a\":1}"}.
				JSONObject json = new JSONObject();
				json.put("data", jsonData);
				UnityPlayer.UnitySendMessage("SpilSDK", "OnResponseReceived", json.toString());
			} catch (NoClassDefFoundError e) {
				LoggingUtil.v("You need to register the WebListener in order to receive information or something went wrong with Unity");
			} catch (JSONException e) {
				LoggingUtil.v("You need to register the WebListener in order to receive information or something went wrong with Unity");
			}
	}
}
