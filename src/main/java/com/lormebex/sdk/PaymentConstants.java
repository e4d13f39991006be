/*
 * String keys shared by the order extras, the fragment arguments, the request form fields and the
 * JSON fields of responses. ORDER_BUNDLE and PAYMENT are used only as fragment argument names. The
 * other values match the field names the server reads, such as payType and amount.
 */
package com.lormebex.sdk;

public interface PaymentConstants {

	/**
	 * Request and response fields. The same keys name the order extras the host passes to
	 * PaymentActivity and the result extras it gets back.
	 */
	interface Keys {
		String APP_ID = "appId";
		String CHANNEL_ID = "channelId";
		String USER_ID = "userId";
		String SERVER_ID = "serverId";
		String PRODUCT_ID = "productId";
		String PRODUCT_NAME = "productName";
		String ORDER_NO = "orderNo";
		String AMOUNT = "amount";
		String CURRENCY = "currency";
		String PHONE = "phone";
		String PAY_TYPE = "payType";
		String CODE = "code";
		String MESSAGE = "message";
		String ORDER_ID = "orderId";
		String CHANNEL_ORDER_ID = "channelOrderId";
		String URL = "url";
		String ORDER_BUNDLE = "orderBundle";
		String PAYMENT = "payment";
	}
}
