/*
 * Singleton that opens the payment activity by class name in the host app's package. It passes a
 * pay sign, a payWay code and a UI flag as extras. The chosen PayVariety is kept in a field, so
 * startPay must set it before launchPayActivity reads it. startPayByEntity picks the sign from an
 * order and then goes through startPay.
 */
package com.zalrivel.pay.sdk.app.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivel.pay.sdk.app.common.contants.PayVariety;
import com.zalrivel.pay.sdk.app.entity.model.MerchantInfo;
import com.zalrivel.pay.sdk.app.entity.model.OrderInfo;

/**
 * 支付启动工具类
 * <p>封装Activity跳转，根据不同的支付方式跳转到不同的支付界面
 */
public class PayLauncher {
    private static PayLauncher instance;
    private Context context;
    /** 是否显示界面 */
    private boolean showUi = false;
    /**
     * Shared state between calls, holding the last variety given to startPay.
     */
    private PayVariety variety;

    private PayLauncher() {
    }

    public static synchronized PayLauncher getInstance() {
        if (instance == null) {
            instance = new PayLauncher();
        }
        return instance;
    }

    /**
     * 启动支付界面
     *
     * @param context 上下文
     * @param paySign 支付签名
     */
    private void launchPayActivity(Context context, String paySign) {
        this.context = context;
        Intent intent = new Intent();
        // Setting the class by name needs no compile-time reference to the activity, but the
        // activity must be declared in the host app's manifest.
        intent.setClassName(context.getPackageName(), "com.zalrivel.pay.sdk.app.ui.view.PayActivity");
        Bundle bundle = new Bundle();
        bundle.putString("paySign", paySign);

        // Alipay maps to "1", WeiXin to "2" and QQ to "3". Any other variety, or null, leaves
        // payWay unset.
        if (variety == PayVariety.Alipay) {
            bundle.putString("payWay", "1");
        } else if (variety == PayVariety.WeiXin) {
            bundle.putString("payWay", "2");
        } else if (variety == PayVariety.QQ) {
            bundle.putString("payWay", "3");
        }

        bundle.putBoolean("hasUi", showUi);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转支付界面进行支付
     *
     * @param context          上下文
     * @param merchantInfo     商家信息
     * @param payWay           支付方式
     * @see {@link PayVariety}
     */
    public void startPay(Context context, MerchantInfo merchantInfo, PayVariety payWay) {
        this.context = context;
        this.variety = payWay;
        // The sign sent to the activity is the merchant's appSecret field.
        launchPayActivity(this.context, merchantInfo.appSecret);
    }

    /**
     * 按订单信息支付：Alipay pays with the order's aliPay as sign, WeiXin with its tokenId
     *
     * @param context   上下文
     * @param orderInfo 订单信息
     * @param payWay    支付方式
     */
    public void startPayByEntity(Context context, OrderInfo orderInfo, PayVariety payWay) {
        MerchantInfo merchantInfo = new MerchantInfo();
        // For example, an Alipay order sends its aliPay string as the sign, and any other variety
        // sends tokenId.
        merchantInfo.appSecret = payWay == PayVariety.Alipay ? orderInfo.aliPay : orderInfo.tokenId;
        startPay(context, merchantInfo, payWay);
    }
}
