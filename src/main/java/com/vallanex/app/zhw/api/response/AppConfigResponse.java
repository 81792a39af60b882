/*
 * Envelope for getAppConfig, in which Gson maps the data object into an AppConfig.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.AppConfig;

public class AppConfigResponse extends BaseResponse {

    @SerializedName("data")
    public AppConfig data;
}
