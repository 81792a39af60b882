/*
 * Two-way payment outcome: success receives a code string, and failure receives the full
 * PayResult.
 */
package com.zalrivel.pay.sdk.app.listener;

import com.zalrivel.pay.sdk.app.entity.PayResult;

/**
 * 支付结果回调（PayResultNotifier.setCallback）
 */
public interface PaymentCallback {
	void onPaySuccess(String code);

	void onPayFail(PayResult payResult);
}
