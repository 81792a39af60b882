/*
 * Fetches the app configuration on an IntentService worker thread and, on success, stores the
 * splash image URL, guide page URL and guide page version in AppSettings, which persists each one
 * to preferences.
 */
package com.vallanex.app.zhw.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.ApiClient;
import com.vallanex.app.zhw.api.response.AppConfigResponse;
import com.vallanex.app.zhw.utils.AppSettings;

/**
 * 只启动一次的服务
 */
public class OnceService extends IntentService {

    public OnceService() {
        super("OnceService");
    }

    public static void startOnce(Context context) {
        context.startService(new Intent(context, OnceService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
       // The request uses the application context; only a successful response writes settings
       // here.
       ApiClient.getInstance().getAppConfig(new ApiCallback<AppConfigResponse>(getApplicationContext(), false) {
           @Override
           public void onSuccess(AppConfigResponse response) {
              AppSettings.getInstance().setSplashImage(response.data.splashUrl);
              AppSettings.getInstance().setGuideUrl(response.data.guildPage);
              AppSettings.getInstance().setGuideServerSign(response.data.guildPageVersion);
           }
       });
    }
}
