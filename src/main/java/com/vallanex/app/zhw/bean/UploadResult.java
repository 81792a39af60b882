/*
 * Upload response that Gson fills from JSON; toJson turns it back into a JSONObject tagged with
 * "api": "upload".
 */
package com.vallanex.app.zhw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult implements Serializable {

    public JSONObject toJson(){
        JSONObject object=new JSONObject();

        try {
            object.put("api","upload");
            // org.json's put removes the key when the value is null, so an unset field is simply
            // absent from the result.
            object.put("path",path);
            object.put("resource_id",resourceId);
            object.put("domain_path",domainPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  object;

    }

    @SerializedName("path")
    public String path;
    @SerializedName("resource_id")
    public String resourceId;
    @SerializedName("domain_path")
    public String domainPath;

}
