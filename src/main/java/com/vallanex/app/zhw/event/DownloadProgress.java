/*
 * Holds a package name and an integer progress for one download. Instances are reused through a
 * synchronized pool of up to ten. The object renders itself as a JSON object whose keys match its
 * Gson serialized names.
 */
package com.vallanex.app.zhw.event;

import android.support.v4.util.Pools;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载进度事件
 */

public class DownloadProgress {

    @SerializedName("package")
    private String packageName;
    @SerializedName("progress")
    private int progress;

    public DownloadProgress() {
    }

    /**
     * Shared by every thread. A release is dropped once ten objects are pooled, and reused objects
     * keep their old package and progress, so set both after obtain.
     */
    private static final Pools.SynchronizedPool<DownloadProgress> POOL = new Pools.SynchronizedPool<>(10);

    public static DownloadProgress obtain() {
        DownloadProgress obj = POOL.acquire();
        return obj == null ? new DownloadProgress() : obj;
    }

    /**
     * Don't touch the object after this call, since obtain may hand it out again.
     */
    public void recycle() {
        POOL.release(this);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("package", packageName);
            json.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
