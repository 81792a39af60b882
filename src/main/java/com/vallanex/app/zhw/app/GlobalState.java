/*
 * Process-wide mutable static state: network type, screen size, version code, and the signed-in
 * session (user profile, tokens, IM user id, guild data and login flag).
 */
package com.vallanex.app.zhw.app;

import com.vallanex.app.zhw.bean.GuildGroup;
import com.vallanex.app.zhw.bean.GuildInfo;
import com.vallanex.app.zhw.bean.UserProfile;

/**
 * @description 存放全局变量
 */
public final class GlobalState {

    public static int networkType = 0;//网络类型
    public static UserProfile userProfile;//用户信息
    public static String imToken;//token信息
    public static String authToken;
    public static String imUserId;
    public static GuildInfo guildInfo;
    public static GuildGroup guildGroup;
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

    /**
     * Clears only the session fields and sets loggedIn to false. networkType, the screen
     * dimensions and appVersionCode keep their values.
     */
    public static void reset() {
        imToken = null;
        authToken = null;
        imUserId = null;
        guildInfo = null;
        guildGroup = null;
        userProfile = null;
        loggedIn = false;
    }

}
