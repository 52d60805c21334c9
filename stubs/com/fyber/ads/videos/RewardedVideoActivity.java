package com.fyber.ads.videos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fyber.requesters.VirtualCurrencyRequester;

/**
 * Stand-in for Fyber's rewarded video activity (an ad service, not served by Maven Central; the
 * video player is not rebuilt): a tap, the user watching the video to its end, ends it with the
 * "ENGAGEMENT_STATUS" result CLOSE_FINISHED and asks the ad server for the reward.
 */
public class RewardedVideoActivity extends Activity {

	/** The virtual-currency request of the video ready to show. */
	public static volatile VirtualCurrencyRequester currencyRequester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView video = new TextView(this);
		video.setText("Rewarded video");
		video.setOnClickListener(view -> {
			setResult(RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
			if (currencyRequester != null) {
				currencyRequester.request(this);
			}
			finish();
		});
		setContentView(video);
	}
}
