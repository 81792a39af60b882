/*
 * Retrofit interface that describes each server endpoint. The annotations give the relative path
 * under the base URL, the HTTP method, and how each argument is sent: as a form field, a multipart
 * part or a header. Every method carries the same fixed Origin header, and calls that need a
 * signed-in user pass the session token in the Auth-key header. ApiClient creates the
 * implementation. A method only builds a Call, and nothing is sent until that Call is enqueued or
 * executed.
 */
package com.vallanex.app.zhw.api;

import com.vallanex.app.zhw.api.response.AliPayResponse;
import com.vallanex.app.zhw.api.response.AppConfigResponse;
import com.vallanex.app.zhw.api.response.AppVersionResponse;
import com.vallanex.app.zhw.api.response.BaseResponse;
import com.vallanex.app.zhw.api.response.GuildGroupResponse;
import com.vallanex.app.zhw.api.response.GuildInfoResponse;
import com.vallanex.app.zhw.api.response.GuildMemberResponse;
import com.vallanex.app.zhw.api.response.JfPayResponse;
import com.vallanex.app.zhw.api.response.LoginResponse;
import com.vallanex.app.zhw.api.response.TokenResponse;
import com.vallanex.app.zhw.api.response.UploadResponse;
import com.vallanex.app.zhw.api.response.UserInfoResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * FormUrlEncoded methods need at least one Field and Multipart methods at least one Part, or
 * Retrofit rejects the method when it is first used; the GET methods take only headers, because
 * form bodies are not allowed on GET. getUserInfo, getGuildMembers and both payment calls mix an
 * Auth-key header with form fields, while the two login calls, the config and version calls, and
 * updateOnlineGuildMemberTime send no token. uploadPicture sends two parts: the file part, whose
 * form name comes from the MultipartBody.Part itself, and a named field_name part.
 */
public interface ApiService {

    /**
     * 登录
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("Login/doLogin")
    Call<LoginResponse> doLogin(@Field("account") String account, @Field("password") String password,@Field("promote_account") String promote_account);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("Login/doLoginSns")
    Call<LoginResponse> doLoginSns(@Field("openid") String openid, @Field("type") String type, @Field("sign") String sign, @Field("userInfo") String userInfo,@Field("promote_account") String promote_account);

    /**
     * 获取融云生成Token
     */
    @Headers("Origin: http://app.gamesite.example")
    @GET("RongCloud/getToken")
    Call<TokenResponse> getRongCloudToken(@Header("Auth-key") String token);

    /**
     * 获取登录用户信息
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("User/getUserInfo")
    Call<UserInfoResponse> getUserInfo(@Header("Auth-key") String token, @Field("is_mini") int isMini);

    /**
     * 上传图片
     */
    @Headers("Origin: http://app.gamesite.example")
    @Multipart
    @POST("upload/picture")
    Call<UploadResponse> uploadPicture(@Header("Auth-key") String token, @Part MultipartBody.Part file, @Part("field_name") RequestBody tag);

    /**
     * 获取app配置
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("System/getAppConfig")
    Call<AppConfigResponse> getAppConfig(@Field("app") String app, @Field("type") String type);

    /**
     * 获取app版本
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("System/getAppVersion")
    Call<AppVersionResponse> getAppVersion(@Field("ver_platform_type") String platform, @Field("type") String appName);

    /**
     * 获取最新公会信息
     */
    @Headers("Origin: http://app.gamesite.example")
    @GET("Guild/getGuildInfo")
    Call<GuildInfoResponse> getGuildInfo(@Header("Auth-key") String token);

    /**
     * 获取最新公会群聊
     */
    @Headers("Origin: http://app.gamesite.example")
    @GET("RongCloud/getGuildGroup")
    Call<GuildGroupResponse> getGuildGroup(@Header("Auth-key") String token);

    /**
     * 分页获取公会成员
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("RongCloud/getGuildMember")
    Call<GuildMemberResponse> getGuildMembers(@Header("Auth-key") String token, @Field("page") int page, @Field("page_num") int pageNum);

    /**
     * 支付宝
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("Pay/aliPay")
    Call<AliPayResponse> aliPay(@Header("Auth-key")String token, @Field("number") String number);

    /**
     * jfPay 支付
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("Pay/jfPay")
    Call<JfPayResponse> jfPay(@Header("Auth-key")String token, @Field("number") String number);

    /**
     * 更新在线成员时间
     */
    @FormUrlEncoded
    @Headers("Origin: http://app.gamesite.example")
    @POST("Guild/updateOnlineGuildMemberTime")
    Call<BaseResponse> updateOnlineGuildMemberTime(@Field("uid") String uid);
}
