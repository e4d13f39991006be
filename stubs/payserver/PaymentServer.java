/*
 * Stand-in of the SDK maker's payment server, which is not available here. It offers its own list
 * of payment methods, records each order it accepts and shows it on a page as unpaid: it charges
 * nothing.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentServer {

	/** The methods offered; the SDK has no screen for paypal. */
	private static final List<Map<String, String>> METHODS = List.of(Map.of("type", "mycard"),
			Map.of("type", "12call"), Map.of("type", "rixty"), Map.of("type", "paypal"));
	private static final String[] REQUIRED = {"appId", "channelId", "userId", "serverId",
			"productId", "productName", "amount", "currency", "payType"};

	/** The accepted orders' fields; an order's id is its place in the list, from 1. */
	public final List<Map<String, String>> orders = new ArrayList<>();
	private HttpServer server;
	private String baseUrl;

	/** Serves on the host and port of baseUrl. */
	public PaymentServer start(String baseUrl) throws IOException {
		URI uri = URI.create(baseUrl);
		this.baseUrl = baseUrl;
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/v2/pay/baseData.do", exchange -> answer(exchange, new JSONArray(METHODS).toString()));
		server.createContext("/p/pay.do", this::pay);
		server.createContext("/p/order", this::showOrder);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The page where the player pays the order. */
	protected String paymentUrl(int orderId) {
		return baseUrl + "/p/order?id=" + orderId;
	}

	private void pay(HttpExchange exchange) throws IOException {
		Map<String, String> order = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		for (String field : REQUIRED) {
			if (order.getOrDefault(field, "").isEmpty()) {
				answer(exchange, new JSONObject(Map.of("code", 100001, "message", "missing " + field)).toString());
				return;
			}
		}
		int orderId;
		synchronized (orders) {
			orders.add(order);
			orderId = orders.size();
		}
		// The channel numbers its orders on its own.
		answer(exchange, new JSONObject(Map.of("code", 100000, "message", "order created", "orderId", orderId,
				"channelOrderId", 500000 + orderId, "currency", order.get("currency"), "url", paymentUrl(orderId))).toString());
	}

	private void showOrder(HttpExchange exchange) throws IOException {
		int orderId = Integer.parseInt(form(exchange.getRequestURI().getQuery()).get("id"));
		Map<String, String> order;
		synchronized (orders) {
			order = orders.get(orderId - 1);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		answer(exchange, "<html><body>Order " + orderId + ": " + order.get("productName") + ", "
				+ order.get("amount") + " " + order.get("currency") + ". Unpaid.</body></html>");
	}

	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : text.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
