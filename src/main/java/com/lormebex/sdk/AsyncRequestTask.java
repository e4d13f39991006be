/*
 * Base class for the SDK's background requests: a subclass supplies doInBackground and
 * onPostExecute, and canRequest checks connectivity before a request is sent.
 */
package com.lormebex.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.lormebex.sdk.net.http.Response;

/**
 * Sends a request off the main thread and hands its Response, or null, to onPostExecute.
 */
public abstract class AsyncRequestTask extends AsyncTask<Void, Void, Response> {

	private final Context context;

	public AsyncRequestTask(Context context) {
		// Keeping the application context means a task that outlives its screen holds no activity.
		this.context = context.getApplicationContext();
	}

	/** True when the device has a connected network. */
	protected boolean canRequest() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active; the tests clear it to force the failure path.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
