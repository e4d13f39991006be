/*
 * Process-wide static ids; the test expects a payment with userId null to fail and record no
 * order.
 */
package com.lormebex.sdk;

/**
 * The host's ids, set by the host before it starts PaymentActivity. Every payment request sends
 * them.
 */
public class GumpSDK {

	public static String appId;
	public static String channelId;
	public static String userId;
	public static String serverId;
}
