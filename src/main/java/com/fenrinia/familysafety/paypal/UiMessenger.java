package com.fenrinia.familysafety.paypal;

import com.brarinix.fenrinia.api.sync.ConfigAccess;

/**
 * Reports outcomes to the app's dispatcher by message code.
 */
public final class UiMessenger {

	private UiMessenger() {
	}

	/**
	 * Sends the outcome code to the dispatcher, if one is set.
	 */
	public static void sendMessage(int code) {
		if (ConfigAccess.dispatcher != null) {
			ConfigAccess.dispatcher.sendEmptyMessage(code);
		}
	}
}
