package com.obtalor.PaymentSdkV2.model;

import org.json.JSONObject;

/**
 * The payment server's answer to an order: {"data": {"orderId": ..., ...}}.
 */
public class OrderItem {
	public JSONObject orderJson;
	public String orderId = "";

	public OrderItem(JSONObject orderJson) {
		this.orderJson = orderJson;
		JSONObject data = orderJson.optJSONObject("data");
		if (data != null) {
			orderId = data.optString("orderId");
		}
	}
}
