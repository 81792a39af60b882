/*
 * Static slots that PluginLoader.load fills so other code can reach the plugin resources and
 * context.
 */
package com.zalrivel.pay.sdk.app.util.apk.plugin;

import android.content.res.Resources;

public class ResourceHolder {
	public static PluginContext pluginContext;
	public static Resources resources;
	public static PluginResources pluginResources;
}
