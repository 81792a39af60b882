/*
 * User identity fields that Gson fills from JSON; uid and uuid are separate keys, and both are
 * kept as strings.
 */
package com.vallanex.app.zhw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    @SerializedName("uid")
    public String uid;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nickname")
    public String nickname;
}
