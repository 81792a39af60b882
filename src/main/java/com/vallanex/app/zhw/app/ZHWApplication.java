/*
 * Application class that sets up the third-party SDKs and app singletons once per process and
 * exposes the greenDAO session. onCreate stores itself in a static context and fills GlobalState's
 * screen size and version code. It then opens the local database, and only after that initializes
 * the settings, toast, notification and download helpers. DownloadManager needs the session
 * created just before it.
 */
package com.vallanex.app.zhw.app;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.base.lib.util.AppUtil;
import com.base.lib.util.LogUtil;
import com.base.lib.util.ToastUtil;
import com.base.lib.wechat.WeChatHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;
import com.vallanex.app.zhw.bean.DaoMaster;
import com.vallanex.app.zhw.bean.DaoSession;
import com.vallanex.app.zhw.download.DownloadManager;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.utils.NotificationHelper;

import io.rong.imlib.RongIMClient;

public class ZHWApplication extends android.support.multidex.MultiDexApplication {

    public static Context instance;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        Fresco.initialize(this);
        //获取手机屏幕的长和宽
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GlobalState.screenHeight = metrics.heightPixels;
        GlobalState.screenWidth = metrics.widthPixels;
        GlobalState.appVersionCode = AppUtil.getVersionCode(this);
        WeChatHelper.getInstance().init(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        String process = AppUtil.getProcessName(android.os.Process.myPid());
        // Rong IM and Bugly are initialized only in the main process, whose name equals the
        // package name. Other processes of the app skip them.
        if (getPackageName().equals(process)) {
            LogUtil.d("YOUR_RONG_APP_KEY");
            RongIMClient.init(this, "YOUR_RONG_APP_KEY");
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }
        // Opens or creates the zhw-db database, and the session built from it is handed to
        // DownloadManager below.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(this, "zhw-db").getWritableDb();
        DaoMaster master = new DaoMaster(db);
        daoSession = master.newSession();
        AppSettings.init(getApplicationContext());
        ToastUtil.init(getApplicationContext());
        NotificationHelper.init(getApplicationContext());
        DownloadManager.init(getApplicationContext(), getDaoSession());
        // Debug logging is turned off only after setup, so the LogUtil call above runs with
        // LogUtil's initial debug value.
        LogUtil.debug = false;
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }
}
