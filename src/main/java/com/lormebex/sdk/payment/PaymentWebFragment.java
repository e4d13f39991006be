/*
 * Displays a server payment page by loading the URL argument into a new WebView, which becomes the
 * fragment's view.
 */
package com.lormebex.sdk.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormebex.sdk.PaymentConstants.Keys;

/**
 * Shows the payment page at the URL argument.
 */
public class PaymentWebFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each onCreateView builds and loads a new WebView, so returning to this screen reloads
		// the page.
		WebView webView = new WebView(getActivity());
		// The page's own links and redirects stay in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString(Keys.URL));
		return webView;
	}
}
