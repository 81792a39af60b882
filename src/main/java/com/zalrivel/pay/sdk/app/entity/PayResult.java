package com.zalrivel.pay.sdk.app.entity;

/**
 * 支付结果
 * <p>payState 10001 is success, 10002 failure; errorCode and errorMessage tell why.
 */
public class PayResult {
	/**
	 * An int defaults to 0, which is neither success nor failure.
	 */
	public int payState;
	public int errorCode;
	public String errorMessage;
}
