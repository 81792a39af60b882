/*
 * Holds three string settings that Gson reads from the keys splashurl, guildpage and
 * guildpageversion; any absent key leaves its field null.
 */
package com.vallanex.app.zhw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppConfig implements Serializable {

    @SerializedName("splashurl")
    public String splashUrl;
    @SerializedName("guildpage")
    public String guildPage;
    @SerializedName("guildpageversion")
    public String guildPageVersion;
}
