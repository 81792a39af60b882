package com.vallanex.app.zhw.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The guild's group chat: title, notice and portrait. Filled only by Gson; keys absent from the
 * JSON leave the strings null.
 */
public class GuildGroup {

    public String getTitle() {
        return title;
    }

    public String getNotice() {
        return notice;
    }

    public String getPortrait() {
        return portrait;
    }

    /**
     * Each field name matches its JSON key, and the annotations keep the mapping if a field is
     * renamed.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("notice")
    private String notice;

    @SerializedName("portrait")
    private String portrait;
}
