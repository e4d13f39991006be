/*
 * Ties a server payment type to its screen, its button and its summary text. The type string is
 * the only state. It is the key into SCREENS and the suffix of both resource names, and it is the
 * only field written to a Parcel.
 */
package com.lormebex.sdk.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.lormebex.sdk.payment.Call12Fragment;
import com.lormebex.sdk.payment.MycardFragment;
import com.lormebex.sdk.payment.RixtyFragment;
import com.lormebex.sdk.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A payment method the server offers. Its button is "pay_" + type and its summary the string
 * "summary_" + type.
 */
public class Payment implements Parcelable {

	/** The screen of each method the SDK supports, by the server's type. */
	private static final Map<String, Class<? extends Fragment>> SCREENS = new HashMap<String, Class<? extends Fragment>>();

	static {
		// Only these three types have screens; any other type the server lists, such as paypal,
		// gives false from isSupported.
		SCREENS.put("mycard", MycardFragment.class);
		SCREENS.put("12call", Call12Fragment.class);
		SCREENS.put("rixty", RixtyFragment.class);
	}

	/**
	 * The Parcel holds only type, so a restored Payment has type and nothing else.
	 */
	public static final Creator<Payment> CREATOR = new Creator<Payment>() {
		@Override
		public Payment createFromParcel(Parcel source) {
			Payment payment = new Payment();
			payment.type = source.readString();
			return payment;
		}

		@Override
		public Payment[] newArray(int size) {
			return new Payment[size];
		}
	};

	public String type;

	/**
	 * Only SCREENS is checked; context takes no part.
	 */
	public static boolean isSupported(Context context, String type) {
		return SCREENS.containsKey(type);
	}

	/**
	 * Null for a type that is not in SCREENS.
	 */
	public Class<? extends Fragment> getFragmentClass() {
		return SCREENS.get(type);
	}

	/**
	 * For type "12call" this looks up the view id pay_12call, and 0 when the layout has none.
	 */
	public int getViewId(Context context) {
		return ResourceUtils.getId(context, "pay_" + type);
	}

	/**
	 * Throws Resources.NotFoundException when no summary_ string exists for the type, because
	 * ResourceUtils then passes id 0 to getString.
	 */
	public String getSummary(Context context) {
		return ResourceUtils.getString(context, "summary_" + type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
	}
}
