// Stand-in for SafeWebViewBridge's JsCallback (not served as a jar): a JavaScript function the page
// passed to a bridged method (see cn.web.bridge.BridgeChromeClient). apply calls it in the page with
// "javascript:window['<scheme>'].callback(<id>,<permanent>,<args...>)" loaded on its WebView on the
// main thread. A callback not set permanent answers once; a second call, or a call after its WebView
// is gone, throws JsCallbackException.
package cn.pedant.SafeWebViewBridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsCallback {
    private final WeakReference<WebView> webViewRef;
    private final String scheme;
    private final int id;
    private boolean permanent;
    private boolean called;

    public JsCallback(WebView webView, String scheme, int id) {
        this.webViewRef = new WeakReference<>(webView);
        this.scheme = scheme;
        this.id = id;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void apply(Object... args) throws JsCallbackException {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            throw new JsCallbackException("the WebView of this callback is gone");
        }
        if (called && !permanent) {
            throw new JsCallbackException("the callback is not permanent and was called already");
        }
        called = true;
        StringBuilder js = new StringBuilder("javascript:window[")
                .append(JSONObject.quote(scheme)).append("].callback(").append(id).append(',')
                .append(permanent ? 1 : 0);
        for (Object arg : args) {
            js.append(',').append(toJs(arg));
        }
        js.append(");");
        final String url = js.toString();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(url);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    private static String toJs(Object arg) {
        if (arg == null) {
            return "null";
        }
        if (arg instanceof String) {
            return JSONObject.quote((String) arg);
        }
        if (arg instanceof Number || arg instanceof Boolean || arg instanceof JSONObject || arg instanceof JSONArray) {
            return arg.toString();
        }
        return new Gson().toJson(arg);
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }
}
