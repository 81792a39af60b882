/*
 * Context wrapper that serves assets, resources, theme, inflater and classes from the resource APK
 * copied by ApkFileUtil instead of from the host. The constructor builds an AssetManager on that
 * APK and a Resources object over it with the host's display metrics and configuration. getTheme
 * and getSystemService lazily create a theme and an inflater tied to this context, so inflated
 * views resolve through the APK.
 */
package com.zalrivel.pay.sdk.app.util.apk.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import com.zalrivel.pay.sdk.app.util.apk.ApkFileUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 带插件的上下文对象
 */
public class PluginContext extends ContextWrapper {
	private Context baseContext;
	AssetManager assets = null;
	Resources resources = null;
	LayoutInflater inflater = null;
	Resources.Theme theme = null;
	String apkPath;

	ClassLoader classLoader = null;

	public PluginContext(Context base) {
		super(base);
		baseContext = base;
		initResources();
	}

	protected void initResources(){
		try {
			apkPath = ApkFileUtil.getApkPath(baseContext);

			// addAssetPath is not public API, so it is reached by reflection to point a new
			// AssetManager at the APK path.
			AssetManager assetManager = AssetManager.class.newInstance();
			Method addAssetPath = assetManager.getClass().getMethod("addAssetPath",
					String.class);
			addAssetPath.invoke(assetManager, apkPath);
			assets = assetManager;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Resources superRes = super.getResources();
		resources = new Resources(assets, superRes.getDisplayMetrics(),
				superRes.getConfiguration());
	}

	public void setClassLoader(ClassLoader classLoader){
		this.classLoader = classLoader;
	}

	@Override
	public AssetManager getAssets() {
		return assets;
	}

	@Override
	public ClassLoader getClassLoader() {
		// If setClassLoader never supplied a loader, one is built over the APK with the host
		// loader as parent, and its optimized dex output goes to the private "dex" directory.
		if(classLoader == null){
			apkPath = ApkFileUtil.getApkPath(baseContext);
			File dexDir = getDir("dex", Context.MODE_PRIVATE);
			classLoader = new DexClassLoader(apkPath, dexDir.getAbsolutePath(), null, super.getClassLoader());
		}
		return classLoader;
	}

	@Override
	public Resources getResources() {
		return resources;
	}

	@Override
	public Object getSystemService(String name) {
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			if (inflater == null) {
				try {
					// From API 23, the phone inflater class is constructed directly; earlier
					// versions get one from PolicyManager's factory method. Both are internal
					// classes reached by reflection.
					if (Build.VERSION.SDK_INT >= 23) {
						Class clazz = Class
								.forName("com.android.internal.policy.PhoneLayoutInflater");
						Constructor constructor = clazz.getConstructor(Context.class);
						inflater = (LayoutInflater) constructor.newInstance(this);
					} else {
						Class clazz = Class
								.forName("com.android.internal.policy.PolicyManager");
						Method method = clazz.getMethod("makeNewLayoutInflater", Context.class);
						inflater = (LayoutInflater) method.invoke(null, this);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			// If reflection failed, inflater stays null and the wrapped context's service is
			// returned instead.
			if (inflater != null) {
				return inflater;
			}
		}
		return super.getSystemService(name);
	}

	@Override
	public Resources.Theme getTheme() {
		if(theme != null){
			return theme;
		}
		theme = resources.newTheme();
		return theme;
	}
}
