package com.brarinix.fenrinia.api.http;

import android.content.Context;

/**
 * Hands out requests to the family server.
 */
public final class HttpRequestFactory {

	private HttpRequestFactory() {
	}

	/**
	 * A new request to the given endpoint URL, e.g. the deviceSignupURL setting.
	 */
	public static HttpRequest create(Context context, String url) {
		return new HttpRequest(context, url);
	}
}
