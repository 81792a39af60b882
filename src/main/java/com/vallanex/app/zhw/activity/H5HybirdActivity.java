/*
 * Hosts a web page in an H5View with a JsApi bridge and pushes native events back into JavaScript.
 * The URL, whether to show the action bar, and the title all come from intent extras. Touch-ups on
 * the WebView and EventBus events for app info and download progress are delivered through
 * callbacks that JsApi keeps in static fields, so only the most recently registered page receives
 * them. onResume, onPause and onDestroy forward the lifecycle to the view, and Back walks the web
 * history before leaving.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SafeWebViewBridge.JsCallback;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.event.AppInfoEvent;
import com.vallanex.app.zhw.event.DownloadProgress;
import com.vallanex.app.zhw.js.JsApi;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.H5View;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class H5HybirdActivity extends EventBusActivity {

    @BindView(R.id.action_bar)
    ActionBar actionBar;
    @BindView(R.id.h5view)
    H5View mH5View;

    /**
     * May be null or empty, in which case no page is loaded.
     */
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_hybird);
        ButterKnife.bind(this);

        url = getIntent().getStringExtra("url");

        // The bar is shown only when "has_actionbar" is true. Otherwise its visibility stays as
        // the layout sets it.
        if (getIntent().getBooleanExtra("has_actionbar", false)) {
            actionBar.setVisibility(View.VISIBLE);
            title = getIntent().getStringExtra("title");
            actionBar.setTitle(title);
            actionBar.setActionbarListener(new ActionBar.SimpleActionBarListener() {
                @Override
                public void onButtonClick(int buttonid) {
                    switch (buttonid) {
                        case R.id.left_button:
                            // Goes through onBackPressed, so the bar's back button also steps
                            // through web history first.
                            onBackPressed();
                            break;
                    }
                }
            });
        }


        // The bridge is set up with the scheme string and JsApi before any URL is loaded.
        mH5View.load(getString(R.string.scheme), JsApi.class);
        mH5View.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-up events are reported, as {"action":"touchEnd"}, and only when a
                // page has registered the touch callback.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (JsApi.sTouchCallback != null)
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("action", "touchEnd");
                            JsApi.sTouchCallback.apply(jsonObject);
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // handles taps itself.
                return false;
            }
        });

        if (!TextUtils.isEmpty(url)) {
            mH5View.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one web page until the history is empty, and then closes the
        // activity.
        if (mH5View.canGoBack()) {
            mH5View.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mH5View.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mH5View.pause();
    }

    /**
     * Clearing the static upload and download callbacks stops later events from being applied to
     * this destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mH5View.destroy();
        JsApi.sUploadCallback = null;
        JsApi.sDownloadCallback = null;
    }

    /**
     * EventBus delivers on the main thread. The app info is sent as appInfo.toJson(), and the
     * event is skipped when no page has registered an upload callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppInfoEvent message) {
        if (JsApi.sUploadCallback != null) {
            try {
                JsApi.sUploadCallback.apply(message.appInfo.toJson());
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for download progress, which is serialised with its own toJson() and skipped
     * without a registered download callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadProgress message) {
        if (JsApi.sDownloadCallback != null) {
            try {
                JsApi.sDownloadCallback.apply(message.toJson());
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }
}
