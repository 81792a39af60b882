package com.zalrivel.pay.sdk.app.common.http;

import android.os.Handler;
import android.os.Looper;

import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.common.http.handler.StringResponseReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a GET of url followed by the parameters' query string on a worker thread (Apache
 * HttpClient), reads the body as UTF-8 text and answers the callback on the main looper.
 * <p>The client is built on a plain-socket connection manager: HttpClient's default TLS socket
 * factory cannot initialise beside the platform's older org.apache.http.conn.ssl classes, so
 * only http URLs are served; any other scheme fails like an unreachable server (10008).
 */
public class HttpClient {
	/**
	 * A cached pool, so each concurrent request gets its own thread.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void request(final String url, final RequestParams params, final HttpCallback<Object> callback) {
		// The query string is appended as is, with no '?' added, so url must already end with one.
		// For example, url ending in "pay?" with a=1 gives "pay?a=1".
		final String fullUrl = params == null ? url : url + params.toString();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A fresh client for each request, closed in finally, so no connection is shared
				// between requests.
				CloseableHttpClient client = createClient();
				try {
					HttpResponse response = client.execute(new HttpGet(fullUrl));
					final int status = response.getStatusLine().getStatusCode();
					final Object body = new StringResponseReader().readString(response.getEntity(), null, "UTF-8");
					// Only status 200 with a body is a success. Every other status fails with
					// error null and the status as errorNo.
					if (status == 200 && body != null) {
						post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(body);
							}
						});
					} else {
						final String reason = response.getStatusLine().getReasonPhrase();
						post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(null, status, reason);
							}
						});
					}
				} catch (final Exception e) {
					// Any exception, an unsupported scheme included, is reported as 10008.
					post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, ErrorCodes.PAY_ERROR_NETWORK.getCode(), ErrorCodes.PAY_ERROR_NETWORK.getMessage());
						}
					});
				} finally {
					try {
						client.close();
					} catch (Exception ignored) {
					}
				}
			}
		});
	}

	private static CloseableHttpClient createClient() {
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build();
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(registry)).build();
	}

	/**
	 * Every callback runs on the main looper, exactly once per request.
	 */
	private static void post(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
