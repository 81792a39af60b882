package com.zalrivel.pay.sdk.app.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put; toString gives the URL-encoded query string
 * (key=value&key=value), a null value as an empty one.
 */
public class RequestParams {
	/**
	 * Insertion order is kept. Putting a key again replaces its value but keeps the key's first
	 * position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return query.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			// A null key gives "=value" and a null value gives "key=".
			return "";
		}
		try {
			// UTF-8 is always supported in Java, so the catch does not run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
