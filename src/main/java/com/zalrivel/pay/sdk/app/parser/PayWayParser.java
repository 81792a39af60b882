/*
 * Converts the response for a chosen payment way into an OrderWrapper whose order carries the
 * order number, wayType, dictValue, aliPay string and token. Missing keys leave fields unset; null
 * input, malformed JSON or a non-numeric resultCode make parse return null.
 */
package com.zalrivel.pay.sdk.app.parser;

import com.zalrivel.pay.sdk.app.entity.model.OrderInfo;
import com.zalrivel.pay.sdk.app.entity.model.OrderWrapper;
import com.zalrivel.pay.sdk.app.util.Logger;

import org.json.JSONObject;

/**
 * 解析支付渠道信息
 *
 */
public class PayWayParser {
	private String json;
	private OrderWrapper result;

	public PayWayParser(String json) {
		this.json = json;
	}

	/*** 以支付方式解析订单信息返回格式 obj */
	public OrderWrapper parse() {
		try {
			if (json == null) {
				return null;
			}
			JSONObject jSONObject = new JSONObject(json);
			result = new OrderWrapper();

			if (jSONObject.has("resultCode")) {
				result.code = jSONObject.getInt("resultCode");
			}
			if (jSONObject.has("message")) {
				result.message = jSONObject.getString("message");
			}

			OrderInfo orderInfo = new OrderInfo();
			if (jSONObject.has("Data")) {
				// Data is parsed again from its string form, which also accepts a nested object.
				JSONObject dataJson = new JSONObject(jSONObject.getString("Data"));

				// order is attached only when Data is present; its orderNum key is stored as
				// orderNo and token_id as tokenId.
				result.order = orderInfo;
				if (dataJson.has("orderNum")) {
					result.order.orderNo = dataJson.getString("orderNum");
				}
				if (dataJson.has("wayType")) {
					result.order.wayType = dataJson.getString("wayType");
				}
				if (dataJson.has("dictValue")) {
					result.order.dictValue = dataJson.getString("dictValue");
				}
				if (dataJson.has("aliPay")) {
					result.order.aliPay = dataJson.getString("aliPay");
				}
				if (dataJson.has("token_id")) {
					result.order.tokenId = dataJson.getString("token_id");
				}
			}
		} catch (Exception e) {
			Logger.logVerbose("alexdev", "有异常");
			if (result != null) {
				result = null;
			}
			e.printStackTrace();
		}
		return result;
	}
}
