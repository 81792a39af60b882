package com.zalrivel.pay.sdk.app.entity.model;

/**
 * 订单支付状态：name holds the order number, type the pay status (1 and 5 paid, 2 failed, 3 unpaid).
 */
public class PayChannel {
	public String name;
	public int type;
}
