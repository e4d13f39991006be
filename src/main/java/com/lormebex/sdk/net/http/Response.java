/*
 * Holds a raw response body and parses it on demand. getData returns a ResponseData or a
 * ResponseArray depending on the top-level JSON value, which callers such as PaymentParser then
 * cast.
 */
package com.lormebex.sdk.net.http;

import com.lormebex.sdk.data.ResponseArray;
import com.lormebex.sdk.data.ResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Response {

	private final String body;

	public Response(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	/** A ResponseData for a JSON object, a ResponseArray for a JSON array, else null. */
	public Object getData() {
		try {
			// nextValue reads only the first JSON value; a string or number there falls through to
			// null.
			Object json = new JSONTokener(body).nextValue();
			if (json instanceof JSONObject) {
				return new ResponseData((JSONObject) json);
			}
			if (json instanceof JSONArray) {
				return new ResponseArray((JSONArray) json);
			}
		} catch (JSONException e) {
			// Not JSON: no data.
		}
		return null;
	}
}
