package com.fyber.ads.interstitials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for Fyber's interstitial activity (an ad service, not served by Maven Central; the ad
 * renderer is not rebuilt): shows the ready interstitial's content as text, and a tap, the user
 * closing it, ends it with the "AD_STATUS" result; with no ad ready it ends at once with
 * ReasonError and an "ERROR_MESSAGE".
 */
public class InterstitialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InterstitialAd ad = InterstitialAdState.INSTANCE.getAd();
		if (ad == null) {
			setResult(RESULT_OK, new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonError)
					.putExtra("ERROR_MESSAGE", "No interstitial is ready"));
			finish();
			return;
		}
		TextView content = new TextView(this);
		content.setText(ad.getContent());
		content.setOnClickListener(view -> {
			InterstitialAdState.INSTANCE.setAd(null);
			setResult(RESULT_OK, new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonUserClosedAd));
			finish();
		});
		setContentView(content);
	}
}
