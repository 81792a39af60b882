/*
 * Envelope for getUserInfo, in which the data object is mapped into a UserProfile bean.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.UserProfile;

public class UserInfoResponse extends BaseResponse {

    @SerializedName("data")
    public UserProfile data;
}
