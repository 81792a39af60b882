// Stand-in for the social library's WeChatManager (WeChat SDK, not served as a jar): WeChat is unavailable, so
// login and share report that to the listener's onError.
package com.base.core.social;

import android.graphics.Bitmap;

public class WeChatManager {
    public static final String TAG_LOGIN = "login";
    public static final String TAG_SHARE = "share";
    public static final int ERROR_NOT_INSTALLED = -1;
    public static final String MESSAGE_NOT_INSTALLED = "未安装微信";

    private static final WeChatManager INSTANCE = new WeChatManager();

    private WeChatListener listener;

    public static WeChatManager getInstance() {
        return INSTANCE;
    }

    public void setListener(WeChatListener listener) {
        this.listener = listener;
    }

    public void login() {
        reportUnavailable(TAG_LOGIN);
    }

    public void share(String title, String description, String url, Bitmap thumb, int scene) {
        reportUnavailable(TAG_SHARE);
    }

    private void reportUnavailable(String tag) {
        if (listener != null) {
            listener.onError(tag, ERROR_NOT_INSTALLED, MESSAGE_NOT_INSTALLED);
        }
    }
}
