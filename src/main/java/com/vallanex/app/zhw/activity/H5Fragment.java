/*
 * Hosts a web page in a tab and carries native results back into it. newInstance stores the url in
 * the arguments, onCreate reads it back, and onCreateView builds the H5View, installs the bridge
 * and loads the page. Pause, resume and destroy are passed on to the H5View, while onStop arms and
 * onStart consumes a one-time reload. Upload results, download progress and touch ends reach the
 * page only through the static callbacks on JsApi, and are dropped while those are null.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SafeWebViewBridge.JsCallback;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.BaseFragment;
import com.vallanex.app.zhw.event.AppInfoEvent;
import com.vallanex.app.zhw.event.DownloadProgress;
import com.vallanex.app.zhw.js.JsApi;
import com.vallanex.app.zhw.view.H5View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of MainActivity's tabs: an H5View showing its url with JsApi as the page's bridge, as
 * H5HybirdActivity does. With reloadOnShow the page loads again whenever the tab comes back into
 * view. It listens on the event bus for its whole life, not only while started, so an upload
 * finished in ImageUploadActivity (which stops the main screen) still reaches the page.
 */
public class H5Fragment extends BaseFragment {

    private static final String ARG_URL = "url";

    private H5View mH5View;
    private String url;
    /**
     * Read only in onStop, so a change takes effect at the next stop.
     */
    private boolean reloadOnShow;
    /**
     * Armed in onStop from reloadOnShow, then consumed and cleared in onStart, so one stop causes
     * at most one extra load.
     */
    private boolean needsReload;

    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setReloadOnShow(boolean reloadOnShow) {
        this.reloadOnShow = reloadOnShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_h5, container, false);
        mH5View = (H5View) view.findViewById(R.id.h5view);
        // The scheme and bridge class are handed over before the first loadUrl, so the first load
        // already runs with them.
        mH5View.load(getString(R.string.scheme), JsApi.class);
        mH5View.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lifting (ACTION_UP) is reported, as {"action":"touchEnd"};
                // returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles clicks itself.
                if (event.getAction() == MotionEvent.ACTION_UP && JsApi.sTouchCallback != null) {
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
                return false;
            }
        });
        mH5View.loadUrl(url);
        // Cleared because this load already shows the page; when the view is rebuilt after a stop,
        // onStart would otherwise load the same url a second time.
        needsReload = false;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: with reloadOnShow true, switching away stops the fragment and sets needsReload,
        // and switching back runs onStart, which reloads once and clears the flag. With
        // reloadOnShow false the flag stays false and the page keeps its state.
        if (needsReload) {
            mH5View.loadUrl(url);
            needsReload = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        needsReload = reloadOnShow;
    }

    @Override
    public void onResume() {
        super.onResume();
        mH5View.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mH5View.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mH5View.destroy();
    }

    public boolean canGoBack() {
        // False while no view exists yet, before onCreateView, so callers may ask at any time.
        return mH5View != null && mH5View.canGoBack();
    }

    public void goBack() {
        mH5View.goBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppInfoEvent message) {
        // With no callback set the event is dropped; otherwise the app info goes to the page as
        // JSON.
        if (JsApi.sUploadCallback != null) {
            try {
                JsApi.sUploadCallback.apply(message.appInfo.toJson());
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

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
