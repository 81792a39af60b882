/*
 * Envelope for getRongCloudToken, which reads userid and token at the top level rather than under
 * data.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse extends BaseResponse {

    @SerializedName("userid")
    public String userId;

    @SerializedName("token")
    public String token;
}
