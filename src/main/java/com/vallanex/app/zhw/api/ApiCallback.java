/*
 * Retrofit callback that sorts each finished request into one of two hooks: onSuccess for an HTTP
 * success whose body passes BaseResponse.isSuccess, and onError for everything else. Failures may
 * also show a toast depending on showErrorToast. Subclasses override only the hooks they need,
 * since both do nothing by default.
 */
package com.vallanex.app.zhw.api;

import android.content.Context;

import com.base.lib.util.LogUtil;
import com.base.lib.util.ToastUtil;
import com.google.gson.JsonSyntaxException;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.api.response.BaseResponse;
import com.vallanex.app.zhw.event.ReloginEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * T must extend BaseResponse so that code, message and isSuccess can be read from every body.
 */
public abstract class ApiCallback<T extends BaseResponse> implements Callback<T> {
    private Context context;

    private boolean showErrorToast = true;

    public ApiCallback(Context context) {
        // Only the application context is kept, so a callback still pending after its screen
        // closes does not hold that screen; it is used just to load error strings.
        this.context = context.getApplicationContext();
    }

    public ApiCallback(Context context, boolean showErrorToast) {
        this.context = context.getApplicationContext();
        this.showErrorToast = showErrorToast;
    }

    /**
     * 接口调用成功
     */
    public void onSuccess(T body) {}

    /**
     * 接口调用失败
     */
    public void onError(String errorMessage) {}

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        LogUtil.e("onResponse() " + call.request().toString());
        // isSuccessful covers HTTP status 200 to 299; the body's own code then chooses between
        // onSuccess and onError.
        if (response.isSuccessful()) {
            if (response.body().isSuccess()) {
                onSuccess(response.body());
            } else {
                // code 为 1002 或 message 为空时发送 ReloginEvent，不弹提示
                if("1002".equals(response.body().code)||"".equals(response.body().message)){
                    EventBus.getDefault().post(new ReloginEvent());
                    onError(response.body().message);
                }else {
                    if (showErrorToast) {
                        ToastUtil.show(response.body().message);
                    }
                    onError(response.body().message);
                }

            }
        } else {
            // A non-2xx reply has no parsed body, so the text is built from the status code, for
            // example 500, through the network_exception_code string.
            if (showErrorToast) {
                ToastUtil.show(context.getString(R.string.network_exception_code, response.code()));
            }
            onError(context.getString(R.string.network_exception_code, response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtil.e("onFailure() " + call.request().toString() ,t);
        String errorMessage;
        // A body Gson could not parse yields an empty message; any other failure, such as a
        // timeout, gets the generic network_exception text.
        if (t instanceof JsonSyntaxException) {
            errorMessage = "";
        } else {
            errorMessage = context.getString(R.string.network_exception);
        }

        if (showErrorToast) {
            ToastUtil.show(errorMessage);
        }
        onError(errorMessage);
    }

}
