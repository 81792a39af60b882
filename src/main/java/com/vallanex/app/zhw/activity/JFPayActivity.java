package com.vallanex.app.zhw.activity;

import android.os.Bundle;

import cn.pedant.SafeWebViewBridge.JsCallback;

import com.vallanex.app.zhw.app.BaseActivity;
import com.vallanex.app.zhw.js.JsApi;
import com.zalrivel.pay.sdk.app.common.contants.PayVariety;
import com.zalrivel.pay.sdk.app.entity.PayResult;
import com.zalrivel.pay.sdk.app.listener.PaymentCallback;
import com.zalrivel.pay.sdk.app.payment.PayLauncher;
import com.zalrivel.pay.sdk.app.payment.PayResultNotifier;
import com.zalrivel.pay.sdk.app.util.EntityFactory;
import com.zalrivel.pay.sdk.app.util.ResourceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's door to the payment SDK (JsApi.wxpay): hands the page's pay sign (extra "data") to the
 * SDK as a WeiXin payment and answers the SDK's result to JsApi.wxPayCallback, then closes.
 */
public class JFPayActivity extends BaseActivity implements PaymentCallback {

    /** Set once the pay screen was launched; a later resume means it closed. */
    private boolean payStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceManager.getInstance().load(this);
        PayResultNotifier.getInstance().setCallback(this);
        String paySign = getIntent().getStringExtra("data");
        PayLauncher.getInstance().startPay(this, EntityFactory.createEntity(this, paySign), PayVariety.WeiXin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the pay screen without a success or failure (e.g. no pay app): nothing to
        // answer.
        if (payStarted) {
            finish();
        }
        payStarted = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayResultNotifier.getInstance().setCallback(null);
    }

    @Override
    public void onPaySuccess(String code) {
        answer(10001, code, "");
    }

    @Override
    public void onPayFail(PayResult payResult) {
        answer(payResult.payState, String.valueOf(payResult.errorCode), payResult.errorMessage);
    }

    /** Tells the page the result as {"payState", "code", "message"}. */
    private void answer(int payState, String code, String message) {
        if (JsApi.wxPayCallback != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("payState", payState);
                json.put("code", code);
                json.put("message", message);
                JsApi.wxPayCallback.apply(json);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
