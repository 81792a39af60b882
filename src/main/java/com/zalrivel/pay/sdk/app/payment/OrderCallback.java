/*
 * Handles the order-creation response for PayManager. The loading dialog is dismissed in every
 * case. A valid order is stored and opens the pay list, while an invalid order or a request
 * failure becomes a failed PayResult that is sent through the result notifier.
 */
package com.zalrivel.pay.sdk.app.payment;

import android.text.TextUtils;

import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.entity.PayResult;
import com.zalrivel.pay.sdk.app.entity.model.OrderResponse;
import com.zalrivel.pay.sdk.app.util.Logger;

class OrderCallback implements ResultCallback<OrderResponse> {

    final PayManager manager;
    /**
     * One result object per callback, filled in by whichever outcome arrives.
     */
    PayResult result;

    OrderCallback(PayManager manager) {
        this.manager = manager;
        result = new PayResult();
    }

    @Override
    public void onSuccess(OrderResponse orderResponse) {
        manager.dismissLoading();
        // The response is stored before validation, so even a rejected order replaces
        // currentOrder.
        manager.currentOrder = orderResponse;
        // An order without detail or with an empty order number is reported as a failure (state 10002,
        // code 10003) instead of opening the pay list.
        if (orderResponse.detail == null || TextUtils.isEmpty(orderResponse.detail.orderNum)) {
            result.payState = 10002;
            result.errorCode = ErrorCodes.PAY_ERROR_BUSY.getCode();
            result.errorMessage = ErrorCodes.PAY_ERROR_BUSY.getMessage();
            manager.resultDispatcher.dispatchResult(result);
        } else {
            manager.startPayListActivity(manager.context, orderResponse);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Logger.logVerbose("liming", "errorNo>>" + errorNo + "======errorMessage>>" + strMsg);
        manager.dismissLoading();
        // The server's code and message pass through as they are, apart from the remap below.
        result.payState = 10002;
        result.errorMessage = strMsg;
        result.errorCode = errorNo;
        // For example, errorNo 2214 is reported with the busy code and message instead of the
        // server's text.
        if (errorNo == 2214) {
            result.errorCode = ErrorCodes.PAY_ERROR_BUSY.getCode();
            result.errorMessage = ErrorCodes.PAY_ERROR_BUSY.getMessage();
        }
        manager.resultDispatcher.dispatchResult(result);
    }
}
