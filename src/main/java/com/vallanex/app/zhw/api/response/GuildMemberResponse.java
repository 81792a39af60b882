/*
 * Envelope for one page of getGuildMembers, in which data is a JSON array read into a list of
 * GuildMember.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.GuildMember;

import java.util.ArrayList;

public class GuildMemberResponse extends BaseResponse {

    @SerializedName("data")
    public ArrayList<GuildMember> data;
}
