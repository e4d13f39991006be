/*
 * Starts a pay request for the order held in the given arguments and shows the payment web page
 * when the server accepts it. startPayment copies amount, order number, currency and product
 * fields into inherited fields, and the background request then reads them. Unlike the other pay
 * requests, this one also sends the order number. On success the activity result is set before the
 * web page opens, so the caller gets code 3 if the activity later closes.
 */
package com.lormebex.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.lormebex.sdk.AsyncRequestTask;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.PaymentActivity;
import com.lormebex.sdk.PaymentConstants.Keys;
import com.lormebex.sdk.bean.Payment;
import com.lormebex.sdk.data.ResponseData;
import com.lormebex.sdk.net.http.RequestBuilder;
import com.lormebex.sdk.net.http.Response;
import com.lormebex.sdk.util.ResourceUtils;

public class MycardFragment extends BasePaymentFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((PaymentActivity) getActivity()).setTitleText(ResourceUtils.getString(getActivity(), "title_mycard_member"));
		titleView.setText(ResourceUtils.getString(getActivity(), "summary_title"));
	}

	@Override
	public void startPayment(final Context context, final Payment payment, Bundle arguments) {
		// These fields are read inside doInBackground, so they must be assigned before execute()
		// is called.
		amount = arguments.getFloat(Keys.AMOUNT);
		orderNo = arguments.getString(Keys.ORDER_NO);
		currency = arguments.getString(Keys.CURRENCY);
		productId = arguments.getString(Keys.PRODUCT_ID);
		productName = arguments.getString(Keys.PRODUCT_NAME);

		// The passed context is used for the request, the toast and the fragment manager. It must
		// be a FragmentActivity because of the cast in onPostExecute.
		new AsyncRequestTask(context) {
			@Override
			protected Response doInBackground(Void... params) {
				if (!canRequest()) {
					return null;
				}
				
				return RequestBuilder.create(context).path("/p/pay.do").param(Keys.APP_ID, GumpSDK.appId).param(Keys.USER_ID, GumpSDK.userId)
						.param(Keys.SERVER_ID, GumpSDK.serverId).param(Keys.PRODUCT_ID, productId).param(Keys.PRODUCT_NAME, productName)
						.param(Keys.ORDER_NO, orderNo).param(Keys.AMOUNT, amount)
						.param(Keys.CURRENCY, currency).param(Keys.PAY_TYPE, payment.type)
						.param(Keys.CHANNEL_ID, GumpSDK.channelId).send();
			}

			@Override
			protected void onPostExecute(Response response) {
				if (response != null) {
					Log.d("MycardFragment result:", response.getBody() + "");
					ResponseData responseData = (ResponseData) response.getData();
					if (responseData != null && responseData.getInt(Keys.CODE) == 100000) {
						int orderId = responseData.getInt(Keys.ORDER_ID);
						String paymentUrl = responseData.getString(Keys.URL);

						Intent intent = new Intent();
						// The result uses the fixed code 3 and the currency held locally, not
						// values from the reply. The order id is the one the server returned.
						intent.putExtra(Keys.CODE, 3);
						intent.putExtra(Keys.MESSAGE, "Return back");// 返回消息
						intent.putExtra(Keys.ORDER_ID, orderId);
						intent.putExtra(Keys.CURRENCY, currency);
						getActivity().setResult(Activity.RESULT_OK, intent);

						FragmentTransaction transaction = ((FragmentActivity) context)
								.getSupportFragmentManager()
								.beginTransaction();
						// Back from the web page pops back to this screen.
						transaction.addToBackStack(null);

						PaymentWebFragment fragment = new PaymentWebFragment();
						Bundle args = new Bundle();
						args.putString(Keys.URL, paymentUrl);
						fragment.setArguments(args);

						transaction.replace(
								ResourceUtils.getId(context, "container"), fragment)
								.commit();
					}
				} else {
					Toast.makeText(context,
							ResourceUtils.getString(context, "pay_error"),
							Toast.LENGTH_SHORT).show();
				}
				// super.onPostExecute runs whether or not the response was null.
				super.onPostExecute(response);
			}
		}.execute();
	}

}
