/*
 * A lazily created single instance forwards each ad state to the game as a message to Unity's
 * "SpilSDK" object. AdStart sends an empty payload, AdAvailable and AdNotAvailable send the ad
 * type, and AdFinished sends network, type and reason as one JSON object. showSpinner only builds
 * the progress view and does not add it to any layout.
 */
package com.ixdanix.spilsdk.ads;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the game, on Unity's "SpilSDK" object, how an ad request and an ad went.
 */
public class AdCallbacks {

	private static AdCallbacks mInstance = null;

	public static AdCallbacks getInstance() {
		if (mInstance == null) {
			mInstance = new AdCallbacks();
		}
		return mInstance;
	}

	public void AdStart() {
		UnityPlayer.UnitySendMessage("SpilSDK", "AdStart", "");
	}

	public void AdAvailable(String type) {
		UnityPlayer.UnitySendMessage("SpilSDK", "AdAvailable", type);
	}

	public void AdNotAvailable(String type) {
		UnityPlayer.UnitySendMessage("SpilSDK", "AdNotAvailable", type);
	}

	/**
	 * If a put fails, the message is still sent, with only the fields put before the failure.
	 */
	public void AdFinished(String network, String type, String reason) {
		JSONObject json = new JSONObject();
		try {
			json.put("network", network);
			json.put("type", type);
			json.put("reason", reason);
		} catch (JSONException e) {
			LoggingUtil.w("Could not build the AdFinished message: " + e.getMessage());
		}
		UnityPlayer.UnitySendMessage("SpilSDK", "AdFinished", json.toString());
	}

	/**
	 * @return a progress spinner centred in its parent, shown while an ad opens
	 */
	public View showSpinner(Activity activity) {
		ProgressBar spinner = new ProgressBar(activity);
		spinner.setIndeterminate(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT takes effect only when the caller adds the spinner to a RelativeLayout.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		spinner.setLayoutParams(params);
		return spinner;
	}
}
