/*
 * Builds the requests for four payment endpoints: order detail, demo order creation, paying an
 * order with a chosen pay way, and order-number lookup. Each method takes its URL from ApiUrls,
 * fills a new RequestParams and starts the request on a new HttpClient, so calls share no state.
 * The reply goes to a package-private callback for that endpoint, which parses it and reports to
 * the caller's ResultCallback. Methods return before any result arrives.
 */
package com.zalrivel.pay.sdk.app.common.api;

import com.zalrivel.pay.sdk.app.common.api.callback.ResultCallback;
import com.zalrivel.pay.sdk.app.common.contants.ApiUrls;
import com.zalrivel.pay.sdk.app.common.http.HttpClient;
import com.zalrivel.pay.sdk.app.common.http.RequestParams;
import com.zalrivel.pay.sdk.app.entity.OrderRequest;
import com.zalrivel.pay.sdk.app.entity.SignResponse;
import com.zalrivel.pay.sdk.app.entity.model.DataResponse;
import com.zalrivel.pay.sdk.app.entity.model.MerchantInfo;
import com.zalrivel.pay.sdk.app.entity.model.OrderResponse;
import com.zalrivel.pay.sdk.app.entity.model.OrderWrapper;
import com.zalrivel.pay.sdk.app.util.Logger;

public class ApiClient
{
  /**
   * The four merchant fields go under the keys lat, lon, paramStr and userDeviceToken, paired as
   * written. The caller gets an OrderResponse only when its parsed code is 200.
   */
  public void requestOrderDetail(MerchantInfo merchantInfo, ResultCallback<OrderResponse> callback)
  {
    String url = ApiUrls.getPayOrderDetailUrl();
    RequestParams params = new RequestParams();
    params.put("lat", merchantInfo.merchantId);
    params.put("lon", merchantInfo.merchantName);
    params.put("paramStr", merchantInfo.appSecret);
    params.put("userDeviceToken", merchantInfo.appKey);
    // Only the URL goes to the verbose log: the parameters carry the merchant's secret.
    Logger.logVerbose("zhangsan", "请求地址:>>>" + url);
    new HttpClient().request(url, params, new OrderDetailCallback(this, callback));
  }

  public void createDemoOrder(OrderRequest orderRequest, ResultCallback<SignResponse> callback)
  {
    String url = ApiUrls.getDemoPayUrl();
    RequestParams params = new RequestParams();
    params.put("appKey", orderRequest.appKey);
    params.put("bussOrderNum", orderRequest.bussOrderNum);
    params.put("orderName", orderRequest.orderName);
    // Fields tested for null here and below are left out of the request when absent. appKey,
    // bussOrderNum, orderName, payMoney and notifyUrl are always put.
    if (orderRequest.groupValue != null)
    {
      params.put("groupValue", orderRequest.groupValue);
    }
    params.put("payMoney", orderRequest.payMoney);
    if (orderRequest.orderDescribe != null)
    {
      params.put("orderDescribe", orderRequest.orderDescribe);
    }
    params.put("notifyUrl", orderRequest.notifyUrl);
    if (orderRequest.returnUrl != null)
    {
      params.put("returnUrl", orderRequest.returnUrl);
    }
    if (orderRequest.ip != null)
    {
      params.put("ip", orderRequest.ip);
    }
    if (orderRequest.payPlatform != null)
    {
      params.put("payPlatform", orderRequest.payPlatform);
    }
    if (orderRequest.appType != null)
    {
      params.put("appType", orderRequest.appType);
    }
    Logger.logVerbose("zhangsan", "请求地址:>>>" + url + params.toString());
    new HttpClient().request(url, params, new CreateOrderCallback(this, callback));
  }

  public void payForOrder(String bussOrderNum, String payWayId, ResultCallback<OrderWrapper> callback)
  {
    String url = ApiUrls.getPayForOrderUrl();
    RequestParams params = new RequestParams();
    params.put("orderNum", bussOrderNum);
    params.put("payWayId", payWayId);
    // appType is fixed to "1" here, while createDemoOrder takes it from the request. The business
    // order number is sent under the key orderNum.
    params.put("appType", "1");
    Logger.logVerbose("zhangsan", "请求地址:>>>" + url + params.toString());
    new HttpClient().request(url, params, new PayForOrderCallback(this, callback));
  }

  public void queryOrderNum(String appKey, String bussOrderNum, ResultCallback<DataResponse> callback)
  {
    String url = ApiUrls.getQueryOrderNumUrl();
    RequestParams params = new RequestParams();
    params.put("appKey", appKey);
    params.put("bussOrderNum", bussOrderNum);
    Logger.logVerbose("zhangsan", "请求地址:>>>" + url + params.toString());
    new HttpClient().request(url, params, new QueryOrderNumCallback(this, callback));
  }
}
