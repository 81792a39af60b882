/*
 * Wraps a WebView with a loading overlay, a progress bar and an error page, all inflated from one
 * layout. init reads an optional link scheme and chrome-client class name from XML attributes,
 * configures the WebView, then installs a chrome client; load can later replace both. loadUrl
 * shows the overlay. The overlay is hidden when a page finishes, when goBack is called while it is
 * showing, or 30 seconds after the last showLoading. Links whose scheme matches the configured one
 * are handed to the system as view intents instead of loading in the page. Callers forward the
 * lifecycle through resume, pause and destroy.
 */
package com.vallanex.app.zhw.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.web.bridge.BridgeChromeClient;
import com.base.app.util.LogUtils;
import com.vallanex.app.zhw.Attrs;
import com.vallanex.app.zhw.R;

public class H5View extends FrameLayout {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private Class mChromeClientClass;
	private View mLoadingView;
	private View mErrorPage;
	private String mScheme;
	private String mUrl;

	/**
	 * Call this before loading the pages that depend on it. The new chrome client replaces the one
	 * set in init, and the new scheme is the one handleUri compares against.
	 */
	public void load(String scheme, Class chromeClientClass) {
		mScheme = scheme;
		mChromeClientClass = chromeClientClass;
		setChromeClient(mChromeClientClass);
	}

	public void loadUrl(String url) {
		mUrl = url;
		showLoading();
		mWebView.loadUrl(url);
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	/**
	 * While the overlay is up, back only dismisses it and leaves the WebView history alone.
	 */
	public void goBack() {
		if (isLoadingVisible()) {
			hideLoading();
		} else {
			mWebView.goBack();
		}
	}

	public boolean isLoadingVisible() {
		return mLoadingView.getVisibility() == View.VISIBLE;
	}

	public void resume() {
		mWebView.onResume();
	}

	public void destroy() {
		mWebView.destroy();
	}

	public void pause() {
		mWebView.onPause();
	}

	public H5View(Context context) {
		super(context);
		init(null, 0);
	}

	public H5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public H5View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {

		inflate(getContext(), R.layout.h5view_layout, this);
		mWebView = (WebView) findViewById(R.id.webview);
		mLoadingView = findViewById(R.id.loading);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		mErrorPage = findViewById(R.id.error_page);

		// Index 0 holds the link scheme and index 1 a fully qualified class name for the chrome
		// client; either may be absent.
		final TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.H5View, defStyle, 0);
		if (a.hasValue(0)) {
			String scheme = a.getString(0);
			mScheme = scheme;
		}
		if (a.hasValue(1)) {
			String clientClass = a.getString(1);
			try {
				// An unknown class name is only logged. The field stays null, so setChromeClient
				// installs the plain progress client.
				mChromeClientClass = Class.forName(clientClass);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		a.recycle();

		// configureWebView uses mWebView, so it must run after the views are found.
		configureWebView();
		setChromeClient(mChromeClientClass);


	}

	private final Runnable mHideLoading = new Runnable() {
		@Override
		public void run() {
			hideLoading();
		}
	};

	/**
	 * Hides the overlay after 30000 ms at the latest; a later call starts the wait again.
	 */
	public void showLoading() {
		mLoadingView.setVisibility(VISIBLE);
		// For example, calls at 0 s and 20 s leave a single timer, which fires at 50 s unless a
		// page finishes first.
		removeCallbacks(mHideLoading);
		postDelayed(mHideLoading, 30000);
	}

	public void hideLoading() {
		mLoadingView.setVisibility(GONE);
	}

	private void configureWebView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Turns content debugging on only when the app is built debuggable, and only on API
			// 19 and later, where the call exists.
			if ((0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getPath());
		// 8388608 bytes is 8 MiB for the app cache, stored under the application's cache
		// directory.
		webSettings.setAppCacheMaxSize(8388608);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
			// Removes three JavaScript interfaces by name, only on API 11 and later, where
			// removeJavascriptInterface exists.
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
			mWebView.removeJavascriptInterface("accessibility");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
		// Below API 19, images start off and are switched on in onPageFinished, so a page's text
		// arrives before its images.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}

		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);

		mWebView.setWebViewClient(new WebViewClient() {

			// Opens links with the configured scheme through an ACTION_VIEW intent
			private boolean handleUri(Uri uri) {
				LogUtils.debug("Uri =" + uri);
				boolean handled = false;
				if (!TextUtils.isEmpty(mScheme) && mScheme.equals(uri.getScheme())) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);

						getContext().startActivity(intent);

					} catch (ActivityNotFoundException x) {
						LogUtils.log("handlerUri falid", x);
					}
					handled = true;
				}

				return handled;
			}

			// Both overloads go through handleUri, so the same scheme rule applies whichever one
			// the WebView calls.
			@Override
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return handleUri(request.getUrl());
			}

			@Override
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleUri(Uri.parse(url));
			}


			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Undoes the pre-KitKat image deferral once the page is done; on later releases
				// the flag is already on.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
				hideLoading();
			}
		});

	}

	private void setChromeClient(Class chromeClient) {
		if (chromeClient != null) {
			// BridgeChromeClient receives the scheme and the client class. The overrides here only
			// add progress reporting, and onJsAlert returns false whatever the base call returned.
			mWebView.setWebChromeClient(new BridgeChromeClient(mScheme, chromeClient) {
				@Override
				public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
					super.onJsAlert(webView, url, message, result);

					return false;
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					setProgress(newProgress);
				}
			});
		} else {
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					setProgress(newProgress);
				}
			});
		}
	}

	/**
	 * Progress runs from 0 to 100. At 100 the bar is hidden, and any lower value shows it again,
	 * so a new navigation brings it back.
	 */
	private void setProgress(int newProgress) {
		String message = String.valueOf(newProgress);
		LogUtils.log(message);
		mProgressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			mProgressBar.setVisibility(GONE);
		} else {
			if (GONE == mProgressBar.getVisibility()) {
				mProgressBar.setVisibility(VISIBLE);
			}
		}
	}

	public WebView getWebView() {
		return mWebView;
	}
}
