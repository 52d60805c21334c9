package com.ixdanix.spilsdk.web;

/**
 * Interface definition for all possible web callbacks in the SDK.
 * 
 */
public interface OnWebListener {

	/**
	 * Callback to open the game shop.
	 */
	public void OpenGameShop();

	/**
	 * Callback to receive reward from webview. 
	 * 
	 * @param jsonData - JSON formatted data string
	 */
	public void ReceiveReward(String jsonData);
}
