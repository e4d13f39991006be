/*
 * Asks the server which payment methods exist and turns each supported one into a visible button
 * in this screen's layout. loadPaymentMethods posts the app id and channel id to
 * "/v2/pay/baseData.do" and parses the array reply into Payment objects. Clicking a button
 * replaces the container with that method's fragment, created by class name. The new fragment
 * receives the order bundle kept in arguments, along with the chosen Payment.
 */
package com.lormebex.sdk.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormebex.sdk.AsyncRequestTask;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.PaymentActivity;
import com.lormebex.sdk.PaymentConstants;
import com.lormebex.sdk.bean.Payment;
import com.lormebex.sdk.data.ResponseArray;
import com.lormebex.sdk.net.http.RequestBuilder;
import com.lormebex.sdk.net.http.RequestParams;
import com.lormebex.sdk.net.http.Response;
import com.lormebex.sdk.parser.PaymentParser;
import com.lormebex.sdk.util.ResourceUtils;

import java.util.List;

public class PaymentChoiceFragment extends Fragment {

	
	/**
	 * Holds this fragment's arguments so the click listeners can forward the ORDER_BUNDLE entry.
	 * It is set in onActivityCreated before any button becomes clickable.
	 */
	Bundle arguments;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((PaymentActivity) getActivity()).setTitleText(ResourceUtils.getString(getActivity(), "title_payment_choice"));

		arguments = getArguments();
		
		// This call must come after arguments is assigned, because the listeners it installs read
		// that field.
		loadPaymentMethods();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				ResourceUtils.getLayout(getActivity(), "fragment_payment_choice"), container, false);
	}

	private void loadPaymentMethods() {
		new AsyncRequestTask(getActivity()) {
			@Override
			protected Response doInBackground(Void... params) {
				RequestBuilder rb = RequestBuilder.create(getActivity());
				// Starting from an empty RequestParams means only the two params added below go
				// with this request.
				rb.setParams(new RequestParams());
				return rb
						.path("/v2/pay/baseData.do")
						.param(PaymentConstants.Keys.APP_ID, GumpSDK.appId)
						.param(PaymentConstants.Keys.CHANNEL_ID, GumpSDK.channelId).send();
				
			}

			@Override
			protected void onPostExecute(Response response) {
				// Here super runs before the reply is handled, unlike the pay fragments, which
				// call it last.
				super.onPostExecute(response);
				if (response != null) {
					Log.d("PaymentChoiceFragment", "response:" + response.getBody());
					// The reply data is expected to be a ResponseArray. PaymentParser turns it
					// into the list, and a null list leaves every button as the layout defines it.
					ResponseArray responseData = (ResponseArray) response.getData();
					List<Payment> payments = PaymentParser
							.parse(responseData);
					if (payments != null) {
						for (final Payment payment : payments) {
							// Make sure the payment method is supported
							if (Payment.isSupported(getActivity(),
									payment.type)) {
								// The button is looked up by a view id taken from the Payment. If
								// this layout has no view with that id, the method is skipped.
								View viewButton = getView().findViewById(payment.getViewId(getActivity()));
								if (viewButton != null) {
									viewButton.setVisibility(View.VISIBLE);
									viewButton
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													FragmentTransaction transaction = getFragmentManager()
															.beginTransaction();
													transaction
															.addToBackStack(null);

													// Fragment.instantiate builds the fragment from its
													// class name, so each payment fragment class needs a
													// public no-argument constructor.
													Fragment fragment = Fragment
															.instantiate(
																	getActivity(),
																	payment.getFragmentClass()
																			.getName());
													Bundle args = new Bundle();
													// The order bundle is forwarded unchanged under
													// ORDER_BUNDLE. RixtyFragment, for example, reads
													// its currency, amount and product fields from it.
													args.putBundle(PaymentConstants.Keys.ORDER_BUNDLE,
															arguments.getBundle(PaymentConstants.Keys.ORDER_BUNDLE));
													args.putParcelable(PaymentConstants.Keys.PAYMENT,
															payment);
													fragment.setArguments(args);
													transaction
															.replace(
																	ResourceUtils
																			.getId(getActivity(),
																					"container"),
																	fragment)
															.commit();
												}
											});
								}
							}
						}
					}
				}
			}
		}.execute();
	}
}
