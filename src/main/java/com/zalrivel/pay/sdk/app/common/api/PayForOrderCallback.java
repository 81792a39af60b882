/*
 * Parses the reply to a pay-for-order request with PayWayParser into an OrderWrapper for the
 * caller. Code 200 is delivered as success. Any other code, or a parse that yields null, is sent
 * through onFailure: the null case uses PAY_ERROR_PARSE with an empty message. result must be
 * non-null because toString is called on it.
 */
package com.zalrivel.pay.sdk.app.common.api;

import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.common.http.HttpCallback;
import com.zalrivel.pay.sdk.app.entity.model.OrderWrapper;
import com.zalrivel.pay.sdk.app.parser.PayWayParser;
import com.zalrivel.pay.sdk.app.util.Logger;

class PayForOrderCallback extends HttpCallback<Object>
{
  private final ResultCallback<OrderWrapper> callback;
  final ApiClient owner;
  
  PayForOrderCallback(ApiClient apiClient, ResultCallback<OrderWrapper> callback)
  {
    owner = apiClient;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object result)
  {
    Logger.logVerbose("zhangsan", "请求结果：>>>" + result.toString());
    PayWayParser parser = new PayWayParser(result.toString());
    OrderWrapper orderWrapper = parser.parse();
    if (orderWrapper != null)
    {
      if (orderWrapper.code == 200)
        callback.onSuccess(orderWrapper);
      else
        onFailure(null, orderWrapper.code, orderWrapper.message);
    }
    else
    {
      onFailure(null, ErrorCodes.PAY_ERROR_PARSE.getCode(), "");
    }
  }

  /**
   * Forwards every failure as is, including those onSuccess raises with a null throwable.
   */
  @Override
  public void onFailure(Throwable throwable, int errorNo, String strMsg)
  {
    callback.onFailure(throwable, errorNo, strMsg);
  }
}
