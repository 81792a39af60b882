// Stand-in for the JS bridge's callback exception under the obfuscated name its callers use (not
// served as a jar): cn.pedant.SafeWebViewBridge.JsCallback.JsCallbackException is this exception
// under its other name (it extends this one), thrown when a callback can't reach its page.
package cn.a.a.c_2;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
