/*
 * Hosts the payment screens in one container view. On a fresh start it adds a
 * PaymentChoiceFragment and passes the whole intent extras as its ORDER_BUNDLE argument. The tests
 * see later screens take that container's place, and the result intent come back from the
 * activity.
 */
package com.lormebex.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lormebex.sdk.PaymentConstants.Keys;
import com.lormebex.sdk.payment.PaymentChoiceFragment;
import com.lormebex.sdk.util.ResourceUtils;

/**
 * The host starts this activity with the order as extras and gets the payment result back from it.
 */
public class PaymentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayout(this, "activity_payment"));

		// After a restart the fragment manager restores the fragments itself.
		if (savedInstanceState == null) {
			Fragment fragment = new PaymentChoiceFragment();
			Bundle args = new Bundle();
			// If the host gives no extras, getExtras() returns null and the choice screen gets a
			// null ORDER_BUNDLE.
			args.putBundle(Keys.ORDER_BUNDLE, getIntent().getExtras());
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(ResourceUtils.getId(this, "container"), fragment).commit();
		}
	}

	/**
	 * A public hook for the fragments; the tests read the title it sets, such as "Rixty".
	 */
	public void setTitleText(String text) {
		setTitle(text);
	}
}
