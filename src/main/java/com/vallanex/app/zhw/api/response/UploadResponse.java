/*
 * Envelope for uploadPicture, in which the data object is mapped into an UploadResult bean.
 */
package com.vallanex.app.zhw.api.response;

import com.google.gson.annotations.SerializedName;
import com.vallanex.app.zhw.bean.UploadResult;

public class UploadResponse extends BaseResponse {

    @SerializedName("data")
    public UploadResult data;
}
