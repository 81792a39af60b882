// Stand-in for the JS bridge's WebChromeClient (not served as a jar): it lets the page call the public
// static methods of an api class whose first parameter is a WebView.
//
// A call travels in the page's prompt(): the message is "<scheme>:" followed by the JSON
//   {"method":"<name>","args":[<arg>, ...]}
// The method with that name taking the WebView and args.length more parameters runs with the
// WebView first and each arg converted to its parameter's type (String, int, long, boolean,
// JSONObject); for a JsCallback parameter the arg is the number under which the page keeps the
// function (window['<scheme>'] keeps them, see JsCallback). The prompt answers
//   {"code":200,"result":<the method's result, null for void>}   or   {"code":500,"result":"<why>"}
// A prompt without the scheme's prefix is handed on to WebChromeClient. When a page loads, a script
// is run on it that defines window['<scheme>'].<method>(args...) for every bridged method (a function
// argument becomes a callback) and window['<scheme>'].callback(id, permanent, args...).
package cn.web.bridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.pedant.SafeWebViewBridge.JsCallback;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BridgeChromeClient extends WebChromeClient {
    private final String scheme;
    private final Map<String, List<Method>> methods = new LinkedHashMap<>();
    private final String script;

    public BridgeChromeClient(String scheme, Class api) {
        this.scheme = scheme;
        for (Method method : api.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && types.length > 0 && types[0] == WebView.class) {
                List<Method> named = methods.get(method.getName());
                if (named == null) {
                    named = new ArrayList<>();
                    methods.put(method.getName(), named);
                }
                named.add(method);
            }
        }
        this.script = buildScript();
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String prefix = scheme + ":";
        if (message == null || !message.startsWith(prefix)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        result.confirm(call(view, message.substring(prefix.length())));
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        view.evaluateJavascript(script, null);
    }

    private String call(WebView view, String json) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(json);
            String name = request.getString("method");
            JSONArray args = request.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            Method method = null;
            List<Method> named = methods.get(name);
            if (named != null) {
                for (Method candidate : named) {
                    if (candidate.getParameterTypes().length == count + 1) {
                        method = candidate;
                    }
                }
            }
            if (method == null) {
                return answer.put("code", 500).put("result", "no method " + name + " taking " + count + " arguments").toString();
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[count + 1];
            values[0] = view;
            for (int i = 0; i < count; i++) {
                values[i + 1] = convert(view, args.get(i), types[i + 1]);
            }
            Object value = method.invoke(null, values);
            return answer.put("code", 200).put("result", toJson(value, method.getReturnType())).toString();
        } catch (InvocationTargetException e) {
            return error(answer, e.getCause());
        } catch (Exception e) {
            return error(answer, e);
        }
    }

    private Object convert(WebView view, Object arg, Class<?> type) throws JSONException {
        if (arg == JSONObject.NULL) {
            arg = null;
        }
        if (type == JsCallback.class) {
            return arg == null ? null : new JsCallback(view, scheme, ((Number) arg).intValue());
        }
        if (type == String.class) {
            return arg == null ? null : arg.toString();
        }
        if (type == int.class || type == Integer.class) {
            return arg instanceof Number ? ((Number) arg).intValue() : Integer.parseInt(String.valueOf(arg));
        }
        if (type == long.class || type == Long.class) {
            return arg instanceof Number ? ((Number) arg).longValue() : Long.parseLong(String.valueOf(arg));
        }
        if (type == boolean.class || type == Boolean.class) {
            return arg instanceof Boolean ? (Boolean) arg : Boolean.parseBoolean(String.valueOf(arg));
        }
        if (type == JSONObject.class && arg instanceof String) {
            return new JSONObject((String) arg);
        }
        return arg;
    }

    private static Object toJson(Object value, Class<?> type) throws JSONException {
        if (value == null || type == void.class) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject) {
            return value;
        }
        return new JSONTokener(new Gson().toJson(value)).nextValue();
    }

    private static String error(JSONObject answer, Throwable e) {
        try {
            return answer.put("code", 500).put("result", String.valueOf(e)).toString();
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    private String buildScript() {
        String target = "window[" + JSONObject.quote(scheme) + "]";
        StringBuilder js = new StringBuilder();
        js.append("(function(){if(").append(target).append(")return;var cbs={},n=0;")
                .append("function call(name,args){var a=[];for(var i=0;i<args.length;i++){var v=args[i];")
                .append("if(typeof v=='function'){n++;cbs[n]=v;a.push(n);}else{a.push(v===undefined?null:v);}}")
                .append("var r=JSON.parse(prompt(").append(JSONObject.quote(scheme + ":"))
                .append("+JSON.stringify({method:name,args:a})));")
                .append("if(r.code!=200){throw new Error(r.result);}return r.result;}")
                .append("var b={callback:function(id,permanent){var f=cbs[id];if(!permanent){delete cbs[id];}")
                .append("if(f){f.apply(null,Array.prototype.slice.call(arguments,2));}}};");
        for (String name : methods.keySet()) {
            js.append("b[").append(JSONObject.quote(name)).append("]=function(){return call(")
                    .append(JSONObject.quote(name)).append(",arguments);};");
        }
        js.append(target).append("=b;})();");
        return js.toString();
    }
}
