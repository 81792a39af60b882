package com.zalrivel.pay.sdk.app.common.http;

/**
 * HttpClient.request's answer, delivered on the main looper: the body on success, or the HTTP
 * status (or 10008 when no answer came) with a message on failure.
 */
public abstract class HttpCallback<T> {
	public abstract void onSuccess(T result);

	/**
	 * error is null when an HTTP status failed, and set when an exception was thrown.
	 */
	public abstract void onFailure(Throwable error, int errorNo, String strMsg);
}
