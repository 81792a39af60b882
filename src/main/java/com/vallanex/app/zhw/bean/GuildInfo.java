/*
 * Guild summary that Gson fills field by field from snake_case JSON keys. Several getters expose
 * fields under other names: getAvatar returns logo, getChairmanName returns nickname, getRanking
 * returns w_ranking and getGuildId returns id. Numbers missing from the JSON read as 0 and strings
 * as null.
 */
package com.vallanex.app.zhw.bean;

import com.google.gson.annotations.SerializedName;

public class GuildInfo {

    public int getCharmValue() {
        return charmValue;
    }

    public String getGuildId() {
        return id;
    }

    public String getAvatar() {
        return logo;
    }

    public int getMembersOnline() {
        return membersOnline;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public String getChairmanName() {
        return nickname;
    }

    public int getRanking() {
        return worldRanking;
    }

    @SerializedName("logo")
    private String logo;

    @SerializedName("name")
    private String name;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("id")
    private String id;

    @SerializedName("w_ranking")
    private int worldRanking;

    @SerializedName("charm_value")
    private int charmValue;

    @SerializedName("members_online")
    private int membersOnline;

    @SerializedName("member_count")
    private int memberCount;

    @SerializedName("member_limit")
    private int memberLimit;
}
