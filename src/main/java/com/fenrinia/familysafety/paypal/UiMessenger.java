/*
 * Static bridge: each outcome code goes straight to ConfigAccess.report, with nothing queued or
 * checked here.
 */
package com.fenrinia.familysafety.paypal;

import com.brarinix.fenrinia.api.sync.ConfigAccess;

/**
 * The payment screens' outcomes by message code, under the name PayPal's preapproval callback uses.
 */
public final class UiMessenger {

	private UiMessenger() {
	}

	/**
	 * Sends the outcome code to the dispatcher, as the sync layer's reports do.
	 */
	public static void sendMessage(int code) {
		ConfigAccess.report(code);
	}
}
