/*
 * Builds and sends one POST to the payment server. create gives a builder, path and param calls
 * fill it, and send posts the params form-encoded to base_url + path on the calling thread. It
 * returns the raw Response, or null on any I/O failure.
 */
package com.lormebex.sdk.net.http;

import android.content.Context;
import android.util.Log;

import com.lormebex.sdk.util.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds a request to the payment server at the string resource base_url and sends it.
 */
public class RequestBuilder {

	private final Context context;
	/**
	 * The default set lets param() work without setParams; setParams replaces the whole set, so
	 * params added before it are lost.
	 */
	private RequestParams params = new RequestParams();
	private String path;

	private RequestBuilder(Context context) {
		this.context = context;
	}

	public static RequestBuilder create(Context context) {
		return new RequestBuilder(context);
	}

	public RequestBuilder setParams(RequestParams params) {
		this.params = params;
		return this;
	}

	public RequestBuilder path(String path) {
		this.path = path;
		return this;
	}

	public RequestBuilder param(String name, String value) {
		params.put(name, value);
		return this;
	}

	/**
	 * String.valueOf gives 9.99f as "9.99" and 150f as "150.0".
	 */
	public RequestBuilder param(String name, float value) {
		return param(name, String.valueOf(value));
	}

	/** POSTs the params form-encoded; null when the request fails. */
	public Response send() {
		try {
			// Path is appended verbatim, so it must start with "/", as in "/p/pay.do".
			URL url = new URL(ResourceUtils.getString(context, "base_url") + path);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Enabling output makes HttpURLConnection send a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(params.encode().getBytes("UTF-8"));
			out.close();

			// For an HTTP error status, getInputStream throws an IOException, so that case also
			// ends in null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) != -1;) {
				body.write(buffer, 0, count);
			}
			in.close();
			// The body is decoded as UTF-8, regardless of any charset the server declares.
			return new Response(body.toString("UTF-8"));
		} catch (IOException e) {
			// Every failure ends here, so callers must treat a null Response as a failed request.
			Log.w("RequestBuilder", "request to " + path + " failed", e);
			return null;
		}
	}
}
