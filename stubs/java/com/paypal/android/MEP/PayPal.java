/*
 * Stand-in for PayPal's Mobile Payments Library (MPL) entry point. The library can't be had here
 * and is never initialised: isLibraryInitialized() answers false, so the app's PayPal checkout
 * never starts and no payment is made. The app calls the library's obfuscated member names.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public final class PayPal {
	private static PayPal instance;

	private PayPal() {
	}

	public static synchronized PayPal getInstance() {
		if (instance == null) {
			instance = new PayPal();
		}
		return instance;
	}

	/**
	 * Initialises the library with the app's PayPal id. Here nothing is initialised.
	 */
	public static PayPal a(Context context, String appId) {
		return getInstance();
	}

	public void setLanguage(String language) {
	}

	public boolean isLibraryInitialized() {
		return false;
	}

	public void setPreapprovalKey(String key) {
	}

	/**
	 * The PayPal button in one of its two sizes (1 narrow, 2 wide).
	 */
	public CheckoutButton a(Context context, int style) {
		return new CheckoutButton(context, style);
	}

	/**
	 * The checkout screen's intent for a payment. Here it opens nothing.
	 */
	public Intent a(k payment, Context context, m resultDelegate) {
		return new Intent();
	}
}
