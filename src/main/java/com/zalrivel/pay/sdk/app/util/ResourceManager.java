/*
 * Lazily created singleton that prepares the SDK. load first checks that the asset named by
 * AppConfiguration.RES_APK_NAME exists, runs PluginLoader on it and records success in loaded. It
 * then separately sets up storage and configuration. Its return value reflects only that second
 * step, so isLoaded is what tells whether plugin resources are ready.
 */
package com.zalrivel.pay.sdk.app.util;

import android.content.Context;

import com.zalrivel.pay.sdk.app.common.contants.AppConfiguration;
import com.zalrivel.pay.sdk.app.common.contants.StorageConstants;
import com.zalrivel.pay.sdk.app.util.apk.plugin.PluginLoader;

public class ResourceManager {

    private static ResourceManager instance = null;
    private boolean loaded = false;

    public static ResourceManager getInstance() {

        if (instance == null) {

            instance = new ResourceManager();
        }

        return instance;
    }

    private ResourceManager() {

    }

    public boolean load(Context context) {

        try {

            // Opening the asset and closing it at once throws if the asset is absent; that skips
            // the plugin load and leaves loaded false.
            context.getAssets().open(AppConfiguration.RES_APK_NAME).close();//检测资源包是否存在
            PluginLoader.init(context, context.getApplicationContext().getResources(),
                    context.getApplicationContext().getClassLoader()).load();
            loaded = true;
        } catch (Exception e) {
            loaded = false;
            Logger.logErrorDebug(StorageConstants.appTag , "资源加载异常");
        }

        try {
            FileUtil.initStorage(context);//初始化存储路径
            AppConfiguration.getInstance().init(context);//初始化配置
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
}
