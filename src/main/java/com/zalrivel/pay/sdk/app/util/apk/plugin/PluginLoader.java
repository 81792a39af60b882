/*
 * Sets up the plugin resources. init stores the context, host Resources and host class loader in
 * static fields. load then copies the APK, builds Resources over it, and creates PluginResources
 * and a PluginContext with a DexClassLoader, publishing all three in ResourceHolder. init must run
 * before load, since load's steps read those static fields.
 */
package com.zalrivel.pay.sdk.app.util.apk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.zalrivel.pay.sdk.app.common.contants.AppConfiguration;
import com.zalrivel.pay.sdk.app.util.Logger;
import com.zalrivel.pay.sdk.app.util.apk.ApkFileUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class PluginLoader {
	private Resources resources;
	private AssetManager am;
	private PluginResources pluginResources;
	private PluginContext pluginContext;

	private static Context appContext;
	private static Resources baseResources;
	private static ClassLoader parentClassLoader;
	private static PluginLoader instance;

	/**
	 * Repeated calls keep the same instance but replace the stored host values, which the next
	 * load then uses.
	 */
	public static PluginLoader init(Context context, Resources hostResources, ClassLoader hostClassLoader){
		if(instance == null){
			instance = new PluginLoader();
		}

		appContext = context;
		baseResources = hostResources;
		parentClassLoader = hostClassLoader;

		return instance;
	}

	private void createResources() {
		try {
			AssetManager assetManager = AssetManager.class.newInstance();
			Method addAssetPath = assetManager.getClass().getMethod("addAssetPath",
					String.class);
			addAssetPath.invoke(assetManager, ApkFileUtil.getApkPath(appContext));
			am = assetManager;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the host's display metrics and configuration, so plugin resources resolve for the
		// same screen and locale.
		resources = new Resources(am, baseResources.getDisplayMetrics(),
				baseResources.getConfiguration());
	}

	private void createClassLoader() {
		// createResources must run first, because this wraps the resources field that it sets.
		pluginResources = new PluginResources(resources, AppConfiguration.RES_PACKAGE_NAME);
		File dexDir = appContext.getDir("dex", Context.MODE_PRIVATE);
		Logger.logErrorVerbose("lhjtianji","78----------->"+dexDir.getAbsolutePath());
		String apkPath = ApkFileUtil.getApkPath(appContext);

		// 以宿主的classloader为父加载器
		// 用来加载插件里面的类

		DexClassLoader classLoader = new DexClassLoader(apkPath,
				dexDir.getAbsolutePath(), null, parentClassLoader);
		pluginContext = new PluginContext(appContext);
		pluginContext.setClassLoader(classLoader);
	}

	public void load() {
		ApkFileUtil.copyResApk(appContext);

		createResources();

		createClassLoader();

		ResourceHolder.resources = resources;
		ResourceHolder.pluginResources = pluginResources;
		ResourceHolder.pluginContext = pluginContext;
	}
}
