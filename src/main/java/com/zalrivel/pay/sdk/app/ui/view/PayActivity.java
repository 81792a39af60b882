/*
 * Hosts a WebView that loads a payment page built from a pay sign carried in the launching intent.
 * onCreate prepares the window and a PayController, parses the intent into a URL and order fields,
 * builds the content, then loads the page. AppConfiguration decides which URL form is used: a
 * plain paramStr query, or the URL returned by the native getUrl from the library loaded in the
 * static block. Lifecycle callbacks mark the controller as paying or leaving, and errors ask it to
 * finish with a result.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalrivel.pay.sdk.app.common.contants.ApiUrls;
import com.zalrivel.pay.sdk.app.common.contants.AppConfiguration;
import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.util.Logger;

import java.net.URLEncoder;

public class PayActivity extends Activity {
   private WebView webView;
   PayController payController;
   private Uri payUrl;
   static {
	    // This must load before any call to the native getUrl, so it runs when the class is
	    // initialized.
	    System.loadLibrary("JFPaySDK");
	}
   @SuppressLint("NewApi")
   private void parseIntent(Intent intent) {
      String paySign = intent.getExtras().getString("paySign");
      // payWay defaults to "1" when the extra is absent.
      String payWay = intent.getExtras().getString("payWay", "1");
      if(TextUtils.isEmpty(paySign)) {
         // An empty or missing sign ends the payment at once and leaves payUrl null, which
         // loadPayPage checks.
         this.payController.finishWithResult(10002, 10003, "订单信息异常");
      } else {
    	  if (!AppConfiguration.isLimitPackage()) {
    		  // The sign is URL-encoded so that its own separators stay inside the single paramStr
    		  // value.
    		  this.payUrl = Uri.parse(ApiUrls.getPaymentUrl() + "paramStr=" + URLEncoder.encode(paySign));
    	  } else {
    		  String url = getUrl(ApiUrls.getPaymentUrl(), getPackageName(), URLEncoder.encode(paySign));
    		  // A null or empty result from the native call becomes an empty Uri, which
    		  // loadPayPage then turns into error 2016.
    		  this.payUrl = Uri.parse(TextUtils.isEmpty(url) ? "": url);
    	  }

         // The raw sign is appended to the payment URL only so it can be parsed as query text;
         // bussOrderNum and appKey come out null when they are absent.
         Uri data = Uri.parse(ApiUrls.getPaymentUrl() + paySign);
         String tradeNo = data.getQueryParameter("bussOrderNum");
         String appKey = data.getQueryParameter("appKey");
         this.payController.setTradeNo(tradeNo);
         this.payController.setAppKey(appKey);
         this.payController.setPayType(payWay);
      }

   }

   private void initController() {
      // setupWindow comes first because requestWindowFeature must run before setContentView, and
      // the controller must exist before parseIntent reports through it.
      this.setupWindow();
      this.createPayController();
      this.parseIntent(this.getIntent());
   }

   private View createContentView() {
      LinearLayout rootContainer = new LinearLayout(this);
      LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      rootContainer.setLayoutParams(rootParams);
      this.webView = new WebView(this);
      this.configureWebView();
      rootContainer.addView(this.webView);
      return rootContainer;
   }

   private void setupWindow() {
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
      // dimAmount 0 below turns the dimming off again.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      WindowManager.LayoutParams params = this.getWindow().getAttributes();
      params.alpha = 1.0F;
      params.dimAmount = 0.0F;
      this.getWindow().setAttributes(params);
   }

   private void createPayController() {
      this.payController = new PayController(this);
   }

   private void loadPayPage() {
      // No URL was built because the intent carried no pay sign; the error was already reported.
      if(this.payUrl == null) {
         return;
      }
      // The pay check starts before loading; when it ends the payment, nothing is loaded.
      this.payController.startPayCheck();
      if(this.isFinishing()) {
         return;
      }
      this.payController.setPaying(true);
      Logger.logVerbose("sdktrace", "订单支付请求:>>>" + this.payUrl.toString());
      if(TextUtils.isEmpty(this.payUrl.toString())) {
         String errorMessage = ErrorCodes.getErrorMessage(2016);
         this.payController.finishWithResult(10002, 2016, errorMessage);
      } else {
         this.webView.loadUrl(this.payUrl.toString());
      }

   }

   protected void configureWebView() {
      // The WebView starts hidden; nothing in this class makes it visible, so that is left to the
      // client set below.
      this.webView.setVisibility(View.GONE);
      WebSettings webSettings = this.webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
      webSettings.setSupportZoom(false);
      webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
      webSettings.setBuiltInZoomControls(false);
      webSettings.setUseWideViewPort(true);
      webSettings.setSupportMultipleWindows(false);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setDatabaseEnabled(true);
      webSettings.setDomStorageEnabled(true);
      this.webView.setWebViewClient(new PayWebViewClient(this));
   }

   // Builds the payment URL natively when the package is restricted.
   public native String getUrl(String url, String packageName, String orderInfo);
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Order matters here: the window is set up before the content view, and the page loads only
      // after the WebView exists.
      super.onCreate(savedInstanceState);
      this.initController();
      this.setContentView(this.createContentView());
      this.loadPayPage();
   }

   @Override
   protected void onDestroy() {
      // Destroying the WebView frees its resources; the field is then nulled so later code sees it
      // is gone.
      this.payController.releaseLoading();
      this.payUrl = null;
      if(this.webView != null) {
         this.webView.destroy();
         this.webView = null;
      }

      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      Logger.logVerbose("sdklife", "onPause");
      // Each pause is recorded here, and onResume uses the record to trigger a delayed query.
      this.payController.setLeaving(true);
   }

   @Override
   protected void onResume() {
      super.onResume();
      Logger.logVerbose("sdklife", "onResume");
      if(this.payController.isLeaving()) {
         // Returning after a pause, such as from another app, starts a delayed result query; the
         // flag is then cleared so the next resume does not query again without a new pause.
         this.payController.delayQuery();
      }

      this.payController.setLeaving(false);
   }
}
