/*
 * Looks up and loads resources by name from a given Resources object under a fixed package name;
 * PluginLoader pairs it with the plugin APK's resources. Each getter resolves the name to an ID
 * with getIdentifier and then fetches by that ID. Unknown names give ID 0, and the fetch then
 * throws Resources.NotFoundException.
 */
package com.zalrivel.pay.sdk.app.util.apk.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class PluginResources {
	private String packageName;
	private Resources resources;

	public PluginResources(Resources resources, String pkgName) {
		this.resources = resources;
		this.packageName = pkgName;
	}

	public int getLayoutId(String name) {
		return resources.getIdentifier(name, "layout", packageName);
	}

	public View inflateLayout(Context context, String name) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates this object's layout XML with the passed context's inflater and no parent, so
		// the root view's layout params are not applied.
		return inflater.inflate(resources.getLayout(getLayoutId(name)), null);
	}

	public View findView(View parent, String id) {
		return parent.findViewById(getViewId(id));
	}

	public int getViewId(String name) {
		return resources.getIdentifier(name, "id", packageName);
	}

	public int getDrawableId(String name) {
		return resources.getIdentifier(name, "drawable", packageName);
	}

	public Drawable getDrawable(String name) {
		return resources.getDrawable(getDrawableId(name));
	}

	public int getStringId(String name) {
		return resources.getIdentifier(name, "string", packageName);
	}

	public String getString(String name) {
		return resources.getString(getStringId(name));
	}

	public int getColorId(String name) {
		return resources.getIdentifier(name, "color", packageName);
	}

	public int getColor(String name) {
		return resources.getColor(getColorId(name));
	}

	public int getStyleId(String name) {
		return resources.getIdentifier(name, "style", packageName);
	}
}
