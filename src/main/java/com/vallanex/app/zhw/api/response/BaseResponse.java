/*
 * Shared response envelope: isSuccess holds only when code is the string 200, so a null code
 * fails.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("code")
    public String code;

    public boolean isSuccess() {
        return "200".equals(code);
    }
}
