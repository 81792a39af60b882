package com.zalrivel.pay.sdk.app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivel.pay.sdk.app.common.view.LoadingDialog;
import com.zalrivel.pay.sdk.app.entity.model.KeyValue;
import com.zalrivel.pay.sdk.app.entity.model.MerchantInfo;
import com.zalrivel.pay.sdk.app.entity.model.OrderResponse;
import com.zalrivel.pay.sdk.app.ui.view.PayListActivity;
import com.zalrivel.pay.sdk.app.ui.view.support.OrderRequester;

/**
 * 支付管理器
 * <p>支付管理器会与服务器建立连接，为用户创建一个订单，然后启动支付界面并跳转。
 */
public class PayManager {
    private static PayManager instance;
    Context context;
    OrderResponse currentOrder;
    private OrderRequester orderRequester;
    LoadingDialog progressView;
    PayResultNotifier resultDispatcher;
    PayLauncher payLauncher;

    private LoadingDialog loadingDialog;

    private PayManager() {
        orderRequester = new OrderRequester();
        resultDispatcher = PayResultNotifier.getInstance();
        payLauncher = PayLauncher.getInstance();
        progressView = new LoadingDialog();
    }

    /**
     * Created lazily under a lock, one per process. The context, order and dialog fields are
     * shared by every caller.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    void startPayListActivity(Context context, OrderResponse orderResponse) {
        // The context is kept so callbacks can start the next screen from the same caller.
        this.context = context;
        Intent intent = new Intent(context, PayListActivity.class);
        Bundle bundle = new Bundle();
        // The order reaches PayListActivity as a Serializable under the key "bankInfo".
        bundle.putSerializable("bankInfo", orderResponse);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 显示加载框（正在显示时复用）
     *
     * @param activity    当前界面
     * @param loadMessage 提示文字
     */
    public void showLoading(Activity activity, String loadMessage) {
        // A dialog still showing is reused, so a new message or activity is ignored until
        // dismissLoading clears it; one that is no longer showing is replaced.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(activity, loadMessage);
        }
        loadingDialog.show();
    }

    /**
     * 支付
     *
     * @param context    上下文
     * @param orderNumber 订单号
     * @param payWayId    支付方式ID
     */
    public void startPay(Context context, String orderNumber, String payWayId) {
        this.context = context;
        KeyValue request = new KeyValue();
        request.key = orderNumber;
        request.value = payWayId;
        submitOrder(context, request);
    }

    /**
     * 创建订单，成功后跳转支付列表
     *
     * @param context      上下文
     * @param merchantInfo 商家信息
     */
    public void createOrder(Context context, MerchantInfo merchantInfo) {
        this.context = context;
        // The context must be an Activity here, or the cast throws ClassCastException.
        showLoading((Activity) context, "正在创建订单...");
        orderRequester.requestOrder(context, merchantInfo, new OrderCallback(this));
    }

    /**
     * 订单信息提交返回
     *
     * @param context    上下文
     * @param keyValue 订单信息
     */
    public void submitOrder(Context context, KeyValue keyValue) {
        this.context = context;
        // The context must be an Activity, as in createOrder.
        progressView.show((Activity) this.context, "订单处理中...");
        orderRequester.submitOrder(this.context, keyValue, new PayCallback(this));
    }

    /**
     * 关闭加载视图
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The dialog is cleared only after a visible one is dismissed; a hidden one is
            // replaced by the next showLoading.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
