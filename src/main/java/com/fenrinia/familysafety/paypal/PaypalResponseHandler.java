/*
 * Base callback whose onResult stores the raw answer; a subclass that overrides onResult keeps
 * paypalResponse filled only if it calls super.
 */
package com.fenrinia.familysafety.paypal;

/**
 * Receives the outcome of a PayPal request: the key it returned, or an error. paypalResponse holds
 * what PayPal answered, for the log.
 */
public class PaypalResponseHandler {
	protected String paypalResponse;

	public void onResult(String result) {
		paypalResponse = result;
	}

	public void onError() {
	}
}
