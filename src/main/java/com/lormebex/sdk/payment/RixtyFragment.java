/*
 * Shows a summary for the Payment chosen on the previous screen and sends a pay request when the
 * pay button is pressed. onCreateView finds the button and text views, and onActivityCreated then
 * reads the order fields and Payment from the arguments and wires the button. submitPayment posts
 * to "/p/pay.do". On code 100000 it sets the activity result from the reply and opens the payment
 * web page. Other codes show a pay_error toast.
 */
package com.lormebex.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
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

public class RixtyFragment extends Fragment {

	/**
	 * These views are assigned in onCreateView. Android calls that before onActivityCreated, so
	 * they are set by the time the listener and texts are applied.
	 */
	private Button payButton;
	private TextView titleView;
	private TextView summaryView;

	// Transfer from params
	private float amount;
	/**
	 * Filled from the order bundle in onActivityCreated and read later by the background request,
	 * so a click can only come after they are set.
	 */
	private String currency;
	private Payment payment;
	private String productId;
	private String productName;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((PaymentActivity) getActivity()).setTitleText(ResourceUtils.getString(getActivity(), "title_ngan"));

		Bundle arguments = getArguments();
		// The arguments must hold both ORDER_BUNDLE and PAYMENT, as PaymentChoiceFragment supplies
		// them. If either is missing, the reads below fail on null.
		Bundle orderArguments = arguments.getBundle(Keys.ORDER_BUNDLE);
		payment = arguments.getParcelable(Keys.PAYMENT);

		currency = orderArguments.getString(Keys.CURRENCY);
		amount = orderArguments.getFloat(Keys.AMOUNT);
		productId = orderArguments.getString(Keys.PRODUCT_ID);
		productName = orderArguments.getString(Keys.PRODUCT_NAME);

		// Each click starts a new AsyncRequestTask.
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPayment();
			}
		});

		titleView.setText(ResourceUtils.getString(getActivity(), "summary_title"));
		// The summary text comes from the Payment itself, so it depends on which method was
		// chosen.
		summaryView.setText(payment.getSummary(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				ResourceUtils.getLayout(getActivity(), "fragment_rixty"), container, false);

		payButton = rootView
				.findViewById(ResourceUtils.getId(getActivity(), "start_pay"));
		titleView = rootView.findViewById(ResourceUtils.getId(getActivity(), "summary_title"));
		summaryView = rootView.findViewById(ResourceUtils.getId(getActivity(), "summary"));

		return rootView;
	}

	private void submitPayment() {
		new AsyncRequestTask(getActivity()) {
			@Override
			protected Response doInBackground(Void... params) {
				if (!canRequest()) {
					return null;
				}

				// No order number is sent; the request carries only the product, amount, currency,
				// pay type and the SDK identifiers.
				return RequestBuilder.create(getActivity()).path("/p/pay.do")
						.param(Keys.APP_ID, GumpSDK.appId)
						.param(Keys.USER_ID, GumpSDK.userId)
						.param(Keys.SERVER_ID, GumpSDK.serverId)
						.param(Keys.PRODUCT_ID, productId)
						.param(Keys.PRODUCT_NAME, productName)
						.param(Keys.AMOUNT, amount)
						.param(Keys.CURRENCY, currency)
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
						// The ORDER_ID extra is filled from the reply's CHANNEL_ORDER_ID field,
						// not its ORDER_ID field.
						int channelOrderID = responseData.getInt(Keys.CHANNEL_ORDER_ID);
						Intent intent = new Intent();
						intent.putExtra(Keys.CODE, responseData.getInt(Keys.CODE));
						intent.putExtra(Keys.MESSAGE, responseData.getString(Keys.MESSAGE));// 返回消息
						intent.putExtra(Keys.ORDER_ID, channelOrderID);
						intent.putExtra(Keys.CURRENCY, responseData.getString(Keys.CURRENCY));
						// The result is set before the web page opens, so it stands even if the
						// activity later finishes from the web page.
						getActivity().setResult(Activity.RESULT_OK, intent);

						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						// On the back stack, so Back from the web page returns to this summary.
						transaction.addToBackStack(null);

						PaymentWebFragment fragment = new PaymentWebFragment();
						Bundle args = new Bundle();
						args.putString(Keys.URL, paymentUrl);
						fragment.setArguments(args);

						transaction.replace(
								ResourceUtils.getId(getActivity(), "container"), fragment)
								.commit();

					} else {
						Toast.makeText(getActivity(),
								ResourceUtils.getString(getActivity(), "pay_error"),
								Toast.LENGTH_SHORT).show();
					}
				}
				// super.onPostExecute is called on every path, including a null response.
				super.onPostExecute(response);
			}
		}.execute();
	}
}
