/*
 * Envelope shared by both login endpoints, whose data field arrives as a plain string.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    @SerializedName("data")
    public String data;
}
