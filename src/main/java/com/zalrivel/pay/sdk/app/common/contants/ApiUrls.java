/*
 * Builds endpoint URLs by appending fixed paths, each ending in '?', to a shared base URL.
 */
package com.zalrivel.pay.sdk.app.common.contants;

public class ApiUrls
{
  /**
   * Read when the class loads, taken from the system property zalrivel.pay.url if it is set. The
   * field is public and not final, and each getter joins it at call time, so reassigning it
   * changes every later URL.
   */
  public static String baseUrl = System.getProperty("zalrivel.pay.url", "https://api.payservice.example/");

  public static String getPayOrderDetailUrl()
  {
    return baseUrl + "pay/payOrderDetail.do?";
  }

  public static String getPayForOrderUrl()
  {
    return baseUrl + "payDetail/payForOrder.do?";
  }
  
  public static String getQueryOrderNumUrl()
  {
    return baseUrl + "payDetail/queryOrderNum.do?";
  }

  public static String getDemoPayUrl()
  {
	    return baseUrl + "demo/demoPay.do?";
  }

  /**
   * Gives sdkPayment while AppConfiguration.isLimitPackage() is true, which is its starting value,
   * and multifunctionPayment otherwise.
   */
  public static String getPaymentUrl() {
    if(!AppConfiguration.isLimitPackage()) {
      return baseUrl + "pay/multifunctionPayment.do?";
    }
    return baseUrl + "pay/sdkPayment.do?";
  }
}
