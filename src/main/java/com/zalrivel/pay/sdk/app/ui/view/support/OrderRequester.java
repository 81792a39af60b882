package com.zalrivel.pay.sdk.app.ui.view.support;

import android.content.Context;

import com.zalrivel.pay.sdk.app.common.api.ApiClient;
import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.entity.model.DataResponse;
import com.zalrivel.pay.sdk.app.entity.model.KeyValue;
import com.zalrivel.pay.sdk.app.entity.model.MerchantInfo;
import com.zalrivel.pay.sdk.app.entity.model.OrderResponse;
import com.zalrivel.pay.sdk.app.entity.model.OrderWrapper;

/**
 * 订单请求：the order detail, paying an order with a chosen method, and the order's pay state,
 * each through the SDK's ApiClient.
 */
public class OrderRequester {
	/**
	 * One ApiClient per requester, shared by all three calls.
	 */
	private final ApiClient apiClient = new ApiClient();

	public void requestOrder(Context context, MerchantInfo merchantInfo, ResultCallback<OrderResponse> callback) {
		apiClient.requestOrderDetail(merchantInfo, callback);
	}

	/** keyValue.key is the order number, keyValue.value the pay method id. */
	public void submitOrder(Context context, KeyValue keyValue, ResultCallback<OrderWrapper> callback) {
		// keyValue must not be null; its key and value go through unchecked.
		apiClient.payForOrder(keyValue.key, keyValue.value, callback);
	}

	public void queryOrder(String appKey, String bussOrderNum, ResultCallback<DataResponse> callback) {
		// appKey and bussOrderNum are passed through as given, with no checks here.
		apiClient.queryOrderNum(appKey, bussOrderNum, callback);
	}
}
