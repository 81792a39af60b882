// Stand-in for the base library's WeChatHelper (WeChat SDK, not served as a jar): keeps the app's keys; WeChat
// itself is unavailable (see com.base.core.social.WeChatManager).
package com.base.lib.wechat;

import android.content.Context;

public class WeChatHelper {
    private static final WeChatHelper INSTANCE = new WeChatHelper();

    private Context context;
    private String appId;
    private String appSecret;

    public static WeChatHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
