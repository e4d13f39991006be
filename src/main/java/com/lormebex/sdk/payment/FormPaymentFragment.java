/*
 * Adds a phone field to the base screen. onCreateView shows input_layout, and startPayment unpacks
 * ORDER_BUNDLE into separate values for submitPayment. Together with payment.type and the typed
 * phone, these values go to the subclass.
 */
package com.lormebex.sdk.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lormebex.sdk.PaymentConstants.Keys;
import com.lormebex.sdk.bean.Payment;
import com.lormebex.sdk.util.ResourceUtils;

/**
 * The summary screen with a phone input. Pay hands the order, the method and the phone to
 * submitPayment.
 */
public abstract class FormPaymentFragment extends BasePaymentFragment {

	protected View inputLayout;
	private EditText phoneView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		inputLayout = rootView.findViewById(ResourceUtils.getId(getActivity(), "input_layout"));
		// This runs after super.onCreateView, because the base inflates the layout; the tests see
		// input_layout GONE on the call12 screen.
		inputLayout.setVisibility(View.VISIBLE);
		phoneView = rootView.findViewById(ResourceUtils.getId(getActivity(), "phone"));

		return rootView;
	}

	@Override
	public void startPayment(Context context, Payment payment, Bundle arguments) {
		// A missing AMOUNT reads as 0.0f and a missing string as null; an empty phone field gives
		// an empty string, not null.
		submitPayment(arguments.getString(Keys.ORDER_NO), arguments.getFloat(Keys.AMOUNT),
				arguments.getString(Keys.CURRENCY), payment.type,
				phoneView.getText().toString(), arguments.getString(Keys.PRODUCT_ID),
				arguments.getString(Keys.PRODUCT_NAME));
	}

	protected abstract void submitPayment(String orderNo,
			float amount, String currency,
			String payMethod, String phone,
			String productId, String productName);
}
