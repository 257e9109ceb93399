/*
 * Static factory only: each call builds a new PaypalRequest for the given context and endpoint
 * url, and nothing is cached.
 */
package com.fenrinia.familysafety.paypal;

import android.content.Context;

/**
 * Makes a request to one of PayPal's Adaptive Payments endpoints.
 */
public final class PaypalRequestFactory {

	private PaypalRequestFactory() {
	}

	public static PaypalRequest create(Context context, String url) {
		return new PaypalRequest(context, url);
	}
}
