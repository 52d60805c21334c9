/*
 * Gives each error the game can be told about a fixed numeric id and message; toJSONString builds
 * a JSON object from the id, the constant's name and the message, such as id 1 with name
 * LoadFailed.
 */
package com.ixdanix.spilsdk.utils.error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The errors the SDK reports to the game.
 */
public enum ErrorCodes {

	LoadFailed(1, "The game data could not be loaded"),
	ItemNotFound(2, "The item could not be found"),
	CurrencyNotFound(3, "The currency could not be found"),
	BundleNotFound(4, "The bundle could not be found");

	private final int id;
	private final String message;

	ErrorCodes(int id, String message) {
		this.id = id;
		this.message = message;
	}

	public String toJSONString() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("name", name());
			json.put("message", message);
		} catch (JSONException e) {
			// A failed put is only printed, and whatever was already added is still returned.
			e.printStackTrace();
		}
		return json.toString();
	}
}
