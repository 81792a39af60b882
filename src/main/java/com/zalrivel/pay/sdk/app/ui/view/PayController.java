/*
 * Drives one payment screen: it checks the network and the pay app for the chosen payType, routes
 * URLs from the pay web page either to other apps or to a result, and queries the order after a
 * delay. Every outcome ends in finishWithResult, which finishes the activity and dispatches one
 * shared PayResult. delayQuery, DelayQueryTask and OrderQueryCallback share the paying, leaving,
 * tradeNo, appKey and loadingDialog fields and the queryState flag. A delayed query runs only
 * after setPaying(true), and it needs tradeNo and appKey.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.common.view.ProgressToast;
import com.zalrivel.pay.sdk.app.payment.PayResultNotifier;
import com.zalrivel.pay.sdk.app.entity.PayResult;
import com.zalrivel.pay.sdk.app.common.view.LoadingDialog;
import com.zalrivel.pay.sdk.app.ui.view.support.OrderRequester;
import com.zalrivel.pay.sdk.app.util.AppLauncher;
import com.zalrivel.pay.sdk.app.util.Logger;
import com.zalrivel.pay.sdk.app.util.NetworkUtils;
import com.zalrivel.pay.sdk.app.util.PackageUtils;

public class PayController {

	/**
	 * A URL whose path contains this marks the page that reports the final result code.
	 */
	private final String h5PayPath = "page/pay/h5Pay.html";
	/**
	 * weixin URLs containing this prefix first launch the app by package and then open the URI
	 * after a delay; other weixin URLs are opened directly.
	 */
	private final String weixinBusinessPrefix = "weixin://dl/business/";
	private Activity activity;
	private OrderRequester orderRequester;
	private Handler handler;

	private final int queryDelayMillis = 800;
	private final int launchDelayMillis = 200;
	private String payType;
	/**
	 * One instance is reused for every result; finishWithResult overwrites its three fields before
	 * each dispatch.
	 */
	private PayResult payResult = new PayResult();

	/**
	 * Read and cleared by DelayQueryTask; the query runs only while paying is true and leaving is
	 * false.
	 */
	boolean paying = false;
	boolean leaving = false;
	QueryState queryState;

	String tradeNo, appKey;

	/**
	 * Shared with OrderQueryCallback and set to null by releaseLoading, so every use checks for
	 * null.
	 */
	LoadingDialog loadingDialog = new LoadingDialog();

	private boolean useToast = true;

	public PayController(Activity activity) {
		orderRequester = new OrderRequester();
		queryState = new QueryState();
		// A Handler made this way binds to the looper of the constructing thread, so the
		// controller must be built on a thread with a looper, such as the UI thread.
		handler = new Handler();
		this.activity = activity;
	}

	public void startPayCheck() {
		if (!isPayAppInstalled()) {
			// A refusal that was not reported yet, such as an unknown pay type, is reported here.
			if (!activity.isFinishing()) {
				// finishWithResult finishes the activity, so after a check has already reported,
				// isFinishing is true and no second result is sent.
				finishWithResult(10002, ErrorCodes.PAY_ERROR_NOT_WAY.getCode(), ErrorCodes.PAY_ERROR_NOT_WAY.getMessage());
			}
			return;
		}
		if (loadingDialog != null)
			loadingDialog.show(activity);
	}

	public void finishWithResult(int payState, int errorCode, String errorMsg) {
		payResult.payState = payState;
		payResult.errorCode = errorCode;
		payResult.errorMessage = errorMsg;
		
		closeActivity();
		PayResultNotifier.getInstance().dispatchResult(payResult);
	}

	/**
	 * Load errors on weixin, alipays or mqqapi URLs are ignored here, since handleUrl passes those
	 * schemes to other apps; any other failing URL ends the payment with the network error.
	 */
	public void reportUrlError(String url) {
		Uri uri = Uri.parse(url);
		Logger.logVerbose("paydebug","checkUrlError>>"+url);
		boolean isWXScheme = "weixin".equals(uri.getScheme());
		boolean isAliPayScheme = "alipays".equals(uri.getScheme());
		boolean isQQScheme = "mqqapi".equals(uri.getScheme());
		
		//发生错误
		if(!isWXScheme && !isAliPayScheme && !isQQScheme){
			finishWithResult(10002, ErrorCodes.PAY_ERROR_NETWORK.getCode(), ErrorCodes.PAY_ERROR_NETWORK.getMessage());
		}
	}
	
	public void setLeaving(boolean leave) {
		this.leaving = leave;
	}

	/**
	 * Returns true only for an alipays URL with an orderSuffix parameter, which ends with the
	 * not-way error; every other path returns false, so the WebView loads the URL as well.
	 */
	public boolean handleUrl(Context context, String url) {
		Intent intent = new Intent();
		
		Uri uri = Uri.parse(url);
		Logger.logVerbose("paydebug","resolveUri>>"+url);
		try {
			// A URI without a path gives a null path, so contains throws and the catch reports a
			// server error.
			boolean isResultNotify = uri.getPath().contains(h5PayPath);
			boolean isWXScheme = "weixin".equals(uri.getScheme());
			boolean isAliPayScheme = "alipays".equals(uri.getScheme());
			boolean isQQScheme = "mqqapi".equals(uri.getScheme());

			if (isResultNotify) {
				// Example: a path containing page/pay/h5Pay.html with resultCode=3 finishes with
				// payState 10002 and error code 3; a missing or non-numeric resultCode throws and
				// is reported as a server error.
				int resultCode = Integer.parseInt(uri
						.getQueryParameter("resultCode"));
				finishWithResult(10002, resultCode,
						ErrorCodes.getMessage(resultCode));
			} else if (isWXScheme) {
				if (uri.toString().contains(weixinBusinessPrefix)) {
					launchWeChat(context, uri);
				} else {
					intent.setData(uri);
					((Activity)context).startActivity(intent);
				}
			} else if (isAliPayScheme) {
				if (hasOrderSuffix(uri)) {
					int errorCode = ErrorCodes.PAY_ERROR_NOT_WAY.getCode();
					finishWithResult(10002, errorCode,
							ErrorCodes.getMessage(errorCode));
					return true;
				} else {
					intent.setData(uri);
					((Activity)context).startActivity(intent);
				}
			} else if (isQQScheme) {
				intent.setData(uri);
				((Activity)context).startActivity(intent);
			} 
		} catch (Exception e) {
			// Any exception here, including a failed startActivity when no app handles the URI,
			// ends the payment with the server error.
			finishWithResult(10002, ErrorCodes.PAY_ERROR_SERVER.getCode(), ErrorCodes.PAY_ERROR_SERVER.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	private boolean hasOrderSuffix(Uri uri) {
		return uri.getQueryParameter("orderSuffix") != null;
	}

	/**
	 * Shows a progress toast for 10000 ms and launches the app package, then posts UriLaunchTask
	 * so that the URI opens launchDelayMillis later.
	 */
	private void launchWeChat(Context context, Uri uri) {
		ProgressToast.make(context.getApplicationContext(),"",
				10000).show();
		AppLauncher.launchApp(context, "com.tencent.mm");
		new Handler().postDelayed(new UriLaunchTask(this, uri, context),
				launchDelayMillis);
	}

	/**
	 * Holds the one flag that keeps at most one DelayQueryTask pending; delayQuery sets it and the
	 * task clears it.
	 */
	class QueryState {
		boolean isQuerying = false;

		private QueryState() {
		}
	}

	public void releaseLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		// After this, every loadingDialog use is skipped by its null check.
		loadingDialog = null;
	}

	public void setTradeNo(String tradeno) {
		tradeNo = tradeno;
	}

	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * Checks run in order: an empty tradeNo ends with the info error, no network ends with the
	 * network error, and otherwise the dialog is shown and the request sent for OrderQueryCallback
	 * to handle.
	 */
	void queryOrder(String appKey, String tradeNo) {
		if (TextUtils.isEmpty(tradeNo)) {
			finishWithResult(10002, ErrorCodes.PAY_ERROR_INFO.getCode(), ErrorCodes.PAY_ERROR_INFO.getMessage());
		} else if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Logger.logVerbose("orderdebug", "订单查询,网络异常:>>>>");
			finishWithResult(10002, ErrorCodes.PAY_ERROR_NETWORK.getCode(), ErrorCodes.PAY_ERROR_NETWORK.getMessage());
		} else {
			// 网络是可以用的
			if (orderRequester == null)
				orderRequester = new OrderRequester();
			if (loadingDialog != null)
				loadingDialog.show(activity);
			orderRequester.queryOrder(appKey, tradeNo, new OrderQueryCallback(this));
		}
	}

	private void showToast(String str) {
		Toast.makeText(activity, str, 1000).show();
	}

	private void closeActivity() {
		activity.finish();
	}

	/**
	 * checkNetwork runs first and short-circuits the rest; "1", "2" and "3" select
	 * isAlipayInstalled, isWeChatInstalled and isQQInstalled, and any other payType, null
	 * included, gives false without reporting anything.
	 */
	private boolean isPayAppInstalled() {
		return checkNetwork()
				&& ("2".equals(payType) ? isWeChatInstalled()
						: "1".equals(payType) ? isAlipayInstalled()
								: "3".equals(payType) ? isQQInstalled() : false);
	}

	private boolean isWeChatInstalled() {
		boolean isInstalled = PackageUtils.isAppInstalled(activity,
				"com.tencent.mm");
		if (!isInstalled) {
			// With useToast set, which is the default, the user is also told in a toast.
			if (useToast) {
				showToast("未安装微信");
			}
			finishWithResult(10002, ErrorCodes.PAY_ERROR_NO_WEIXIN.getCode(), ErrorCodes.PAY_ERROR_NO_WEIXIN.getMessage());
		}
		return isInstalled;
	}

	private boolean isAlipayInstalled() {
		// Presence is judged by whether any activity resolves a VIEW intent for this URI, not by
		// package name.
		Uri alipayUri = Uri.parse("alipays://platformapi/startApp");

		Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
		boolean isInstalled = intent.resolveActivity(activity
				.getPackageManager()) != null;
		if (!isInstalled) {
			if (useToast) {
				showToast("未安装支付宝");
			}
			finishWithResult(10002, ErrorCodes.PAY_ERROR_NO_ALIPAY.getCode(), ErrorCodes.PAY_ERROR_NO_ALIPAY.getMessage());
		}
		return isInstalled;
	}

	public boolean isQQInstalled() {
		boolean isInstalled = PackageUtils.isAppInstalled(activity,
				"com.tencent.mobileqq");
		if (!isInstalled) {
			if (useToast) {
				showToast("未安装QQ");
			}
			finishWithResult(10002, ErrorCodes.PAY_ERROR_NO_QQ.getCode(), ErrorCodes.PAY_ERROR_NO_QQ.getMessage());
		}
		return isInstalled;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	// Order states 1 and 5 mean the order has been paid
	void handleQueryResult(int state) {
		// Only 1 and 5 succeed, with payState 10001 and error code -1; -1 maps to the empty-order
		// error, 2 to fail and 3 to cancel, and any other value, such as 4, maps to unknown.
		if (state == 5 || state == 1) {
			Logger.logVerbose("orderdebug", "订单查询，支付成功:>>>");
			finishWithResult(10001, -1, "");
		} else if (state == -1) {
			Logger.logVerbose("orderdebug", "订单查询失败，暂时定为支付失败:>>>>");
			finishWithResult(10002, ErrorCodes.PAY_ERROR_EMPTY_ORDER.getCode(), ErrorCodes.PAY_ERROR_EMPTY_ORDER.getMessage());
		} else if (state == 2) {
			Logger.logVerbose("orderdebug", "订单查询，支付失败,将结果抛给上层:>>>");
			finishWithResult(10002, ErrorCodes.PAY_ERROR_FAIL.getCode(), ErrorCodes.PAY_ERROR_FAIL.getMessage());
		} else if (state == 3) {
			Logger.logVerbose("orderdebug", "订单查询，未支付成功:>>>");
			finishWithResult(10002, ErrorCodes.PAY_ERROR_CANCEL.getCode(), ErrorCodes.PAY_ERROR_CANCEL.getMessage());
		} else {
			finishWithResult(10002, ErrorCodes.PAY_ERROR_UNKNOWN.getCode(), ErrorCodes.PAY_ERROR_UNKNOWN.getMessage());
		}
	}

	/**
	 * A missing network is also reported by a toast and ends the payment, so callers need not
	 * report it again.
	 */
	public boolean checkNetwork() {
		boolean isConnected = NetworkUtils.isNetworkAvailable(activity.getApplicationContext());
		if (!isConnected) {
			showToast("网络异常，请检查网络情况");
			finishWithResult(10002, ErrorCodes.PAY_ERROR_NETWORK.getCode(), ErrorCodes.PAY_ERROR_NETWORK.getMessage());
		}
		return isConnected;
	}

	/**
	 * Schedules one DelayQueryTask 800 ms later; calls made while a task is pending are dropped
	 * until the task clears isQuerying.
	 */
	public void delayQuery() {
		Logger.logVerbose("paydebug","delayQuery>>isQuerying>>"+queryState.isQuerying);
		if (!queryState.isQuerying) {
			queryState.isQuerying = true;
			handler.postDelayed(new DelayQueryTask(this), queryDelayMillis);
		}
	}
	
	public boolean isLeaving() {
		return leaving;
	}

}
