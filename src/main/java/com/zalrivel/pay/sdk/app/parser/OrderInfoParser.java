/*
 * Turns the order-lookup JSON response into an OrderResponse that holds the result code, message,
 * order number, name, amount and two lists of payment methods. parse reads the top-level fields,
 * parses the Data value again, and hands its walletList and otherList arrays to parseWayList,
 * which builds one PayMethodInfo per element. Any exception makes parse return null rather than a
 * partly filled response.
 */
package com.zalrivel.pay.sdk.app.parser;

import com.zalrivel.pay.sdk.app.entity.model.OrderDetail;
import com.zalrivel.pay.sdk.app.entity.model.OrderResponse;
import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;
import com.zalrivel.pay.sdk.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析订单信息（获得支付渠道）
 *
 */
public class OrderInfoParser {
	private String json;
	private OrderResponse result;

	public OrderInfoParser(String json) {
		this.json = json;
	}

	/**
	 * A null or empty array yields an empty list, never null; each element must be an object, or
	 * getJSONObject throws and the whole parse fails.
	 */
	private List<PayMethodInfo> parseWayList(JSONArray walletListJson) throws JSONException {
		List<PayMethodInfo> paywayList = new ArrayList<PayMethodInfo>();
		if (walletListJson != null && walletListJson.length() > 0) {
			for (int i = 0; i < walletListJson.length(); i++) {
				JSONObject jSONObject = walletListJson.getJSONObject(i);
				PayMethodInfo method = new PayMethodInfo();
				// A key absent from an element leaves that PayMethodInfo field at its default.
				// Fields read with getString accept any JSON value, while optDouble gives NaN for
				// a value that is not a number.
				if (jSONObject.has("id")) {
					method.id = jSONObject.getString("id");
				}
				if (jSONObject.has("wayName")) {
					method.wayName = jSONObject.getString("wayName");
				}
				if (jSONObject.has("wayIcon")) {
					method.wayIcon = jSONObject.getString("wayIcon");
				}
				if (jSONObject.has("discountMoney")) {
					method.discountMoney = jSONObject.optDouble("discountMoney");
				}
				if (jSONObject.has("lastPayMoney")) {
					method.lastPayMoney = jSONObject.optDouble("lastPayMoney");
				}
				// The JSON key is read as wayLodingType and stored in wayLoadingType.
				if (jSONObject.has("wayLodingType")) {
					method.wayLoadingType = jSONObject.getString("wayLodingType");
				}
				if (jSONObject.has("loadingPicType")) {
					method.loadingPicType = jSONObject.optString("loadingPicType");
				}
				if (jSONObject.has("wayApkUrl")) {
					method.wayApkUrl = jSONObject.getString("wayApkUrl");
				}
				if (jSONObject.has("endingShow")) {
					method.endingShow = jSONObject.getString("endingShow");
				}
				if (jSONObject.has("progressColor")) {
					method.progressColor = jSONObject.getString("progressColor");
				}
				if (jSONObject.has("progressGrooveColor")) {
					method.progressGrooveColor = jSONObject.getString("progressGrooveColor");
				}
				if (jSONObject.has("showWords")) {
					method.showWords = jSONObject.optString("showWords");
				}
				if (jSONObject.has("showWordsColor")) {
					method.showWordsColor = jSONObject.optString("showWordsColor");
				}
				if (jSONObject.has("showWordsShadowColor")) {
					method.showWordsShadowColor = jSONObject.optString("showWordsShadowColor");
				}
				if (jSONObject.has("wayTransitionEffect")) {
					method.wayTransitionEffect = jSONObject.optString("wayTransitionEffect");
				}
				if (jSONObject.has("wayTransitionTime")) {
					method.wayTransitionTime = jSONObject.optString("wayTransitionTime");
				}
				if (jSONObject.has("wayTransitionType")) {
					method.wayTransitionType = jSONObject.optString("wayTransitionType");
				}
				if (jSONObject.has("waySlogan")) {
					method.waySlogan = jSONObject.optString("waySlogan");
				}
				// Only the string "2" hides the method; "1", "0" or any other value shows it, and
				// a missing key leaves show unchanged.
				if (jSONObject.has("isShow")) {
					if("2".equals(jSONObject.optString("isShow"))){
						method.show = false;
					}else{
						method.show = true;
					}
				}
				if (jSONObject.has("maxMoney")) {
					method.maxMoney = jSONObject.optDouble("maxMoney");
				}
				if (jSONObject.has("oneMaxMoney")) {
					method.oneMaxMoney = jSONObject.optDouble("oneMaxMoney");
				}

				paywayList.add(method);
			}
		}
		return paywayList;
	}
	/*** 解析支付渠道信息返回格式 obj */
	public OrderResponse parse() {
		try {
			if (json == null) {
				return null;
			}
			JSONObject jSONObject = new JSONObject(json);

			result = new OrderResponse();

			if (jSONObject.has("resultCode")) {
				// getInt throws when resultCode is not numeric, which discards the whole response.
				result.code = jSONObject.getInt("resultCode");
			}
			if (jSONObject.has("message")) {
				result.message = jSONObject.getString("message");
			}

			OrderDetail orderInfo = new OrderDetail();
			// The primary list starts empty so that it is non-null even without walletList, but
			// detail itself is attached only when Data is present.
			orderInfo.items = new ArrayList<PayMethodInfo>();
			if (jSONObject.has("Data")) {
				// getString turns a nested object into its JSON text, so Data may be either an
				// object or a string containing JSON; both are parsed again here.
				JSONObject dataJson = new JSONObject(jSONObject.getString("Data"));

				result.detail = orderInfo;
				if (dataJson.has("orderNum")) {
					result.detail.orderNum = dataJson.getString("orderNum");
				}
				if (dataJson.has("orderName")) {
					result.detail.orderName = dataJson.getString("orderName");
				}
				if (dataJson.has("payMoney")) {
					result.detail.payMoney = dataJson.getString("payMoney");
				}
				
				if (dataJson.has("walletList")) {
					JSONArray walletListJson = new JSONArray(dataJson.getString("walletList"));
					result.detail.items = parseWayList(walletListJson);
				}
				if (dataJson.has("otherList")) {
					JSONArray otherListJson = new JSONArray(dataJson.getString("otherList"));
					result.detail.extraItems = parseWayList(otherListJson);
				}
			}
		} catch (Exception e) {
			Logger.logVerbose("alexdev", "有异常");
			// Clearing the field means a failure never returns the response built so far.
			if (result != null) {
				result = null;
			}
			e.printStackTrace();
		}
		return result;
	}
}
