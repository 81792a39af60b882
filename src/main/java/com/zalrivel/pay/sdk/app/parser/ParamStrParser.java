/*
 * Extracts the result code, message and Data.paramStr from a JSON response into a SignResponse,
 * returning null for null input or any parse error.
 */
package com.zalrivel.pay.sdk.app.parser;

import com.zalrivel.pay.sdk.app.entity.SignResponse;
import com.zalrivel.pay.sdk.app.util.Logger;

import org.json.JSONObject;

/**
 * 解析参数字符串（paramStr）
 *
 */
public class ParamStrParser {
	private String json;
	private SignResponse result;

	public ParamStrParser(String json) {
		this.json = json;
	}

	/*** 解析参数字符串返回格式 obj */
	public SignResponse parse() {
		try {
			if (json == null) {
				return null;
			}
			JSONObject jSONObject = new JSONObject(json);

			result = new SignResponse();

			if (jSONObject.has("resultCode")) {
				// optInt yields 0 for a non-numeric resultCode instead of failing the parse.
				result.code = jSONObject.optInt("resultCode");
			}
			if (jSONObject.has("message")) {
				result.message = jSONObject.optString("message");
			}
			if (jSONObject.has("Data")) {
				// sign is created as soon as Data exists, so paramStr may stay unset when Data
				// lacks that key.
				result.sign = result.new SignData();
				JSONObject dataJson = new JSONObject(jSONObject.getString("Data"));
				if (dataJson.has("paramStr")) {
					result.sign.paramStr = dataJson.optString("paramStr");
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
