package com.zalrivel.pay.sdk.app.entity.model;

import java.io.Serializable;

/**
 * 订单信息返回；travels to PayListActivity in an Intent.
 */
public class OrderResponse implements Serializable {
	public int code;
	public String message;
	/**
	 * OrderDetail must stay Serializable, or putting this in an Intent fails.
	 */
	public OrderDetail detail;
}
