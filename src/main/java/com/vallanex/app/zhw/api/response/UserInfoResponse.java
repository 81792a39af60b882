package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.AppConfig2;

public class UserInfoResponse extends BaseResponse {

    @SerializedName("data")
    public AppConfig2 data;
}
