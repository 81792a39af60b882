package com.zalrivel.pay.sdk.app.entity.model;

/**
 * 订单支付状态：payStatus 1 and 5 paid, 2 failed, 3 unpaid.
 */
public class PayChannel {
	public String orderNum;
	/**
	 * An int, so an unset status reads 0, which is none of the listed states.
	 */
	public int payStatus;
}
