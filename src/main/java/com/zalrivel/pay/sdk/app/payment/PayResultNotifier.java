/*
 * Singleton that routes a PayResult by payState. 10001 goes to the single callback's onPaySuccess
 * and then to the listener group, and 10002 goes to both failure methods after a default message
 * is filled in. Results are delivered only while a callback is set.
 */
package com.zalrivel.pay.sdk.app.payment;

import android.text.TextUtils;

import com.zalrivel.pay.sdk.app.entity.PayResult;
import com.zalrivel.pay.sdk.app.listener.PaymentCallback;
import com.zalrivel.pay.sdk.app.listener.PaymentListener;
import com.zalrivel.pay.sdk.app.listener.PaymentListenerGroup;

/**
 * 支付用管理器
 * <p> 提供了监听支付结果的方法，区分了全局支付回调和普通支付回调
 */
public class PayResultNotifier {
    private static PayResultNotifier instance;
    private PaymentListenerGroup listeners;
    /**
     * Only one callback is held, and each setCallback replaces the previous one.
     */
    private PaymentCallback callback;

    private PayResultNotifier() {
        listeners = new PaymentListenerGroup();
    }

    public static synchronized PayResultNotifier getInstance() {
        if (instance == null) {
            instance = new PayResultNotifier();
        }
        return instance;
    }


    public void dispatchResult(PayResult result) {
        // Without a callback, global listeners receive nothing either.
        if (callback != null) {
            switch (result.payState) {
                case 10001:
                    // The callback gets the result's errorCode as text, while the listeners get
                    // the whole result.
                    callback.onPaySuccess(String.valueOf(result.errorCode));
                    listeners.onPaySuccess(result);
                    break;
                case 10002:
                    // An empty message becomes "支付失败" before either receiver sees it, and this
                    // change is made on the caller's result object.
                    if (TextUtils.isEmpty(result.errorMessage)) {
                        result.errorMessage = "支付失败";
                    }
                    callback.onPayFail(result);
                    listeners.onPayFail(result);
                    break;
                // Any other payState is dropped silently.
                default:
                    break;
            }
        }

    }

    /**
     * 设置普通的支付结果回调
     *
     * @param callback 支付结果回调
     */
    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }


    /**
     * 添加全局支付监听
     *
     * @param listener 支付监听
     */
    public void addListener(PaymentListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(PaymentListener listener) {
        listeners.removeListener(listener);
    }

}
