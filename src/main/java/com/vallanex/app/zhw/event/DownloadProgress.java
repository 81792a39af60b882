package com.vallanex.app.zhw.event;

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

    private static final android.support.v4.f.j.c_2<DownloadProgress> POOL = new android.support.v4.f.j.c_2<>(10);

    public static DownloadProgress obtain() {
        DownloadProgress obj = POOL.a();
        return obj == null ? new DownloadProgress() : obj;
    }

    public void recycle() {
        POOL.a(this);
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
