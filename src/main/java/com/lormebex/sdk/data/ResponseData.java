/*
 * Wraps a response's JSON object, reading fields with defaults instead of throwing: getInt gives 0
 * and getString gives null for a missing key.
 */
package com.lormebex.sdk.data;

import org.json.JSONObject;

/**
 * A JSON object of a response. A missing key reads as 0 or null.
 */
public class ResponseData {

	private final JSONObject json;

	public ResponseData(JSONObject json) {
		this.json = json;
	}

	public int getInt(String key) {
		return json.optInt(key);
	}

	public String getString(String key) {
		return json.optString(key, null);
	}
}
