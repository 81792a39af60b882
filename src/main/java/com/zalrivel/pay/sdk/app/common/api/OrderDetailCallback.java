/*
 * Parses an order-detail reply with OrderInfoParser and hands it to the caller's ResultCallback.
 * Only a parsed code of 200 reaches onSuccess. Other codes fail with the server's code and
 * message, and a null parse fails with PAY_ERROR_PARSE and an empty message. Calling toString on
 * result requires it to be non-null.
 */
package com.zalrivel.pay.sdk.app.common.api;

import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.common.http.HttpCallback;
import com.zalrivel.pay.sdk.app.entity.model.OrderResponse;
import com.zalrivel.pay.sdk.app.parser.OrderInfoParser;
import com.zalrivel.pay.sdk.app.util.Logger;

class OrderDetailCallback extends HttpCallback<Object>
{
  private final ResultCallback<OrderResponse> callback;
  final ApiClient owner;
  
  OrderDetailCallback(ApiClient apiClient, ResultCallback<OrderResponse> callback)
  {
    owner = apiClient;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object result)
  {
    Logger.logVerbose("zhangsan", "请求结果：>>>" + result.toString());
    OrderInfoParser parser = new OrderInfoParser(result.toString());
    OrderResponse orderResponse = parser.parse();
    // For example, a body parsed with code 500 reaches the caller as onFailure(null, 500,
    // message).
    if (orderResponse != null)
    {
      if (orderResponse.code == 200)
      {
        callback.onSuccess(orderResponse);
      }
      else
      {
        onFailure(null, orderResponse.code, orderResponse.message);
      }
    }
    else
    {
      onFailure(null, ErrorCodes.PAY_ERROR_PARSE.getCode(), "");
    }
  }

  @Override
  public void onFailure(Throwable error, int errorNo, String strMsg)
  {
    callback.onFailure(error, errorNo, strMsg);
  }
}
