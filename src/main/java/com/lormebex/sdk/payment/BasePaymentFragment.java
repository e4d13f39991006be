/*
 * Base screen for one payment method. onCreateView inflates fragment_payment and restores the
 * Payment from its arguments. It fills the summary text and wires the start_pay button, which
 * reads ORDER_BUNDLE at click time and passes it, with the method, to the subclass's startPayment.
 * Subclasses decide what a payment does.
 */
package com.lormebex.sdk.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormebex.sdk.PaymentConstants.Keys;
import com.lormebex.sdk.bean.Payment;
import com.lormebex.sdk.util.ResourceUtils;

/**
 * The summary screen of a payment method. It needs ORDER_BUNDLE and PAYMENT in its arguments, as
 * PaymentChoiceFragment supplies them; the pay button hands both to startPayment.
 */
public abstract class BasePaymentFragment extends Fragment {

	/**
	 * Kept for subclasses to set, since this class only looks it up.
	 */
	protected TextView titleView;

	protected Payment payment;
	// The order fields, for subclasses to fill in startPayment.
	protected float amount;
	protected String orderNo;
	protected String currency;
	protected String productId;
	protected String productName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				ResourceUtils.getLayout(getActivity(), "fragment_payment"), container, false);
		// The Parcel carries only type, which getSummary and the subclasses rely on.
		payment = getArguments().getParcelable(Keys.PAYMENT);

		titleView = rootView.findViewById(ResourceUtils.getId(getActivity(), "summary_title"));
		TextView summaryView = rootView.findViewById(ResourceUtils.getId(getActivity(), "summary"));
		// For mycard, the test expects "Pay with your MyCard member account."
		summaryView.setText(payment.getSummary(getActivity()));
		rootView.findViewById(ResourceUtils.getId(getActivity(), "start_pay"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The order is read from the arguments on each click, so it holds whatever
						// ORDER_BUNDLE the choice screen passed, possibly with fields missing.
						startPayment(getActivity(), payment, getArguments().getBundle(Keys.ORDER_BUNDLE));
					}
				});

		return rootView;
	}

	/** Starts the payment of the order in arguments. */
	public abstract void startPayment(Context context, Payment payment, Bundle arguments);
}
