package com.ixdanix.spilsdk.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event tracked with the game's service: its name and custom data.
 */
public class Event {

	private String name;
	/**
	 * Starts empty, so toJSONString always includes a "data" object.
	 */
	private JSONObject customData = new JSONObject();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addCustomData(String key, String value) {
		try {
			// Adding a key that already exists replaces its value.
			customData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the event as the service reads it: {"name":...,"data":{...}}
	 */
	public String toJSONString() {
		JSONObject json = new JSONObject();
		try {
			// A null name drops the "name" key, because org.json removes a key that is put with
			// null.
			json.put("name", name);
			json.put("data", customData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
