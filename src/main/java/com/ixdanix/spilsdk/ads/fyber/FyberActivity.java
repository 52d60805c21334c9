/*
 * Hosts a Fyber ad inside a transparent activity that shows a spinner, launches the offer intent
 * that FyberUtil kept, and turns the returned result into one AdCallbacks.AdFinished report. State
 * is shared through the FyberUtil singleton, which supplies both the ad type and the intent, so an
 * ad must have been requested and made available before FyberUtil.showFyber starts this activity.
 * A rewarded video that played to the end leaves this activity open, because the virtual currency
 * callback in FyberUtil sends that report.
 */
package com.ixdanix.spilsdk.ads.fyber;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.ixdanix.spilsdk.ads.AdCallbacks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

public class FyberActivity extends Activity {
	/**
	 * Holds the most recently created instance; it is set in onCreate and never cleared in this
	 * class.
	 */
	public static Activity activity = null;
	String TAG = "SpilSDK-Fyber";
	/**
	 * Set in onCreate before the ad is launched; onActivityResult ignores results whose code
	 * differs.
	 */
	private int requestCode;	

	@Override
	protected void onActivityResult(int requestCodeResp, int resultCode, Intent data) {
		LoggingUtil.v("Called FyberActivity.onActivityResult(int code, int resultCode, Intent data)");
		// Results for other request codes are ignored. Any result other than RESULT_OK means the
		// user backed out of the ad: an interstitial is closed, a video dismissed.
		if (resultCode == Activity.RESULT_OK && this.requestCode == requestCodeResp) {
			// The stored type is lower-cased and trimmed, so " Interstitial" matches, in the same
			// way as the switch in FyberUtil.requestFyberAd.
			if (FyberUtil.getInstance().getAdType().toLowerCase().trim().equals("interstitial")) {
				InterstitialAdCloseReason mAdCloseStatus = (InterstitialAdCloseReason) data.getSerializableExtra("AD_STATUS");
				LoggingUtil.d("Interstitial closed with status - " + mAdCloseStatus);
				
				// Only ReasonError gets the extra error log; every close reason is reported to the
				// game as "close".
				if (mAdCloseStatus.equals(InterstitialAdCloseReason.ReasonError)) {
					LoggingUtil.d("Interstitial closed and error - " + data.getStringExtra("ERROR_MESSAGE"));
				}
				
				AdCallbacks.getInstance().AdFinished("Fyber", "interstitial", "close");
				FyberActivity.this.finish();
			} else if (FyberUtil.getInstance().getAdType().toLowerCase().trim().equals("rewardvideo")) {
				String videoEngagementStatus = data.getStringExtra("ENGAGEMENT_STATUS");
				LoggingUtil.d(videoEngagementStatus);
				
				// The status is upper-cased and trimmed first, so "close_finished" also counts as
				// a completed video.
				if (!videoEngagementStatus.toUpperCase().trim().equals("CLOSE_FINISHED")) {
					//User hasn't completed video
					AdCallbacks.getInstance().AdFinished("Fyber", "rewardVideo", "dismiss");
				}
				
				// Don't finish(), AdCallbacks.getInstance().AdFinished() is called from the virtual currency callback
			}
		} else if (this.requestCode == requestCodeResp) {
			// A cancelled or failed result is reported under the game's type name, with an
			// interstitial as "close" and anything else as "dismiss".
			AdCallbacks.getInstance().AdFinished("Fyber", adType(), adType().equals("interstitial") ? "close" : "dismiss");
			FyberActivity.this.finish();
		}
	}

	/**
	 * @return the type of the ad last requested, as the game names it
	 */
	private String adType() {
		String adType = FyberUtil.getInstance().getAdType();
		// For example, " Interstitial " gives "interstitial", while null, "rewardvideo" or any
		// other value gives "rewardVideo".
		return adType != null && adType.toLowerCase().trim().equals("interstitial") ? "interstitial" : "rewardVideo";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggingUtil.v("Called FyberActivity.onCreate(Bundle savedInstanceState)");
		FyberActivity.activity = this;
		// This must be set before startActivityForResult so that the result can be matched to this
		// launch.
		requestCode = 1234;
		
		RelativeLayout layout = new RelativeLayout(this);

		// Transparent background
		layout.setBackgroundColor(Color.TRANSPARENT);

		// Complete layout
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);

		// Spinner
		layout.addView(AdCallbacks.getInstance().showSpinner(this));

		// Set content view
		setContentView(layout, layoutParams);
		
		// Show Fyber
		Intent requestIntent = FyberUtil.getInstance().getRequestIntent();
		try {			
			// If the launch throws, the ad is reported as "failed to play ad" and this activity
			// closes, so the game is not left waiting on the spinner.
			startActivityForResult(requestIntent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			if (requestIntent == null) {
				LoggingUtil.d("Intent == null");
			} else {
				LoggingUtil.d("Intent: " + requestIntent.toString());
				LoggingUtil.d("Intent getAction: " + requestIntent.getAction());
			}
			LoggingUtil.d("Could not play Fyber " + adType() + ", exception while calling startActivityForResult()");
			AdCallbacks.getInstance().AdFinished("Fyber", adType(), "failed to play ad");
			FyberActivity.this.finish();
		}
		
		
	}

}
