/*
 * Thin wrapper over one private SharedPreferences file; reads fall back to given defaults, and
 * each put is applied at once through one editor kept for the store's lifetime.
 */
package com.vallanex.app.zhw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference 助手类
 */

public class PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return getString(key, "");
    }
    
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // apply writes to disk asynchronously; reads see the value at once.
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

}
