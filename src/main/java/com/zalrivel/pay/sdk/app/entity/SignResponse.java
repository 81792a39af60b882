/*
 * Result code and message, with the signed parameter string nested in sign.paramStr.
 */
package com.zalrivel.pay.sdk.app.entity;

/**
 * 签名返回（ParamStrParser）
 */
public class SignResponse {
	public int code;
	public String message;
	public SignData sign;

	public class SignData {
		public String paramStr;
	}
}
