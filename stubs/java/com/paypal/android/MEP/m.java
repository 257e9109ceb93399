/*
 * Stand-in for the PayPal Mobile Payments Library's checkout result delegate, under the library's
 * obfuscated names: a(payKey) paid, a(correlationId, payKey, errorId, message) failed, b(payKey)
 * cancelled.
 */
package com.paypal.android.MEP;

public interface m {
	void a(String payKey);

	void a(String correlationId, String payKey, String errorId, String message);

	void b(String payKey);
}
