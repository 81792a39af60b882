/*
 * Robolectric tests drive the payment flow against the servers that TestServers starts: a page
 * calling JsApi.wxpay, the JFPayActivity hop, PayActivity with its WebView client, and the
 * PayListActivity cashier opened by PayManager.createOrder. setUp registers a PaymentCallback and
 * a PaymentListener on the PayResultNotifier singleton, which record every report as text in
 * results and heard, so each test asserts the exact order and count of reports. Server answers
 * arrive off the main thread, so tests poll, idling the main looper until a condition holds. Order
 * numbers are a letter plus System.nanoTime(), so each test works on a fresh order.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SafeWebViewBridge.JsCallback;

import com.vallanex.app.zhw.TestServers;
import com.vallanex.app.zhw.activity.JFPayActivity;
import com.vallanex.app.zhw.js.JsApi;
import com.zalrivel.pay.sdk.app.common.api.ApiClient;
import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.common.contants.ApiUrls;
import com.zalrivel.pay.sdk.app.entity.OrderRequest;
import com.zalrivel.pay.sdk.app.entity.PayResult;
import com.zalrivel.pay.sdk.app.entity.SignResponse;
import com.zalrivel.pay.sdk.app.entity.model.OrderResponse;
import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;
import com.zalrivel.pay.sdk.app.listener.PaymentCallback;
import com.zalrivel.pay.sdk.app.listener.PaymentListener;
import com.zalrivel.pay.sdk.app.payment.PayManager;
import com.zalrivel.pay.sdk.app.payment.PayResultNotifier;
import com.zalrivel.pay.sdk.app.util.EntityFactory;
import com.zalrivel.pay.sdk.app.util.ResourceManager;
import com.zalrivel.pay.sdk.app.util.apk.plugin.ResourceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * One entry per PaymentCallback report, either "success code" or "payState errorCode
     * errorMessage"; tests compare its toString with exact lists.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * One entry per listener outcome, "fail errorCode" or "success payState"; a cancel adds
     * nothing.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Built fresh for each test; the SDK starts its screens from it, and its shadow's queue of
     * started intents is how the tests follow the flow.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // start only creates the servers while api is null, so calling it before every test keeps
        // the same servers and system properties for the whole run.
        TestServers.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before any screen is built, so reports from the first step of a test already
        // land in this instance's lists.
        PayResultNotifier.getInstance().setCallback(new PaymentCallback() {
            public void onPaySuccess(String code) {
                results.add("success " + code);
            }

            public void onPayFail(PayResult r) {
                results.add(r.payState + " " + r.errorCode + " " + r.errorMessage);
            }
        });
        PayResultNotifier.getInstance().addListener(new PaymentListener() {
            public void onCancel() {
            }

            public void onPayFail(PayResult r) {
                heard.add("fail " + r.errorCode);
            }

            public void onPaySuccess(PayResult r) {
                heard.add("success " + r.payState);
            }
        });
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about 5 s, idling the main looper each round so
     * posted callbacks run; it does not assert, so callers check the outcome themselves.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs anything posted after the condition last turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With this package in the shadow package manager, PayActivity gets past its install check;
     * without it the screen closes with the 未安装微信 toast.
     */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** PayActivity's hidden WebView, the one child of its root layout. */
    private static WebView webViewOf(Activity pay) {
        // Depends on the layout: content frame, then the root layout, then the WebView at index 0;
        // any change to that tree breaks the casts.
        return (WebView) ((ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** The page calls JsApi.wxpay; returns the pay screen JFPayActivity opens, not yet created. */
    private ActivityController<PayActivity> payFromPage(WebView page, String paramStr, int callbackId) {
        // The callback id comes back in the javascript answer the SDK loads into page, as
        // callback(id,0,...), which tells one payment's answer from another's.
        JsApi.wxpay(page, paramStr, new JsCallback(page, "JsApi", callbackId));
        // getNextStartedActivity removes the intent from the queue, so later reads see only newer
        // starts.
        Intent door = shadowOf(host).getNextStartedActivity();
        assertEquals(JFPayActivity.class.getName(), door.getComponent().getClassName());
        // Setting up JFPayActivity loads the plugin resources and forwards paramStr as paySign
        // with payWay "2" to PayActivity.
        Activity jfPay = Robolectric.buildActivity(JFPayActivity.class, door).setup().get();
        assertTrue(ResourceManager.getInstance().isLoaded());
        Intent pay = shadowOf(jfPay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(paramStr, pay.getStringExtra("paySign"));
        assertEquals("2", pay.getStringExtra("payWay"));
        // Returned unbuilt, so each caller chooses how far to take the lifecycle.
        return Robolectric.buildActivity(PayActivity.class, pay);
    }

    @Test
    public void weChatPayFromAPageEndsWithoutAPaymentAddress() {
        installWeChat();
        WebView page = new WebView(host);
        // Callback id 1 and a price of "6"; setup runs the screen's whole start path.
        PayActivity pay = payFromPage(page, PayServer.paramStr("W" + System.nanoTime(), "60 钻石", "6"), 1).setup().get();
        // The package limit licenses no app: no pay page is loaded, and the page and listeners are told.
        assertNull(shadowOf(webViewOf(pay)).getLastLoadedUrl());
        assertTrue(pay.isFinishing());
        String answer = shadowOf(page).getLastLoadedUrl();
        // The page's answer is a javascript: URL calling the JsApi callback with id 1.
        assertTrue(answer, answer.startsWith("javascript:window[\"JsApi\"].callback(1,0,"));
        assertTrue(answer, answer.contains("\"code\":\"2016\"") && answer.contains("获取支付地址失败"));
        // The listener hears exactly one failure, with the same code the page got.
        assertEquals("[fail 2016]", heard.toString());
    }

    /**
     * Begins behind the package limit, which licenses no app: the pay screen's own controller, as
     * PayActivity sets it up from the sign, and its web client, handed a payment address that the
     * test makes itself. Returns the WebView.
     */
    private static WebView behindTheCheck(PayActivity pay, String paySign) {
        // A fresh controller gets the fields PayActivity would derive: paySign is appended to the
        // payment URL so that Uri can read bussOrderNum and appKey as query parameters.
        pay.payController = new PayController(pay);
        Uri sign = Uri.parse(ApiUrls.getPaymentUrl() + paySign);
        pay.payController.setTradeNo(sign.getQueryParameter("bussOrderNum"));
        pay.payController.setAppKey(sign.getQueryParameter("appKey"));
        pay.payController.setPayType("2");
        // Marking it as paying is what makes a later pause and resume query the order, as the next
        // test shows.
        pay.payController.setPaying(true);
        WebView web = new WebView(pay);
        web.setWebViewClient(new PayWebViewClient(pay));
        // paySign is URL-encoded because it is itself a query string, carried whole as the
        // paramStr value.
        String address = ApiUrls.getPaymentUrl() + "paramStr=" + URLEncoder.encode(paySign);
        // The pay page is not the controller's to route: the WebView loads it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, address));
        // Robolectric's WebView only records the URL; fetch reads the same address over HTTP when
        // the page content matters.
        web.loadUrl(address);
        return web;
    }

    @Test
    public void behindTheCheckTheOrderQueriedOnComingBackIsUnpaidThenPaid() throws Exception {
        installWeChat();
        WebView page = new WebView(host);
        String orderNum = "Q" + System.nanoTime();
        String paramStr = PayServer.paramStr(orderNum, "60 钻石", "6");
        ActivityController<PayActivity> pay = payFromPage(page, paramStr, 1);
        // What the WebView would fetch (Robolectric's loads nothing): the stand-in's page of the order.
        assertTrue(fetch(shadowOf(behindTheCheck(pay.get(), paramStr)).getLastLoadedUrl()).contains("60 钻石"));

        // Off to WeChat and back: the order is queried after the delay; the stand-in says unpaid.
        pay.get().onPause();
        pay.get().onResume();
        // At 790 ms nothing is reported yet; 10 ms more reaches the 800 ms delay, and idleUntil
        // then waits for the server's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(790));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        idleUntil(() -> !heard.isEmpty());
        // The unpaid order is reported as a failure with code 10014.
        assertEquals("[fail 10014]", heard.toString());
        assertTrue(pay.get().isFinishing());
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window[\"JsApi\"].callback(1,0,"));
        // The page sees payState 10002 together with the same code.
        assertTrue(answer, answer.contains("\"payState\":10002") && answer.contains("\"code\":\"10014\""));

        // The same order, marked paid by the test.
        assertTrue(TestServers.pay.markPaid(orderNum));
        // Callback id 2 on the same page tells this answer from the first one.
        pay = payFromPage(page, paramStr, 2);
        behindTheCheck(pay.get(), paramStr);
        pay.get().onPause();
        pay.get().onResume();
        // One idleFor of 800 ms reaches the query delay at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The first failure stays at index 0, so the new report is the second entry.
        idleUntil(() -> heard.size() > 1);
        assertEquals("success 10001", heard.get(1));
        answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("callback(2,0,") && answer.contains("\"payState\":10001"));
    }

    /**
     * Reads the whole body as UTF-8; try-with-resources closes the stream even when reading
     * throws.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Starts PayActivity directly with the extras JFPayActivity would set, skipping the page and
     * JFPayActivity; returned unbuilt.
     */
    private ActivityController<PayActivity> payScreen(String paySign) {
        return Robolectric.buildActivity(PayActivity.class,
                new Intent(host, PayActivity.class).putExtra("paySign", paySign).putExtra("payWay", "2"));
    }

    @Test
    public void withoutWeChatOrNetworkTheUserIsToldAndThePayScreenCloses() {
        String paramStr = PayServer.paramStr("N" + System.nanoTime(), "x", "1");
        // With no WeChat package installed, setup closes the screen straight away.
        assertTrue(payScreen(paramStr).setup().get().isFinishing());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        installWeChat();
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connectivity check fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(payScreen(paramStr).setup().get().isFinishing());
        assertEquals("网络异常，请检查网络情况", ShadowToast.getTextOfLatestToast());
        // Each refusal ends the payment with its own result, and only with it.
        assertEquals("[10002 10009 未安装微信, 10002 10008 网络异常，请检查网络情况]", results.toString());
    }

    @Test
    public void behindTheCheckThePayPageUrlsAreRouted() {
        installWeChat();
        String paramStr = PayServer.paramStr("R" + System.nanoTime(), "x", "1");
        ActivityController<PayActivity> pay = payScreen(paramStr);
        WebView web = behindTheCheck(pay.get(), paramStr);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // For each hand-off scheme the client returns false yet starts an activity whose data is
        // the URL itself.
        for (String url : new String[]{"weixin://wap/pay?prepayid=p1", "alipays://platformapi/startApp?a=1", "mqqapi://forward/url"}) {
            assertFalse(client.shouldOverrideUrlLoading(web, url));
            assertEquals(url, shadowOf(pay.get()).getNextStartedActivity().getDataString());
        }
        // A WeChat business link opens WeChat, then hands it the link a moment later.
        client.shouldOverrideUrlLoading(web, "weixin://dl/business/?t=abc");
        assertNull(shadowOf(pay.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent toWeChat = shadowOf(pay.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, toWeChat.getAction());
        assertEquals("weixin://dl/business/?t=abc", toWeChat.getDataString());
        // Load errors of the hand-off schemes are expected; nothing is reported for them.
        client.onReceivedError(web, -10, "unsupported", "weixin://wap/pay?prepayid=p1");
        assertTrue(results.isEmpty());
        assertFalse(pay.get().isFinishing());

        // An alipays link with orderSuffix returns true and reports 10015, 暂不支持该支付方式.
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?orderSuffix=1"));
        // A numeric resultCode on the h5Pay page is reported as that code, 20001 here.
        assertFalse(client.shouldOverrideUrlLoading(web, TestServers.pay.url() + "page/pay/h5Pay.html?resultCode=20001"));
        // A resultCode that is not a number is reported as 10011, 服务器返回异常.
        client.shouldOverrideUrlLoading(web, TestServers.pay.url() + "page/pay/h5Pay.html?resultCode=x");
        // A host-lookup error (-2) on the server's payment URL is reported as 10008, the network
        // message.
        client.onReceivedError(web, -2, "host lookup", TestServers.pay.url() + "pay/sdkPayment.do");
        assertEquals("[10002 10015 暂不支持该支付方式, 10002 20001 支付失败, 10002 10011 服务器返回异常,"
                + " 10002 10008 网络异常，请检查网络情况]", results.toString());
        // The failures reported after the hand-offs have closed the screen.
        assertTrue(pay.get().isFinishing());
    }

    /** The merchant app sets the SDK up and creates the order; returns the cashier's intent. */
    private Intent orderCashier(String orderNum, String orderName, String money) throws Exception {
        // load returns true once the plugin resources are in; the cashier's ids and strings come
        // from them.
        assertTrue(ResourceManager.getInstance().load(host));
        // The order is created over the network, so the test waits until host starts the next
        // screen.
        PayManager.getInstance().createOrder(host, EntityFactory.createEntity(host, PayServer.paramStr(orderNum, orderName, money)));
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the server's order under "bankInfo", which the cashier renders.
        return next;
    }

    private PayListActivity openCashier(String orderNum, String orderName, String money) throws Exception {
        return Robolectric.buildActivity(PayListActivity.class, orderCashier(orderNum, orderName, money)).setup().get();
    }

    private static String text(Activity a, String id) {
        // View ids are looked up by name in the plugin resources, not in R.
        return ((TextView) a.findViewById(ResourceHolder.pluginResources.getViewId(id))).getText().toString();
    }

    @Test
    public void theCashierShowsTheMethodsAndConfirmSubmitsTheChosenOne() throws Exception {
        String num = "C" + System.nanoTime();
        // An amount of "2500" exceeds the 2000 QQ wallet limit checked below.
        PayListActivity list = openCashier(num, "月卡", "2500");
        // The order string is the merchant's secret: the request log leaves it out.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zhangsan")) {
            assertFalse(item.msg, item.msg.contains("paramStr="));
        }
        assertEquals(ResourceHolder.pluginResources.getString("zalrivel_pay_title"), text(list, "zalrivel_pay_title_tv"));
        assertEquals("月卡", text(list, "zalrivel_pay_info_tv"));
        // The price label shows two decimals and 元, while the button shows "2500.0元", so the two
        // are formatted differently.
        assertEquals("2500.00元", text(list, "zalrivel_pay_price_tv"));
        assertEquals("支付宝", text(list, "zalrivel_pay_bag_name_tv"));
        Button payButton = list.findViewById(ResourceHolder.pluginResources.getViewId("zalrivel_pay_immi_pay_btn"));
        assertEquals("确认支付 2500.0元", payButton.getText().toString());
        assertTrue(payButton.isEnabled());
        // QQ wallet's single-payment limit (2000) is below the amount: greyed, with the limit message.
        ViewGroup others = list.findViewById(ResourceHolder.pluginResources.getViewId("zalrivel_pay_other_way_content_layout"));
        // Row layout: child 1 holds the name at index 0 and the limit message at index 1.
        ViewGroup row = (ViewGroup) others.getChildAt(0);
        ViewGroup info = (ViewGroup) row.getChildAt(1);
        assertFalse(row.isEnabled());
        assertEquals("QQ钱包", ((TextView) info.getChildAt(0)).getText().toString());
        assertEquals(ResourceHolder.pluginResources.getColor("zalrivel_pay_black_9b"), ((TextView) info.getChildAt(0)).getCurrentTextColor());
        assertEquals(View.VISIBLE, info.getChildAt(1).getVisibility());
        assertEquals(ResourceHolder.pluginResources.getString("zalrivel_pay_per_order_out_error_message"),
                ((TextView) info.getChildAt(1)).getText().toString());

        // The wallet method is changed in the picker.
        list.findViewById(ResourceHolder.pluginResources.getViewId("zalrivel_pay_bank_selector_layout")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView ways = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Measuring and laying out the ListView makes it create row views, without which
        // getChildAt(1) would be null.
        ways.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        ways.layout(0, 0, 480, 800);
        assertEquals(2, ways.getCount());
        // Position 1 is the second method, which the label then shows as 微信支付.
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals("微信支付", text(list, "zalrivel_pay_bag_name_tv"));

        // Confirm submits the chosen method and goes on to pay with the trade string.
        payButton.performClick();
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The server's record of the order shows the chosen method's id, "2".
        assertEquals("2", TestServers.pay.order(num).payWayId);
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("payWay"));
        // The package limit licenses no app: the pay screen ends at once, and all are told.
        installWeChat();
        assertTrue(Robolectric.buildActivity(PayActivity.class, pay).setup().get().isFinishing());
        assertEquals("[10002 2016 获取支付地址失败]", results.toString());
        assertEquals("[fail 2016]", heard.toString());
        // The cashier closes with the pay screen's failure.
        assertTrue(list.isFinishing());
    }

    @Test
    public void withEveryWalletMethodOffAnOtherMethodStillPays() throws Exception {
        Intent next = orderCashier("O" + System.nanoTime(), "礼包", "6");
        OrderResponse order = (OrderResponse) next.getSerializableExtra("bankInfo");
        // Every method is hidden, and the edited order replaces the "bankInfo" extra before the
        // cashier is built.
        for (PayMethodInfo way : order.detail.items) {
            way.show = false;
        }
        PayListActivity list = Robolectric.buildActivity(PayListActivity.class, next.putExtra("bankInfo", order)).setup().get();
        Button payButton = list.findViewById(ResourceHolder.pluginResources.getViewId("zalrivel_pay_immi_pay_btn"));
        // With no method shown, the confirm button must still be enabled and have a click
        // listener.
        assertTrue(payButton.isEnabled());
        assertTrue(payButton.hasOnClickListeners());
    }

    @Test
    public void anOrderFromAClosingScreenLeavesTheNextOneItsLoadingDialog() throws Exception {
        assertTrue(ResourceManager.getInstance().load(host));
        Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is finished before it creates the order; the test still waits for that
        // order's next screen.
        closing.finish();
        PayManager.getInstance().createOrder(closing, EntityFactory.createEntity(closing, PayServer.paramStr("L" + System.nanoTime(), "礼包", "6")));
        idleUntil(() -> shadowOf(closing).peekNextStartedActivity() != null);
        // A second order from host; the latest dialog is then host's own.
        orderCashier("L" + System.nanoTime(), "礼包", "6");
        // The second screen showed its own loading dialog, dismissed once the order came.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must be a ProgressDialog that has already been dismissed.
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void backOrCloseOnTheCashierReportsACancelledPayment() throws Exception {
        PayListActivity list = openCashier("B" + System.nanoTime(), "礼包", "6");
        // Back and the title's back icon each close the cashier and report 10014, 订单未支付成功.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        list = openCashier("B" + System.nanoTime(), "礼包", "6");
        list.findViewById(ResourceHolder.pluginResources.getViewId("zalrivel_pay_title_back_iv")).performClick();
        assertTrue(list.isFinishing());
        assertEquals("[10002 10014 订单未支付成功, 10002 10014 订单未支付成功]", results.toString());
    }

    @Test
    public void aDemoOrderGivesTheSignedOrderStringOrTheServersCode() throws Exception {
        final List<String> answers = new ArrayList<>();
        ResultCallback<SignResponse> callback = new ResultCallback<SignResponse>() {
            public void onSuccess(SignResponse r) {
                // Success records the signed paramStr; failure records "code message".
                answers.add(r.sign.paramStr);
            }

            public void onFailure(Throwable t, int code, String message) {
                answers.add(code + " " + message);
            }
        };
        OrderRequest request = new OrderRequest();
        request.appKey = PayServer.APP_KEY;
        request.bussOrderNum = "D" + System.nanoTime();
        request.orderName = "礼包";
        // "12.5" comes back as "12.50" in the signed string, the form paramStr is expected to
        // match.
        request.payMoney = "12.5";
        request.notifyUrl = "http://127.0.0.1/notify";
        new ApiClient().createDemoOrder(request, callback);
        idleUntil(() -> answers.size() == 1);
        // The same order number with an unknown appKey fails with 2101, 商户不存在, so the appKey alone
        // makes the difference.
        request.appKey = "someone";
        new ApiClient().createDemoOrder(request, callback);
        // Each request is awaited on its own, so answers keeps the order in which requests were
        // made.
        idleUntil(() -> answers.size() == 2);
        assertEquals(PayServer.paramStr(request.bussOrderNum, "礼包", "12.50"), answers.get(0));
        assertEquals("2101 商户不存在", answers.get(1));
    }
}
