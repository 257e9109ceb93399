/*
 * Stand-in for the PayPal Mobile Payments Library's payment (currency, amount, description,
 * merchant name), under the library's obfuscated names.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class k {
	private String currency;
	private BigDecimal amount;
	private String description;
	private String merchantName;

	public void a(String currency) {
		this.currency = currency;
	}

	public void a(BigDecimal amount) {
		this.amount = amount;
	}

	public void f(String description) {
		this.description = description;
	}

	public void b(String merchantName) {
		this.merchantName = merchantName;
	}
}
