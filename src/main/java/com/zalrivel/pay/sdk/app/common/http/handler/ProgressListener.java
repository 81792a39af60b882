/*
 * Receives total size, bytes handled so far and a finished flag.
 */
package com.zalrivel.pay.sdk.app.common.http.handler;

public abstract interface ProgressListener
{
  public abstract void onProgress(long total, long current, boolean finish);
}
