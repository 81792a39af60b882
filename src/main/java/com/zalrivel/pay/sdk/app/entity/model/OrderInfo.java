package com.zalrivel.pay.sdk.app.entity.model;

/**
 * 支付订单（PayWayParser）: aliPay carries the Alipay sign, tokenId the WeiXin one.
 */
public class OrderInfo {
	/**
	 * Every field stays null until something sets it.
	 */
	public String orderNo;
	public String wayType;
	public String dictValue;
	public String aliPay;
	public String tokenId;
}
