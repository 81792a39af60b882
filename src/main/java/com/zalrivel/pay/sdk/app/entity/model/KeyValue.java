package com.zalrivel.pay.sdk.app.entity.model;

/**
 * 订单号与支付方式（PayManager.startPay: key the order number, value the pay method id）
 */
public class KeyValue {
	/**
	 * A plain pair with no checks; either field may be null.
	 */
	public String key;
	public String value;
}
