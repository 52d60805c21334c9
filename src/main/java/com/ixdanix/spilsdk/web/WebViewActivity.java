package com.ixdanix.spilsdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * The Class WebViewActivity is responsible for displaying an Activity in Transparent mode with a WebView inside.
 *
 */
public class WebViewActivity extends Activity {
	
	/** The TAG. */
	private String TAG = "WebViewActivity";
	
	/** WebView Element to show the webpage. */
	WebView webView;
	
	/** Extra bundle variable. */
	Bundle extras;
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout layout;
	
	/**
	 * The lint suppression covers the addJavascriptInterface call below.
	 */
	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		LoggingUtil.v("Called WebViewActivity.onCreate(Bundle savedInstanceState)");
		
		LinearLayout webLayout = new LinearLayout(this);
		webLayout.setBackgroundColor(Color.TRANSPARENT);
		webLayout.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		webLayoutParams.setMargins(0, 0, 0, 0);
		
		extras = getIntent().getExtras();
		
		// If the extras or "webViewUrl" are missing, the activity finishes. setContentView still
		// runs on the empty layout before the finish takes effect.
		if (extras != null) {
		
			String url = extras.getString("webViewUrl", null);
			
			// only load when a url was passed
			if (url != null) {
				
				// set the webview running in transparent mode
				webView = new WebView(this);
				webView.setBackgroundColor(Color.TRANSPARENT);
				// keep the WebView transparent once the page has loaded
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						// The background is reset after every page load, because transparency is
						// set at several points around loading.
						webView.setBackgroundColor(Color.TRANSPARENT);
					}
				});
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				webView.setLayoutParams(layoutParams);
				// clear cache
				
				webView.clearCache(true);
				webView.clearHistory();
				// enable JavaScript
				webView.getSettings().setJavaScriptEnabled(true);
				// enable JavaScript calls to window.open
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				// turn off background
				webView.setBackgroundColor(Color.TRANSPARENT);
				
				// From here on, the page gets the bridge as "jsbridge" and is loaded with a random
				// fragment such as url#0.4821, so each opening uses a distinct URL.
				webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
				
				// create the Java to javascript bridge
				// this bridge allows the application code and code in a web page (javacript) to talk to each other
				webView.addJavascriptInterface(new JavascriptBridge(this, extras), "jsbridge");
				// add the view to the layout
				webLayout.addView(webView, layoutParams);
				// load the passed url with a random fragment appended
				webView.loadUrl(url + "#" + Math.random());
				// set background to completely transparent
				webView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				finish();
			}
		} else {
			finish();
		}
		
		// use a translucent theme without title bar
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// The translucent theme is set just before the layout is attached, so the area around the
		// transparent WebView shows what lies underneath.
		setContentView(webLayout, webLayoutParams);
	}
}
