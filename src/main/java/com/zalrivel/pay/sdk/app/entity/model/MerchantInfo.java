/*
 * Public fields that name a merchant and hold its app key and secret.
 */
package com.zalrivel.pay.sdk.app.entity.model;

/**
 * 商家信息
 */
public class MerchantInfo {
	public String merchantId;
	public String merchantName;
	public String appKey;
	public String appSecret;
}
