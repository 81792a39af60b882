/*
 * Envelope for getGuildInfo, in which Gson maps data into a GuildInfo bean.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.GuildInfo;

public class GuildInfoResponse extends BaseResponse {

    @SerializedName("data")
    public GuildInfo data;
}
