/*
 * Envelope for getGuildGroup, in which the data object is mapped into a GuildGroup bean.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.GuildGroup;

public class GuildGroupResponse extends BaseResponse {

    @SerializedName("data")
    public GuildGroup data;
}
