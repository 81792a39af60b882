package com.zalrivel.pay.sdk.app.common.contants;

/**
 * Payment channels the SDK can offer.
 */
public enum PayVariety {
	/**
	 * 支付类型
	 */
    Alipay, // 支付宝
    WeiXin, // 微信
    QQ,     // QQ钱包
    BankGather
}
