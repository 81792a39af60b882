/*
 * Envelope for getAppVersion, in which Gson maps the data object into an AppVersion bean.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.AppVersion;

public class AppVersionResponse extends BaseResponse {

    @SerializedName("data")
    public AppVersion data;

}
