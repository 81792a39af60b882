package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.UserInfo2;

public class GuildInfoResponse extends BaseResponse {

    @SerializedName("data")
    public UserInfo2 data;
}
