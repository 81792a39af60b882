// Stand-in for the base library's WeChatHelper (WeChat SDK, not served as a jar): WeChat is
// unavailable (see com.base.core.social.WeChatManager), so the app's keys are not needed.
package com.base.lib.wechat;

import android.content.Context;

public class WeChatHelper {
    private static final WeChatHelper INSTANCE = new WeChatHelper();

    public static WeChatHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
    }
}
