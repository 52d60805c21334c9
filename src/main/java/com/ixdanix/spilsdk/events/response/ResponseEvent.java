package com.ixdanix.spilsdk.events.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply from the game's service, or an event sent by an overlay page.
 */
public class ResponseEvent {

	private String name;
	private String type;
	private String action;
	/**
	 * Starts empty, so a reply without "data" still has an object to read.
	 */
	public JSONObject data = new JSONObject();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Reads a reply of the service: {"name":...,"type":...,"action":...,"data":{...}}.
	 */
	public static ResponseEvent fromJSON(String reply) throws JSONException {
		JSONObject json = new JSONObject(reply);
		ResponseEvent responseEvent = new ResponseEvent();
		// Missing fields stay null, not empty strings.
		responseEvent.setName(json.optString("name", null));
		responseEvent.setType(json.optString("type", null));
		responseEvent.setAction(json.optString("action", null));
		if (json.has("data")) {
			// If "data" is present but not an object, the JSONException reaches the caller.
			responseEvent.data = json.getJSONObject("data");
		}
		return responseEvent;
	}

	/**
	 * @return the event as the game reads it
	 */
	public String toJSONString() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("type", type);
			// Null fields are left out of the output, because org.json removes a key that is put
			// with null.
			json.put("action", action);
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
