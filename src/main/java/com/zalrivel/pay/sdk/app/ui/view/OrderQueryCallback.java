/*
 * Receives the answer to an order query and turns it into a state code for
 * PayController.handleQueryResult, dismissing the loading dialog first on both paths.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.entity.model.DataResponse;
import com.zalrivel.pay.sdk.app.util.Logger;

class OrderQueryCallback implements ResultCallback<DataResponse>
{
	final PayController payController;
	
	OrderQueryCallback(PayController payController){
		this.payController = payController;
	}
	
	@Override
	public void onSuccess(DataResponse response) {
		// loadingDialog is null after releaseLoading, so it is checked before each dismiss.
		if (payController.loadingDialog != null)
			payController.loadingDialog.dismiss();
		if (response != null && response.data != null
				&& response.data.payChannel != null) {
			Logger.logVerbose("orderdebug", "订单查询成功:>>>"+ response.data.payChannel.payStatus);
			payController.handleQueryResult(response.data.payChannel.payStatus);

		} else {
			// A response without a pay channel is handled as a failure with code -1, which
			// handleQueryResult reports as an empty order.
			onFailure(null, -1, null);
		}
	}

	@Override
	public void onFailure(Throwable error, int errorCode, String failMsg) {
		if (payController.loadingDialog != null)
			payController.loadingDialog.dismiss();
		Logger.logVerbose("orderdebug", "订单查询失败:>>>"+ failMsg);
		// The error code is passed on as an order state, so any code other than 1, 2, 3, 5 or -1
		// ends with the unknown error.
		payController.handleQueryResult(errorCode);
	}
}
