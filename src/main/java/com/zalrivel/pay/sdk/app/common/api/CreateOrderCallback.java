/*
 * Turns the body returned for a demo order into a SignResponse for the caller's ResultCallback.
 * ParamStrParser parses the body's string form, so result must not be null. A parsed code of 200
 * is success and any other code fails with the server's code and message. A null parse fails with
 * PAY_ERROR_PARSE and an empty message.
 */
package com.zalrivel.pay.sdk.app.common.api;

import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.common.http.HttpCallback;
import com.zalrivel.pay.sdk.app.entity.SignResponse;
import com.zalrivel.pay.sdk.app.parser.ParamStrParser;
import com.zalrivel.pay.sdk.app.util.Logger;

class CreateOrderCallback extends HttpCallback<Object>
{
  private final ResultCallback<SignResponse> callback;
  final ApiClient owner;

  CreateOrderCallback(ApiClient apiClient, ResultCallback<SignResponse> callback)
  {
    owner = apiClient;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object result)
  {
    Logger.logVerbose("zhangsan", "请求结果：>>>" + result.toString());
    ParamStrParser parser = new ParamStrParser(result.toString());
    SignResponse signResponse = parser.parse();
    if (signResponse != null)
    {
      if (signResponse.code == 200)
        callback.onSuccess(signResponse);
      else
        onFailure(null, signResponse.code, signResponse.message);
    }
    else
    {
      onFailure(null, ErrorCodes.PAY_ERROR_PARSE.getCode(), "");
    }
  }

  /**
   * Passes the throwable, code and message on unchanged. Failures raised in onSuccess arrive here
   * with a null throwable.
   */
  @Override
  public void onFailure(Throwable error, int errorNo, String strMsg)
  {
    callback.onFailure(error, errorNo, strMsg);
  }

}
