/*
 * Stand-in for the app's client of PayPal's Adaptive Payments service (here, preapproval
 * requests). The service can't be reached from here, so send() answers at once, on the calling
 * thread, with an error: no preapproval key is ever returned and nothing is paid.
 */
package com.fenrinia.familysafety.paypal;

import android.content.Context;

public class PaypalRequest {
	private final String url;
	private PaypalResponseHandler handler;

	PaypalRequest(Context context, String url) {
		this.url = url;
	}

	public void setResponseHandler(PaypalResponseHandler handler) {
		this.handler = handler;
	}

	public void send() {
		if (handler != null) {
			handler.paypalResponse = "PayPal is not reachable: " + url;
			handler.onError();
		}
	}
}
