/*
 * ApiCallback for BaseResponse results with no handling of its own; it only keeps the caller's
 * context, and only code in this package can construct it.
 */
package com.vallanex.app.zhw.receiver;

import android.content.Context;

import com.vallanex.app.zhw.api.ApiCallback;
import com.vallanex.app.zhw.api.response.BaseResponse;

public final class OnlineRefreshCallback extends
        ApiCallback<BaseResponse> {

    final Context callerContext;

    OnlineRefreshCallback(Context callerContext, Context context, boolean showLoadingMessage) {
        super(context, showLoadingMessage);
        this.callerContext = callerContext;
    }
}
