/*
 * Code and message, with the order's pay status nested under data.payChannel.
 */
package com.zalrivel.pay.sdk.app.entity.model;

/**
 * 订单支付状态返回（PayOrderParser）
 */
public class DataResponse {
	public int code;
	public String message;
	public PayData data;

	public class PayData {
		public PayChannel payChannel;
	}
}
