/*
 * Routes events from the pay page WebView to the activity's PayController: page load errors and
 * SSL errors go to reportUrlError, and each navigation goes to handleUrl.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient
{
	final PayActivity activity;
	
	PayWebViewClient(PayActivity activity)
	{
		super();
		this.activity = activity;
	}
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.payController.reportUrlError(failingUrl);
    }
	
	@SuppressLint("NewApi")
	@Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {        
		// The load is cancelled on any SSL error, and the failing URL is then checked in the same
		// way as a load error.
		handler.cancel();
		activity.payController.reportUrlError(error.getUrl());
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	
    	// When handleUrl returns true, the WebView does not load the URL; when it returns false,
    	// the WebView loads it.
    	return activity.payController.handleUrl(view.getContext(), url);
    }
}
