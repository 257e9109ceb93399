/*
 * Stand-in for the PayPal Mobile Payments Library's payment (currency, amount, description,
 * merchant name), under the library's obfuscated names. The library is never initialised, so no
 * payment is made and nothing reads these.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class k {
	public void a(String currency) {
	}

	public void a(BigDecimal amount) {
	}

	public void f(String description) {
	}

	public void b(String merchantName) {
	}
}
