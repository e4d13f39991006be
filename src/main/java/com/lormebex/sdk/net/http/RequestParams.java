/*
 * Holds a request's fields in insertion order and encodes them as an
 * application/x-www-form-urlencoded body, skipping null values.
 */
package com.lormebex.sdk.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The name/value pairs of a request.
 */
public class RequestParams {

	/**
	 * LinkedHashMap keeps the first position of a name; putting the same name again only replaces
	 * its value.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/** A null value is left out, so the server sees the field as missing. */
	public void put(String name, String value) {
		if (value != null) {
			values.put(name, value);
		}
	}

	/** The pairs form-encoded, as a POST body. */
	public String encode() throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// URLEncoder turns spaces into "+", so productName "100 gems" encodes as
			// productName=100+gems, and pairs join with "&".
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return form.toString();
	}
}
