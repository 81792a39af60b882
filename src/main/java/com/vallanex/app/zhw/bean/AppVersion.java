/*
 * Version record that Gson fills from JSON; isForceUpdate arrives as an int, not a boolean, and
 * numeric keys that are missing stay 0.
 */
package com.vallanex.app.zhw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersion implements Serializable {

    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("size")
    public long size;
    @SerializedName("updateLog")
    public String updateLog;
    @SerializedName("isForceUpdate")
    public int forceUpdate;

}
