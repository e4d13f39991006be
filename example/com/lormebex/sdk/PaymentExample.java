/*
 * Runs the payment flow once under Robolectric against a local PaymentServer and prints the first
 * screen it reaches. It starts the server on base_url, sets the GumpSDK ids, starts
 * PaymentActivity with the order extras, then polls until the choice screen's buttons appear.
 * Finally it prints the activity title and the text of each button.
 */
package com.lormebex.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lormebex.sdk.PaymentConstants.Keys;
import com.lormebex.sdk.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import payserver.PaymentServer;

/**
 * The host's part: run with `mvn -q test -Dtest=PaymentExample`. It starts the stand-in server,
 * sets the ids, starts PaymentActivity with an order and prints the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

	@Test
	public void startPayment() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The server binds to the host and port of the same base_url resource that RequestBuilder
		// prefixes to every path, so the SDK's requests reach it.
		PaymentServer server = new PaymentServer().start(ResourceUtils.getString(context, "base_url"));
		try {
			// These static ids must be set before the activity starts, because its requests read
			// them.
			GumpSDK.appId = "demo-game";
			GumpSDK.channelId = "web";
			GumpSDK.userId = "player-1";
			GumpSDK.serverId = "s1";

			// AMOUNT goes in as a float extra, so BasePaymentFragment subclasses read it with
			// getFloat.
			Intent order = new Intent(context, PaymentActivity.class)
					.putExtra(Keys.ORDER_NO, "A-1001").putExtra(Keys.AMOUNT, 150f)
					.putExtra(Keys.CURRENCY, "TWD").putExtra(Keys.PRODUCT_ID, "gems-100")
					.putExtra(Keys.PRODUCT_NAME, "100 gems");
			// setup() runs create, start and resume, so PaymentChoiceFragment is already added to
			// the container.
			PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, order).setup().get();

			// The methods arrive from the server in the background.
			View screen = activity.findViewById(ResourceUtils.getId(activity, "container"));
			// This polls at most 200 × 25 ms, about 5 s, idling the main looper each time so that
			// background results reach the UI; no touchables means the buttons are not shown yet.
			for (int i = 0; i < 200 && screen.getTouchables().isEmpty(); i++) {
				Thread.sleep(25);
				ShadowLooper.idleMainLooper();
			}
			System.out.println("Screen: " + activity.getTitle());
			for (View button : screen.getTouchables()) {
				// The cast assumes every touchable in the container is a Button.
				System.out.println("  [" + ((Button) button).getText() + "]");
			}
		} finally {
			// Stopping in finally frees the port even when the activity throws.
			server.stop();
		}
	}
}
