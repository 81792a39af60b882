/*
 * Code and message wrapping the OrderInfo that is held in order.
 */
package com.zalrivel.pay.sdk.app.entity.model;

/**
 * 支付订单返回（PayWayParser）
 */
public class OrderWrapper {
	public int code;
	public String message;
	public OrderInfo order;
}
