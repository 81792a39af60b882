package com.vallanex.app.zhw.app;

import com.vallanex.app.zhw.bean.AppConfig2;
import com.vallanex.app.zhw.bean.GuildGroup;
import com.vallanex.app.zhw.bean.UserInfo2;

/**
 * @description 存放全局变量
 */
public final class GlobalState {

    public static int networkType = 0;//网络类型
    public static AppConfig2 config;//APP配置信息
    public static String token;//token信息
    public static String nickname;
    public static String avatarUrl;
    public static UserInfo2 userInfo;
    public static GuildGroup serverInfo;
    public static boolean loggedIn = false;//登录状态

    /**
     * 手机屏幕的宽度
     */
    public static int screenWidth = 0;
    /**
     * 手机屏幕的高度
     */
    public static int screenHeight = 0;

    /**
     * 版本号
     */
    public static int appVersionCode = 0;

    public static void reset() {
        token = null;
        nickname = null;
        avatarUrl = null;
        userInfo = null;
        serverInfo = null;
        config = null;
        loggedIn = false;
    }

}
