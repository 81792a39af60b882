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

    /** The same notice, under the name the guild settings read. */
    public String getNote() {
        return getNotice();
    }

    public String getPortrait() {
        return portrait;
    }

    /** The same portrait, under the name the group chat reads. */
    public String getAvatar() {
        return getPortrait();
    }

    /** The same portrait, under the name the guild settings read. */
    public String getHeadImage() {
        return getPortrait();
    }

    @SerializedName("title")
    private String title;

    @SerializedName("notice")
    private String notice;

    @SerializedName("portrait")
    private String portrait;
}
