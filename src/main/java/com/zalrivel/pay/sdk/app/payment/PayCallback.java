/*
 * Handles the reply to PayManager's order submission. On success it picks Alipay or WeiXin from
 * the order's fields and hands them to PayLauncher, and on failure it sends a failed PayResult
 * with the server's code and message.
 */
package com.zalrivel.pay.sdk.app.payment;

import android.text.TextUtils;

import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.common.contants.PayVariety;
import com.zalrivel.pay.sdk.app.entity.PayResult;
import com.zalrivel.pay.sdk.app.entity.model.OrderWrapper;

class PayCallback implements ResultCallback<OrderWrapper> {

    final PayManager manager;
    PayResult result;

    PayCallback(PayManager manager) {
        this.manager = manager;
        result = new PayResult();
    }

    @Override
    public void onSuccess(OrderWrapper orderWrapper) {
        //订单信息提交成功后关闭支付进度框
        manager.progressView.dismiss();
        // An aliPay sign selects Alipay; failing that, a non-empty tokenId selects WeiXin. If both
        // are empty, nothing is launched and no result is dispatched.
        if (!TextUtils.isEmpty(orderWrapper.order.aliPay)) {
            manager.payLauncher.startPayByEntity(manager.context, orderWrapper.order, PayVariety.Alipay);
        } else if (!TextUtils.isEmpty(orderWrapper.order.tokenId)) {
            manager.payLauncher.startPayByEntity(manager.context, orderWrapper.order, PayVariety.WeiXin);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        manager.progressView.dismiss();
        // An empty strMsg is later replaced with a default failure message by PayResultNotifier.
        result.payState = 10002;
        result.errorCode = errorNo;
        result.errorMessage = strMsg;
        manager.resultDispatcher.dispatchResult(result);
    }
}
