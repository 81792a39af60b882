package com.zalrivel.pay.sdk.app.entity.model;

/**
 * 支付订单（PayWayParser）: subject carries the Alipay sign, notifyUrl the WeiXin one.
 */
public class OrderInfo {
	public String orderNo;
	public String amount;
	public String body;
	public String subject;
	public String notifyUrl;
}
