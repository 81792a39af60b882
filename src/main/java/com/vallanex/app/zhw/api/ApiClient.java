/*
 * Single shared entry point for the app's server calls. It builds one OkHttp client and one
 * Retrofit instance when the class loads, creates the ApiService proxy from them, and exposes one
 * method per endpoint. Each method prepares its arguments, asks ApiService for a Call and enqueues
 * it, so the result arrives asynchronously on the supplied Callback, typically an ApiCallback.
 * Only getUserInfo also hands the Call back to its caller.
 */
package com.vallanex.app.zhw.api;

import com.base.lib.util.FormatUtil;
import com.base.lib.util.SignUtil;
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
import com.vallanex.app.zhw.app.AppFlags;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    private ApiService apiService;
    /**
     * Created eagerly during class initialisation, so the Retrofit setup in the constructor runs
     * once and getInstance needs no locking.
     */
    private static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {

        return instance;
    }

    private ApiClient() {

        // Connect, read and write each time out after 10 seconds, and a timeout reaches the
        // callback's onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // The base URL can be replaced through the zhw.api.url system property, otherwise HOST is
        // used; Retrofit requires it to end with a slash so that relative paths such as
        // Login/doLogin are appended to it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("zhw.api.url", ApiClient.HOST))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Every public method below goes through this one proxy, which Retrofit builds from the
        // ApiService annotations.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * As a compile-time constant this value is already available to the constructor, even though
     * the static instance field above is initialised first; turning it into a computed value would
     * leave it null at that point.
     */
    private static final String HOST = "https://api.gamesite.example/app/";

    /**
     * 登录
     */
    public void doLogin(String account,String password,String promote_account, Callback<LoginResponse> callback) {
        Call<LoginResponse>  res=apiService.doLogin(account,password,promote_account);
        res.enqueue(callback);
    }

    /**
     * 获取融云Token
     */
    public void getRongCloudToken(String token, Callback<TokenResponse> callback) {

        apiService.getRongCloudToken(token).enqueue(callback);
    }

    /**
     * 获取登录用户信息
     */
    public Call<UserInfoResponse> getUserInfo(String token,int isMini, Callback<UserInfoResponse> callback) {
        // The Call is returned as well as enqueued so the caller can cancel it or check its state.
        Call<UserInfoResponse> call = apiService.getUserInfo(token, isMini);
        call.enqueue(callback);
        return call;
    }

    /**
     * 上传图片
     */
    public void uploadPicture(String token, String filePath, Callback<UploadResponse> callback) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        // A second part, field_name, carries the literal text image alongside the file.
        RequestBody tag = RequestBody.create(MediaType.parse("multipart/form-data"), "image");
        apiService.uploadPicture(token, fileBody, tag).enqueue(callback);
    }
    /**
     * 第三方登录
     */
    public void doLoginSns(String openid, String type, String userinfo,String promote_account, Callback<LoginResponse> callback) {
        // 以格式化后的当前时间拼接 "app" 生成签名
        String contentSign = "" + FormatUtil.format(System.currentTimeMillis(), "") + "app";
        String sign = SignUtil.sign(contentSign);
        Call<LoginResponse>  res=apiService.doLoginSns(openid, type, sign, userinfo,promote_account);
        res.enqueue(callback);
    }

    /**
     * 获取APP配置
     */
    public void getAppConfig(Callback<AppConfigResponse> callback) {

        // Always asks for the android app configuration with type 1.
        apiService.getAppConfig("android", "1").enqueue(callback);
    }

    /**
     * 获取APP版本
     */
    public void getAppVersion(Callback<AppVersionResponse> callback) {

        // The platform field is fixed at 1, while the type field takes whatever
        // AppFlags.pendingUrl holds at call time; if that is null, Retrofit leaves the field out.
        apiService.getAppVersion("1", AppFlags.pendingUrl).enqueue(callback);
    }

    /**
     * 获取最新公会信息
     */
    public void getGuildInfo(String token, Callback<GuildInfoResponse> callback) {

        apiService.getGuildInfo(token).enqueue(callback);
    }

    /**
     * 获取最新公会群聊
     */
    public void getGuildGroup(String token, Callback<GuildGroupResponse> callback) {

        apiService.getGuildGroup(token).enqueue(callback);
    }

    /**
     * 分页获取公会成员
     */
    public void getGuildMembers(String token, int page, int page_num, Callback<GuildMemberResponse> callback) {

        apiService.getGuildMembers(token, page, page_num).enqueue(callback);
    }

    /**
     * 支付宝
     */
    public void aliPay(String token, String number, Callback<AliPayResponse> callback) {

        apiService.aliPay(token, number).enqueue(callback);
    }

    /**
     * jfPay 支付
     */
    public void jfPay(String token, String number, Callback<JfPayResponse> callback) {

        apiService.jfPay(token, number).enqueue(callback);
    }
    /**
     * 更新在线时间
     */
    public void updateOnlineGuildMemberTime(String id, Callback<BaseResponse> callback) {

        // Unlike the other guild calls, this one sends no Auth-key header, only the member id in
        // the uid field.
        apiService.updateOnlineGuildMemberTime(id).enqueue(callback);
    }
}
