/*
 * Turns the server's JSON list of methods into Payment objects, reading each element's type field.
 */
package com.lormebex.sdk.parser;

import com.lormebex.sdk.bean.Payment;
import com.lormebex.sdk.data.ResponseArray;

import java.util.ArrayList;
import java.util.List;

public class PaymentParser {

	/** The payments of the server's list, null for null. */
	public static List<Payment> parse(ResponseArray array) {
		// A failed or non-array response reaches here as null and yields null, not an empty list.
		if (array == null) {
			return null;
		}
		List<Payment> payments = new ArrayList<Payment>();
		for (int i = 0; i < array.length(); i++) {
			Payment payment = new Payment();
			// Unsupported types such as paypal are kept, and a missing type stays null.
			payment.type = array.get(i).getString("type");
			payments.add(payment);
		}
		return payments;
	}
}
