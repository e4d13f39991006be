/*
 * Drives PaymentActivity end to end under Robolectric against a local PaymentServer subclass. Each
 * test opens the activity with order extras, waits for the method list the choice screen loads in
 * the background, then taps a method and its pay button. It then checks the screen shown, the
 * orders the server recorded and the result intent. Requests finish off the main thread, so checks
 * go through await, which idles the main looper until a condition holds. GumpSDK ids are static,
 * so a test that clears userId sets it back.
 */
package com.lormebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lormebex.sdk.PaymentConstants.Keys;
import com.lormebex.sdk.bean.Payment;
import com.lormebex.sdk.payment.Call12Fragment;
import com.lormebex.sdk.payment.MycardFragment;
import com.lormebex.sdk.payment.PaymentWebFragment;
import com.lormebex.sdk.payment.RixtyFragment;
import com.lormebex.sdk.util.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import payserver.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	/** The stand-in, which a test may switch to charge directly, with no web page. */
	private static class TestServer extends PaymentServer {
		/**
		 * Volatile, because the server's handler threads read it while the test thread sets it.
		 */
		volatile boolean paid;

		@Override
		protected String paymentUrl(int orderId) {
			// With paid set, the call12 test expects the activity to finish instead of showing
			// PaymentWebFragment.
			return paid ? "" : super.paymentUrl(orderId);
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final TestServer server = new TestServer();
	private PaymentActivity activity;

	@Before
	public void setUp() throws Exception {
		// JUnit builds a new instance per test, so each test gets a new server whose orders list
		// starts empty.
		server.start(ResourceUtils.getString(context, "base_url"));
		GumpSDK.appId = "game";
		GumpSDK.channelId = "web";
		GumpSDK.userId = "player";
		GumpSDK.serverId = "s1";
	}

	@After
	public void tearDown() {
		// Stopping frees the base_url port for the next test's server.
		server.stop();
	}

	@Test
	public void choiceRevealsSupportedMethodsAndOpensTheirScreen() throws Exception {
		Fragment screen = open(order(), "rixty");
		assertTrue(screen instanceof RixtyFragment);
		// The choice screen hands the host's extras on unchanged as ORDER_BUNDLE.
		assertEquals("gems", screen.getArguments().getBundle(Keys.ORDER_BUNDLE).getString(Keys.PRODUCT_ID));
		assertEquals("rixty", ((Payment) screen.getArguments().getParcelable(Keys.PAYMENT)).type);

		// Back shows the choice again, which asks the server again.
		activity.onBackPressed();
		// The choice screen loads the list again, so this waits for the buttons to reappear.
		await(() -> view("pay_mycard").getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view("pay_12call").getVisibility());
		// The stand-in also offers paypal, which has no screen.
		assertFalse(Payment.isSupported(context, "paypal"));
	}

	@Test
	public void mycardPaysOnTheWebPageAndBackReturnsToSummary() throws Exception {
		assertTrue(open(order(), "mycard") instanceof MycardFragment);
		assertEquals("MyCard Member", activity.getTitle());
		assertEquals("Pay with your MyCard member account.", ((TextView) view("summary")).getText().toString());

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// Without an active network the pay attempt must fail before anything reaches the server,
		// which payAndAwaitError checks as an empty orders list.
		shadowOf(manager).setActiveNetworkInfo(null);
		payAndAwaitError();
		shadowOf(manager).setActiveNetworkInfo(network);

		pay();
		await(() -> current() instanceof PaymentWebFragment);
		// The 9.99f order amount arrives as the form value "9.99".
		assertEquals("9.99", server.orders.get(0).get(Keys.AMOUNT));
		// The result is expected as soon as the page opens, with order id 1, the first order this
		// server accepted.
		assertResult(3, "Return back", 1);
		// The support library wraps a fragment's own view in a frame.
		WebView page = (WebView) ((ViewGroup) current().getView()).getChildAt(0);
		// The page URL is paymentUrl(1), built from base_url.
		assertEquals(ResourceUtils.getString(context, "base_url") + "/p/order?id=1", shadowOf(page).getLastLoadedUrl());

		activity.onBackPressed();
		await(() -> current() instanceof MycardFragment);
	}

	@Test
	public void call12OpensTheWebPageOrFinishesOnADirectCharge() throws Exception {
		assertTrue(open(order(), "12call") instanceof Call12Fragment);
		// On the call12 screen the phone input stays hidden.
		assertEquals(View.GONE, view("input_layout").getVisibility());
		GumpSDK.userId = null;
		payAndAwaitError();

		GumpSDK.userId = "player";
		pay();
		await(() -> current() instanceof PaymentWebFragment);
		// Back returns to the call12 summary, so pay can be tapped again.
		activity.onBackPressed();
		server.paid = true;
		pay();
		await(activity::isFinishing);
		// Order id 2, because this server already accepted the first call12 order.
		assertResult(100000, "order created", 2);
	}

	@Test
	public void rixtySetsTheServerResultAndOpensTheWebPage() throws Exception {
		Bundle order = order();
		// Without PRODUCT_ID the payment must fail with no order recorded.
		order.remove(Keys.PRODUCT_ID);
		open(order, "rixty");
		payAndAwaitError();

		open(order(), "rixty");
		assertEquals("Rixty", activity.getTitle());
		pay();
		await(() -> current() instanceof PaymentWebFragment);
		assertEquals("9.99", server.orders.get(0).get(Keys.AMOUNT));
		// Here the order id is the channel's: first order 1, plus 500000, gives 500001.
		assertResult(100000, "order created", 500001);
	}

	private static Bundle order() {
		Bundle order = new Bundle();
		order.putString(Keys.ORDER_NO, "A-1");
		order.putFloat(Keys.AMOUNT, 9.99f);
		order.putString(Keys.CURRENCY, "TWD");
		order.putString(Keys.PRODUCT_ID, "gems");
		order.putString(Keys.PRODUCT_NAME, "100 gems");
		return order;
	}

	/** Starts PaymentActivity as the host does and taps the method once the server reveals it. */
	private Fragment open(Bundle order, String type) throws InterruptedException {
		// putExtras copies the bundle into the intent, as a host would.
		Intent intent = new Intent(context, PaymentActivity.class).putExtras(order);
		activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		// The buttons appear only after the background list request returns.
		await(() -> view("pay_" + type).getVisibility() == View.VISIBLE);
		assertEquals("Choose a payment method", activity.getTitle());
		// The choice fragment is captured so the next wait can detect when the container holds a
		// different fragment.
		Fragment choice = current();
		view("pay_" + type).performClick();
		await(() -> current() != choice);
		return current();
	}

	private void pay() {
		view("start_pay").performClick();
	}

	private void payAndAwaitError() throws InterruptedException {
		pay();
		// The failure paths are detected by this toast text.
		await(() -> "Payment failed, please try again.".equals(ShadowToast.getTextOfLatestToast()));
		// Every failure tested here happens before the server records an order.
		assertTrue(server.orders.isEmpty());
	}

	private void assertResult(int code, String message, int orderId) {
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(code, result.getIntExtra(Keys.CODE, 0));
		assertEquals(message, result.getStringExtra(Keys.MESSAGE));
		assertEquals(orderId, result.getIntExtra(Keys.ORDER_ID, 0));
		assertEquals("TWD", result.getStringExtra(Keys.CURRENCY));
	}

	private Fragment current() {
		// The fragment now in the container view, which is the screen the user sees.
		return activity.getSupportFragmentManager().findFragmentById(ResourceUtils.getId(activity, "container"));
	}

	private View view(String id) {
		return activity.findViewById(ResourceUtils.getId(activity, id));
	}

	/** Runs the main looper until done holds, while requests run on their own threads. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 × 25 ms, about 5 s; sleeping lets request threads finish, and idling runs
		// the main-thread work they posted.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// A condition still false after the last try fails the test here instead of passing
		// silently.
		assertTrue(done.getAsBoolean());
	}
}
