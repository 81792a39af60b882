/*
 * Three payment outcomes: cancel, failure and success. Failure and success carry the PayResult;
 * cancel carries nothing.
 */
package com.zalrivel.pay.sdk.app.listener;

import com.zalrivel.pay.sdk.app.entity.PayResult;

/**
 * 全局支付监听（PayResultNotifier.addListener）
 */
public interface PaymentListener {
	void onCancel();

	void onPayFail(PayResult payResult);

	void onPaySuccess(PayResult payResult);
}
