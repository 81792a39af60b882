/*
 * Reads a payment-status response into a DataResponse, filling payChannel's order number and
 * status from Data.payOrder; null input or any exception gives null.
 */
package com.zalrivel.pay.sdk.app.parser;

import com.zalrivel.pay.sdk.app.entity.model.DataResponse;
import com.zalrivel.pay.sdk.app.entity.model.PayChannel;
import com.zalrivel.pay.sdk.app.util.Logger;

import org.json.JSONObject;

/**
 * 解析订单支付状态
 *
 */
public class PayOrderParser {

	private String json;
	private DataResponse result;

	public PayOrderParser(String json) {
		this.json = json;
	}

	/*** 解析订单支付状态返回格式 obj */
	public DataResponse parse() {
		try {
			if (json == null) {
				return null;
			}
			JSONObject jSONObject = new JSONObject(json);
			result = new DataResponse();

			if (jSONObject.has("resultCode")) {
				result.code = jSONObject.getInt("resultCode");
			}
			if (jSONObject.has("message")) {
				result.message = jSONObject.getString("message");
			}
			if (jSONObject.has("Data")) {
				// data exists whenever Data does, but payChannel is created only when payOrder is
				// present, so callers can get data with no channel.
				result.data = result.new PayData();
				JSONObject dataJson  = new JSONObject(jSONObject.getString("Data"));
				if (dataJson.has("payOrder")) {
					JSONObject payOrderObj = new JSONObject(dataJson.getString("payOrder"));
					result.data.payChannel = new PayChannel();
					if (payOrderObj.has("orderNum")) {
						result.data.payChannel.orderNum = payOrderObj.optString("orderNum");
					}
					if (payOrderObj.has("payStatus")) {
						// The log line calls getInt, so a payStatus that is not numeric throws
						// before the optInt assignment and the whole parse returns null.
						Logger.logVerbose("samdev", "解析订单:>>>"+payOrderObj.optInt("payStatus")+" ,"+payOrderObj.getInt("payStatus"));
						result.data.payChannel.payStatus = payOrderObj.optInt("payStatus");
					}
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
