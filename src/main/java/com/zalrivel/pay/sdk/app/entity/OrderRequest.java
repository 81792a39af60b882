/*
 * Plain holder for a create-order call's parameters; every field is a public String that the
 * caller fills before passing it on.
 */
package com.zalrivel.pay.sdk.app.entity;

/**
 * 下单请求参数（ApiClient.createDemoOrder）
 */
public class OrderRequest {
	public String appKey;
	public String bussOrderNum;
	public String orderName;
	public String groupValue;
	public String payMoney;
	public String orderDescribe;
	public String notifyUrl;
	public String returnUrl;
	public String ip;
	public String payPlatform;
	public String appType;
}
