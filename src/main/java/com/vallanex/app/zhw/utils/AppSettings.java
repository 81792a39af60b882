/*
 * Process-wide settings that mirror the "sys" preferences file: the constructor loads every field
 * once, getters return the cached fields, and each setter updates its field and writes it through
 * PreferenceStore. init must store the application context before the first getInstance, which
 * builds the single instance lazily. Each key appears both in a setter and in the constructor, and
 * the two must match exactly.
 */
package com.vallanex.app.zhw.utils;

import android.content.Context;

public class AppSettings {

    /**
     * Application context kept from init; used only when the instance is first built.
     */
    private static Context appContext;
    private static AppSettings instance;
    /**
     * Every setter writes through this, and the constructor creates it before anything else.
     */
    private PreferenceStore prefs;

    // 用户信息
    private String token;
    private String account;
    private String password;

    // 首页闪屏
    private String splashImage;

    // 引导页
    private String guideLocalSign; // 已经显示了引导页的标志
    private String guideServerSign; // 服务器引导页的标志
    private String guideUrl;   // 引导页的地址

    // 偏好设置

    /** 是否自动检测新版本 */
    private boolean autoCheckUpdate;
    private boolean receiveCommunityMsg;
    private boolean saveDataTraffic;
    private boolean chatMsgNotification;
    private boolean noWifiDownloadNotify;
    private boolean autoInstall;
    private boolean autoDelete;
    private String downloadPath;

    public String getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
        prefs.putString("splash_img", splashImage);
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
        prefs.putString("guide_url", guideUrl);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        prefs.putString("token", token);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
        prefs.putString("account", account);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        prefs.putString("password", password);
    }

    public String getGuideLocalSign() {
        return guideLocalSign;
    }

    public void setGuideLocalSign(String guideLocalSign) {
        this.guideLocalSign = guideLocalSign;
        prefs.putString("guide_local_sign", guideLocalSign);
    }

    public String getGuideServerSign() {
        return guideServerSign;
    }

    public void setGuideServerSign(String guideServerSign) {
        this.guideServerSign = guideServerSign;
        // This key spelling is shared with the constructor; changing one without the other leaves
        // the stored value unread.
        prefs.putString("guide_servier_sign", guideServerSign);
    }


    public boolean isAutoCheckUpdate() {
        return autoCheckUpdate;
    }


    public boolean isReceiveCommunityMsg() {
        return receiveCommunityMsg;
    }

    public void setReceiveCommunityMsg(boolean receiveCommunityMsg) {
        this.receiveCommunityMsg = receiveCommunityMsg;
        // Same spelling as the read in the constructor; both must change together.
        prefs.putBoolean("isReceiveommunityMsg", receiveCommunityMsg);
    }

    public boolean isSaveDataTraffic() {
        return saveDataTraffic;
    }

    public void setSaveDataTraffic(boolean saveDataTraffic) {
        this.saveDataTraffic = saveDataTraffic;
        prefs.putBoolean("isSaveDataTraffic", saveDataTraffic);
    }

    public boolean isChatMsgNotification() {
        return chatMsgNotification;
    }

    public void setChatMsgNotification(boolean chatMsgNotification) {
        this.chatMsgNotification = chatMsgNotification;
        prefs.putBoolean("isChatMsgNotification", chatMsgNotification);
    }

    public boolean isNoWifiDownloadNotify() {
        return noWifiDownloadNotify;
    }

    public void setNoWifiDownloadNotify(boolean noWifiDownloadNotify) {
        this.noWifiDownloadNotify = noWifiDownloadNotify;
        prefs.putBoolean("isNoWifiDownloadNotify", noWifiDownloadNotify);
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        prefs.putBoolean("isAutoInstall", autoInstall);
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
        prefs.putBoolean("isAutoDelete", autoDelete);
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        prefs.putString("downloadPath", downloadPath);
    }

    /**
     * Missing strings read as empty unless a default is given; every boolean defaults to true.
     */
    private AppSettings(Context context) {
        prefs = new PreferenceStore(context, "sys");

        token = prefs.getString("token");
        account = prefs.getString("account");
        password = prefs.getString("password");

        splashImage = prefs.getString("splash_img");

        guideLocalSign = prefs.getString("guide_local_sign");
        // Used until a server version is saved by setGuideServerSign.
        guideServerSign = prefs.getString("guide_servier_sign", "20170928");
        guideUrl = prefs.getString("guide_url", "http://app.gamestudio.example");

        autoCheckUpdate = prefs.getBoolean("isAutoCheckUpdate", true);
        receiveCommunityMsg = prefs.getBoolean("isReceiveommunityMsg", true);
        saveDataTraffic = prefs.getBoolean("isSaveDataTraffic", true);
        chatMsgNotification = prefs.getBoolean("isChatMsgNotification", true);
        noWifiDownloadNotify = prefs.getBoolean("isNoWifiDownloadNotify", true);
        autoInstall = prefs.getBoolean("isAutoInstall", true);
        autoDelete = prefs.getBoolean("isAutoDelete", true);
        // The default argument is evaluated first, so the "apks" folder under the external cache
        // is created on every construction, even when a path is already stored.
        downloadPath = prefs.getString("downloadPath",
                ApkMetaReader.ensureDirectory(context.getExternalCacheDir(), "/apks").getAbsolutePath());

    }

    public static void init(Context context) {
        // Only the application context is kept, so an activity passed here is not held.
        appContext = context.getApplicationContext();
    }

    public static AppSettings getInstance() {
        // A call before init passes a null context to the constructor.
        if (instance == null)
            instance = new AppSettings(appContext);
        return instance;
    }
}
