// Stand-in for the social library's WeChatListener (not served as a jar): the callbacks of a WeChat login or share.
package com.base.core.social;

public interface WeChatListener {

    void onStart(String tag);

    void onCancel(String tag);

    void onError(String tag, int errorCode, String errorMsg);

    void onComplete(String tag, String responseStr);
}
