/*
 * Wraps a response's JSON array so that callers index its elements as ResponseData, from 0 to
 * length() - 1.
 */
package com.lormebex.sdk.data;

import org.json.JSONArray;

/**
 * A JSON array of objects in a response.
 */
public class ResponseArray {

	private final JSONArray json;

	public ResponseArray(JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public ResponseData get(int index) {
		// optJSONObject gives null for an element that is not an object, and ResponseData then
		// holds null.
		return new ResponseData(json.optJSONObject(index));
	}
}
