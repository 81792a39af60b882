/*
 * Parses an order-number lookup reply with PayOrderParser and passes the DataResponse to the
 * caller. Code 200 goes to onSuccess, and another code goes to onFailure with the server's code
 * and message. A null parse gives PAY_ERROR_PARSE with an empty message. result must be non-null,
 * as its toString is read.
 */
package com.zalrivel.pay.sdk.app.common.api;

import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.common.http.HttpCallback;
import com.zalrivel.pay.sdk.app.entity.model.DataResponse;
import com.zalrivel.pay.sdk.app.parser.PayOrderParser;
import com.zalrivel.pay.sdk.app.util.Logger;

class QueryOrderNumCallback extends HttpCallback<Object>
{
  private final ResultCallback<DataResponse> callback;
  final ApiClient owner;
  
  QueryOrderNumCallback(ApiClient apiClient, ResultCallback<DataResponse> callback)
  {
    owner = apiClient;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object result)
  {
    Logger.logVerbose("zhangsan", "请求结果：>>>" + result.toString());
    PayOrderParser parser = new PayOrderParser(result.toString());
    DataResponse response = parser.parse();
    // Both kinds of failure call this class's onFailure, which forwards unchanged to the caller.
    if (response != null)
    {
      if (response.code == 200)
        callback.onSuccess(response);
      else
        onFailure(null, response.code, response.message);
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
