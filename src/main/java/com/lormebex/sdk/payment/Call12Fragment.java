/*
 * Sends a pay request for one product to "/p/pay.do" and then either finishes the activity with a
 * result or opens the payment web page. The request runs on an AsyncRequestTask: doInBackground
 * builds and sends it, and onPostExecute reads the reply. The amount, currency, phone and product
 * fields come in as submitPayment arguments. The pay type comes from the inherited payment field.
 */
package com.lormebex.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lormebex.sdk.AsyncRequestTask;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.PaymentActivity;
import com.lormebex.sdk.PaymentConstants.Keys;
import com.lormebex.sdk.data.ResponseData;
import com.lormebex.sdk.net.http.RequestBuilder;
import com.lormebex.sdk.net.http.Response;
import com.lormebex.sdk.util.ResourceUtils;

/**
 * 12call payment built on the FormPaymentFragment form. The phone input is hidden, and the request
 * sends whatever phone number the base passes in.
 */
public class Call12Fragment extends FormPaymentFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((PaymentActivity) getActivity()).setTitleText(ResourceUtils.getString(getActivity(), "title_12call"));

		titleView.setText(ResourceUtils.getString(getActivity(), "summary_title"));
		// The layout stays hidden, but whatever phone value the base class passes to submitPayment
		// is still added to the request.
		inputLayout.setVisibility(View.GONE);
	}

	@Override
	protected void submitPayment(String orderNo,
			final float amount, final String currency,
			String payMethod, final String phone,
			final String productId, final String productName) {
		// doInBackground runs off the UI thread and only builds the request; every view and
		// fragment work happens in onPostExecute on the UI thread.
		new AsyncRequestTask(getActivity()) {
			@Override
			protected Response doInBackground(Void... params) {
				// A null return means onPostExecute skips all handling and only calls super, so
				// the user sees no toast in this case.
				if (!canRequest()) {
					return null;
				}

				// The orderNo and payMethod arguments are not added to this request.
				return RequestBuilder.create(getActivity())
						.path("/p/pay.do").param(Keys.APP_ID, GumpSDK.appId)
						.param(Keys.USER_ID, GumpSDK.userId)
						.param(Keys.SERVER_ID, GumpSDK.serverId)
						.param(Keys.PRODUCT_ID, productId)
						.param(Keys.PRODUCT_NAME, productName)
						.param(Keys.AMOUNT, amount)
						.param(Keys.CURRENCY, currency)
						.param(Keys.PHONE, phone)
						.param(Keys.PAY_TYPE, payment.type)
						.param(Keys.CHANNEL_ID, GumpSDK.channelId).send();
			}

			@Override
			protected void onPostExecute(Response response) {
				if (response != null) {
					Log.d("MycardFragment result:", response.getBody() + "");
					ResponseData responseData = (ResponseData) response.getData();
					if (responseData != null
							&& responseData.getInt(Keys.CODE) == 100000) {
						String paymentUrl = responseData.getString(Keys.URL);
						// With no URL, the server reply itself becomes the activity result: code,
						// message, order id and currency are copied into the Intent and the
						// activity finishes. With a URL, the web page is shown instead and no
						// result is set here.
						if (TextUtils.isEmpty(paymentUrl)) {
							Intent intent = new Intent();
							intent.putExtra(Keys.CODE,
									responseData.getInt(Keys.CODE));
							intent.putExtra(Keys.MESSAGE, responseData.getString(Keys.MESSAGE));// 返回消息
							intent.putExtra(Keys.ORDER_ID,
									responseData.getInt(Keys.ORDER_ID));
							intent.putExtra(Keys.CURRENCY, responseData.getString(Keys.CURRENCY));
							getActivity().setResult(Activity.RESULT_OK, intent);

							getActivity().finish();
						} else {
							FragmentTransaction transaction = getFragmentManager()
									.beginTransaction();
							// Because the transaction is on the back stack, pressing Back from the
							// web page returns to this form.
							transaction.addToBackStack(null);

							PaymentWebFragment fragment = new PaymentWebFragment();
							Bundle args = new Bundle();
							args.putString(Keys.URL, paymentUrl);
							fragment.setArguments(args);

							transaction
									.replace(
											ResourceUtils.getId(getActivity(), "container"),
											fragment).commit();
						}

					} else {
						Toast.makeText(getActivity(),
								ResourceUtils.getString(getActivity(), "pay_error"),
								Toast.LENGTH_SHORT).show();
					}
				}
				// super.onPostExecute runs on every path, including a null response.
				super.onPostExecute(response);
			}
		}.execute();
	}

}
