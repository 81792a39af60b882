/*
 * Receives an endpoint's parsed result, or an error code, message and optional throwable.
 */
package com.zalrivel.pay.sdk.app.common.api.callback;

public abstract interface ResultCallback<T>
{
  public abstract void onSuccess(T result);

  public abstract void onFailure(Throwable error, int errorNo, String strMsg);
}
